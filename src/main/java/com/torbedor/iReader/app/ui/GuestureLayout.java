/*
 * Lets the user close a page by dragging it sideways from a tracked edge. ViewDragHelper gets the
 * touch stream through onInterceptTouchEvent and onTouchEvent, DragCallback decides what may be
 * captured and where it may go, and computeScroll drives the settle animation frame by frame. The
 * content's left offset is kept in contentLeft, so a relayout during a drag does not snap the page
 * back. Once finishing is set, touches get the frame's default handling, and the activity finishes
 * when the page reaches the right edge.
 */
package com.torbedor.iReader.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * Swipe-back frame: the page inside can be dragged from a tracked edge, and released past a third
 * of the width it slides out and its activity finishes.
 */
public class GuestureLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    /**
     * Release point as a share of the width; a rightward fling needs only half of it.
     */
    private static final float FINISH_FRACTION = 0.33f;

    private final ViewDragHelper dragHelper;
    private boolean enableGesture = true;
    private int trackingEdges;
    private int contentLeft;
    private boolean finishing;

    public GuestureLayout(Context context) {
        this(context, null);
    }

    public GuestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        setEdgeTrackingEnabled(EDGE_LEFT);
    }

    /**
     * Edges (ViewDragHelper.EDGE_* bits) from which a drag may start.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        trackingEdges = edgeFlags;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /**
     * Slides the page out to the right and finishes its activity.
     */
    public void scrollToFinishActivity() {
        View content = getContentView();
        if (content == null) {
            finishActivity();
            return;
        }
        // Set before sliding, so touches stop reaching the drag helper and onViewPositionChanged
        // finishes the activity at the right edge.
        finishing = true;
        dragHelper.smoothSlideViewTo(content, getWidth(), content.getTop());
        postInvalidateOnAnimation();
    }

    private View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void finishActivity() {
        Context context = getContext();
        // Unwraps wrapper contexts until it reaches the hosting activity; a context with no
        // activity underneath finishes nothing.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture || finishing) {
            return super.onInterceptTouchEvent(ev);
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || finishing) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = getContentView();
        // A relayout puts the child back at its layout position, so the last dragged offset is
        // applied again: laid out at 0 with contentLeft 300, it moves by 300.
        if (content != null && contentLeft != 0) {
            content.offsetLeftAndRight(contentLeft - content.getLeft());
        }
    }

    @Override
    public void computeScroll() {
        // True while a settle is still running; each frame asks for another, which moves the view
        // and calls onViewPositionChanged.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the first child, only while gestures are on, and only when the pointer went
            // down on a tracked edge.
            return enableGesture && child == getContentView() && dragHelper.isEdgeTouched(trackingEdges, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps the page between the frame's left edge and one width to the right, so it
            // cannot be dragged left past 0.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            if (finishing && left >= getWidth()) {
                finishActivity();
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int width = getWidth();
            // With a width of 1080, a release beyond 356 px slides out, and a rightward fling
            // needs only beyond 178 px; otherwise the page settles back to 0.
            boolean out = xvel > 0 && releasedChild.getLeft() > width * FINISH_FRACTION / 2
                    || releasedChild.getLeft() > width * FINISH_FRACTION;
            finishing = out;
            dragHelper.settleCapturedViewAt(out ? width : 0, releasedChild.getTop());
            postInvalidateOnAnimation();
        }
    }
}
