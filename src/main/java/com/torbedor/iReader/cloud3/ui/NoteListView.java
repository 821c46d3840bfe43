package com.torbedor.iReader.cloud3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the books that have cloud notes.
 */
public class NoteListView extends ListView {

    public NoteListView(Context context) {
        super(context);
    }

    public NoteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
