/*
 * Draws a countdown as an optional outlined day label followed by a filled rounded block of
 * HH:MM:SS digits, driven by a one-second CountDownTimer. start() creates the timer and calls
 * refreshTime() at once and then on every tick. refreshTime() splits the remaining milliseconds
 * into text and rebuilds the two rects only when the day label appears or disappears. It then asks
 * for layout and redraw. onMeasure() sizes the view purely from those rects, and onDraw() paints
 * along a translated canvas using the shared baseline and widths. Hiding the view or reaching zero
 * cancels the timer.
 */
package com.torbedor.read.kt.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.os.CountDownTimer
import com.torbedor.iReader.tools.Util
import com.torbedor.read.R
import util.StringUtil

class CountDownView : View {

    /**
     * Only one timer runs at a time: start() cancels the previous one before replacing it, and
     * setVisibility cancels it whenever the view is not VISIBLE.
     */
    private var timer: CountDownTimer? = null
    /**
     * Hour, minute and second strings in that order; onDraw skips the time block unless exactly
     * three are present, and refreshTime sets this to null when it throws.
     */
    private var timeParts: Array<String>? = null
    /**
     * Empty unless more than 3 days remain; onDraw draws the day box only when this is not empty.
     */
    private var dayText = ""
    /**
     * Day count from the previous refreshTime call, starting at 0, used to detect crossing the
     * 3-day threshold.
     */
    private var lastDays = 0L

    /**
     * Outline of the day label; it is empty when no day text is shown, so its width then adds
     * nothing in onMeasure.
     */
    private val daysRect = RectF()
    private val timeRect = RectF()
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val dayPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val bgPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val digitPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val colonPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    private var dayTextWidth = 0f
    private var digitWidth = 0f
    private var textHeight = 0f

    private var spacing = 0f

    private var strokeWidth = 0f
    private var baseline = 0f
    private var timeFontBottom = 0f
    private var colonWidth = 0f
    private var innerPadding = 0f
    private var horizontalPadding = 0f
    private var cornerRadius = 0f
    var onTickListener: OnTickListener? = null

    interface OnTickListener {
        /**
         * Called on every timer tick with the fixed step 1000, not with the time remaining.
         */
        fun onTick(intervalMillis: Long)
        fun onFinish()
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initPaints()
    }

    private fun initPaints() {
        // The corner radius and the inner vertical padding both reuse this 3 dp spacing.
        spacing = Util.dipToPixel(context, 3).toFloat()
        horizontalPadding = Util.dipToPixel(context, 5).toFloat()
        innerPadding = spacing
        strokeWidth = Util.dipToPixel(context, 1).toFloat()
        cornerRadius = spacing

        val color = Color.parseColor("#FFF96A6A")
        val textSize = Util.sp2px(context, 12.0f).toFloat()

        // 初始化外框画笔
        strokePaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = this@CountDownView.strokeWidth
            this.color = color
        }

        // 初始化文字画笔
        dayPaint.apply {
            this.textSize = textSize
            this.color = color
            isFakeBoldText = true
        }

        // 初始化时间块背景画笔
        bgPaint.color = color

        // 初始化数字画笔
        digitPaint.apply {
            this.textSize = textSize
            this.color = Color.WHITE
            isFakeBoldText = true
        }

