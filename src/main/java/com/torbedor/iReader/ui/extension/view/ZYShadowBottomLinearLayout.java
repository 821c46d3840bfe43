/*
 * Page root that draws the title-bar shadow it inherits and can also draw a second shadow just
 * above its last visible child. That second shadow is drawn in dispatchDraw after the children and
 * the inherited top shadow, so it lies over them both.
 */
package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page root with the title-bar shadow and, when turned on, a second shadow above its last child
 * (a bottom bar).
 */
public class ZYShadowBottomLinearLayout extends ZYShadowLinearLayout {
    /**
     * BOTTOM_TOP puts the first colour at the bottom edge, so the band fades upward from the bar
     * into the content.
     */
    public GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
            new int[]{0x26000000, 0x00000000});
    public boolean bottomShadowShown = false;

    public ZYShadowBottomLinearLayout(Context context) {
        super(context);
    }

    public ZYShadowBottomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZYShadowBottomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Removes the shadow under the title bar.
     */
    public void hideShadow() {
        // Only the inherited top-shadow flag changes; the bottom shadow keeps its own flag.
        topShadowShown = false;
        invalidate();
    }

    public void setBottomShadowShow(boolean show) {
        bottomShadowShown = show;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!bottomShadowShown) {
            return;
        }
        // Scanning from the end picks the last visible child; if none is visible, nothing is
        // drawn.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                // 4dp in pixels, truncated: density 2.5 gives 10.
                int height = (int) (4 * getResources().getDisplayMetrics().density);
                bottomShadow.setBounds(child.getLeft(), child.getTop() - height, child.getRight(), child.getTop());
                bottomShadow.draw(canvas);
                return;
            }
        }
    }
}
