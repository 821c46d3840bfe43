package com.torbedor.iReader.ui.extension.view.listener;

import android.view.View;

/**
 * Click on one button of a button group: its view, label, index and the value set for it.
 */
public interface Listener_CompoundChange {
    void onCompoundChangeListener(View v, CharSequence text, int index, Object extra);
}
