package com.torbedor.iReader.ui.extension.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off. On the first page (scroll index 0) it lets its
 * parents take the touch, so an edge swipe can still close the page; on other pages it keeps the
 * touch for itself.
 */
public class ZYViewPager extends ViewPager {
    public boolean pagerEnabled = true;
    public int scrollIndex = 0;

    public ZYViewPager(Context context) {
        super(context);
    }

    public ZYViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagerIsEnable(boolean enable) {
        pagerEnabled = enable;
    }

    /**
     * The page the user is on, as the screen tracks it.
     */
    public void setScrollIndex(int index) {
        scrollIndex = index;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pagerEnabled) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scrollIndex != 0);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagerEnabled && super.onTouchEvent(ev);
    }
}
