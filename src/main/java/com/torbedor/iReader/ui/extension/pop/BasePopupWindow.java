/*
 * PopupWindow subclass with two constructors that pass the size, and optionally the content view,
 * straight to PopupWindow.
 */
package com.torbedor.iReader.ui.extension.pop;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Base of the app's popup windows.
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(int width, int height) {
        super(width, height);
    }

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
