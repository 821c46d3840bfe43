package com.torbedor.iReader.nativeBookStore.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.nativeBookStore.adapter.BaseRVLoadMoreAdapter;
import com.torbedor.iReader.nativeBookStore.model.LoadMoreBean;
import com.torbedor.read.R;

import java.util.ArrayList;
import java.util.List;

import channel.BookStoreChannel;
import store.fragment.BookStoreChannelView;

/**
 * A paged list page: a header slot above a load-more list, a loading spinner, an error view with
 * retry, and a "no data" stub (R.id.vs_no_data) for subclasses. The presenter made by
 * {@link #createPresenter()} loads pages and reports them through {@link BookStoreChannel}; the
 * adapter made by {@link #createAdapter()} shows them and asks for the next page at its footer.
 * <p>
 * Arguments: "LABEL", the id of what is listed (given to the presenter as its id), and
 * "listType", the kind of list for pages that show several kinds.
 */
public abstract class BaseListItemFragment<P extends BookStoreChannelView, T extends LoadMoreBean>
        extends BookStoreFragmentBase implements BookStoreChannel {

    public P presenter;
    public BaseRVLoadMoreAdapter adapter;
    public RecyclerView recyclerView;
    /** Slot above the list for a page's own header; shown by default. */
    public FrameLayout headerView;
    public View loadingView;
    public View errorView;
    /** The first page number of the list. */
    public int startPage = 1;
    /** The last page shown. */
    public int currentPage;
    public String listType;

    public abstract BaseRVLoadMoreAdapter createAdapter();

    public abstract P createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            listType = args.getString("listType");
        }
        presenter = createPresenter();
        if (args != null) {
            presenter.mID = args.getString("LABEL");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        headerView = new FrameLayout(context);
        column.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // As tall as its rows (at most the page): a list background colour ends with the list.
        column.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ViewStub noData = new ViewStub(context, R.layout.store_list_empty);
        noData.setId(R.id.vs_no_data);
        root.addView(noData, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        errorView = inflater.inflate(R.layout.store_online_error, root, false);
        errorView.setVisibility(View.GONE);
        errorView.findViewById(R.id.online_error_btn_retry).setOnClickListener(v -> {
            errorView.setVisibility(View.GONE);
            presenter.requestPage(startPage, true, false);
        });
        root.addView(errorView);

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        adapter = createAdapter();
        adapter.setLoadMoreListener(new BaseRVLoadMoreAdapter.LoadMoreCallback() {
            @Override
            public void onClick(View view) {
            }

            @Override
            public void loadMore() {
                presenter.requestPage(currentPage + 1, false, false);
            }

            @Override
            public void retry() {
                presenter.requestPage(currentPage + 1, false, false);
            }
        });
        recyclerView.setAdapter(adapter);
        return wrapRootView(root);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady();
        presenter.requestPage(startPage, true, false);
    }

    /**
     * Called once the page's views exist, before the first page is requested.
     */
    public void onViewReady() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void showLoading(final boolean isFirst) {
        handler.post(() -> {
            if (isViewDestroyed()) {
                return;
            }
            errorView.setVisibility(View.GONE);
            if (isFirst && adapter.isDataEmpty()) {
                loadingView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideLoading() {
        handler.post(() -> {
            if (!isViewDestroyed()) {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void clearError() {
        handler.post(() -> {
            if (!isViewDestroyed()) {
                errorView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showData(int page, boolean isFirst, List list) {
        if (isFirst || page <= startPage) {
            onBooksLoaded(list);
        } else {
            addData(list);
        }
        currentPage = page;
    }

    /**
     * Appends the next page; it counts as shown, so the footer asks for the one after it.
     */
    @Override
    public void addData(final List list) {
        currentPage++;
        handler.post(() -> {
            if (!isViewDestroyed()) {
                adapter.appendItems(list);
            }
        });
    }

    @Override
    public void showError(final boolean isFirst) {
        handler.post(() -> {
            if (isViewDestroyed()) {
                return;
            }
            loadingView.setVisibility(View.GONE);
            if (isFirst && adapter.isDataEmpty()) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                adapter.showLoadError();
            }
        });
    }

    /**
     * The first page arrived.
     */
    public void onBooksLoaded(List<T> list) {
        onDataLoaded(list);
    }

    /**
     * Shows the first page in place of what the list showed.
     */
    public void onDataLoaded(final List<T> list) {
        handler.post(() -> {
            if (isPageDestroyed() || isViewDestroyed()) {
                return;
            }
            loadingView.setVisibility(View.GONE);
            List<T> items = list == null ? new ArrayList<>() : list;
            adapter.setItems(items);
            if (items.isEmpty()) {
                adapter.setLoadEnd();
            }
        });
    }
}
