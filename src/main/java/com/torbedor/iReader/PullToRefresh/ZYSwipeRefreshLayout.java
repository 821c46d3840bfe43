package com.torbedor.iReader.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh for a page whose scrolling list is not its direct child: the list given to
 * {@link #setRefreshableView(View)} decides whether a pull refreshes (only when it is at its top).
 */
public class ZYSwipeRefreshLayout extends SwipeRefreshLayout {

    public View refreshableView;

    public ZYSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ZYSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshableView(View view) {
        this.refreshableView = view;
    }

    /**
     * The load is over and the page can be refreshed again: the spinner goes. Its callers (the
     * category page, through CategoryDetailPresenter) call it once a load's result is there.
     */
    public void startRefreshing() {
        setRefreshing(false);
    }

    /** A fresh load of the page begins: the spinner shows until {@link #startRefreshing()}. */
    public void stopRefreshing() {
        setRefreshing(true);
    }

    @Override
    public boolean canChildScrollUp() {
        if (refreshableView != null) {
            return refreshableView.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }
}
