package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.nativeBookStore.ui.view.SlowSwipeRefresh;
import com.torbedor.iReader.nativeBookStore.ui.view.StoreVerRecycleView;
import com.torbedor.iReader.ui.extension.view.ZYShadowBottomLinearLayout;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

public final class StoreHomepagePageLayoutBinding implements ViewBinding {
    @NonNull
    public final ZYShadowBottomLinearLayout rootView;

    @NonNull
    public final ViewStub commentBottomLayout;

    @NonNull
    public final StoreVerRecycleView homePageRecycleview;

    @NonNull
    public final SlowSwipeRefresh homePullLoading;

    @NonNull
    public final ZYTitleBar homeTitle;

    @NonNull
    public final ViewStub storeAuth;

    /**
     * findViewById tests the view it is called on first, so if the root itself carries
     * store_homepage_root, this field is the same object as rootView.
     */
    @NonNull
    public final ZYShadowBottomLinearLayout storeHomepageRoot;

    @NonNull
    public final ViewStub storeLoadingError;

    @NonNull
    public final ViewStub vsNoData;

    /**
     * Stores the arguments without checking them; only bind guarantees they were all found.
     */
    public StoreHomepagePageLayoutBinding(@NonNull ZYShadowBottomLinearLayout rootView,
                                          @NonNull ViewStub commentBottomLayout,
                                          @NonNull StoreVerRecycleView homePageRecycleview,
                                          @NonNull SlowSwipeRefresh homePullLoading,
                                          @NonNull ZYTitleBar homeTitle, @NonNull ViewStub storeAuth,
                                          @NonNull ZYShadowBottomLinearLayout storeHomepageRoot,
                                          @NonNull ViewStub storeLoadingError, @NonNull ViewStub vsNoData) {
        this.rootView = rootView;
        this.commentBottomLayout = commentBottomLayout;
        this.homePageRecycleview = homePageRecycleview;
        this.homePullLoading = homePullLoading;
        this.homeTitle = homeTitle;
        this.storeAuth = storeAuth;
        this.storeHomepageRoot = storeHomepageRoot;
        this.storeLoadingError = storeLoadingError;
        this.vsNoData = vsNoData;
    }

    @Override
    @NonNull
    public ZYShadowBottomLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoreHomepagePageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes yield no layout params until the
        // view is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoreHomepagePageLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes inflate return this page's root rather than the parent; a
        // non-null parent still shapes the layout params.
        View root = inflater.inflate(R.layout.store_homepage_page_layout, parent, false);
        // Needs a non-null parent when attachToParent is true, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoreHomepagePageLayoutBinding bind(@NonNull View rootView) {
        // Each lookup first records the name reported if that view is missing.
        String missingId;
        missing:
        {
            missingId = "commentBottomLayout";
            ViewStub commentBottomLayout = rootView.findViewById(R.id.comment_bottom_layout);
            if (commentBottomLayout == null) {
                break missing;
            }

            missingId = "homePageRecycleview";
            StoreVerRecycleView homePageRecycleview = rootView.findViewById(R.id.home_page_recycleview);
            if (homePageRecycleview == null) {
                break missing;
            }

            missingId = "homePullLoading";
            SlowSwipeRefresh homePullLoading = rootView.findViewById(R.id.home_pull_loading);
            if (homePullLoading == null) {
                break missing;
            }

            missingId = "homeTitle";
            ZYTitleBar homeTitle = rootView.findViewById(R.id.home_title);
            if (homeTitle == null) {
                break missing;
            }

            missingId = "storeAuth";
            ViewStub storeAuth = rootView.findViewById(R.id.store_auth);
            if (storeAuth == null) {
                break missing;
            }

            missingId = "storeHomepageRoot";
            // If more than one view in the tree carried this id, findViewById would return the
            // first it reaches in its traversal.
            ZYShadowBottomLinearLayout storeHomepageRoot = rootView.findViewById(R.id.store_homepage_root);
            if (storeHomepageRoot == null) {
                break missing;
            }

            missingId = "storeLoadingError";
            ViewStub storeLoadingError = rootView.findViewById(R.id.store_loading_error);
            if (storeLoadingError == null) {
                break missing;
            }

            missingId = "vsNoData";
            // This id comes from com.torbedor.read.novelful.R, not the R imported above, yet it is
            // searched in the same tree, so the inflated layout must contain a view with that id.
            ViewStub vsNoData = rootView.findViewById(com.torbedor.read.novelful.R.id.vs_no_data);
            if (vsNoData == null) {
                break missing;
            }

            // The root must be a ZYShadowBottomLinearLayout; any other class fails this cast with
            // ClassCastException after all eight lookups pass.
            return new StoreHomepagePageLayoutBinding((ZYShadowBottomLinearLayout) rootView,
                    commentBottomLayout, homePageRecycleview, homePullLoading, homeTitle, storeAuth,
                    storeHomepageRoot, storeLoadingError, vsNoData);
        }
        // Reached only by a break, so missingId names the first absent view in lookup order.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
