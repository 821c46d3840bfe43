/*
 * Builds a framed image with a delete icon in its top-right corner and forwards taps on either
 * child to a FloatActionListener. Each constructor calls setUp, which reads layoutMode from XML
 * attributes and then creates and adds the two children in one of two arrangements. onMeasure
 * reads the same layoutMode to give single-mode views a height derived from their width. onClick
 * tells the two children apart by identity.
 */
package com.torbedor.read.kt.floatviewandbanner.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.torbedor.iReader.tools.Util
import com.torbedor.read.R
import floataction.FloatActionListener
import kotlin.math.roundToInt

/**
 * 自定义的组合ImageView，里面含有一个删除按钮，通过 layoutMode 区分布局
 */
class ImageWithDelete : FrameLayout, View.OnClickListener {
    private lateinit var _imageSource: ShapeableImageView
    val imageSource: ShapeableImageView
        get() = _imageSource
    private lateinit var imageViewDel: ImageView
    /**
     * Image taps go to onClick and icon taps go to onDelete; while this is null, taps on both
     * children are ignored.
     */
    var mListener: FloatActionListener? = null
    /**
     * Only MODE_SINGLE is tested anywhere, so MODE_DOUBLE, MODE_QUAD or any other value from XML
     * takes the same non-single layout.
     */
    private var layoutMode = MODE_SINGLE

    companion object {
        const val MODE_SINGLE = 1
        const val MODE_DOUBLE = 2
        const val MODE_QUAD = 4
    }


    /**
     * Divides by MODE_QUAD, which is 4, using integer division, so 801 gives 200.
     */
    fun quarter(size: Int): Int {
        return size / MODE_QUAD
    }

    /**
     * Without attributes, layoutMode keeps its MODE_SINGLE default.
     */
    constructor(context: Context) : super(context) {
        setUp(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        setUp(context, attributeSet)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleRes: Int) : super(context, attrs, defStyleRes) {
        setUp(context, attrs)
    }


    override fun onClick(v: View?) {
        mListener?.let { l ->
            if (v == _imageSource) {
                l.onClick(_imageSource)
            } else
                if (v == imageViewDel) {
                    l.onDelete(imageViewDel)
                }
        }
    }

    /**
     * 单图模式下宽度确定而高度不确定时，将高度设为宽度的四分之一
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpec = heightMeasureSpec
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Example: an EXACTLY width of 800 with an AT_MOST or UNSPECIFIED height becomes an
        // EXACTLY height of 200. An exact height or a non-single mode passes both specs through
        // unchanged.
        if (MODE_SINGLE == layoutMode && width > 0 && MeasureSpec.EXACTLY == widthMode && MeasureSpec.EXACTLY != heightMode) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(quarter(width), MeasureSpec.EXACTLY)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * 初始化view，让 layoutMode 和 View 对应起来
     */
    private fun setUp(context: Context, attributeSet: AttributeSet? = null) {
        // A missing layoutMode attribute falls back to MODE_SINGLE, and the TypedArray is recycled
        // right after the read as the framework requires.
        attributeSet?.let {
            val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ImageWithDelete)
            layoutMode = typedArray.getInt(R.styleable.ImageWithDelete_layoutMode, MODE_SINGLE)
            typedArray.recycle()
        }
        // Both branches assign both lateinit children, so they are set once any constructor
        // returns. The image is added before the icon, so the FrameLayout draws the icon above it.
        if (MODE_SINGLE == layoutMode) {
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            _imageSource = ShapeableImageView(context).apply {
                // Corners are rounded by 3dp converted to pixels, while the non-single branch
                // keeps the default square shape.
                shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCornerSizes(Util.dipToPixel3(context, 3.toFloat())).build()
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            addView(_imageSource, params)
            _imageSource.setOnClickListener(this)

            imageViewDel = ImageView(context).also {
                val delParam = LayoutParams(resources.getDimension(R.dimen.float_image_view_del_icon_h_w).roundToInt(), resources.getDimension(R.dimen.float_image_view_del_icon_h_w).roundToInt())
                delParam.gravity = Gravity.RIGHT or Gravity.TOP
                // In single mode the icon sits 5dp in from the top and right edges.
                delParam.topMargin = Util.dipToPixel(context, 5)
                delParam.rightMargin = Util.dipToPixel(context, 5)
                it.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.float_view_def_del_img))
                addView(it, delParam)
                it.setOnClickListener(this)
            }
        } else {
            _imageSource = ShapeableImageView(context).also {
                it.scaleType = ImageView.ScaleType.CENTER_CROP
                // The image is inset by this margin on every side, but the icon below gets no
                // margin, so it overlaps the image's corner.
                val margin = this@ImageWithDelete.resources.getDimension(R.dimen.float_image_view_def_child_margin).roundToInt()
                val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                    setMargins(margin, margin, margin, margin)
                    gravity = Gravity.CENTER
                }
                addView(it, params)
                it.setOnClickListener(this)
            }

            imageViewDel = ImageView(context).also {
                val delParam = LayoutParams(resources.getDimension(R.dimen.float_image_view_del_icon_h_w).roundToInt(), resources.getDimension(R.dimen.float_image_view_del_icon_h_w).roundToInt())
                delParam.gravity = Gravity.RIGHT or Gravity.TOP
                it.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.float_view_def_del_img))
                addView(it, delParam)
                it.setOnClickListener(this)
            }
        }
    }

}
