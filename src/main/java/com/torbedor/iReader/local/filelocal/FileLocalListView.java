package com.torbedor.iReader.local.filelocal;

import android.content.Context;
import android.util.AttributeSet;

import com.torbedor.iReader.local.fileindex.FileIndexListView;

/**
 * The folder tab's file list: sorted like the book list, with the same letter index.
 */
public class FileLocalListView extends FileIndexListView {

    public FileLocalListView(Context context) {
        super(context);
    }

    public FileLocalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FileLocalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
