/*
 * Animates the tab row's selection line instead of letting it jump. moveLineTo drives the
 * superclass field lineOffset from its current value to the target index over 200 ms, and redraws
 * on each frame.
 */
package com.torbedor.iReader.View.box;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.torbedor.iReader.ui.extension.view.LineSwitchHLinearLayout;

/**
 * Tab row whose selection line slides to the newly selected tab.
 */
public class HLineSwitchAnimation extends LineSwitchHLinearLayout {
    public ValueAnimator lineAnimator;

    public HLineSwitchAnimation(Context context) {
        super(context);
    }

    public HLineSwitchAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HLineSwitchAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void moveLineTo(int index) {
        // A new move cancels the running one, so quick taps start from wherever the line is now
        // and two animators never write lineOffset at once.
        if (lineAnimator != null) {
            lineAnimator.cancel();
        }
        // Before the first layout the move is left to the superclass, with no animation.
        if (!isLaidOut()) {
            super.moveLineTo(index);
            return;
        }
        // lineOffset moves in tab units. For example, going from the first to the third tab
        // animates it from 0 to 2.
        lineAnimator = ValueAnimator.ofFloat(lineOffset, index);
        lineAnimator.setDuration(200);
        lineAnimator.addUpdateListener(animation -> {
            lineOffset = (float) animation.getAnimatedValue();
            invalidate();
        });
        lineAnimator.start();
    }
}
