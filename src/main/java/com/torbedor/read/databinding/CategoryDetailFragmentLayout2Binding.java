/*
 * Holds typed references to the views of category_detail_fragment_layout2. inflate builds the
 * layout and calls bind, or bind can be used on an already inflated root. bind runs the lookups as
 * a nested chain: each success moves on to the next id, and any miss drops to a single throw
 * naming that view. A constructed binding therefore has all its fields non-null.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.PullToRefresh.ZYSwipeRefreshLayout;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

/**
 * Binding for category_detail_fragment_layout2: a LinearLayout root with the title bar, the
 * strip of categories, the filter button, and below them the pull-to-refresh book list with its
 * empty view and error stub.
 */
public final class CategoryDetailFragmentLayout2Binding implements ViewBinding {

    /**
     * bind casts the root it is given to LinearLayout, so a root of another type fails with a
     * ClassCastException.
     */
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ZYTitleBar titleBar;
    /**
     * The category strip and the book list are two separate RecyclerViews, found by category_list
     * and book_list.
     */
    @NonNull
    public final RecyclerView categoryList;
    /**
     * Typed as a plain View, so any kind of view with the filter_button id is accepted; the same
     * holds for emptyView.
     */
    @NonNull
    public final View filterButton;
    @NonNull
    public final ZYSwipeRefreshLayout swipeRefresh;
    @NonNull
    public final RecyclerView bookList;
    @NonNull
    public final View emptyView;
    /** Replaced by the error view once inflated; use the view inflate() returns. */
    @NonNull
    public final ViewStub storeLoadingError;

    /**
     * Assigns the references without checking them; bind is the path that verifies each view
     * exists before calling this.
     */
    public CategoryDetailFragmentLayout2Binding(@NonNull LinearLayout rootView, @NonNull ZYTitleBar titleBar,
                                                @NonNull RecyclerView categoryList, @NonNull View filterButton,
                                                @NonNull ZYSwipeRefreshLayout swipeRefresh, @NonNull RecyclerView bookList,
                                                @NonNull View emptyView, @NonNull ViewStub storeLoadingError) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.categoryList = categoryList;
        this.filterButton = filterButton;
        this.swipeRefresh = swipeRefresh;
        this.bookList = bookList;
        this.emptyView = emptyView;
        this.storeLoadingError = storeLoadingError;
    }

    @NonNull
    public static CategoryDetailFragmentLayout2Binding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not resolved and are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CategoryDetailFragmentLayout2Binding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached, with the parent passed so the root's layout_ attributes are
        // resolved, then added by hand. attachToParent set to true with a null parent throws at
        // addView.
        View root = inflater.inflate(R.layout.category_detail_fragment_layout2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CategoryDetailFragmentLayout2Binding bind(@NonNull View rootView) {
        // missingId is set to the next field's name before each lookup. If the filter_button
        // lookup returns null, missingId is "filterButton" when control reaches the throw.
        String missingId = "titleBar";
        ZYTitleBar titleBar = rootView.findViewById(R.id.title_bar);
        if (titleBar != null) {
            missingId = "categoryList";
            RecyclerView categoryList = rootView.findViewById(R.id.category_list);
            if (categoryList != null) {
                missingId = "filterButton";
                View filterButton = rootView.findViewById(R.id.filter_button);
                if (filterButton != null) {
                    missingId = "swipeRefresh";
                    ZYSwipeRefreshLayout swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
                    if (swipeRefresh != null) {
                        missingId = "bookList";
                        RecyclerView bookList = rootView.findViewById(R.id.book_list);
                        if (bookList != null) {
                            missingId = "emptyView";
                            View emptyView = rootView.findViewById(R.id.empty_view);
                            if (emptyView != null) {
                                missingId = "storeLoadingError";
                                ViewStub storeLoadingError = rootView.findViewById(R.id.store_loading_error);
                                if (storeLoadingError != null) {
                                    // Reached only when all seven lookups found their view; the
                                    // root is cast without a check.
                                    return new CategoryDetailFragmentLayout2Binding((LinearLayout) rootView, titleBar,
                                            categoryList, filterButton, swipeRefresh, bookList, emptyView, storeLoadingError);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, and names the first view that was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
