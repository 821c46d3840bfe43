/*
 * Drives every picture transform through one Matrix. Gestures, animations and bitmap swaps all
 * change imageMatrix, and each change is then pushed with setImageMatrix. The show starts from
 * setImageBitmap, or from onSizeChanged if the view has no size yet. It animates from the start
 * matrix to the fit matrix, then reports show and share. Pinch and double-tap zoom are clamped
 * against the fit scale, and a release below fit snaps back. Dismiss animates to the start matrix
 * and reports dismissal. The dismissing flag blocks touches and repeat dismissals until a new
 * first bitmap arrives.
 */
package com.torbedor.iReader.ui.extension.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Full-screen image viewer of in-book pictures. The picture grows out of the spot it was tapped
 * (starting position and scale) to fit the screen, can then be pinched, dragged and double-tapped
 * to zoom, and a single tap shrinks it back and dismisses it. The share bar is announced while the
 * picture rests at its fitted size. A frame bitmap (nine-patch if it has one) is drawn around the
 * picture.
 */
public class PinchImageView extends AppCompatImageView {

    public interface onImageViewStateChangeListener {
        void onImageViewShow();

        void onImageViewDismiss();

        void onShareShow();

        void onShareHide();
    }

    /**
     * Zoom limit as a multiple of the fit scale; pinching is also bounded below at half the fit
     * scale.
     */
    private static final float MAX_ZOOM = 4f;
    /**
     * Length of every animateTo run, whether show, dismiss, double-tap or snap back.
     */
    private static final long ANIM_MS = 250;

