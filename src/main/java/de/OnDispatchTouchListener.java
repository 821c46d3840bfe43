package de;

import android.view.MotionEvent;

/**
 * Told about every touch a layout dispatches to its children, before they see it.
 */
public interface OnDispatchTouchListener {
    void onDispatchTouch(MotionEvent event);
}
