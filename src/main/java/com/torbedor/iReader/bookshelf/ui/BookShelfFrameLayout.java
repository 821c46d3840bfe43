package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Full-screen layer over the shelf that shows a folder or the folder chooser; a tap outside its content closes it.
 */
public class BookShelfFrameLayout extends FrameLayout {

    public BookShelfFrameLayout(Context context) {
        super(context);
    }

    public BookShelfFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Runnable onOutsideTap;

    public void setOnOutsideTap(Runnable onOutsideTap) {
        this.onOutsideTap = onOutsideTap;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        if (event.getAction() == android.view.MotionEvent.ACTION_UP && onOutsideTap != null) {
            onOutsideTap.run();
            return true;
        }
        return super.onTouchEvent(event) || onOutsideTap != null;
    }
}