    public Rect imageViewRect;
    public Bitmap frameBitmap;
    public int startX;
    public int startY;
    public boolean needAnimationOnShow = true;
    public float initialScale = 1f;
    /**
     * When false, a new bitmap on a view that already shows one takes over the old picture's
     * on-screen rectangle instead of replaying the show.
     */
    public boolean isFirstFix = true;
    /**
     * Set when a show is requested before the view has a size; onSizeChanged then starts it.
     */
    public boolean pendingShow = false;
    public boolean dismissing = false;
    public onImageViewStateChangeListener stateListener;
    public Matrix imageMatrix = new Matrix();
    public ValueAnimator animator;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                if (stateListener != null) {
                    stateListener.onShareHide();
                }
                // Returning false while an animation runs makes the detector ignore this pinch, so
                // the animation and the fingers never fight over the matrix.
                return !isAnimating();
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                float fit = fitScale();
                float factor = detector.getScaleFactor();
                // Example: fit 0.5 and current 1.8 with factor 1.25 asks for 2.25. That is clamped
                // to 2.0 (fit times 4), so the matrix is scaled by 2.0/1.8 about the focus point.
                float target = Math.max(fit * 0.5f, Math.min(fit * MAX_ZOOM, current * factor));
                imageMatrix.postScale(target / current, target / current, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging works only when zoomed past fit. The 1% margin absorbs float drift left
                // by interpolated matrices, so a picture that has just been fitted does not count
                // as zoomed.
                if (isAnimating() || currentScale() <= fitScale() * 1.01f) {
                    return false;
                }
                imageMatrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(imageMatrix);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout passes without a second tap, so a double
                // tap never dismisses.
                dismiss();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isAnimating()) {
                    return true;
                }
                // Double tap toggles: from zoomed it returns to fit and brings back the share bar;
                // from fit it doubles the scale about the tapped point.
                if (currentScale() > fitScale() * 1.01f) {
                    animateTo(fitMatrix(), () -> {
                        if (stateListener != null) {
                            stateListener.onShareShow();
                        }
                    });
                } else {
                    Matrix zoomed = new Matrix(imageMatrix);
                    zoomed.postScale(2f, 2f, e.getX(), e.getY());
                    animateTo(zoomed, null);
                }
                return true;
            }
        });
    }

    public void setIsFirstFix(boolean firstFix) {
        isFirstFix = firstFix;
    }

    /**
     * Rectangle (screen pixels) the picture occupied on the page.
     */
    public void setImageViewRect(Rect rect) {
        imageViewRect = rect;
    }

    public void setImageViewBgNinePath(Bitmap frame) {
        frameBitmap = frame;
        invalidate();
    }

    /**
     * Point the picture grows from and shrinks back to.
     */
    public void setStartingPosition(int x, int y) {
        startX = x;
        startY = y;
    }

    public void setisNeedAnimationOnShow(boolean need) {
        needAnimationOnShow = need;
    }

    /**
     * Scale of the picture on the page, where the show animation starts.
     */
    public void setInitalScale(float scale) {
        initialScale = scale;
    }

    public void setonImageViewStateChangeListener(onImageViewStateChangeListener listener) {
        stateListener = listener;
    }

    /**
     * The first bitmap starts the show; a later bitmap (with first-fix off) replaces the picture
     * at the size it is shown at.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        Drawable old = getDrawable();
        RectF shown = null;
        // The old picture's displayed rectangle must be read before super replaces the drawable,
        // because it needs the old intrinsic size.
        if (!isFirstFix && old != null && old.getIntrinsicWidth() > 0) {
            shown = new RectF(0, 0, old.getIntrinsicWidth(), old.getIntrinsicHeight());
            imageMatrix.mapRect(shown);
        }
        super.setImageBitmap(bitmap);
        if (bitmap == null) {
            return;
        }
        if (shown != null) {
            // Fits the new bitmap inside that rectangle, centred and keeping its aspect. An old
            // rect (10,20)-(310,320) and a 200x100 bitmap give scale 1.5 and a 300x150 picture at
            // top 95.
            imageMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), shown,
                    Matrix.ScaleToFit.CENTER);
            setImageMatrix(imageMatrix);
            return;
        }
        // A new first bitmap cancels an earlier dismissal, so touches work again.
        dismissing = false;
        pendingShow = true;
        // Without a size yet, fit and start matrices cannot be computed, so the show waits for
        // onSizeChanged.
        if (getWidth() > 0 && getHeight() > 0) {
            startShow();
        }
    }

    /**
     * Shrinks the picture back to where it came from and reports the dismissal.
     */
    public void dismiss() {
        if (dismissing) {
            return;
        }
        dismissing = true;
        if (stateListener != null) {
            stateListener.onShareHide();
        }
        // The picture shrinks back only when the show also grew it; otherwise dismissal is
        // reported at once.
        if (needAnimationOnShow && getDrawable() != null) {
            animateTo(startMatrix(), () -> {
                if (stateListener != null) {
                    stateListener.onImageViewDismiss();
                }
            });
        } else if (stateListener != null) {
            stateListener.onImageViewDismiss();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a pending show reacts to a size change; an already shown picture keeps its matrix.
        if (pendingShow && w > 0 && h > 0) {
            startShow();
        }
    }

    private void startShow() {
        // Cleared first so a later size change does not replay the show.
        pendingShow = false;
        if (needAnimationOnShow) {
            imageMatrix.set(startMatrix());
            setImageMatrix(imageMatrix);
            animateTo(fitMatrix(), this::onShown);
        } else {
            imageMatrix.set(fitMatrix());
            setImageMatrix(imageMatrix);
            onShown();
        }
    }

    private void onShown() {
        if (stateListener != null) {
            stateListener.onImageViewShow();
            stateListener.onShareShow();
        }
    }

    private float fitScale() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return 1f;
        }
        // Largest uniform scale at which the whole picture fits: a 540x400 picture in 1080x1920
        // gives min(2, 4.8) = 2. Without a usable drawable the result is 1.
        return Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
    }

    private Matrix fitMatrix() {
        Matrix m = new Matrix();
        Drawable d = getDrawable();
        if (d == null) {
            return m;
        }
        float scale = fitScale();
        m.setScale(scale, scale);
        // Centres the scaled picture, leaving equal margins on the side that does not fill the
        // view.
        m.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2f,
                (getHeight() - d.getIntrinsicHeight() * scale) / 2f);
        return m;
    }

    private Matrix startMatrix() {
        Matrix m = new Matrix();
        Drawable d = getDrawable();
        if (d == null) {
            return m;
        }
        int[] location = new int[2];
        // startX and startY are screen coordinates. Subtracting the view's own screen position
        // makes them view-local, and the picture is centred on that point at the initial scale.
        getLocationOnScreen(location);
        m.setScale(initialScale, initialScale);
        m.postTranslate(startX - location[0] - d.getIntrinsicWidth() * initialScale / 2f,
                startY - location[1] - d.getIntrinsicHeight() * initialScale / 2f);
        return m;
    }

    private float currentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // The x scale stands for the whole scale because every matrix built here uses one uniform
        // scale plus a translation, and interpolating two such matrices keeps that form.
        return values[Matrix.MSCALE_X];
    }

    private boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    private void animateTo(Matrix target, Runnable onEnd) {
        if (animator != null) {
            // Listeners are removed before cancel because cancel still fires onAnimationEnd.
            // Without this, the old run would snap to its own target and call its end action in
            // the middle of the new animation.
            animator.removeAllListeners();
            animator.cancel();
        }
        final float[] from = new float[9];
        final float[] to = new float[9];
        final float[] now = new float[9];
        imageMatrix.getValues(from);
        target.getValues(to);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIM_MS);
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            for (int i = 0; i < 9; i++) {
                // Each of the nine matrix entries moves in a straight line from start to target.
                now[i] = from[i] + (to[i] - from[i]) * f;
            }
            imageMatrix.setValues(now);
            setImageMatrix(imageMatrix);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ends on the exact target values, whatever rounding the last frame left.
                imageMatrix.setValues(to);
                setImageMatrix(imageMatrix);
                if (onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is swallowed while dismissing or without a picture, so taps do not pass
        // through to views below.
        if (dismissing || getDrawable() == null) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        // While a pinch runs, the gesture detector gets no events, so two-finger movement neither
        // scrolls nor counts as a tap.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        // On release, a picture pinched below fit animates back to fit and the share bar returns.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !isAnimating()
                && currentScale() < fitScale()) {
            animateTo(fitMatrix(), () -> {
                if (stateListener != null) {
                    stateListener.onShareShow();
                }
            });
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        // The frame is drawn before super.onDraw so the picture covers its inner part; a recycled
        // frame bitmap is skipped.
        if (frameBitmap != null && !frameBitmap.isRecycled() && d != null) {
            RectF shown = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            imageMatrix.mapRect(shown);
            float border = 4 * getResources().getDisplayMetrics().density;
            // The frame extends 4dp beyond the picture's displayed rectangle on every side, so it
            // follows zooming and dragging.
            shown.inset(-border, -border);
            byte[] chunk = frameBitmap.getNinePatchChunk();
            // A bitmap with a valid nine-patch chunk stretches only its stretchable areas; any
            // other bitmap is scaled whole into the rectangle.
            if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
                new NinePatch(frameBitmap, chunk).draw(canvas, shown);
            } else {
                canvas.drawBitmap(frameBitmap, null, shown, null);
            }
        }
        super.onDraw(canvas);
    }
}
