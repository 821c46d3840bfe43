/*
 * Builds a grid that can draw one chosen child last, so it covers its neighbours where they
 * overlap. The index and the enable flag are set separately, and custom drawing order takes effect
 * only while the flag is on.
 */
package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.util.AttributeSet;

import com.torbedor.iReader.ui.general.LimitGridView;

/**
 * Grid of lucky-draw cards. Once the lucky card is known it is drawn above the other cards, so it
 * stays on top while the cards move.
 */
public class LuckLimitGridView extends LimitGridView {
    public int luckChildIndex = -1;
    public boolean luckyChildEnabled = false;

    public LuckLimitGridView(Context context) {
        super(context);
    }

    public LuckLimitGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LuckLimitGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLuckChildIndex(int index) {
        luckChildIndex = index;
        invalidate();
    }

    public void setEnableLuckyChild(boolean enable) {
        luckyChildEnabled = enable;
        // Android calls getChildDrawingOrder only while children drawing order is enabled. With it
        // off, the grid draws in plain index order.
        setChildrenDrawingOrderEnabled(enable);
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // Plain order when the feature is off or the index lies outside the current children.
        if (!luckyChildEnabled || luckChildIndex < 0 || luckChildIndex >= childCount) {
            return drawingPosition;
        }
        // The last drawing slot goes to the lucky child, and later children shift down one slot.
        // With 5 children and luck index 1, slots 0 to 4 map to 0, 2, 3, 4, 1.
        if (drawingPosition == childCount - 1) {
            return luckChildIndex;
        }
        return drawingPosition >= luckChildIndex ? drawingPosition + 1 : drawingPosition;
    }
}
