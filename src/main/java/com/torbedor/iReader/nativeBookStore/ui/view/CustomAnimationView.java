package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

/**
 * A view that fades its cover in. {@link #startAnimation()} starts a 300 ms fade; while it runs,
 * each draw calls {@code mCoverAnimation.onCallDraw(this)}, which moves mInterpolatedTime from 0
 * to 1 and asks for the next frame. Subclasses draw the cover with that fraction as its alpha.
 */
public class CustomAnimationView extends View {

    public static final long COVER_FADE_DURATION = 300;

    /** Progress of the cover fade, 0 (placeholder only) to 1 (cover only). */
    public float mInterpolatedTime;
    /** The running fade, or null when no fade was started since the last reset. */
    public CoverAnimation mCoverAnimation;

    public CustomAnimationView(Context context) {
        super(context);
    }

    public CustomAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts the cover fade from the beginning.
     */
    public void startAnimation() {
        mInterpolatedTime = 0;
        mCoverAnimation = new CoverAnimation();
        mCoverAnimation.setDuration(COVER_FADE_DURATION);
        mCoverAnimation.start();
        postInvalidateOnAnimation();
    }

    /**
     * Drops any fade and goes back to showing the placeholder.
     */
    public void resetAnimation() {
        mCoverAnimation = null;
        mInterpolatedTime = 0;
    }

    /**
     * The fade, advanced by the view's draws rather than by the view system.
     */
    public class CoverAnimation extends Animation {
        private final Transformation transformation = new Transformation();

        /**
         * Advances the fade to the current frame time and asks the view for another frame while
         * it has not ended.
         */
        public void onCallDraw(View view) {
            getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
            if (!hasEnded()) {
                view.postInvalidateOnAnimation();
            }
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            mInterpolatedTime = interpolatedTime;
        }
    }
}
