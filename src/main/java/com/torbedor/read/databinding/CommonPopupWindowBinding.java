/*
 * Wraps a pop-up window layout: a ConstraintLayout root holding a close ImageView and a
 * ShapeableImageView cover. Inflation goes through bind, which finds the close view first and then
 * the cover. bind creates the binding only when both exist, and otherwise throws a
 * NullPointerException naming the missing one.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.torbedor.read.R;

public final class CommonPopupWindowBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ImageView close;
    @NonNull
    public final ShapeableImageView cover;

    public CommonPopupWindowBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull ImageView close, @NonNull ShapeableImageView cover) {
        this.rootView = rootView;
        this.close = close;
        this.cover = cover;
    }

    @NonNull
    public static CommonPopupWindowBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonPopupWindowBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating detached and attaching later keeps the parent's layout params on the root
        // while leaving attachment to the flag. A true flag with a null parent throws at addView.
        View root = inflater.inflate(R.layout.common_popup_window, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonPopupWindowBinding bind(@NonNull View rootView) {
        // missingId starts as the first lookup's name and is advanced before the second. If
        // iv_cover is missing but iv_close is present, the message ends with "ivCover". If
        // iv_close is missing, the cover is never searched.
        String missingId = "ivClose";
        ImageView close = rootView.findViewById(R.id.iv_close);
        if (close != null) {
            missingId = "ivCover";
            ShapeableImageView cover = rootView.findViewById(R.id.iv_cover);
            if (cover != null) {
                // The ConstraintLayout cast runs only once both children are found. A mismatched
                // root type surfaces as a ClassCastException.
                return new CommonPopupWindowBinding((ConstraintLayout) rootView,
                        close, cover);
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
