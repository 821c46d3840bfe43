package com.torbedor.iReader.feedback.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * Frame of the full-screen picture viewer. The enter animation grows the picture from the place
 * and size it had on the previous screen (setImageInfo) to fit the frame while the black
 * background fades in; the exit animation runs the other way. Without picture information the
 * frame only fades. The listener hears when each animation ends.
 */
public class AnimateImageFrameLayout extends FrameLayout {

    public static final long DURATION_MS = 300L;

    public interface OnImageAnimateListener {
        void onEnterAnimationEnd();

        void onExitAnimationEnd();
    }

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final RectF drawRect = new RectF();
    private OnImageAnimateListener listener;
    private Bitmap bitmap;
    private final RectF fromRect = new RectF();
    /** 0 = picture at its old place and background clear, 1 = picture fitted and background black. */
    private float progress = 1f;
    private boolean animating;
    private ValueAnimator currentAnimator;

    public AnimateImageFrameLayout(Context context) {
        super(context);
    }

    public AnimateImageFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageAnimateListener(OnImageAnimateListener listener) {
        this.listener = listener;
    }

    /** The picture and where it was shown before, in screen coordinates. */
    public void setImageInfo(Bitmap bitmap, int x, int y, int width, int height) {
        this.bitmap = bitmap;
        int[] location = new int[2];
        getLocationOnScreen(location);
        fromRect.set(x - location[0], y - location[1], x - location[0] + width, y - location[1] + height);
    }

    public void startEnterAnimation() {
        animate(0f, 1f, true);
    }

    public void startExitAnimation() {
        animate(progress, 0f, false);
    }

    private void animate(float from, float to, final boolean enter) {
        if (currentAnimator != null) {
            currentAnimator.removeAllListeners();
            currentAnimator.removeAllUpdateListeners();
            currentAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        currentAnimator = animator;
        animator.setDuration(DURATION_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                invalidate();
                if (listener != null) {
                    if (enter) {
                        listener.onEnterAnimationEnd();
                    } else {
                        listener.onExitAnimationEnd();
                    }
                }
            }
        });
        animating = true;
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawColor(Color.argb(Math.round(255 * progress), 0, 0, 0));
        super.dispatchDraw(canvas);
        if ((animating || progress < 1f) && bitmap != null && !bitmap.isRecycled()) {
            RectF fitted = fittedRect();
            drawRect.set(
                    fromRect.left + (fitted.left - fromRect.left) * progress,
                    fromRect.top + (fitted.top - fromRect.top) * progress,
                    fromRect.right + (fitted.right - fromRect.right) * progress,
                    fromRect.bottom + (fitted.bottom - fromRect.bottom) * progress);
            canvas.drawBitmap(bitmap, null, drawRect, bitmapPaint);
        }
    }

    /** The picture scaled to fit the frame, centred. */
    private RectF fittedRect() {
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        return new RectF(left, top, left + w, top + h);
    }
}
