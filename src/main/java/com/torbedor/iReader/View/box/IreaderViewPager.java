/*
 * A plain ViewPager subclass that adds nothing of its own. Both constructors pass straight to
 * ViewPager.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The reader's view pager (catalog, bookmarks, notes pages).
 */
public class IreaderViewPager extends ViewPager {

    public IreaderViewPager(Context context) {
        super(context);
    }

    /**
     * This constructor is the one used when the pager is inflated from an XML layout.
     */
    public IreaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
