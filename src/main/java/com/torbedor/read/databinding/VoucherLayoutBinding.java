/*
 * Binds the voucher screen container: a shadowed relative root holding a coupon detail layout, a
 * loading-error stub, a tab strip, a title bar and a view pager. inflate produces the root
 * detached, optionally adds it to the parent and hands it to bind. bind resolves the five children
 * in declaration order and throws on the first missing id. Once the binding exists, the tab layout
 * and the pager are therefore both present.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.torbedor.iReader.ui.extension.view.ZYShadowRelativeLayout;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.read.R;

/**
 * 代金券页面纯 UI 总容器
 */
public final class VoucherLayoutBinding implements ViewBinding {
    @NonNull
    public final ZYShadowRelativeLayout rootView;

    /**
     * Has the same type as the root. findViewById checks the root itself before its descendants,
     * so if the root carried coupon_detail_root_layout, both fields would refer to the same view.
     */
    @NonNull
    public final ZYShadowRelativeLayout couponDetailRootLayout;

    /**
     * Holds the stub, not the view it inflates; after inflation the stub leaves the hierarchy and
     * this reference is no longer part of the screen.
     */
    @NonNull
    public final ViewStub loadingErrorViewStub;

    /**
     * Nothing here connects the tab strip to the pager; any link between them is made by the code
     * that uses this binding.
     */
    @NonNull
    public final TabLayout publicTablayout;

    @NonNull
    public final ZYTitleBar publicTop;

    @NonNull
    public final ZYViewPager vouncherViewpager;

    public VoucherLayoutBinding(@NonNull ZYShadowRelativeLayout rootView,
            @NonNull ZYShadowRelativeLayout couponDetailRootLayout,
            @NonNull ViewStub loadingErrorViewStub, @NonNull TabLayout publicTablayout,
            @NonNull ZYTitleBar publicTop, @NonNull ZYViewPager vouncherViewpager) {
        this.rootView = rootView;
        this.couponDetailRootLayout = couponDetailRootLayout;
        this.loadingErrorViewStub = loadingErrorViewStub;
        this.publicTablayout = publicTablayout;
        this.publicTop = publicTop;
        this.vouncherViewpager = vouncherViewpager;
    }

    @Override
    @NonNull
    public ZYShadowRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VoucherLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VoucherLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.voucher_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VoucherLayoutBinding bind(@NonNull View rootView) {
        ZYShadowRelativeLayout couponDetailRootLayout = rootView.findViewById(R.id.coupon_detail_root_layout);
        if (couponDetailRootLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "couponDetailRootLayout");
        }

        ViewStub loadingErrorViewStub = rootView.findViewById(R.id.loading_error_view_stub);
        if (loadingErrorViewStub == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "loadingErrorViewStub");
        }

        TabLayout publicTablayout = rootView.findViewById(R.id.public_tablayout);
        if (publicTablayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "publicTablayout");
        }

        ZYTitleBar publicTop = rootView.findViewById(R.id.public_top);
        if (publicTop == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "publicTop");
        }

        ZYViewPager vouncherViewpager = rootView.findViewById(R.id.vouncher_viewpager);
        if (vouncherViewpager == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "vouncherViewpager");
        }

        // Both relative layouts share a type, so their argument order here must match the
        // constructor's parameter order; swapping them would still compile.
        return new VoucherLayoutBinding((ZYShadowRelativeLayout) rootView, couponDetailRootLayout,
                loadingErrorViewStub, publicTablayout, publicTop, vouncherViewpager);
    }
}
