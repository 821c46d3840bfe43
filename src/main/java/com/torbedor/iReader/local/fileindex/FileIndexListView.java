/*
 * A ListView that keeps a sort type and a label callback and derives a FileIndexLoader from them.
 * Each setter rebuilds the loader, so it exists only while sorting by name with a callback set.
 */
package com.torbedor.iReader.local.fileindex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import app.filebrowser2.FileIndexLoader;

/**
 * A list that knows its sort order. Sorted by name (1) it has a letter index: indexLoader opens
 * it through the label call.
 */
public class FileIndexListView extends ListView {
    public static final int SORT_NAME = 1;

    /**
     * Assigning this public field directly skips updateIndex and leaves the loader as it was.
     */
    public int sortType = SORT_NAME;
    public Runnable labelCall;
    public FileIndexLoader indexLoader;

    public FileIndexListView(Context context) {
        super(context);
    }

    public FileIndexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FileIndexListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListenerLabelCall(Runnable labelCall) {
        this.labelCall = labelCall;
        updateIndex();
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
        updateIndex();
    }

    public int getSortType() {
        return sortType;
    }

    private void updateIndex() {
        // A new loader is made on every call. For example, setSortType(2) sets it to null, and
        // setting 1 again creates a fresh one.
        indexLoader = sortType == SORT_NAME && labelCall != null ? new FileIndexLoader(labelCall) : null;
    }
}
