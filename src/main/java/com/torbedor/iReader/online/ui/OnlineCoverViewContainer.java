/*
 * Decides from touch events alone whether a gesture is an edge swipe. onInterceptTouchEvent
 * records the down point and whether it lies in the edge strip, and takes over once a move goes
 * far enough right and mostly sideways. From then on, onTouchEvent consumes every event and, on
 * lift, compares the total distance with the width. The on/off flag is static, so every instance
 * shares it.
 */
package com.torbedor.iReader.online.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torbedor.iReader.ui.extension.view.ZYViewPager;

/**
 * Frame of the in-app web page. A swipe to the right that starts at the left edge and crosses a
 * third of the width acts as Back. A web page can turn the gesture off for all web pages
 * (setIsEnable), for example while it scrolls something sideways itself.
 */
public class OnlineCoverViewContainer extends FrameLayout {

    public static final int EDGE_DP = 24;

    /**
     * Volatile so that a change made on another thread is seen by the touch handling.
     */
    private static volatile boolean gestureEnabled = true;

    private final int touchSlop;
    private final float edgeWidth;
    private float downX;
    private float downY;
    private boolean fromEdge;

    public OnlineCoverViewContainer(Context context) {
        this(context, null);
    }

    public OnlineCoverViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Edge strip in pixels: at density 2.0 it is 24 × 2 = 48 px.
        edgeWidth = EDGE_DP * context.getResources().getDisplayMetrics().density;
    }

    public static void setIsEnable(boolean enable) {
        gestureEnabled = enable;
    }

    /** The pager inside this frame, or null when the page holds none. */
    public ZYViewPager getViewPager() {
        return findPager(this);
    }

    /**
     * Searches depth-first in child order, and the first pager found wins, even one inside a
     * nested group.
     */
    private static ZYViewPager findPager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ZYViewPager) {
                return (ZYViewPager) child;
            }
            if (child instanceof ViewGroup) {
                ZYViewPager pager = findPager((ViewGroup) child);
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!gestureEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                fromEdge = downX <= edgeWidth;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = Math.abs(ev.getY() - downY);
                // With a slop of 16 px, a move of dx 40 and dy 15 is claimed (40 > 16 and 40 >
                // 30), while dx 40 with dy 25 is not.
                return fromEdge && dx > touchSlop && dx > 2 * dy;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Gestures that did not start at the edge get the frame's normal handling.
        if (!gestureEnabled || !fromEdge) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            fromEdge = false;
            // On a 1080 px wide frame, the lift must be more than 360 px right of the down point.
            if (ev.getX() - downX > getWidth() / 3f) {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        // The context may be a wrapper around the activity, so it is unwrapped until an Activity
        // appears or the chain ends.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
