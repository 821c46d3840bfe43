package com.torbedor.iReader.View.box.listener;

import android.view.View;

/**
 * Click on a slide-text setting row; v is the row.
 */
public interface ListenerSlideText {
    void onSlideClick(View v);
}
