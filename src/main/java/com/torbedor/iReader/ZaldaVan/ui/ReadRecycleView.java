package com.torbedor.iReader.ZaldaVan.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The message list of a story chapter, read top to bottom. It takes no part in nested scrolling:
 * the cover group above it decides from {@link #canScrollVertically(int)} whether a drag moves
 * the cover or the messages.
 */
public class ReadRecycleView extends RecyclerView {

    public ReadRecycleView(Context context) {
        super(context);
        init(context);
    }

    public ReadRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReadRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setNestedScrollingEnabled(false);
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    /**
     * Scrolls so the message at position is at the top, as when a read is resumed.
     */
    public void scrollToMessage(int position) {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }
}
