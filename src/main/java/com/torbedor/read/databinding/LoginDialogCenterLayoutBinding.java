/*
 * Binds login_dialog_center_layout, a LinearLayout root with three ImageView buttons, to fbButton,
 * gpButton and lineButton. bind checks them in that order and throws on the first missing id. The
 * inflate overloads only create the tree, optionally add it to a parent, and delegate to bind.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class LoginDialogCenterLayoutBinding implements ViewBinding {
    @NonNull
    public final ImageView fbButton;
    @NonNull
    public final ImageView gpButton;
    @NonNull
    public final ImageView lineButton;
    @NonNull
    public final LinearLayout rootView;

    public LoginDialogCenterLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView fbButton, @NonNull ImageView gpButton, @NonNull ImageView lineButton) {
        this.rootView = rootView;
        this.fbButton = fbButton;
        this.gpButton = gpButton;
        this.lineButton = lineButton;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LoginDialogCenterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginDialogCenterLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflated LinearLayout, not the parent, is what bind
        // receives.
        View root = inflater.inflate(R.layout.login_dialog_center_layout, parent, false);
        // attachToParent true needs a non-null parent for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginDialogCenterLayoutBinding bind(@NonNull View rootView) {
        String missingId;
        ImageView fbButton = (ImageView) rootView.findViewById(R.id.login_dialog_fb_btn);
        if (fbButton != null) {
            ImageView gpButton = (ImageView) rootView.findViewById(R.id.login_dialog_gp_btn);
            if (gpButton != null) {
                ImageView lineButton = (ImageView) rootView.findViewById(R.id.login_dialog_line_btn);
                if (lineButton != null) {
                    // All three buttons are ImageView, so the constructor argument order alone
                    // keeps each id on its own field.
                    return new LoginDialogCenterLayoutBinding((LinearLayout) rootView, fbButton, gpButton, lineButton);
                }
                missingId = "loginDialogLineBtn";
            } else {
                missingId = "loginDialogGpBtn";
            }
        } else {
            missingId = "loginDialogFbBtn";
        }
        // For example, a tree with the two other buttons but without R.id.login_dialog_line_btn
        // gives "Missing required view with ID: loginDialogLineBtn".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
