/*
 * Animation listener that closeCartoonPreview passes to the preview pager's exit animation. When
 * the animation ends, it posts a CartoonRemoveRunnable on the fragment's handler to detach the
 * preview from the parent captured at close time.
 */
package com.torbedor.iReader.nativeBookStore.fragment;

import android.view.ViewGroup;
import android.view.animation.Animation;

public class CartoonCloseListener implements Animation.AnimationListener {
    public final BookDetailFragment fragment;
    public final ViewGroup parent;

    public CartoonCloseListener(BookDetailFragment fragment, ViewGroup parent) {
        this.fragment = fragment;
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.handler.post(new CartoonRemoveRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
