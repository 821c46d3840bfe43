/*
 * LinearLayout that draws a solid line along its bottom edge, on top of its children and inset by
 * left and right paddings. When an attribute set is given, the line's look comes from the
 * BottomLineLinearLayout styleable attributes, and the public setters change it at runtime. The
 * setters only store values, so a change shows only after some other redraw, such as invalidate.
 */
package com.torbedor.iReader.nativeBookStore.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;

import com.torbedor.read.R;

public class BottomLineLinearLayout extends LinearLayout
{

    public int lineColor;
    public int lineHeight;
    public int linePaddingLeft;
    public int linePaddingRight;
    public Paint linePaint;
    public boolean lineEnabled;

    public BottomLineLinearLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initAttributes(context, attrs,defStyle,0);
    }

    public BottomLineLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public BottomLineLinearLayout(Context context)
    {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    @TargetApi(21)
    public BottomLineLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }


    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        if (attrs != null)
        {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BottomLineLinearLayout, defStyleAttr, defStyleRes);
            // These indexes are positions in the R.styleable.BottomLineLinearLayout array.
            lineHeight = array.getDimensionPixelSize(2, 0);
            lineColor = array.getColor(0, Color.parseColor("#f3f3f3"));
            linePaddingLeft = array.getDimensionPixelSize(3, 0);
            linePaddingRight = array.getDimensionPixelSize(4, 0);
            lineEnabled = array.getBoolean(1, true);

            // Recycling returns the TypedArray to the framework, so it is not read after this
            // point.
            array.recycle();
        }
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(lineColor);
    }

    @Override
    public void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        if (lineEnabled && lineHeight > 0 && linePaint != null)
        {
            // Example: a 400 × 100 layout with lineHeight 2 and paddings of 16 fills the rect from
            // (16, 98) to (384, 100).
            canvas.drawRect(linePaddingLeft, getMeasuredHeight() - lineHeight, getMeasuredWidth() - linePaddingRight, getMeasuredHeight(), linePaint);
        }
    }

    public void setLineColor(@ColorInt int color)
    {
        lineColor = color;
        linePaint.setColor(color);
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
        this.lineHeight = lineHeight;
    }

    public void setLineEnable(boolean enable)
    {
        lineEnabled = enable;
    }
}
