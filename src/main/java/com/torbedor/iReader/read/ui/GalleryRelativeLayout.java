/*
 * Adds no behaviour to RelativeLayout: each of its three constructors passes straight to the
 * matching superclass one, and the two taking an AttributeSet let it be inflated from XML.
 */
package com.torbedor.iReader.read.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Root of the in-book image gallery (gallery_viewpager layout). */
public class GalleryRelativeLayout extends RelativeLayout {

    public GalleryRelativeLayout(Context context) {
        super(context);
    }

    public GalleryRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
