/*
 * Binds the voucher list page: a frame root with a swipe refresh layout, a pinned load-more list
 * view and a loading-error stub. inflate always inflates detached, optionally adds the root to the
 * parent and then binds it. bind checks the list, the stub and the refresh layout in that order
 * and throws on the first absent id.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.PullToRefresh.ZYSwipeRefreshLayout;
import com.torbedor.iReader.nativeBookStore.ui.view.ViewLoadMorePinned;
import com.torbedor.read.R;

/**
 * 代金券列表页面纯 UI
 */
public final class VoucherPageLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ViewLoadMorePinned listviewPinned;

    /**
     * Once inflated, a ViewStub detaches itself and cannot be inflated a second time, so this
     * field serves a single inflate call.
     */
    @NonNull
    public final ViewStub loadingErrorViewStub;

    @NonNull
    public final ZYSwipeRefreshLayout refresh;

    public VoucherPageLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull ViewLoadMorePinned listviewPinned, @NonNull ViewStub loadingErrorViewStub,
            @NonNull ZYSwipeRefreshLayout refresh) {
        this.rootView = rootView;
        this.listviewPinned = listviewPinned;
        this.loadingErrorViewStub = loadingErrorViewStub;
        this.refresh = refresh;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VoucherPageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VoucherPageLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true and parent is null, parent.addView throws a
        // NullPointerException after inflation has already happened.
        View root = inflater.inflate(R.layout.voucher_page_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VoucherPageLayoutBinding bind(@NonNull View rootView) {
        ViewLoadMorePinned listviewPinned = rootView.findViewById(R.id.listview_pinned);
        if (listviewPinned == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "listviewPinned");
        }

        ViewStub loadingErrorViewStub = rootView.findViewById(R.id.loading_error_view_stub);
        if (loadingErrorViewStub == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "loadingErrorViewStub");
        }

        ZYSwipeRefreshLayout refresh = rootView.findViewById(R.id.refresh);
        if (refresh == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "refresh");
        }

        // Lookup stays within rootView, so the loading_error_view_stub id shared with
        // VoucherLayoutBinding resolves to this page's own stub when bound from this root.
        return new VoucherPageLayoutBinding((FrameLayout) rootView, listviewPinned,
                loadingErrorViewStub, refresh);
    }
}
