/*
 * Wraps a pop-up menu layout: a FrameLayout root that holds a ListView. Both inflate overloads
 * delegate to bind, which requires common_menu_list somewhere under the root and only then casts
 * the root and builds the binding.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class CommonPopMenuLayoutBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final ListView menuList;

    public CommonPopMenuLayoutBinding(@NonNull FrameLayout rootView,
                                      @NonNull ListView menuList) {
        this.rootView = rootView;
        this.menuList = menuList;
    }

    @NonNull
    public static CommonPopMenuLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonPopMenuLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.common_pop_menu_layout, parent,
                false);
        if (attachToParent) {
            // The view is inflated detached and added here only on request, so the caller chooses
            // when it enters the parent's hierarchy.
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonPopMenuLayoutBinding bind(@NonNull View rootView) {
        // The lookup searches the whole tree under the root, so the list may sit at any depth. If
        // it is absent, the NullPointerException names commonMenuList and no binding is made.
        ListView menuList = rootView.findViewById(R.id.common_menu_list);
        if (menuList == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("commonMenuList"));
        }

        // The cast comes after the lookup, so a root that is not a FrameLayout fails with a
        // ClassCastException even when the list exists.
        return new CommonPopMenuLayoutBinding((FrameLayout) rootView, menuList);
    }
}
