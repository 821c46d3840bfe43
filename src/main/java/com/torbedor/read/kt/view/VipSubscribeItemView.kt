/*
 * Builds a subscription option card in code as a FrameLayout holding five single-line TextViews
 * placed by fixed top margins. They are a period label, a large price, a save-price line, a
 * full-width renewal tip strip, and a sale badge pinned top-right that starts hidden. Every
 * constructor runs initViews(), which bindData() and setSelected() depend on for their lateinit
 * children. bindData() fills the texts and toggles visibility and strike-through. It sets the
 * selected state last, and the setSelected override also sets the tip strip's selected flag.
 */
package com.torbedor.read.kt.view

import android.content.Context
import android.graphics.Paint
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.torbedor.iReader.app.APP
import com.torbedor.read.R

class VipSubscribeItemView : FrameLayout {

    /**
     * Assigned only in initViews(); reading any of these before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dateView: TextView
    private lateinit var priceView: TextView
    private lateinit var savePriceView: TextView
    private lateinit var bottomTipView: TextView
    private lateinit var saleTipView: TextView

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)
    {
        initViews()
    }

    private fun initViews()
    {
        dateView = TextView(context)
        dateView.setTextColor(ContextCompat.getColor(context, R.color.color_white_80))
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        dateView.setSingleLine(true)
        val dateViewPaint = dateView.getPaint()
        dateViewPaint.setFakeBoldText(true)

        // A FrameLayout stacks children from the same origin, so vertical order comes only from
        // the top margins (dp_24, dp_58, dp_88 and dp_128 resources).
        var layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        layoutParams.topMargin = resources.getDimension(R.dimen.dp_24).toInt()
        addView(dateView, layoutParams)

        // Fixed dp_20 height with dp_8 horizontal padding; the badge text never changes, and
        // bindData() decides whether it shows.
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            resources.getDimension(R.dimen.dp_20).toInt()
        )
        saleTipView = TextView(context)
        saleTipView.setSingleLine(true)
        saleTipView.setTextColor(ContextCompat.getColor(context, R.color.public_white))
        saleTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        saleTipView.setGravity(Gravity.CENTER)
        saleTipView.setText(APP.getString(R.string.activity_vip_sal))
        saleTipView.setPadding(
            resources.getDimension(R.dimen.dp_8).toInt(), 0,
            resources.getDimension(R.dimen.dp_8).toInt(), 0
        )
        // Right gravity with no top margin puts the badge at the card's top-right corner.
        layoutParams.gravity = Gravity.RIGHT
        saleTipView.visibility = View.GONE
        saleTipView.background = ContextCompat.getDrawable(context, R.drawable.bg_vip_top_sale_corners)
        addView(saleTipView, layoutParams)


        priceView = TextView(context)
        priceView.setTextColor(ContextCompat.getColor(context, R.color.color_FFC69C))
        priceView.setSingleLine(true)
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        val pvPaint = priceView.getPaint()
        pvPaint.setFakeBoldText(true)
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = resources.getDimension(R.dimen.dp_58).toInt()
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        addView(priceView, layoutParams)


        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        savePriceView = TextView(context)
        savePriceView.setTextColor(ContextCompat.getColor(context, R.color.color_white_30))
        savePriceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        savePriceView.setSingleLine(true)
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
        layoutParams.topMargin = resources.getDimension(R.dimen.dp_88).toInt()
        addView(savePriceView, layoutParams)


        // A full-width strip whose dp_128 top margin places it below the save-price line.
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            resources.getDimension(R.dimen.dp_30).toInt()
        )
        bottomTipView = TextView(context)
        bottomTipView.setSingleLine(true)
        bottomTipView.setTextColor(ContextCompat.getColor(context, R.color.public_white))
        bottomTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        bottomTipView.setGravity(Gravity.CENTER)
        layoutParams.topMargin = resources.getDimension(R.dimen.dp_128).toInt()
        bottomTipView.background = ContextCompat.getDrawable(context, R.drawable.bg_vip_subscribe_item_tip)
        addView(bottomTipView, layoutParams)

        background = ContextCompat.getDrawable(context, R.drawable.bg_vip_subscribe_item)
    }

    override fun setSelected(selected: Boolean) {
        bottomTipView.isSelected = isSelected
        super.setSelected(selected)
    }

    /**
     * Rebinds every child on each call, so the same view can be reused for another option.
     * showSale matters only when savePrice is not blank.
     */
    fun bindData(
        year: String?,
        price: String?,
        savePrice: String?,
        renewal: String?,
        checked: Boolean = false,
        showSale: Boolean = true
    ) {
        dateView.text = year
        // A null or blank year hides the period label.
        dateView.visibility = if (year.isNullOrBlank().not()) View.VISIBLE else View.GONE

        // Shrinks the first character to 14 dp against the 24 sp price: for "$99" only "$" is
        // smaller. Price must hold at least one character, because the span covers index 0 to 1.
        val spannableString = SpannableString(price)
        spannableString.setSpan(
            AbsoluteSizeSpan(14, true),
            0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        priceView.text = spannableString

        // Without save-price text, neither that line nor the sale badge shows, whatever showSale
        // says.
        if (savePrice.isNullOrBlank()) {
            savePriceView.visibility = View.GONE
            saleTipView.visibility = View.GONE
        } else {
            savePriceView.visibility = View.VISIBLE
            savePriceView.text = savePrice
            if (showSale) {
                saleTipView.visibility = View.VISIBLE
                // The strike-through bit is OR-ed in and cleared with AND-NOT, leaving the paint's
                // other flags as they are. Both branches set it explicitly, so a rebound view does
                // not keep the previous state.
                savePriceView.paint.flags = savePriceView.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            } else {
                saleTipView.visibility = View.GONE
                savePriceView.paint.flags = savePriceView.paint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            }
        }
        bottomTipView.text = renewal
        // Runs last and goes through the setSelected override.
        isSelected = checked
    }


}
