package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of the books inside an open folder: three covers across.
 */
public class ViewGridFolder extends GridView {

    public ViewGridFolder(Context context) {
        super(context);
    }

    public ViewGridFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setNumColumns(3);
    }
}
