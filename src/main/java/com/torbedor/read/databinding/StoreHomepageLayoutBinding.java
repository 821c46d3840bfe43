package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.torbedor.iReader.ui.extension.view.MaterialProgressBar;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.read.R;
import com.torbedor.read.kt.floatviewandbanner.view.ImageWithDelete;

public final class StoreHomepageLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * Found under float_image_view_id; if that view is absent, the error names "floatImageViewId"
     * rather than this field's name.
     */
    @NonNull
    public final ImageWithDelete floatImageView;

    @NonNull
    public final FrameLayout homeLoadingProgress;

    /**
     * The layout must declare a Material TabLayout or a subclass here; the same home_tab id is
     * read as LabelTabLayout by the cartoon home binding.
     */
    @NonNull
    public final TabLayout homeTab;

    @NonNull
    public final ZYViewPager homeViewpager;

    @NonNull
    public final MaterialProgressBar mdProgress;

    @NonNull
    public final CoordinatorLayout pageRootView;

    @NonNull
    public final FloatingActionButton storeChatWriteFab;

    /**
     * Like storePopAd, this is the stub itself; once inflated it leaves the hierarchy, so bind
     * must run before either stub is inflated.
     */
    @NonNull
    public final ViewStub storeLoadingError;

    @NonNull
    public final ViewStub storePopAd;

    /**
     * Requires an AppCompatTextView or subclass under tv_search; a plain TextView there fails the
     * assignment in bind with ClassCastException.
     */
    @NonNull
    public final AppCompatTextView tvSearch;

    /**
     * Plain View type, so the layout may use any view class under v_tab_mask.
     */
    @NonNull
    public final View vTabMask;

    public StoreHomepageLayoutBinding(@NonNull FrameLayout rootView,
                                      @NonNull ImageWithDelete floatImageView,
                                      @NonNull FrameLayout homeLoadingProgress, @NonNull TabLayout homeTab,
                                      @NonNull ZYViewPager homeViewpager,
                                      @NonNull MaterialProgressBar mdProgress,
                                      @NonNull CoordinatorLayout pageRootView,
                                      @NonNull FloatingActionButton storeChatWriteFab,
                                      @NonNull ViewStub storeLoadingError, @NonNull ViewStub storePopAd,
                                      @NonNull AppCompatTextView tvSearch, @NonNull View vTabMask) {
        this.rootView = rootView;
        this.floatImageView = floatImageView;
        this.homeLoadingProgress = homeLoadingProgress;
        this.homeTab = homeTab;
        this.homeViewpager = homeViewpager;
        this.mdProgress = mdProgress;
        this.pageRootView = pageRootView;
        this.storeChatWriteFab = storeChatWriteFab;
        this.storeLoadingError = storeLoadingError;
        this.storePopAd = storePopAd;
        this.tvSearch = tvSearch;
        this.vTabMask = vTabMask;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoreHomepageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the FrameLayout root gets no layout params from its XML attributes
        // until a container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoreHomepageLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is this layout's root, not the parent; a
        // non-null parent still provides layout params.
        View root = inflater.inflate(R.layout.store_homepage_layout, parent, false);
        // attachToParent true requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoreHomepageLayoutBinding bind(@NonNull View rootView) {
        // Each lookup first records the name reported if that view is missing.
        String missingId;
        missing:
        {
            missingId = "floatImageViewId";
            ImageWithDelete floatImageView = rootView.findViewById(R.id.float_image_view_id);
            if (floatImageView == null) {
                break missing;
            }

            missingId = "homeLoadingProgress";
            FrameLayout homeLoadingProgress = rootView.findViewById(R.id.home_loading_progress);
            if (homeLoadingProgress == null) {
                break missing;
            }

            missingId = "homeTab";
            TabLayout homeTab = rootView.findViewById(R.id.home_tab);
            if (homeTab == null) {
                break missing;
            }

            missingId = "homeViewpager";
            ZYViewPager homeViewpager = rootView.findViewById(R.id.home_viewpager);
            if (homeViewpager == null) {
                break missing;
            }

            missingId = "mdProgress";
            MaterialProgressBar mdProgress = rootView.findViewById(R.id.md_progress);
            if (mdProgress == null) {
                break missing;
            }

            missingId = "pageRootView";
            // The root is cast to FrameLayout and this result to CoordinatorLayout, which does not
            // extend FrameLayout, so on success this is never the root itself even though
            // findViewById also tests the root.
            CoordinatorLayout pageRootView = rootView.findViewById(R.id.page_root_view);
            if (pageRootView == null) {
                break missing;
            }

            missingId = "storeChatWriteFab";
            FloatingActionButton storeChatWriteFab = rootView.findViewById(R.id.store_chat_write_fab);
            if (storeChatWriteFab == null) {
                break missing;
            }

            missingId = "storeLoadingError";
            ViewStub storeLoadingError = rootView.findViewById(R.id.store_loading_error);
            if (storeLoadingError == null) {
                break missing;
            }

            missingId = "storePopAd";
            ViewStub storePopAd = rootView.findViewById(R.id.store_pop_ad);
            if (storePopAd == null) {
                break missing;
            }

            missingId = "tvSearch";
            AppCompatTextView tvSearch = rootView.findViewById(R.id.tv_search);
            if (tvSearch == null) {
                break missing;
            }

            missingId = "vTabMask";
            View vTabMask = rootView.findViewById(R.id.v_tab_mask);
            if (vTabMask == null) {
                break missing;
            }

            // After all eleven lookups succeed, a root that is not a FrameLayout still fails here
            // with ClassCastException.
            return new StoreHomepageLayoutBinding((FrameLayout) rootView, floatImageView,
                    homeLoadingProgress, homeTab, homeViewpager, mdProgress, pageRootView,
                    storeChatWriteFab, storeLoadingError, storePopAd, tvSearch, vTabMask);
        }
        // Only a break reaches this line, so missingId always holds the name set just before the
        // failed lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
