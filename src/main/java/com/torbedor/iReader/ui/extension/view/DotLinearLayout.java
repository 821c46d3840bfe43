/*
 * LinearLayout subclass that adds nothing of its own. Its three constructors pass the context, XML
 * attributes and default style straight to LinearLayout, so it can be created in code or inflated
 * from layouts.
 */
package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout used as a floating entry button.
 */
public class DotLinearLayout extends LinearLayout {

    public DotLinearLayout(Context context) {
        super(context);
    }

    public DotLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DotLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
