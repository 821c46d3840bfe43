/*
 * Adds nothing to AppCompatImageView; its three constructors pass their arguments straight to the
 * parent, so it can be built in code or from layout XML with or without a style.
 */
package com.torbedor.iReader.fileDownload.UI;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The icon of a row in a download list (skins, fonts).
 */
public class UIDownloadIconImageView extends AppCompatImageView {

    public UIDownloadIconImageView(Context context) {
        super(context);
    }

    public UIDownloadIconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIDownloadIconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
