package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner shown in the store's popup ad while its picture loads.
 */
public class StorePopLoadingView extends ProgressBar {

    public StorePopLoadingView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public StorePopLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public StorePopLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
