/*
 * Binds the login_account_layout view tree, a FrameLayout root with a CardView, a close ImageView
 * and two FrameLayout buttons, to public final fields. inflate builds the tree and delegates to
 * bind. bind resolves the four children by id in a fixed order and throws a NullPointerException
 * naming the first one that is absent.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class LoginAccountLayoutBinding implements ViewBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final FrameLayout facebookButton;
    @NonNull
    public final FrameLayout googlePlayButton;
    @NonNull
    public final FrameLayout rootView;

    public LoginAccountLayoutBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView, @NonNull ImageView closeIcon, @NonNull FrameLayout facebookButton, @NonNull FrameLayout googlePlayButton) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.closeIcon = closeIcon;
        this.facebookButton = facebookButton;
        this.googlePlayButton = googlePlayButton;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LoginAccountLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginAccountLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view the layout's own root, which
        // bind then casts to FrameLayout.
        View root = inflater.inflate(R.layout.login_account_layout, parent, false);
        // Only when attachToParent is true is the root added to parent, which must then be
        // non-null. The one-argument inflate never takes this branch.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginAccountLayoutBinding bind(@NonNull View rootView) {
        String missingId;
        CardView cardView = (CardView) rootView.findViewById(R.id.card_view);
        if (cardView != null) {
            // Field names do not follow the ids here: closeIcon comes from R.id.iv_close, and the
            // error text uses the id-derived name "ivClose".
            ImageView closeIcon = (ImageView) rootView.findViewById(R.id.iv_close);
            if (closeIcon != null) {
                FrameLayout facebookButton = (FrameLayout) rootView.findViewById(R.id.login_new_fb_btn);
                if (facebookButton != null) {
                    FrameLayout googlePlayButton = (FrameLayout) rootView.findViewById(R.id.login_new_gp_btn);
                    if (googlePlayButton != null) {
                        // The root must itself be a FrameLayout; the cast fails for any other view
                        // type.
                        return new LoginAccountLayoutBinding((FrameLayout) rootView, cardView, closeIcon, facebookButton, googlePlayButton);
                    }
                    missingId = "loginNewGpBtn";
                } else {
                    missingId = "loginNewFbBtn";
                }
            } else {
                missingId = "ivClose";
            }
        } else {
            missingId = "cardView";
        }
        // For example, a tree with the card view and close icon but no R.id.login_new_fb_btn
        // yields "Missing required view with ID: loginNewFbBtn".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
