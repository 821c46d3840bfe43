/*
 * Adds to AbsWindow a single bottom panel that slides up from below on open and back down on
 * close. addButtom records the panel, so the animations have a target.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/** A window whose content is a panel at the bottom of the screen, sliding up and down. */
public class WindowBase extends AbsWindow {

    /**
     * Null until addButtom; while it is null, or while animation is off, the enter and close steps
     * fall back to AbsWindow's.
     */
    public View mButtomView;

    public WindowBase(Context context) {
        super(context);
    }

    public WindowBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Places the panel at the bottom. */
    public void addButtom(View view) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mButtomView = view;
        addRoot(view, lp);
    }

    @Override
    public void onEnterAnimation() {
        if (mAnimationEnabled && mButtomView != null) {
            // Starts one full panel height below its place (a factor of 1 of its own height) and
            // moves up to 0 in 200ms; the close runs the reverse, from 0 to 1.
            Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            in.setDuration(200);
            onOpenAnimation(mButtomView, in);
        } else {
            super.onEnterAnimation();
        }
    }

    @Override
    public void onCloseAnimation() {
        if (mAnimationEnabled && mButtomView != null) {
            Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            out.setDuration(200);
            onCloseAnimation(mButtomView, out);
        } else {
            super.onCloseAnimation();
        }
    }
}
