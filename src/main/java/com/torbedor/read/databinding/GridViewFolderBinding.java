/*
 * Binds the grid_view_folder layout, whose root is the only view it holds. There are no child
 * lookups, so bind just checks for null and casts.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.bookshelf.ui.ViewGridFolder;
import com.torbedor.read.R;

/**
 * CN: 该类基于 XML 文件 R.layout grid_view_folder 自动生成
 */
public final class GridViewFolderBinding implements ViewBinding {

    @NonNull
    public final ViewGridFolder root;

    public GridViewFolderBinding(@NonNull ViewGridFolder root) {
        this.root = root;
    }

    @Override
    @NonNull
    public ViewGridFolder getRoot() {
        return root;
    }

    @NonNull
    public static GridViewFolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GridViewFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that bind receives the folder view itself and not the
        // parent.
        View root = inflater.inflate(R.layout.grid_view_folder, parent, false);
        // A non-null parent is needed when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GridViewFolderBinding bind(@NonNull View rootView) {
        // Without child lookups, this is the only check. A null root fails here with the message
        // "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException unless the root is a ViewGridFolder.
        return new GridViewFolderBinding((ViewGridFolder) rootView);
    }
}
