package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of a full-screen picture preview. It grows out of the tapped thumbnail when it opens
 * and shrinks back into a given rectangle (or fades) when it closes.
 */
public class AnimViewPager extends ViewPager {

    public static final long ANIM_DURATION = 300;

    /** The thumbnail the preview opened from, in screen coordinates. */
    public final RectF fromRect = new RectF();

    public AnimViewPager(Context context) {
        super(context);
    }

    public AnimViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Grows the pager from the thumbnail at (left, top) of the given size to its full size.
     */
    public void startEnterAnim(String smallUrl, int index, int left, int top, int width, int height) {
        fromRect.set(left, top, left + width, top + height);
        post(() -> startAnimation(buildAnimation(fromRect, true)));
    }

    /**
     * Shrinks the pager into rect (the thumbnail it came from when rect is null), then tells the
     * listener, which removes the preview.
     */
    public void startExitAnim(RectF rect, String smallUrl, int index, Animation.AnimationListener listener) {
        RectF target = rect != null ? rect : (fromRect.isEmpty() ? null : fromRect);
        Animation animation = target == null ? fade() : buildAnimation(target, false);
        animation.setAnimationListener(listener);
        startAnimation(animation);
    }

    private Animation fade() {
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(ANIM_DURATION);
        fade.setFillAfter(true);
        return fade;
    }

    private Animation buildAnimation(RectF rect, boolean enter) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        float width = Math.max(getWidth(), 1);
        float height = Math.max(getHeight(), 1);
        float scaleX = rect.width() / width;
        float scaleY = rect.height() / height;
        float dx = rect.left - location[0];
        float dy = rect.top - location[1];
        AnimationSet set = new AnimationSet(true);
        if (enter) {
            set.addAnimation(new ScaleAnimation(scaleX, 1f, scaleY, 1f));
            set.addAnimation(new TranslateAnimation(dx, 0, dy, 0));
            set.addAnimation(new AlphaAnimation(0.3f, 1f));
        } else {
            set.addAnimation(new ScaleAnimation(1f, scaleX, 1f, scaleY));
            set.addAnimation(new TranslateAnimation(0, dx, 0, dy));
            set.addAnimation(new AlphaAnimation(1f, 0.3f));
            set.setFillAfter(true);
        }
        set.setDuration(ANIM_DURATION);
        return set;
    }
}
