/*
 * Relative layout that, after the normal layout pass, places each visible ExperienceCircularView
 * child by its own centre and radius. The circles' positions therefore come from their constructor
 * values rather than from layout rules, and other children keep the positions RelativeLayout gave
 * them.
 */
package com.torbedor.iReader.account.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.torbedor.iReader.tools.Util;

public class ExpTypeRelativeLayout extends RelativeLayout {

    public int circlePadding;

    public ExpTypeRelativeLayout(Context context) {
        super(context);
        circlePadding = Util.dipToPixel(context, 3.0f);
    }

    public ExpTypeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePadding = Util.dipToPixel(context, 3.0f);
    }

    public ExpTypeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePadding = Util.dipToPixel(context, 3.0f);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == View.GONE) {
                continue;
            }
            if (view instanceof ExperienceCircularView) {
                ExperienceCircularView circleView = (ExperienceCircularView) view;
                int cx = circleView.getCx();
                int cy = circleView.getCy();
                int cr = circleView.getCr();
                // The box is the circle's bounding square widened by circlePadding (3dp) on every
                // side, the same 3dp the circle view adds to its measured size; with centre
                // 100,80, radius 30 and 6px padding it spans 64,44 to 136,116.
                int left = cx - cr - circlePadding;
                int top = cy - cr - circlePadding;
                int right = cx + cr + circlePadding;
                int bottom = cy + cr + circlePadding;
                view.layout(left, top, right, bottom);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
