/*
 * Keeps one matrix that maps the bitmap onto the view and changes it from touch: one finger
 * translates it, and a pinch scales it around the gesture's focus. After each change,
 * keepFrameCovered zooms back up to the covering scale and shifts the image so that the frame
 * stays inside it. setPhoto must be called first: it records the frame and sets the starting
 * matrix, and touches are ignored until it has run. cropBitmap maps the frame back through the
 * inverse matrix to bitmap pixels.
 */
package com.torbedor.iReader.uploadicon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The photo in the avatar editor. It can be dragged and pinched, but always keeps the crop frame
 * covered, and cuts out the part inside the frame.
 */
public class UploadIconImageView extends AppCompatImageView {
    public Bitmap photo;
    public Rect cropFrame;
    /**
     * Only uniform scales and translations are applied to it, so its X and Y scales stay equal,
     * which currentScale relies on.
     */
    public Matrix photoMatrix = new Matrix();
    public ScaleGestureDetector scaleDetector;
    /**
     * Pointer position at the previous event; the next one-finger move translates by the
     * difference from it.
     */
    public float lastX;
    public float lastY;

    public UploadIconImageView(Context context) {
        this(context, null);
    }

    public UploadIconImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadIconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                // The zoom is capped at five times the covering scale (with a covering scale of
                // 0.5, at 2.5). The lower bound is restored afterwards by keepFrameCovered.
                float target = Math.min(scale * detector.getScaleFactor(), minScale() * 5);
                // Scaling by the ratio target/scale makes the matrix's resulting scale exactly
                // target.
                photoMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    /**
     * Shows the photo so that it just covers the frame, centred on it.
     */
    public void setPhoto(Bitmap bitmap, Rect frame) {
        photo = bitmap;
        // Copied, because the viewfinder returns the same Rect object each time it recomputes its
        // frame.
        cropFrame = new Rect(frame);
        setImageBitmap(bitmap);
        // The larger of the two ratios makes the shorter side fill the frame. With a 4000x3000
        // bitmap and an 800 frame: max(0.2, 0.267) = 0.267, giving about 1067x800, centred on the
        // frame.
        float scale = minScale();
        photoMatrix.setScale(scale, scale);
        photoMatrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2f,
                frame.centerY() - bitmap.getHeight() * scale / 2f);
        setImageMatrix(photoMatrix);
    }

    /**
     * The part of the photo inside the frame, scaled to size x size pixels.
     */
    public Bitmap cropBitmap(int size) {
        Matrix inverse = new Matrix();
        // The inverse maps view coordinates back to bitmap pixels, so the frame becomes the source
        // rectangle in the photo.
        photoMatrix.invert(inverse);
        RectF source = new RectF(cropFrame);
        inverse.mapRect(source);
        // Rounded to whole pixels and clamped to the bitmap, so rounding cannot reach past its
        // edges.
        Rect src = new Rect(Math.max(0, Math.round(source.left)), Math.max(0, Math.round(source.top)),
                Math.min(photo.getWidth(), Math.round(source.right)), Math.min(photo.getHeight(), Math.round(source.bottom)));
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(photo, src, new Rect(0, 0, size, size), null);
        return out;
    }

    private float minScale() {
        // Before setPhoto there is no photo or frame to cover, so the scale is 1.
        if (photo == null || cropFrame == null) {
            return 1f;
        }
        return Math.max((float) cropFrame.width() / photo.getWidth(), (float) cropFrame.height() / photo.getHeight());
    }

    private float currentScale() {
        float[] values = new float[9];
        photoMatrix.getValues(values);
        // Valid as the overall zoom only because X and Y are always scaled alike.
        return values[Matrix.MSCALE_X];
    }

    private void keepFrameCovered() {
        float scale = currentScale();
        float min = minScale();
        // Scale is corrected first, around the frame's centre; the edge shifts below are measured
        // after that.
        if (scale < min) {
            photoMatrix.postScale(min / scale, min / scale, cropFrame.centerX(), cropFrame.centerY());
        }
        // The bitmap's bounds mapped into view coordinates give where the image lies now.
        RectF shown = new RectF(0, 0, photo.getWidth(), photo.getHeight());
        photoMatrix.mapRect(shown);
        float dx = 0;
        float dy = 0;
        // Once the scale is at least the minimum, the image is at least as wide and tall as the
        // frame. So on each axis at most one edge can be inside the frame, and that edge is moved
        // to the frame's edge.
        if (shown.left > cropFrame.left) {
            dx = cropFrame.left - shown.left;
        } else if (shown.right < cropFrame.right) {
            dx = cropFrame.right - shown.right;
        }
        if (shown.top > cropFrame.top) {
            dy = cropFrame.top - shown.top;
        } else if (shown.bottom < cropFrame.bottom) {
            dy = cropFrame.bottom - shown.bottom;
        }
        photoMatrix.postTranslate(dx, dy);
        setImageMatrix(photoMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (photo == null) {
            return false;
        }
        // The detector sees every event first, so isInProgress below reflects the current gesture.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging only happens with a single pointer and no pinch. The last position is
                // still updated either way, so the image does not jump when a pinch ends.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    photoMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the drag continues from a finger still down: index 1 if the
                // lifted one was 0, otherwise 0.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
        }
        return true;
    }
}
