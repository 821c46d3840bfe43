/*
 * Binds the medal page layout, which needs only its shadowed root and a title bar. inflate creates
 * the view tree detached, optionally adds it to the parent and then calls bind, which throws if
 * the title bar id is absent.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.ui.extension.view.ZYShadowLinearLayout;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

/**
 * 勋章页面纯 UI 布局
 */
public final class VipMedalPageLayoutBinding implements ViewBinding {
    @NonNull
    public final ZYShadowLinearLayout rootView;

    @NonNull
    public final ZYTitleBar publicTitleBar;

    public VipMedalPageLayoutBinding(@NonNull ZYShadowLinearLayout rootView,
            @NonNull ZYTitleBar publicTitleBar) {
        this.rootView = rootView;
        this.publicTitleBar = publicTitleBar;
    }

    @Override
    @NonNull
    public ZYShadowLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VipMedalPageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflater drops the root's own layout_* attributes, so set layout
        // params when adding getRoot to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VipMedalPageLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.vip_medal_page_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VipMedalPageLayoutBinding bind(@NonNull View rootView) {
        // Uses the same vip_public_title_bar id as the free-book and member voucher page bindings;
        // the lookup is limited to rootView and its descendants, so the shared id does not reach
        // across pages.
        ZYTitleBar publicTitleBar = rootView.findViewById(R.id.vip_public_title_bar);
        if (publicTitleBar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "vipPublicTitleBar");
        }

        return new VipMedalPageLayoutBinding((ZYShadowLinearLayout) rootView, publicTitleBar);
    }
}
