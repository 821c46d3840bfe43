/*
 * Caps the scroll view's height at a maximum set once in code, and paints a 20 dp gradient
 * drawable over its visible bottom edge after its children are drawn.
 */
package com.torbedor.read.kt.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ScrollView
import com.torbedor.iReader.tools.Util
import com.torbedor.read.R

class ScrollViewWithMaxHeight : ScrollView {

    private var maxHeight: Int? = null

    /**
     * Reads 0 when unset or negative, which onMeasure treats as no cap. The setter keeps only the
     * first non-null value and ignores any later assignment.
     */
    var mMaxHeight: Int?
        get() {
            if (maxHeight != null && maxHeight!! >= 0) {
                return maxHeight
            }
            return 0
        }
        set(maxHeight) {
            if (this.maxHeight == null && maxHeight != null) {
                this.maxHeight = maxHeight
            }
        }

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        canvas?.let {
            canvas.save()
            val gradientHeight = Util.dipToPixel(context, 20)
            // Adding scrollY keeps the gradient at the visible bottom, because the canvas here is
            // in scrolled content coordinates.
            canvas.translate(0f, measuredHeight - gradientHeight + scrollY.toFloat())
            val drawable = resources.getDrawable(R.drawable.bg_gradient_00_ff_angle_90)
            drawable.setBounds(0, 0, measuredWidth, gradientHeight)
            drawable.draw(canvas)
            canvas.restore()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // Clamps only when the offered size exceeds the cap: offered 800 px with a 500 px cap, the
        // view measures with exactly 500.
        if (mMaxHeight != 0 && height > (mMaxHeight ?: 0)) {
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(mMaxHeight ?: 0, MeasureSpec.EXACTLY)
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
