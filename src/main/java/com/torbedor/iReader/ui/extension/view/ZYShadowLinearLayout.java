package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Page root that draws a soft shadow along the bottom edge of its title bar (its
 * {@link ZYTitleBar} child), over the content below it.
 */
public class ZYShadowLinearLayout extends LinearLayout {
    public GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x26000000, 0x00000000});
    public boolean topShadowShown = true;

    public ZYShadowLinearLayout(Context context) {
        this(context, null);
    }

    public ZYShadowLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZYShadowLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /**
     * Re-reads where the title bar ends (after a size or visibility change) and redraws the
     * shadow.
     */
    public void refreshShadow() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!topShadowShown) {
            return;
        }
        ZYShadowFrameLayout.drawTitleBarShadow(this, canvas, topShadow);
    }
}
