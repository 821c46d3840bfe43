/*
 * A GridView whose column count is fixed at three once inflation finishes.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The shelf grid: three covers across.
 */
public class ViewGridBookShelf extends GridView {

    public ViewGridBookShelf(Context context) {
        super(context);
    }

    public ViewGridBookShelf(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the constructors have read the layout attributes, so this count overrides any
        // numColumns given in XML.
        setNumColumns(3);
    }
}
