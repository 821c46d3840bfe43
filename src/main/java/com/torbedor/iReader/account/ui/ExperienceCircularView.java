/*
 * Text view that draws a filled circle with a white ring, two centred text lines and, optionally,
 * an underline beneath the first line. Its centre and radius are stored for the parent
 * ExpTypeRelativeLayout, which positions it by them, while drawing uses local coordinates offset
 * by textPadding. Only the seven-argument constructor sets up values and paints. It must call
 * setParams, then initPaints, then setOffset, since the fill paint reads the colour and the text
 * offsets measure with textPaint.
 */
package com.torbedor.iReader.account.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.torbedor.iReader.tools.Util;

public class ExperienceCircularView extends AppCompatTextView {

    public int centerX;
    public int centerY;
    public int radius;
    public int circleColor;
    public String firstText;
    public String secondText;
    public Paint fillPaint;
    public Paint strokePaint;
    public Paint textPaint;
    public int firstTextOffsetY;
    public int secondTextOffsetY;
    public int strokeWidth;
    public float firstTextX;
    public float secondTextX;
    public int textPadding;
    public Path linePath;
    public int lineOffsetY;
    public boolean showLine = false;

    public ExperienceCircularView(Context context, int centerX, int centerY, int radius, int color, String firstText, String secondText) {
        super(context);
        setParams(centerX, centerY, radius, color, firstText, secondText);
        initPaints(context);
        setOffset(context);
    }

    public ExperienceCircularView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExperienceCircularView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setParams(int centerX, int centerY, int radius, int color, String firstText, String secondText) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.circleColor = color;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    private void setOffset(Context context) {
        firstTextOffsetY = Util.dipToPixel(context, 1.0f);
        secondTextOffsetY = Util.dipToPixel(context, 16.0f);
        strokeWidth = Util.dipToPixel(context, 1.5f);
        textPadding = Util.dipToPixel(context, 3.0f);
        lineOffsetY = Util.dipToPixel(context, 4.0f);
        // Centres each text horizontally on the circle's local centre, radius + textPadding; for
        // radius 60, padding 6 and a 40px-wide text, x is 46.
        firstTextX = radius + textPadding - textPaint.measureText(firstText) / 2;
        secondTextX = radius + textPadding - textPaint.measureText(secondText) / 2;
    }

    public int getCx() {
        return centerX;
    }

    public int getCy() {
        return centerY;
    }

    public int getCr() {
        return radius;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and reports a square of side 2 times (radius + textPadding),
        // which matches the box ExpTypeRelativeLayout assigns.
        setMeasuredDimension(2 * (radius + textPadding), 2 * (radius + textPadding));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(radius + textPadding, radius + textPadding, radius, fillPaint);
        // strokePaint is 3dp wide and centred on a circle 1.5dp outside the fill, so the white
        // ring covers radius to radius + 3dp and reaches the view edge set by textPadding.
        canvas.drawCircle(radius + textPadding, radius + textPadding, radius + strokeWidth, strokePaint);
        // Baselines are measured from the view top: the first sits 1dp above y = radius and the
        // second 16dp below it.
        canvas.drawText(firstText, firstTextX, radius - firstTextOffsetY, textPaint);
        canvas.drawText(secondText, secondTextX, radius + secondTextOffsetY, textPaint);
        if (showLine) {
            // Underlines the first text 4dp below its baseline across its measured width, drawn
            // with textPaint.
            canvas.drawLine(firstTextX, radius - firstTextOffsetY + lineOffsetY, firstTextX + textPaint.measureText(firstText), radius - firstTextOffsetY + lineOffsetY, textPaint);
        }
    }

    public void enableLine() {
        // Only sets the flag; the line appears on the next draw.
        this.showLine = true;
    }

    private void initPaints(Context context) {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(circleColor);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(Util.dipToPixel(context, 3.0f));
        strokePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(0xff333333);
        textPaint.setTextSize(Util.sp2px(context, 13.0f));
    }
}
