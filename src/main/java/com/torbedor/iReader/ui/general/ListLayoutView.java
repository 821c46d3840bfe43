/*
 * Displays all rows of a BaseAdapter as plain vertical children, so it never scrolls itself.
 * Setting an adapter or any data change empties the layout and asks the adapter for a fresh view
 * per position, wiring each one's tap to the item click listener with its position and adapter id.
 */
package com.torbedor.iReader.ui.general;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A vertical list that shows every row of its adapter at once (for use inside a scrolling
 * page). It rebuilds its rows whenever the adapter's data changes; a tap on a row is reported
 * with its position and id.
 */
public class ListLayoutView extends LinearLayout {
    public BaseAdapter adapter;
    public AdapterView.OnItemClickListener itemClickListener;
    public DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public ListLayoutView(Context context) {
        this(context, null);
    }

    public ListLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Detaches the observer from the previous adapter first, so a replaced adapter no longer
     * triggers rebuilds; passing null leaves the list empty.
     */
    public void setAdapter(BaseAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        rebuild();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // Null convertView: no row view is reused, because removeAllViews has already dropped
            // them.
            View row = adapter.getView(i, null, this);
            row.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // The AdapterView argument is null since this layout is not one; the listener
                    // is read at tap time, so it may be set after the rows exist.
                    itemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                }
            });
            addView(row);
        }
    }
}
