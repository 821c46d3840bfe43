/*
 * Binds login_common_top_layout, a LinearLayout root whose single required child is a ZYTitleBar,
 * exposing it as titleBar.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

public final class LoginCommonTopLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ZYTitleBar titleBar;

    public LoginCommonTopLayoutBinding(@NonNull LinearLayout rootView, @NonNull ZYTitleBar titleBar) {
        this.rootView = rootView;
        this.titleBar = titleBar;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LoginCommonTopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginCommonTopLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view the layout root; attaching to parent happens
        // separately below.
        View root = inflater.inflate(R.layout.login_common_top_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginCommonTopLayoutBinding bind(@NonNull View rootView) {
        String missingId;
        // The field is named titleBar but is read from R.id.account_main_header, and the error
        // message uses "accountMainHeader".
        ZYTitleBar titleBar = (ZYTitleBar) rootView.findViewById(R.id.account_main_header);
        if (titleBar != null) {
            // The root cast requires the bound view to be a LinearLayout.
            return new LoginCommonTopLayoutBinding((LinearLayout) rootView, titleBar);
        }
        missingId = "accountMainHeader";
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
