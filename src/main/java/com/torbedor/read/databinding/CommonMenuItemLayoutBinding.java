/*
 * Wraps a menu item layout whose root is a TextView and exposes it as a typed field. inflate
 * creates the view, and bind confirms the tv_menu_item id before any binding object exists.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class CommonMenuItemLayoutBinding implements ViewBinding {

    @NonNull
    public final TextView rootView;
    @NonNull
    public final TextView menuItem;

    public CommonMenuItemLayoutBinding(@NonNull TextView rootView,
                                       @NonNull TextView menuItem) {
        this.rootView = rootView;
        this.menuItem = menuItem;
    }

    @NonNull
    public static CommonMenuItemLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonMenuItemLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.common_menu_item_layout, parent,
                false);
        if (attachToParent) {
            // addView needs a real parent, so attachToParent set to true with a null parent ends
            // in a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonMenuItemLayoutBinding bind(@NonNull View rootView) {
        // A TextView is not a ViewGroup, so findViewById can match only the root itself. A
        // successful bind therefore leaves menuItem and rootView pointing at the same view.
        TextView menuItem = rootView.findViewById(R.id.tv_menu_item);
        if (menuItem == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("tvMenuItem"));
        }

        return new CommonMenuItemLayoutBinding((TextView) rootView,
                menuItem);
    }
}
