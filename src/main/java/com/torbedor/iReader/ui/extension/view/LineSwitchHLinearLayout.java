package com.torbedor.iReader.ui.extension.view;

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

import com.torbedor.iReader.View.box.Aliquot;

import java.util.ArrayList;

/**
 * A row of equally wide text tabs with a line under the selected one. Tapping a tab selects it
 * and reports its index.
 */
public class LineSwitchHLinearLayout extends LinearLayout {
    public int selectedIndex = 0;
    public int tabColor = Color.BLACK;
    public float lineHeight;
    /**
     * Left edge of the line as a fraction of one tab width times the tab index (e.g. 1.5 is
     * halfway across the second tab).
     */
    public float lineOffset = 0f;
    public Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnTabSwitchListener tabSwitchListener;

    public interface OnTabSwitchListener {
        void onTabSwitch(int index);
    }

    public LineSwitchHLinearLayout(Context context) {
        this(context, null);
    }

    public LineSwitchHLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineSwitchHLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        lineHeight = 2 * getResources().getDisplayMetrics().density;
    }

    /**
     * Line thickness in dp.
     */
    public void setLineHeight(int dp) {
        lineHeight = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    /**
     * Builds one tab per entry, labelled with its content, in the given colour (unselected tabs
     * at half opacity).
     */
    public void setTabs(ArrayList<Aliquot> tabs, int color) {
        removeAllViews();
        tabColor = color;
        linePaint.setColor(color);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).mContent);
            tab.setTag(tabs.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(0, pad, 0, pad);
            tab.setOnClickListener(v -> {
                selectTab(index);
                if (tabSwitchListener != null) {
                    tabSwitchListener.onTabSwitch(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        selectTab(Math.min(selectedIndex, Math.max(0, tabs.size() - 1)));
    }

    public void selectTab(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == index ? tabColor : (tabColor & 0x00FFFFFF) | 0x80000000);
            }
        }
        moveLineTo(index);
    }

    /**
     * Puts the line under the tab; subclasses may animate the move.
     */
    public void moveLineTo(int index) {
        lineOffset = index;
        invalidate();
    }

    public void setListenerSwitchTab(OnTabSwitchListener listener) {
        tabSwitchListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / count;
        float left = tabWidth * lineOffset;
        canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth, getHeight(), linePaint);
    }
}
