/*
 * Binds the member voucher page layout: a shadowed root, a get-vouchers button text view and a
 * title bar. inflate builds the tree detached, adds it to the parent only when asked and passes it
 * to bind. bind checks the button first and then the title bar, throwing on the first absent id.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.ui.extension.view.ZYShadowLinearLayout;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

/**
 * 会员代金券页面纯 UI 布局
 */
public final class VipVouchersPageLayoutBinding implements ViewBinding {
    @NonNull
    public final ZYShadowLinearLayout rootView;

    /**
     * Though named as a button, it is typed as a TextView, so only TextView methods are available
     * without a cast.
     */
    @NonNull
    public final TextView getVouchersButton;

    @NonNull
    public final ZYTitleBar publicTitleBar;

    public VipVouchersPageLayoutBinding(@NonNull ZYShadowLinearLayout rootView,
            @NonNull TextView getVouchersButton, @NonNull ZYTitleBar publicTitleBar) {
        this.rootView = rootView;
        this.getVouchersButton = getVouchersButton;
        this.publicTitleBar = publicTitleBar;
    }

    @Override
    @NonNull
    public ZYShadowLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VipVouchersPageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VipVouchersPageLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attachment happens through addView after inflation, the returned binding's root
        // is the inflated layout even when attachToParent is true.
        View root = inflater.inflate(R.layout.vip_vouchers_page_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VipVouchersPageLayoutBinding bind(@NonNull View rootView) {
        TextView getVouchersButton = rootView.findViewById(R.id.vip_get_vouchers_btn);
        if (getVouchersButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "vipGetVouchersBtn");
        }

        ZYTitleBar publicTitleBar = rootView.findViewById(R.id.vip_public_title_bar);
        if (publicTitleBar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "vipPublicTitleBar");
        }

        // rootView is cast last, so the caller's view must be the layout's shadowed root itself,
        // not a wrapper around it.
        return new VipVouchersPageLayoutBinding((ZYShadowLinearLayout) rootView, getVouchersButton, publicTitleBar);
    }
}
