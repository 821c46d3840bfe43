/*
 * Draws a spinning arc whose speed and length come from the uptime clock on each frame, with no
 * animator object. The view asks for its next frame only from onDraw while it is shown. Hiding it
 * therefore stops the loop, and start() restarts it with a fresh invalidate.
 */
package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular loading spinner: an arc that turns while the view is shown.
 */
public class MaterialProgressBar extends View {
    public Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF arcBounds = new RectF();

    public MaterialProgressBar(Context context) {
        this(context, null);
    }

    public MaterialProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // Three dp stroke; onDraw also uses this width as the inset of the arc.
        arcPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        arcPaint.setColor(0xFFE8554D);
    }

    /**
     * Shows the spinner and sets it turning.
     */
    public void start() {
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 36dp square, which the parent's measure specs may override.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by the stroke width so the stroke, centred on the bounds, is not clipped at the
        // view's edges.
        float inset = arcPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        arcBounds.set(left, top, left + size, top + size);
        long now = SystemClock.uptimeMillis();
        // One full turn per second: at 250 ms into the second the arc starts at 90 degrees.
        float start = (now % 1000) * 360f / 1000f;
        // The arc grows and shrinks between 30 and 270 degrees every 1.5 seconds.
        float phase = (now % 1500) / 1500f;
        // Triangle wave over the phase: phase 0.25 gives 150 degrees, phase 0.5 gives 270, and
        // phase 0.75 is back at 150.
        float sweep = 30f + 240f * (phase < 0.5f ? phase * 2 : (1 - phase) * 2);
        canvas.drawArc(arcBounds, start, sweep, false, arcPaint);
        // Each frame schedules the next only while the view and its ancestors are visible, so a
        // hidden spinner stops redrawing.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
