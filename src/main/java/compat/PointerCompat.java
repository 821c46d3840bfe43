package compat;

import android.view.MotionEvent;

/**
 * Coordinates of one pointer of a multi-touch event. A pointer index the event lacks gives the
 * first pointer's coordinate.
 */
public class PointerCompat {

    /** Nothing to prepare: every supported API level has the per-pointer getters. */
    public static void init() {
    }

    public static float getX(MotionEvent event, int pointerIndex) {
        return pointerIndex < event.getPointerCount() ? event.getX(pointerIndex) : event.getX();
    }

    public static float getY(MotionEvent event, int pointerIndex) {
        return pointerIndex < event.getPointerCount() ? event.getY(pointerIndex) : event.getY();
    }
}
