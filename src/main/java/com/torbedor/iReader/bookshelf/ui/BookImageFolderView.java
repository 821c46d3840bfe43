/*
 * Adds no behaviour of its own. Each constructor passes its arguments to the matching
 * BookImageView constructor, so measuring and drawing are inherited unchanged.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A book cell inside an open shelf folder.
 */
public class BookImageFolderView extends BookImageView {

    public BookImageFolderView(Context context) {
        super(context);
    }

    public BookImageFolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookImageFolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
