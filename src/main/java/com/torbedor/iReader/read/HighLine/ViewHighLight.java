/*
 * The engine pushes the selection's end points in through updateTouch, and onDraw paints a circle
 * at each one it last received. A drag is forwarded move by move to the engine only if it began
 * while the engine reported the Select status. On release or cancel, the last points received go
 * to the handler.
 */
package com.torbedor.iReader.read.HighLine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.ui.JNIEnum;
import com.torbedor.iReader.read.Core.Class.TwoPointF;
import com.torbedor.iReader.tools.Util;

/**
 * Lies over the page while text is selected: draws the two handles of the selection and lets the
 * reader drag either one (the engine moves the selection, core.highlightTo). Letting go sends
 * message 2000 with the selection's points, which opens the selection menu.
 */
public class ViewHighLight extends View {

    public static final int MSG_SHOW_MENU = 2000;

    private final Handler mHandler;
    private final HighLighter mHighLighter;
    private final core mCore;
    private final boolean mVertical;
    private final int mViewHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mHandleRadius;
    /**
     * The last end points from the engine; null until the first updateTouch, and onDraw draws
     * nothing while it or either of its points is null.
     */
    private TwoPointF mPoints;
    /**
     * Decided once, on ACTION_DOWN, so the moves of a gesture that began outside a selection are
     * never forwarded, even if selection starts midway.
     */
    private boolean mDragging;

    public ViewHighLight(Context context, Handler handler, HighLighter highLighter, core c, boolean vertical,
            int viewHeight) {
        super(context);
        mHandler = handler;
        mHighLighter = highLighter;
        mCore = c;
        mVertical = vertical;
        mViewHeight = viewHeight;
        mHandleRadius = Util.dipToPixel(context, 8);
        mPaint.setColor(Color.rgb(0x33, 0x99, 0xFF));
    }

    /** True while the engine is in selection. */
    public boolean isHighLighting() {
        return mCore != null && mCore.getReadStatus() == JNIEnum.ReadStatus.Select;
    }

    /** The engine reports where the selection now starts and ends. */
    public void updateTouch(TwoPointF points, int state) {
        mPoints = points;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false when not selecting declines the whole gesture, so the views
                // beneath the overlay receive it instead.
                mDragging = isHighLighting();
                return mDragging;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    mCore.highlightTo(ev.getY(), ev.getX(), true);
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The menu message carries the last points the engine reported, not the release
                // position; if none arrived yet, nothing is sent.
                if (mDragging && mPoints != null) {
                    mHandler.obtainMessage(MSG_SHOW_MENU, mPoints).sendToTarget();
                }
                mDragging = false;
                // UP and CANCEL are always consumed, even when no drag was running.
                return true;
            default:
                return mDragging;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPoints == null || mPoints.mPoint1 == null || mPoints.mPoint2 == null) {
            return;
        }
        drawHandle(canvas, mPoints.mPoint1);
        drawHandle(canvas, mPoints.mPoint2);
    }

    private void drawHandle(Canvas canvas, PointF point) {
        // A handle is clamped to the view's bottom edge when a height was given: with mViewHeight
        // 1000, a point at y 1040 is drawn at 1000; a height of zero or less leaves y as it is.
        float y = Math.min(point.y, mViewHeight > 0 ? mViewHeight : point.y);
        canvas.drawCircle(point.x, y, mHandleRadius, mPaint);
    }
}
