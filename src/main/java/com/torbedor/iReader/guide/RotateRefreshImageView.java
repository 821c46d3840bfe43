/*
 * Keeps a refresh icon spinning only while it can be seen. Attach and every visibility change call
 * updateRotation, which starts an endless rotation when isShown() is true and clears it otherwise.
 * Detaching clears it, so no animation is left on a view that is out of the window.
 */
package com.torbedor.iReader.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Refresh icon that keeps turning while it is visible on screen.
 */
public class RotateRefreshImageView extends AppCompatImageView {

    public RotateRefreshImageView(Context context) {
        super(context);
    }

    public RotateRefreshImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateRefreshImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateRotation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateRotation();
    }

    @Override
    protected void onDetachedFromWindow() {
        clearAnimation();
        super.onDetachedFromWindow();
    }

    private void updateRotation() {
        // isShown() needs this view and all its ancestors visible and attached, so hiding a parent
        // also stops the spin.
        if (isShown()) {
            // An animation already running is left alone, so repeated visibility callbacks do not
            // restart it and make the icon jump back to 0 degrees.
            if (getAnimation() == null) {
                // The pivot is half the width and half the height, so the icon turns about its
                // centre: one full turn per 1000 ms, with a linear interpolator so there is no
                // easing at each repeat.
                RotateAnimation rotate = new RotateAnimation(0, 360,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(1000);
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setInterpolator(new LinearInterpolator());
                startAnimation(rotate);
            }
        } else {
            clearAnimation();
        }
    }
}
