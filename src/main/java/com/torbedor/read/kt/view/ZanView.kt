/*
 * Draws a number with an icon to its right, right-aligned inside horizontal and vertical padding,
 * and pulses the icon when a touch is released. setNum measures the text and requests layout.
 * onMeasure then sizes the view exactly and computes the text baseline, and onDraw places the text
 * just left of the icon. The pulse runs through ObjectAnimator on the "scale" property, which
 * reaches setScale by name; @Keep keeps that setter.
 */
package com.torbedor.read.kt.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.torbedor.read.R

class ZanView : View {
    private lateinit var textPaint: TextPaint
    private lateinit var bitmapPaint: Paint
    private lateinit var bitmapZan: Bitmap

    /**
     * Current icon scale: 1.0 at rest, animated up to 1.2 and back.
     */
    private var scale = 1.0f
    private var horizontalPadding = 0f
    private var verticalPadding = 0f
    private var iconGap = 0
    private var textBaseline = 0f
    private var num = 0
    /**
     * Text width in pixels from setNum; it stays 0 until setNum is called, so the view is first
     * measured without room for the text.
     */
    private var numWidth = 0
    private var animating = false

    constructor(context: Context) : super(context) {
        initPaints(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaints(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initPaints(context)
    }

    private fun initPaints(context: Context) {
        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = context.resources.getDimension(R.dimen.font_size_small)
            color = ContextCompat.getColor(context, R.color.public_white)
        }

        bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        bitmapZan = BitmapFactory.decodeResource(context.resources, R.drawable.icon_zan)
        horizontalPadding = context.resources.getDimension(R.dimen.dp_8)
        verticalPadding = context.resources.getDimension(R.dimen.dp_5)
        iconGap = context.resources.getDimensionPixelOffset(R.dimen.dp_5)
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The text's x is the right edge minus padding, icon width, gap and text width. For
        // example, with width 100, padding 8, icon 20, gap 5 and text 15, it is 100-8-20-5-15 =
        // 52.
        canvas.drawText(
            num.toString(),
            width - horizontalPadding - bitmapZan.width - iconGap - numWidth,
            textBaseline,
            textPaint
        )
        canvas.save()
        // Scaling is about the view's centre, not the icon's, so during the pulse the icon also
        // shifts away from the centre.
        canvas.scale(scale, scale, width / 2f, height / 2f)
        canvas.drawBitmap(
            bitmapZan,
            width - bitmapZan.width - horizontalPadding,
            verticalPadding,
            bitmapPaint
        )
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measureWidth =
            iconGap + numWidth + bitmapZan.width + 2 * horizontalPadding
        val measureHeight = verticalPadding * 2 + bitmapZan.height
        val fontMetrics = textPaint.fontMetricsInt
        // The baseline centres the text's ascent-to-descent box in the icon-plus-padding height.
        // With icon 20, padding 5, ascent -12 and descent 4, that gives (30-16)/2 = 7, and 7+12 =
        // 19.
        textBaseline =
            ((bitmapZan.height + 2 * verticalPadding) - (fontMetrics.descent - fontMetrics.ascent)) / 2 - fontMetrics.ascent
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(
                measureWidth.toInt(),
                MeasureSpec.EXACTLY
            ),
            MeasureSpec.makeMeasureSpec(
                measureHeight.toInt(),
                MeasureSpec.EXACTLY
            )
        )
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_UP -> {
                // Each release runs a 500 ms pulse from 1 to 1.2 and back to 1. A release during a
                // pulse starts another animator alongside it.
                ObjectAnimator.ofFloat(this, "scale", 1f, 1.2f, 1f).apply {
                    duration = 500L
                    start()
                }
            }
        }
        // An UP event arrives only if the superclass consumed the DOWN, which View does when it is
        // clickable.
        return super.onTouchEvent(event)
    }

    fun setNum(num: Int) {
        this.num = num
        // The text is measured with the same paint that draws it, so onMeasure and onDraw agree on
        // its width.
        numWidth = textPaint.measureText(num.toString()).toInt()
        requestLayout()
        invalidate()
    }

    @Keep
    fun setScale(scale: Float) {
        this.scale = scale
        invalidate()
    }
}
