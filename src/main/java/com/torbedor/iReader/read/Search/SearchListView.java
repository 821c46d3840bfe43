package com.torbedor.iReader.read.Search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/** The list of search results; pulling past its top or bottom asks for more results. */
public class SearchListView extends ListView {

    public interface SearchListViewListener {
        void onPullDown();

        void onPullUp();
    }

    private SearchListViewListener mListener;
    private boolean mLoading;

    public SearchListView(Context context) {
        super(context);
    }

    public SearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSearchListViewListener(SearchListViewListener listener) {
        mListener = listener;
    }

    /** True from a pull until new results are set on the list. */
    public boolean isLoading() {
        return mLoading;
    }

    /** The result at the top of the list. */
    public Object getSelection() {
        int first = getFirstVisiblePosition();
        return first < getCount() ? getItemAtPosition(first) : null;
    }

    /** Scrolls to the row showing item. */
    public void setSelection(Object item) {
        for (int i = 0; i < getCount(); i++) {
            if (getItemAtPosition(i) == item) {
                setSelection(i);
                return;
            }
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mLoading = false;
        super.setAdapter(adapter);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (clampedY && !mLoading && mListener != null) {
            mLoading = true;
            if (scrollY < 0 || getFirstVisiblePosition() == 0) {
                mListener.onPullDown();
            } else {
                mListener.onPullUp();
            }
        }
    }
}
