package com.torbedor.iReader.ui.general;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Small view animation helpers.
 */
public class AnimationHelper {

    /**
     * Moves the view vertically from translation fromY to toY over duration ms. The view's
     * translationY is set to toY at once; the animation plays the way there.
     */
    public static void translateViewY(View view, float fromY, float toY, long duration, boolean fillAfter,
                                      Animation.AnimationListener listener) {
        view.clearAnimation();
        view.setTranslationY(toY);
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY - toY, 0);
        animation.setDuration(duration);
        animation.setFillAfter(fillAfter);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }
}
