/*
 * Pages horizontally between full-width children laid in a row, using touch and a Scroller.
 * Touches go to the children until a move passes the touch slop; then the drag scrolls the content
 * directly. On release the target is the nearest page, or the neighbour of the current page after
 * a fast fling, and snapToScreen animates there. The listener gets onShowView when a snap starts
 * and onChangeView when computeScroll sees the animation end.
 */
package com.torbedor.iReader.ui.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import app.scroll.OnChangeViewListener;

/**
 * Lays its children side by side, each as wide as the view, and pages between them by swiping;
 * a swipe snaps to the nearest page (or the next one for a fling). The listener hears when a page
 * starts to show and when it has become current.
 */
public class ScrollerFullScreenHorizontal extends ViewGroup {
    public Scroller scroller;
    public VelocityTracker velocityTracker;
    public int currentScreen = 0;
    public float lastMotionX;
    public float downX;
    public boolean dragging = false;
    public int touchSlop;
    public int minFlingVelocity;
    public OnChangeViewListener changeViewListener;

    public ScrollerFullScreenHorizontal(Context context) {
        this(context, null);
    }

    public ScrollerFullScreenHorizontal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollerFullScreenHorizontal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        // Four times the system minimum, so only a firm swipe counts as a fling that turns the
        // page.
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
    }

    public void setOnChangeViewListener(OnChangeViewListener listener) {
        changeViewListener = listener;
    }

    /**
     * Scrolls to the page at index.
     */
    public void snapToScreen(int index) {
        if (getChildCount() == 0) {
            return;
        }
        // Out-of-range indexes are clamped: with 3 pages, 5 becomes 2 and -1 becomes 0.
        int target = Math.max(0, Math.min(getChildCount() - 1, index));
        currentScreen = target;
        if (changeViewListener != null) {
            changeViewListener.onShowView(getChildAt(target));
        }
        int dx = target * getWidth() - getScrollX();
        // The duration grows with distance and is capped: a dx of 50 px takes 150 ms, while a dx
        // of 780 px takes 500 ms.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) + 100, 500));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is forced to the full width; its height follows its own layout params
            // within the parent's height spec.
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, i * width + width, child.getMeasuredHeight());
        }
        // This runs only when no scroll is in progress, so a relayout such as a size change lines
        // up on the current page without cutting a snap short.
        if (scroller.isFinished()) {
            scrollTo(currentScreen * width, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            // The frame after which the scroller is finished reports the settled page; onShowView
            // was already sent when the snap began.
            if (scroller.isFinished() && changeViewListener != null) {
                changeViewListener.onChangeView(currentScreen, getChildAt(currentScreen));
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastMotionX = ev.getX();
                // A touch that lands during a snap animation is taken over at once instead of
                // going to a child.
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance is measured from the down point, so small jitters still reach the
                // children; lastMotionX restarts here so the first drag step has no jump.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastMotionX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive dx, which scrolls toward later pages; the
                // result is kept between the first and last page.
                int dx = (int) (lastMotionX - ev.getX());
                lastMotionX = ev.getX();
                int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
                scrollTo(Math.max(0, Math.min(maxScroll, getScrollX() + dx)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                int width = Math.max(1, getWidth());
                // Nearest page by rounding: with width 1080 and scrollX 600, (600 + 540) / 1080 =
                // 1.
                int target = (getScrollX() + width / 2) / width;
                // A positive velocity means the finger moved right, so a fast fling goes back one
                // page from currentScreen and overrides the rounding.
                if (velocity > minFlingVelocity && currentScreen > 0) {
                    target = currentScreen - 1;
                } else if (velocity < -minFlingVelocity && currentScreen < getChildCount() - 1) {
                    target = currentScreen + 1;
                }
                snapToScreen(target);
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
