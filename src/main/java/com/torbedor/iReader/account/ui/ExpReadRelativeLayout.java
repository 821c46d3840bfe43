/*
 * Relative layout that, after the normal layout pass, moves each visible ExperienceRetcView child
 * into side-by-side columns whose width comes from setWidth, between a 35dp top and a 45dp bottom
 * margin. Other children keep the positions RelativeLayout gave them.
 */
package com.torbedor.iReader.account.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.torbedor.iReader.tools.Util;

public class ExpReadRelativeLayout extends RelativeLayout {

    public int paddingLeft;
    public int paddingTop;
    public int paddingBottom;
    public int itemOffset;

    public float itemWidth;

    public ExpReadRelativeLayout(Context context) {
        super(context);
        initDimensions(context);
    }

    public ExpReadRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions(context);
    }

    public ExpReadRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions(context);
    }

    private void initDimensions(Context context) {
        paddingLeft = Util.dipToPixel(context, 25.0f);
        paddingTop = Util.dipToPixel(context, 35.0f);
        // 左边距+阅读类型布局间距
        itemOffset = paddingLeft + Util.dipToPixel(context, 30.0f);
        paddingBottom = Util.dipToPixel(context, 45.0f);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int child_count = getChildCount();
        int childTopViewCount = 0;
        for (int i = 0; i < child_count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == View.GONE) continue;
            if (view instanceof ExperienceRetcView) {
                // Column k starts at paddingLeft + 2k times itemWidth and, after the increment,
                // ends at (2k+1) times itemWidth + itemOffset, so each bar is itemWidth + 30dp
                // wide; with itemWidth 100, paddingLeft 50 and itemOffset 110, the first spans 50
                // to 210 and the second 250 to 410.
                float left = paddingLeft + (childTopViewCount++) * itemWidth * 2;
                float right = (itemWidth * (2 * childTopViewCount - 1)) + itemOffset;
                view.layout((int) left, paddingTop, (int) right, getHeight() - paddingBottom);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setWidth(float width) {
        // Read only in onLayout, so a new width applies on the next layout pass; until it is set,
        // it is 0 and every bar stacks at paddingLeft.
        this.itemWidth = width;
    }
}
