/*
 * Draws a translucent dark overlay over a linear layout and its children while the layout is
 * pressed. dispatchTouchEvent turns the pressed state on at a press and off at release or cancel
 * by calling setPressed. setPressed stores the flag and invalidates, so the next dispatchDraw adds
 * or drops the overlay.
 */
package com.torbedor.iReader.fileDownload.UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class UIFooterLoadLayout extends LinearLayout {
    /**
     * Mirrors the last value passed to setPressed; only dispatchDraw reads it.
     */
    public boolean pressed = false;
    public Paint paint;

    public UIFooterLoadLayout(Context context) {
        super(context);
        init();
    }

    public UIFooterLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UIFooterLoadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children draw first so the overlay lands on top of them; it covers the current clip
        // bounds, which need not be the whole view.
        super.dispatchDraw(canvas);
        Rect clip = canvas.getClipBounds();
        if (pressed) {
            paint.setARGB(30, 0, 0, 0);
            canvas.drawRect(clip.left, clip.top, clip.right, clip.bottom, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean b = super.dispatchTouchEvent(e);
        // Only DOWN, UP and CANCEL change the state. The result from super is returned unchanged,
        // so the children still decide whether the event is consumed.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
        }
        return b;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        this.pressed = pressed;
        // Without this redraw the overlay would not change until something else invalidated the
        // view.
        invalidate();
    }
}
