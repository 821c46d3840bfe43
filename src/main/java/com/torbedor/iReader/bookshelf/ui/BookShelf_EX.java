/*
 * A FrameLayout with no behaviour of its own. Both constructors only forward to FrameLayout, the
 * attribute one serving layout inflation.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root of the shelf tab.
 */
public class BookShelf_EX extends FrameLayout {

    public BookShelf_EX(Context context) {
        super(context);
    }

    public BookShelf_EX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
