/*
 * Reports the first touch of each gesture to an optional listener before the usual dispatch, and
 * only ACTION_DOWN is reported, not every event. The children still receive the event afterwards,
 * and the dispatch result is returned unchanged.
 */
package com.torbedor.iReader.search.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import de.OnDispatchTouchListener;

/**
 * A RelativeLayout that reports every touch it dispatches, so the page can drop the keyboard focus.
 */
public class InterceptFocusRelativeLayout extends RelativeLayout {
    /**
     * Public and may be null; with no listener set, dispatch is that of a plain RelativeLayout.
     */
    public OnDispatchTouchListener onDispatchTouchListener;

    public InterceptFocusRelativeLayout(Context context) {
        super(context);
    }

    public InterceptFocusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptFocusRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDispatchTouch(OnDispatchTouchListener listener) {
        this.onDispatchTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A second finger going down yields ACTION_POINTER_DOWN from getAction, so it does not
        // match and is not reported.
        if (onDispatchTouchListener != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            onDispatchTouchListener.onDispatchTouch(ev);
        }
        // The listener has already run here and has no way to cancel dispatch.
        return super.dispatchTouchEvent(ev);
    }
}
