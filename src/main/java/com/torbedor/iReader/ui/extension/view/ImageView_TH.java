/*
 * Adds nothing to AppCompatImageView: each constructor passes its arguments straight to the
 * matching superclass constructor, so it behaves as a plain image view that layouts can name.
 */
package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Icon of a menu row.
 */
public class ImageView_TH extends AppCompatImageView {

    public ImageView_TH(Context context) {
        super(context);
    }

    public ImageView_TH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView_TH(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
