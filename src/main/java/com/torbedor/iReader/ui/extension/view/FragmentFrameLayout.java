/*
 * A FrameLayout subclass that adds no behaviour; each constructor passes its arguments unchanged
 * to the matching FrameLayout constructor.
 */
package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container that hosts fragments.
 */
public class FragmentFrameLayout extends FrameLayout {

    public FragmentFrameLayout(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML calls this two-argument form, so the view cannot be declared in a
     * layout file without it.
     */
    public FragmentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FragmentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
