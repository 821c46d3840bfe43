package com.torbedor.iReader.read.HighLine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.LinearLayout;

import com.torbedor.iReader.tools.Util;

/**
 * The bubble around a footnote: a rounded box with a small triangle pointing at the note mark,
 * below the box (the box sits above the mark) or above it.
 */
public class TaggingLayout extends LinearLayout {

    private final int mTriangleWidth;
    private final int mTriangleHeight;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mTriangleMargin;
    private boolean mPointDown = true;

    public TaggingLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        mTriangleWidth = Util.dipToPixel(context, 16);
        mTriangleHeight = Util.dipToPixel(context, 8);
        mPaint.setColor(Color.argb(0xE6, 0x33, 0x33, 0x33));
    }

    public int getTriangleWidth() {
        return mTriangleWidth;
    }

    public int getTriangleHeight() {
        return mTriangleHeight;
    }

    /**
     * margin: the triangle's left edge from the box's left edge. pointDown: the triangle is under
     * the box (the box is above the mark).
     */
    public void setTriangle(int margin, boolean pointDown) {
        mTriangleMargin = margin;
        mPointDown = pointDown;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = Util.dipToPixel(getContext(), 6);
        float left = Math.max(0, Math.min(mTriangleMargin, w - mTriangleWidth));
        mPath.reset();
        if (mPointDown) {
            canvas.drawRoundRect(new RectF(0, 0, w, h - mTriangleHeight), radius, radius, mPaint);
            mPath.moveTo(left, h - mTriangleHeight);
            mPath.lineTo(left + mTriangleWidth / 2f, h);
            mPath.lineTo(left + mTriangleWidth, h - mTriangleHeight);
        } else {
            canvas.drawRoundRect(new RectF(0, mTriangleHeight, w, h), radius, radius, mPaint);
            mPath.moveTo(left, mTriangleHeight);
            mPath.lineTo(left + mTriangleWidth / 2f, 0);
            mPath.lineTo(left + mTriangleWidth, mTriangleHeight);
        }
        mPath.close();
        canvas.drawPath(mPath, mPaint);
        super.onDraw(canvas);
    }
}
