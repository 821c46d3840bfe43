package com.torbedor.iReader.uploadicon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Viewfinder of the avatar editor: dims everything but a centred square and outlines the square.
 * The part of the photo inside the square becomes the avatar.
 */
public class AlbumBorderView extends View {
    public Paint maskPaint = new Paint();
    public Paint borderPaint = new Paint();
    public Rect frameRect = new Rect();

    public AlbumBorderView(Context context) {
        this(context, null);
    }

    public AlbumBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint.setColor(0x99000000);
        borderPaint.setColor(0xFFFFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * The square, in this view's coordinates: 80% of the shorter side, centred.
     */
    public Rect getFrameRect() {
        int size = Math.min(getWidth(), getHeight()) * 4 / 5;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        frameRect.set(left, top, left + size, top + size);
        return frameRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFrameRect();
        canvas.drawRect(0, 0, getWidth(), frame.top, maskPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, maskPaint);
        canvas.drawRect(frame, borderPaint);
    }
}
