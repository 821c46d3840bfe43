/*
 * Binds login_mail_main_layout, a FrameLayout root from which a FrameLayout is looked up under
 * R.id.login_mail_root_layout and exposed as rootLayout.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class LoginMailMainLayoutBinding implements ViewBinding {
    /**
     * rootLayout is whatever findViewById returns for R.id.login_mail_root_layout. rootView is the
     * view passed to bind, and getRoot() returns rootView, not rootLayout.
     */
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final FrameLayout rootView;

    public LoginMailMainLayoutBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout rootLayout) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LoginMailMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginMailMainLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the FrameLayout root as the returned view, which bind then
        // casts.
        View root = inflater.inflate(R.layout.login_mail_main_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginMailMainLayoutBinding bind(@NonNull View rootView) {
        String missingId;
        FrameLayout rootLayout = (FrameLayout) rootView.findViewById(R.id.login_mail_root_layout);
        if (rootLayout != null) {
            // Both the bound view and the looked-up view must be FrameLayouts, or a cast fails
            // with ClassCastException.
            return new LoginMailMainLayoutBinding((FrameLayout) rootView, rootLayout);
        }
        missingId = "loginMailRootLayout";
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
