/*
 * Base activity for list screens with pull-to-refresh, optional load-more and a shared
 * loading/error view, all taken from one layout. onCreate sets that layout, then
 * checkLanguageChange binds the views and calls setupExtraViews. It then turns on load-more only
 * if clearCurrentActivity returns true, and wires the refresh and retry actions to reloadData.
 * pageIndex is the only paging state kept here; it starts at 1 and is reset to 1 by each
 * pull-to-refresh.
 */
package com.torbedor.iReader.nativeBookStore.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torbedor.iReader.PullToRefresh.ZYSwipeRefreshLayout;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.nativeBookStore.ui.view.ViewLoadMorePinned;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

import widget.LoadingErrorView;

/**
 * 创建公共的activity，包括上拉，下拉，上拉加载更多的功能
 */
public abstract class ZYBaseListActivity extends ActivityBase implements View.OnClickListener {

    public ZYSwipeRefreshLayout refreshLayout;
    public LoadingErrorView loadingErrorView;
    public ViewLoadMorePinned listView;
    /**
     * Nothing in this class increments it; it is set back to 1 only on pull-to-refresh.
     */
    public int pageIndex = 1;
    public ZYTitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_record_layout);
        checkLanguageChange();
    }

    /**
     * The list starts hidden and without its shadow. setupExtraViews runs after the core views are
     * bound, so an override can use them, and before clearCurrentActivity decides on load-more.
     */
    public void checkLanguageChange() {
        refreshLayout = findViewById(R.id.refresh);
        listView = findViewById(R.id.listview_pinned);
        listView.setShadowVisible(false);
        listView.setVisibility(View.INVISIBLE);
        titleBar = findViewById(R.id.public_top);
        setupExtraViews();
        if (clearCurrentActivity()) {
            listView.enableLoadMore();
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                reloadData();
            }
        });
        // This activity is the click listener, so the error view's retry button reaches onClick.
        loadingErrorView = LoadingErrorView.create((ViewStub) findViewById(R.id.loading_error_view_stub),
                this);
    }

    public void setupExtraViews() {

    }

    /**
     * Returns whether the list should load more on scroll; it is read once, during view setup.
     */
    public abstract boolean clearCurrentActivity();

    public abstract void reloadData();


    public void stopLoading() {

        // May be called from a request callback thread, so the UI work is posted, through the refresh
        // layout so that it follows a spinner start posted to it.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
                loadingErrorView.showError();
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.online_error_btn_retry:
                // Retry reloads with pageIndex unchanged, unlike pull-to-refresh, which resets it
                // to 1.
                reloadData();
                break;
            default:
                break;
        }
    }
}
