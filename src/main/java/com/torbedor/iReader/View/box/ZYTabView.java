/*
 * Tab labels are TextViews built by buildTab. Selection state lives in selectedIndex and
 * selectOffset, which dispatchDraw turns into the bar's position after the children are drawn. A
 * tab click or setIndexSelected snaps the bar to a tab and recolours the labels, while
 * updateSelectDive only moves the bar and leaves the label colours as the last snap set them.
 * Every child is cast to TextView, so only tabs built by buildTab may be added.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Head tabs of a pager: equally wide text tabs, a thin divider along the bottom and a selection
 * bar that follows the pager while it scrolls.
 */
public class ZYTabView extends LinearLayout {
    public int selectedIndex = 0;
    public float selectOffset = 0f;
    public int selectedTabColor = Color.BLACK;
    public int unSelectedTabColor = Color.GRAY;
    public int selectDivWidth = 0;
    public Paint divPaint = new Paint();
    /**
     * A Paint's default colour is black, which matches the default selectedTabColor until
     * setSelectedTabColor changes both.
     */
    public Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnHeadTabClickedListener tabClickedListener;

    public interface OnHeadTabClickedListener {
        void onTabClicked(int index, View tab);
    }

    public ZYTabView(Context context) {
        this(context, null);
    }

    public ZYTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZYTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        divPaint.setColor(0x1A000000);
    }

    /**
     * One tab per string resource id.
     */
    public void buildTab(int[] titleResIds) {
        removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titleResIds.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titleResIds[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(0, pad, 0, pad);
            tab.setOnClickListener(v -> {
                // State is updated before the listener runs, so the listener already sees the new
                // selection.
                setIndexSelected(index);
                if (tabClickedListener != null) {
                    tabClickedListener.onTabClicked(index, v);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Keeps the previous selection when the tabs are rebuilt and colours the new labels.
        setIndexSelected(selectedIndex);
    }

    public void setIndexSelected(int index) {
        selectedIndex = index;
        // Dropping the scroll fraction snaps the bar exactly under the chosen tab.
        selectOffset = 0f;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == index ? selectedTabColor : unSelectedTabColor);
        }
        invalidate();
    }

    /**
     * Moves the selection bar with a pager scroll: position is the page on the left, offset the
     * fraction scrolled towards the next one.
     */
    public void updateSelectDive(int position, float offset) {
        selectedIndex = position;
        selectOffset = offset;
        invalidate();
    }

    public void setSelectedTabColor(int color) {
        selectedTabColor = color;
        selectPaint.setColor(color);
        // Re-applies the selection so the labels take the new colour at once.
        setIndexSelected(selectedIndex);
    }

    public void setUnSelectedTabColor(int color) {
        unSelectedTabColor = color;
        setIndexSelected(selectedIndex);
    }

    public void setDivColor(int color) {
        divPaint.setColor(color);
        invalidate();
    }

    /**
     * Width of the selection bar in pixels (0 for the full tab width).
     */
    public void setSelectDivWith(int width) {
        selectDivWidth = width;
        invalidate();
    }

    public void setOnTabClickedListener(OnHeadTabClickedListener listener) {
        tabClickedListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // A 1 dp line across the bottom, drawn after the children so it lies over them.
        canvas.drawRect(0, getHeight() - density, getWidth(), getHeight(), divPaint);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / count;
        // The bar is never wider than a tab; a width of 0 or less means the full tab width.
        float barWidth = selectDivWidth > 0 ? Math.min(selectDivWidth, tabWidth) : tabWidth;
        // Example: a width of 900 with 3 tabs gives tabWidth 300. With a 60 px bar, index 1 and
        // offset 0.5, left = 300*1.5 + 120 = 570, so the bar runs from 570 to 630, centred halfway
        // between the second and third tabs.
        float left = tabWidth * (selectedIndex + selectOffset) + (tabWidth - barWidth) / 2;
        // The bar is 2 dp tall and is drawn over the bottom divider.
        canvas.drawRect(left, getHeight() - 2 * density, left + barWidth, getHeight(), selectPaint);
    }
}
