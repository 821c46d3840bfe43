/*
 * A LinearLayout with the three standard view constructors and no behaviour of its own. The
 * attribute-taking forms let it be inflated from XML with a style.
 */
package com.torbedor.iReader.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Content of the new-user gift dialog (three gift days).
 */
public class NewUserWelfareLayout extends LinearLayout {

    public NewUserWelfareLayout(Context context) {
        super(context);
    }

    public NewUserWelfareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewUserWelfareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
