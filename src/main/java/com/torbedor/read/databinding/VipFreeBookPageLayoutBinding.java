/*
 * Inflates or wraps the free-reading book page layout and exposes its shadowed root, the
 * go-to-bookstore text view and the title bar as final fields. Both inflate overloads end in bind,
 * which looks up each child by id and builds the binding, so all three fields are filled before a
 * caller gets the object.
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
 * 会员免费读图书页面纯 UI 布局
 */
public final class VipFreeBookPageLayoutBinding implements ViewBinding {
    @NonNull
    public final ZYShadowLinearLayout rootView;

    @NonNull
    public final TextView goBookStore;

    @NonNull
    public final ZYTitleBar publicTitleBar;

    public VipFreeBookPageLayoutBinding(@NonNull ZYShadowLinearLayout rootView,
            @NonNull TextView goBookStore, @NonNull ZYTitleBar publicTitleBar) {
        this.rootView = rootView;
        this.goBookStore = goBookStore;
        this.publicTitleBar = publicTitleBar;
    }

    @Override
    @NonNull
    public ZYShadowLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VipFreeBookPageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VipFreeBookPageLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so the parent only supplies layout params and
        // attaching is done separately by addView. Passing attachToParent as true with a null
        // parent throws a NullPointerException at addView, after inflation has already run.
        View root = inflater.inflate(R.layout.vip_free_book_page_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VipFreeBookPageLayoutBinding bind(@NonNull View rootView) {
        TextView goBookStore = rootView.findViewById(R.id.vip_go_book_store);
        // The message names the layout id in camel case (vipGoBookStore), not the field name, so
        // search the layout for vip_go_book_store when this fails.
        if (goBookStore == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "vipGoBookStore");
        }

        ZYTitleBar publicTitleBar = rootView.findViewById(R.id.vip_public_title_bar);
        if (publicTitleBar == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + "vipPublicTitleBar");
        }

        return new VipFreeBookPageLayoutBinding((ZYShadowLinearLayout) rootView, goBookStore, publicTitleBar);
    }
}