        // 初始化冒号画笔
        colonPaint.apply {
            // Colons use a 10 sp font, smaller than the 12 sp digits, so refreshTime measures
            // their width separately.
            this.textSize = Util.sp2px(context, 10.0f).toFloat()
            this.color = Color.WHITE
            isFakeBoldText = true
        }
    }

    // 核心绘制逻辑
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 展示天数
        if (StringUtil.isNotEmpty(dayText)) {
            // 画文字左下角为原点
            // 绘制文字与背景连接
            canvas.drawRoundRect(daysRect, cornerRadius, cornerRadius, strokePaint)
            // The y value is the baseline computed from the digit font in refreshTime, so the day
            // text and the digits share one baseline.
            canvas.drawText(dayText, horizontalPadding, baseline, dayPaint)

            // 移动到下一个位置
            canvas.translate(daysRect.width() - cornerRadius, 0f)
        }

        // 绘制时间块
        timeParts?.takeIf { it.size == 3 }?.let { parts ->
            canvas.drawRoundRect(timeRect, cornerRadius, cornerRadius, bgPaint)

            // 绘制数字和冒号
            canvas.drawText(parts[0], horizontalPadding, baseline, digitPaint) // hours
            // Each translate advances past the glyph just drawn plus spacing; all advances plus
            // the trailing horizontalPadding add up to timeRect's width, 2·horizontalPadding +
            // 3·digitWidth + 2·colonWidth + 4·spacing.
            canvas.translate(horizontalPadding + digitWidth + spacing, 0f)
            canvas.drawText(":", 0f, baseline, colonPaint)
            canvas.translate(spacing + colonWidth, 0f)
            canvas.drawText(parts[1], 0f, baseline, digitPaint) // minutes
            canvas.translate(digitWidth + spacing, 0f)
            canvas.drawText(":", 0f, baseline, colonPaint)
            canvas.translate(spacing + colonWidth, 0f)
            canvas.drawText(parts[2], 0f, baseline, digitPaint) // seconds
        }
    }

    /**
     * The parent's specs are ignored. Width is the day box plus the time block plus cornerRadius
     * and one stroke on each side. Height is the time block plus cornerRadius and two strokes.
     * Before refreshTime has run, both rects are empty, so only cornerRadius plus two stroke
     * widths remain.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = (daysRect.width() + timeRect.width() + cornerRadius + strokeWidth * 2).toInt()
        val height = (timeRect.height() + cornerRadius + strokeWidth * 2).toInt()
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }


    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // This also fires when refreshTime sets GONE on reaching zero.
        if (visibility != VISIBLE) {
            // 不可见时取消timer
            timer?.cancel()
        }
    }

    /**
     * @param countDownTime 倒计时时间, 单位s
     */
    fun start(countDownTime: Long) {
        timer?.cancel()

        // A non-positive count leaves visibility alone here; refreshTime below then gets a value
        // of 0 or less and hides the view.
        if (countDownTime > 0) {
            visibility = VISIBLE
        }

        val totalMills = countDownTime * 1000

        timer = object : CountDownTimer(totalMills, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                refreshTime(millisUntilFinished)
                onTickListener?.onTick(1000)
            }

            override fun onFinish() {
                refreshTime(0)
                onTickListener?.onFinish()
            }
        }
        timer?.start()
        // Shows the full time at once instead of waiting for the first tick.
        refreshTime(totalMills)
    }

    /**
     * For 443,229,000 ms, which is 5 days 3 h 7 min 9 s, days is 5 and hours is 3, the remainder
     * within the day. Minutes is 7 and seconds is 9. dayText is set and the block reads 03:07:09.
     */
    private fun refreshTime(remainingMills: Long) {
        try {
            // Hides the view and stops the timer; the previous text and rects stay as they were.
            if (remainingMills <= 0) {
                visibility = GONE
                timer?.cancel()
                return
            }

            val days = (remainingMills / (24 * 60 * 60 * 1000))
            // From 4 days up, hours is the remainder within the day. Below that it is the total
            // hour count, e.g. 50 h gives "50".
            val hours = if (remainingMills >= 4 * 24 * 60 * 60 * 1000)
                (remainingMills % (24 * 60 * 60 * 1000)) / (1000 * 60 * 60)
            else remainingMills / (1000 * 60 * 60)
            // Minutes come from the remainder within the hour: 3,723,000 ms (1 h 2 min 3 s) gives
            // 123,000 / 60,000 = 2.
            val minutes =
                (remainingMills % (24 * 60 * 60 * 1000) % (1000 * 60 * 60)) / (1000 * 60).toInt()
            val seconds = (remainingMills / 1000) % 60

            // The day label appears only from 4 days on, the same threshold at which hours switch
            // to the remainder within the day.
            dayText = if (days > 3) {
                context.getString(R.string.label_days, days)
            } else ""

            // Zero-pads each part. Hours never exceed 95 here: below 4 days they reach at most 95,
            // and from 4 days on at most 23. So every part is two characters.
            val hourText = if (hours < 10) "0$hours" else hours.toString()
            val minuteText = if (minutes < 10) "0$minutes" else minutes.toString()
            val secondText = if (seconds < 10) "0$seconds" else seconds.toString()

            // 只在必要时更新布局参数
            if (height <= 0 || (lastDays > 3) != (days > 3)) {

                // Rects are rebuilt only before the first layout (height still 0) or when days
                // cross 3, which adds or removes the day box. Other ticks keep the
                // old sizes.
                if (days > 3) {
                    dayTextWidth = dayPaint.measureText(dayText)
                    val fontMetrics = dayPaint.fontMetrics
                    val textHeight = fontMetrics.bottom - fontMetrics.top // 文字高度

                    val dayLeft = strokeWidth
                    val dayTop = strokeWidth
                    val dayRight =
                        dayLeft + dayTextWidth + (horizontalPadding * 2 + cornerRadius)
                    val dayBottom = dayTop + textHeight + (innerPadding * 2)

                    daysRect.set(dayLeft, dayTop, dayRight, dayBottom)
                } else {
                    daysRect.setEmpty()
                }

                // 计算时间块的尺寸
                digitWidth = digitPaint.measureText(hourText) // 小时文字宽度
                val fontMetrics = digitPaint.fontMetrics
                timeFontBottom = fontMetrics.bottom
                textHeight = fontMetrics.bottom - fontMetrics.top // 文字高度
                colonWidth = colonPaint.measureText(":") // 冒号宽度

                timeRect.set(
                    0f,
                    strokeWidth / 2,
                    horizontalPadding * 2 + digitWidth * 3 + colonWidth * 2 + spacing * 4,
                    strokeWidth * 1.5f + textHeight + (innerPadding * 2)
                )
                // Centers the digit font's full top-to-bottom height in timeRect, then turns that
                // bottom edge into a baseline by subtracting the font's extent below the baseline.
                baseline = timeRect.centerY() + textHeight / 2 - fontMetrics.bottom
                // Needed because onMeasure reads daysRect and timeRect directly.
                requestLayout() // 仅在尺寸变化时调用
            }
            // Saved after the layout check so the next call can see days cross 3.
            lastDays = days

            timeParts = arrayOf(hourText, minuteText, secondText)
            invalidate() // 仅触发重绘
        } catch (e: Exception) {
            // Any failure while formatting clears the parts, so onDraw drops the time block while
            // any day box is still drawn.
            timeParts = null
        }
    }

}
