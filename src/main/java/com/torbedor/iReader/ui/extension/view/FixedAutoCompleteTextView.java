/*
 * AppCompat auto-complete text field with no added behaviour. Its three constructors forward the
 * context, attributes and default style, so the view works both from code and from XML layouts.
 */
package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * Account input with suggestions.
 */
public class FixedAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public FixedAutoCompleteTextView(Context context) {
        super(context);
    }

    public FixedAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
