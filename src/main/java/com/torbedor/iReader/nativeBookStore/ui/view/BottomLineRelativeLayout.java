/*
 * RelativeLayout that draws a bottom line over its children, configured from the same styleable as
 * BottomLineLinearLayout and changed at runtime through setters. Every constructor calls
 * initAttributes, so even without an attribute set the line defaults to enabled but has height 0.
 * The setters store values without invalidating, so a change shows on the next draw.
 */
package com.torbedor.iReader.nativeBookStore.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import com.torbedor.read.R;

public class BottomLineRelativeLayout extends RelativeLayout
{

    public int lineColor;
    public int lineHeight;
    public int linePaddingLeft;
    public int linePaddingRight;
    public Paint linePaint;
    public boolean lineEnabled;

    public BottomLineRelativeLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initAttributes(context,attrs, defStyle, 0);

    }

    public BottomLineRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttributes(context,attrs,0,0);
    }

    public BottomLineRelativeLayout(Context context)
    {
        // No attribute set is given, so initAttributes applies the styleable defaults.
        super(context);
        initAttributes(context, null, 0, 0);
    }

    @TargetApi(21)
    public BottomLineRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        // Uses R.styleable.BottomLineLinearLayout, so both layouts accept the same XML attributes
        // at the same indexes.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BottomLineLinearLayout,defStyleAttr, defStyleRes);
        // Example: with no attrs, no style and no theme values, lineHeight is 0 and lineEnabled is
        // true. Calling setLineHeight with a positive value is then enough to show a line.
        lineHeight = array.getDimensionPixelSize(2, 0);
        lineColor = array.getColor(0, Color.parseColor("#f3f3f3"));
        linePaddingLeft = array.getDimensionPixelSize(3, 0);
        linePaddingRight = array.getDimensionPixelSize(4, 0);
        lineEnabled = array.getBoolean(1, true);

        array.recycle();

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(lineColor);
    }

    @Override
    public void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        // The linePaint check guards against a missing paint. The line is drawn after the
        // children so it sits on top.
        if (lineEnabled && lineHeight > 0 && linePaint != null)
        {
            // The rect covers the last lineHeight pixels of the measured height, from
            // linePaddingLeft to the width minus linePaddingRight. For example, 300 × 60 with
            // lineHeight 1 and no paddings fills (0, 59) to (300, 60).
            canvas.drawRect(linePaddingLeft, getMeasuredHeight() - lineHeight, getMeasuredWidth() - linePaddingRight, getMeasuredHeight(), linePaint);
        }
    }

    public void setLineColor(@ColorInt int color)
    {
        lineColor = color;
        // Guards against linePaint being null.
        if (linePaint != null)
        {
            linePaint.setColor(color);
        }
    }

    public void setLinePaddingLeft(int left)
    {
        linePaddingLeft = left;
    }

    public void setLinePaddingRight(int right)
    {
        linePaddingRight = right;
    }

    public void setLineHeight(int lineHeight)
    {
        // A value of 0 or less hides the line in dispatchDraw, even while it is enabled.
        this.lineHeight = lineHeight;
    }

    public void setLineEnable(boolean enable)
    {
        lineEnabled = enable;
    }
}
