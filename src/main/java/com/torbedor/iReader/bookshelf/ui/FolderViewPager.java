/*
 * A ViewPager with nothing added. Both constructors pass straight to ViewPager, the attribute one
 * being what layout inflation calls.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.util.AttributeSet;
import androidx.viewpager.widget.ViewPager;

/**
 * Pages of an open folder's books.
 */
public class FolderViewPager extends ViewPager {

    public FolderViewPager(Context context) {
        super(context);
    }

    public FolderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
