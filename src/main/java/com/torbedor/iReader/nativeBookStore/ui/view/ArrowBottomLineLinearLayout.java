/*
 * Paints a grey chevron on top of the row after its children have been drawn. One paint and one
 * path are set up once and reused for every draw, and all sizes are converted from dp using the
 * screen density.
 */
package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * An entry row of the "me" tab: a BottomLineLinearLayout that also draws a right-pointing arrow,
 * vertically centred, inside its right padding.
 */
public class ArrowBottomLineLinearLayout extends BottomLineLinearLayout {

    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrowPath = new Path();

    public ArrowBottomLineLinearLayout(Context context) {
        super(context);
        initArrow();
    }

    public ArrowBottomLineLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initArrow();
    }

    private void initArrow() {
        arrowPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setColor(Color.parseColor("#bbbbbb"));
        // The stroke is 2dp in pixels, so for example 4px at density 2.
        arrowPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // At density 2, half is 8px. The chevron is then 16px wide (x-8 to x+8) and 32px tall
        // (y-16 to y+16), with its point at (x+8, y).
        float half = 4 * getResources().getDisplayMetrics().density;
        // x is the middle of the right padding. For a width of 400 and right padding of 40, x is
        // 380, so the arrow stays clear of the children laid out inside the padding.
        float x = getMeasuredWidth() - getPaddingRight() / 2f;
        float y = getMeasuredHeight() / 2f;
        arrowPath.reset();
        arrowPath.moveTo(x - half, y - 2 * half);
        arrowPath.lineTo(x + half, y);
        arrowPath.lineTo(x - half, y + 2 * half);
        // Drawing after super.dispatchDraw puts the arrow above any child that overlaps it.
        canvas.drawPath(arrowPath, arrowPaint);
    }
}
