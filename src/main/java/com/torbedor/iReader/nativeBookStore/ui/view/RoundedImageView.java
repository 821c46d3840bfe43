/*
 * Clips only what onDraw paints, which is the image, to a rounded rectangle covering the whole
 * view. The clip is rebuilt on every draw from the current size and radius, so a resize needs no
 * extra step. The background is drawn before onDraw and is not clipped.
 */
package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose picture is clipped to rounded corners (8dp unless set with
 * {@link #setCornerRadius(float)}).
 */
public class RoundedImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    public float cornerRadius;

    public RoundedImageView(Context context) {
        super(context);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The default is 8dp in pixels, for example 24px at density 3.
        cornerRadius = 8 * getResources().getDisplayMetrics().density;
    }

    /** The corner radius in pixels. */
    public void setCornerRadius(float radius) {
        // A negative radius becomes 0, which turns the clipping off in onDraw.
        cornerRadius = Math.max(0, radius);
        invalidate();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no radius the image is drawn plainly, skipping the path work.
        if (cornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The bounds are the full view size, padding included, so the corners round the view edge
        // and not the image's own edge.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // Saving and restoring to the saved count keeps the clip from leaking into whatever the
        // canvas draws after the image.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
