/*
 * Adds horizontal-fling dismissal to AbsWindow by passing every touch through a GestureDetector
 * before normal dispatch.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** A window that closes on a horizontal fling. */
public class AbsGestureWindow extends AbsWindow {

    private final GestureDetector mGestureDetector;

    public AbsGestureWindow(Context context) {
        super(context);
        mGestureDetector = createDetector(context);
    }

    public AbsGestureWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = createDetector(context);
    }

    public AbsGestureWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = createDetector(context);
    }

    private GestureDetector createDetector(Context context) {
        return new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The fling must be more than twice as fast sideways as vertically; velocityX 1200
                // with velocityY 500 closes, since 1200 exceeds 1000.
                if (Math.abs(velocityX) > Math.abs(velocityY) * 2) {
                    close();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event first, but its result is ignored, so children still receive
        // the full touch stream even when a fling closes the window.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
