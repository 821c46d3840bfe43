/*
 * A plain ListView subclass with the two standard constructors; the one taking attributes is the
 * one layout inflation calls.
 */
package com.torbedor.iReader.cloud3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the cloud shelf's books.
 */
public class CloudBookListView extends ListView {

    public CloudBookListView(Context context) {
        super(context);
    }

    public CloudBookListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
