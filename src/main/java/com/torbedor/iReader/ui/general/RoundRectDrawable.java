/*
 * Fills its current bounds with a single-colour rounded rectangle, with the given corner radii in
 * pixels; alpha and colour filter act on the shared paint.
 */
package com.torbedor.iReader.ui.general;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rounded rectangle filled with one colour; the corner radii are in pixels.
 */
public class RoundRectDrawable extends Drawable {
    public float radiusX;
    public float radiusY;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF rect = new RectF();

    public RoundRectDrawable(float radiusX, float radiusY, int color) {
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        // Bounds are copied on every draw, so a later setBounds takes effect without anything else
        // being updated.
        rect.set(getBounds());
        canvas.drawRoundRect(rect, radiusX, radiusY, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the corners outside the rounding stay transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
