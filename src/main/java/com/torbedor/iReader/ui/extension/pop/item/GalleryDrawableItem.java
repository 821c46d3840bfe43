/*
 * Swatch view that draws itself in onDraw: first a rectangle filled with the colour, then
 * optionally a one-pixel frame with rectPaint, then the cover drawable stretched over the whole
 * view while covered is true. setCover and setRectColor change this state and call invalidate, so
 * the next draw shows the change.
 */
package com.torbedor.iReader.ui.extension.pop.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A colour swatch. It can be framed by a thin line, and when covered (selected) the cover
 * drawable is drawn over it.
 */
public class GalleryDrawableItem extends View {
    public int color;
    public Drawable coverDrawable;
    public boolean showRect;
    public boolean covered = false;
    public Paint fillPaint = new Paint();
    public Paint rectPaint = new Paint();

    public GalleryDrawableItem(Context context, int color, int coverDrawableRes, boolean showRect) {
        super(context);
        this.color = color;
        // The cover drawable is loaded once here; onDraw sets its bounds to the current view size
        // on every draw.
        this.coverDrawable = context.getResources().getDrawable(coverDrawableRes);
        this.showRect = showRect;
        fillPaint.setColor(color);
        rectPaint.setStyle(Paint.Style.STROKE);
        // By default the frame is a black stroke one pixel wide.
        rectPaint.setStrokeWidth(1);
        rectPaint.setColor(0xFF000000);
    }

    public void setCover(boolean cover) {
        covered = cover;
        invalidate();
    }

    public void setRectColor(int rectColor) {
        rectPaint.setColor(rectColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
        if (showRect) {
            // The rectangle is inset by half a pixel because the stroke is centred on the edge;
            // this keeps the whole line inside the view instead of half of it being clipped.
            canvas.drawRect(0.5f, 0.5f, getWidth() - 0.5f, getHeight() - 0.5f, rectPaint);
        }
        if (covered && coverDrawable != null) {
            coverDrawable.setBounds(0, 0, getWidth(), getHeight());
            coverDrawable.draw(canvas);
        }
    }
}
