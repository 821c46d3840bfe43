/*
 * Adds a translucent black overlay over the whole frame while it is pressed, unless pressing has
 * been disabled with setCanPress(false). Touch dispatch sets the pressed state on a press and
 * clears it on release or cancel. setPressed stores that state and invalidates, so dispatchDraw
 * repaints.
 */
package com.torbedor.iReader.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class FrameLayoutSelector extends FrameLayout {
    public boolean pressed = false;
    public Paint paint;
    /**
     * When false, the pressed flag is still tracked and only the overlay is skipped.
     */
    public boolean canPress = true;

    public FrameLayoutSelector(Context context) {
        super(context);
        init();
    }

    public FrameLayoutSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (canPress) {
            if (pressed) {
                paint.setARGB(38, 0, 0, 0);
            } else {
                return;
            }
            // Drawn after the children so it darkens them too, across the full width and height.
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }

    public void setCanPress(boolean canPress) {
        this.canPress = canPress;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean b = super.dispatchTouchEvent(e);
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
        invalidate();
    }
}
