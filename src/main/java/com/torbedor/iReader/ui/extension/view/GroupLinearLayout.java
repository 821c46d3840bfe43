/*
 * Builds a vertical LinearLayout that draws a thin translucent black line between its children.
 * Callers only add rows; the line is set up once in the constructor.
 */
package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical group of setting rows separated by thin divider lines.
 */
public class GroupLinearLayout extends LinearLayout {

    public GroupLinearLayout(Context context) {
        this(context, null);
    }

    public GroupLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(0x1F000000);
        // A GradientDrawable has no intrinsic size of its own. This 1x1 size is what gives the
        // divider a thickness of one pixel.
        divider.setSize(1, 1);
        setDividerDrawable(divider);
        // The line is drawn only between children, never above the first or below the last.
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }
}
