package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Icon button of a title bar or list row; its android:text shows as its word under it.
 */
public class ImageView_EX_TH extends LabeledImageView {

    public ImageView_EX_TH(Context context) {
        super(context);
    }

    public ImageView_EX_TH(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView_EX_TH(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
