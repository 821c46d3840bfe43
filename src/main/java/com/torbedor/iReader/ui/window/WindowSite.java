/*
 * Places a caller-supplied body view at a fixed margin and size inside the window, animates it in
 * with a scale and fade, and fades it out on close. The margin constructor fixes placement, and
 * setBodyView must come before build because build uses bodyView directly. The click listener is
 * read in build and the pivot when the enter animation runs. Hit testing uses the body's laid-out
 * bounds.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

public class WindowSite extends AbsWindow {

    public int marginLeft;
    public int marginTop;
    public int bodyWidth;
    public int bodyHeight;
    public float pivotX;
    public float pivotY;
    public View.OnClickListener clickListener;

    public View bodyView;

    /**
     * Margins and size are pixels handed to RelativeLayout.LayoutParams; the AttributeSet
     * constructors leave them at zero.
     */
    public WindowSite(Context context, int marginLeft, int marginTop, int bodyWidth, int bodyHeight) {
        super(context);
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.bodyWidth = bodyWidth;
        this.bodyHeight = bodyHeight;
    }

    public WindowSite(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowSite(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void build(int type) {
        super.build(type);
        enableAnimation();
        // Example: margins 40 and 100 with a 600 by 400 body give left 40, top 100, right 640 and
        // bottom 500 in the parent.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(bodyWidth, bodyHeight);

        lp.leftMargin = marginLeft;
        lp.topMargin = marginTop;

        bodyView.setLayoutParams(lp);
        addRoot(bodyView);
        // The listener is attached only if it was set before build; a later setOnClickListener
        // call stores it but does not reach bodyView.
        if (clickListener != null) {
            bodyView.setOnClickListener(clickListener);
        }
    }

    @Override
    public boolean contains(float x, float y) {
        // getLeft, getTop, getRight and getBottom are in the parent's coordinates, so x and y must
        // be in that space; the int casts truncate fractional coordinates.
        Rect rectangle = new Rect(bodyView.getLeft(), bodyView.getTop(), bodyView.getRight(), bodyView.getBottom());
        if (rectangle.contains((int) x, (int) y)) {
            return true;
        }
        return false;
    }

    @Override
    public void onCloseAnimation() {
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.1f);
        alphaAnim.setInterpolator(new DecelerateInterpolator());
        alphaAnim.setDuration(300);
        onCloseAnimation(bodyView, alphaAnim);
    }

    @Override
    public void onEnterAnimation() {
        // RELATIVE_TO_SELF makes the pivot values fractions of the body's own size, and the scale
        // grows to 1.05 rather than stopping at 1. Calling setDuration on the set applies the 200
        // ms to both the scale and the fade from 0.5.
        ScaleAnimation animScale = new ScaleAnimation(0, 1.05f, 0, 1.05f, Animation.RELATIVE_TO_SELF, pivotY,
                Animation.RELATIVE_TO_SELF, pivotX);
        animScale.setInterpolator(new AccelerateInterpolator());
        AlphaAnimation alphaAnim = new AlphaAnimation(0.5f, 1.0f);
        AnimationSet as = new AnimationSet(true);
        as.addAnimation(alphaAnim);
        as.addAnimation(animScale);
        as.setDuration(200);
        onOpenAnimation(bodyView, as);
    }

    public void setBodyView(View body) {
        bodyView = body;
    }

    @Override
    public void setOnClickListener(View.OnClickListener click) {
        clickListener = click;
    }

    public void setWindowPivotY(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }
}
