package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Page root that draws a soft shadow along the bottom edge of its title bar (its
 * {@link ZYTitleBar} child), over the content below it.
 */
public class ZYShadowFrameLayout extends FrameLayout {
    public GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x26000000, 0x00000000});
    public boolean topShadowShown = true;

    public ZYShadowFrameLayout(Context context) {
        this(context, null);
    }

    public ZYShadowFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZYShadowFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!topShadowShown) {
            return;
        }
        drawTitleBarShadow(this, canvas, topShadow);
    }

    /**
     * Draws the shadow along the bottom edge of the first visible {@link ZYTitleBar} child of parent
     * (the shadow layouts share this).
     */
    static void drawTitleBarShadow(ViewGroup parent, Canvas canvas, GradientDrawable shadow) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ZYTitleBar && child.getVisibility() == VISIBLE) {
                int height = (int) (4 * parent.getResources().getDisplayMetrics().density);
                shadow.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height);
                shadow.draw(canvas);
                return;
            }
        }
    }
}
