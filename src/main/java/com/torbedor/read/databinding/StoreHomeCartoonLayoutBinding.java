package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.nativeBookStore.ui.view.LabelTabLayout;
import com.torbedor.iReader.ui.extension.view.MaterialProgressBar;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.read.R;

public final class StoreHomeCartoonLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final FrameLayout homeLoadingProgress;

    @NonNull
    public final LinearLayout homePageRootLayout;

    /**
     * The layout must declare LabelTabLayout or a subclass under home_tab; the homepage binding
     * reads the same id as a Material TabLayout, so each layout fixes its own class.
     */
    @NonNull
    public final LabelTabLayout homeTab;

    @NonNull
    public final LinearLayout homeTabContent;

    @NonNull
    public final ZYViewPager homeViewpager;

    @NonNull
    public final ImageView ivSearch;

    @NonNull
    public final MaterialProgressBar mdProgress;

    @NonNull
    public final CoordinatorLayout pageRootView;

    /**
     * Holds the stub as found at bind time. ViewStub.inflate removes a stub from its parent, so
     * this reference then points at a detached view, and bind has to run while the stub is still
     * in the tree.
     */
    @NonNull
    public final ViewStub storeLoadingError;

    /**
     * Typed as plain View, so any view class under v_tab_mask is accepted.
     */
    @NonNull
    public final View vTabMask;

    public StoreHomeCartoonLayoutBinding(@NonNull LinearLayout rootView,
                                         @NonNull FrameLayout homeLoadingProgress,
                                         @NonNull LinearLayout homePageRootLayout,
                                         @NonNull LabelTabLayout homeTab,
                                         @NonNull LinearLayout homeTabContent,
                                         @NonNull ZYViewPager homeViewpager, @NonNull ImageView ivSearch,
                                         @NonNull MaterialProgressBar mdProgress,
                                         @NonNull CoordinatorLayout pageRootView,
                                         @NonNull ViewStub storeLoadingError, @NonNull View vTabMask) {
        this.rootView = rootView;
        this.homeLoadingProgress = homeLoadingProgress;
        this.homePageRootLayout = homePageRootLayout;
        this.homeTab = homeTab;
        this.homeTabContent = homeTabContent;
        this.homeViewpager = homeViewpager;
        this.ivSearch = ivSearch;
        this.mdProgress = mdProgress;
        this.pageRootView = pageRootView;
        this.storeLoadingError = storeLoadingError;
        this.vTabMask = vTabMask;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoreHomeCartoonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes are not turned into layout params, so
        // the LinearLayout has none until it is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoreHomeCartoonLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the call returns this layout's root rather than the parent;
        // a given parent still supplies params from the XML.
        View root = inflater.inflate(R.layout.store_home_cartoon_layout, parent, false);
        // When attachToParent is true the parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoreHomeCartoonLayoutBinding bind(@NonNull View rootView) {
        // Each lookup first records the name reported if that view is missing.
        String missingId;
        missing:
        {
            missingId = "homeLoadingProgress";
            FrameLayout homeLoadingProgress = rootView.findViewById(R.id.home_loading_progress);
            if (homeLoadingProgress == null) {
                break missing;
            }

            missingId = "homePageRootLayout";
            LinearLayout homePageRootLayout = rootView.findViewById(R.id.home_page_root_layout);
            if (homePageRootLayout == null) {
                break missing;
            }

            missingId = "homeTab";
            LabelTabLayout homeTab = rootView.findViewById(R.id.home_tab);
            if (homeTab == null) {
                break missing;
            }

            missingId = "homeTabContent";
            LinearLayout homeTabContent = rootView.findViewById(R.id.home_tab_content);
            if (homeTabContent == null) {
                break missing;
            }

            missingId = "homeViewpager";
            ZYViewPager homeViewpager = rootView.findViewById(R.id.home_viewpager);
            if (homeViewpager == null) {
                break missing;
            }

            missingId = "ivSearch";
            ImageView ivSearch = rootView.findViewById(R.id.iv_search);
            if (ivSearch == null) {
                break missing;
            }

            missingId = "mdProgress";
            MaterialProgressBar mdProgress = rootView.findViewById(R.id.md_progress);
            if (mdProgress == null) {
                break missing;
            }

            missingId = "pageRootView";
            // findViewById also tests the view it is called on, but the root is cast to
            // LinearLayout and this result to CoordinatorLayout, so a successful bind always
            // yields two distinct views here.
            CoordinatorLayout pageRootView = rootView.findViewById(R.id.page_root_view);
            if (pageRootView == null) {
                break missing;
            }

            missingId = "storeLoadingError";
            ViewStub storeLoadingError = rootView.findViewById(R.id.store_loading_error);
            if (storeLoadingError == null) {
                break missing;
            }

            missingId = "vTabMask";
            View vTabMask = rootView.findViewById(R.id.v_tab_mask);
            if (vTabMask == null) {
                break missing;
            }

            // A root that is not a LinearLayout fails here with ClassCastException after all ten
            // lookups have already succeeded.
            return new StoreHomeCartoonLayoutBinding((LinearLayout) rootView, homeLoadingProgress,
                    homePageRootLayout, homeTab, homeTabContent, homeViewpager, ivSearch, mdProgress,
                    pageRootView, storeLoadingError, vTabMask);
        }
        // Reached only through a break, with missingId naming the first absent view in lookup
        // order.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
