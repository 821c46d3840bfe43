/*
 * Binds the guid_bookshelf layout, which has a LinearLayout root and one LinearLayout child with
 * ID linGuidBookShelf. bind needs that child present and the root to be a LinearLayout, and
 * inflate simply creates the tree and calls bind.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

/**
 * CN: 该类基于 XML 文件 R.layout guid_bookshelf 自动生成
 */
public final class GuidBookshelfBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final LinearLayout linGuidBookShelf;

    public GuidBookshelfBinding(@NonNull LinearLayout root,
                                @NonNull LinearLayout linGuidBookShelf) {
        this.root = root;
        this.linGuidBookShelf = linGuidBookShelf;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static GuidBookshelfBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GuidBookshelfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached by the inflater, so bind gets the layout root. If the inflater attached it,
        // inflate would return the parent instead.
        View root = inflater.inflate(R.layout.guid_bookshelf, parent, false);
        // If attachToParent is true, parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GuidBookshelfBinding bind(@NonNull View rootView) {
        // With only one child to find, a direct throw takes the place of a labeled block. The
        // message reads "Missing required view with ID: linGuidBookShelf".
        int id = R.id.linGuidBookShelf;
        LinearLayout linGuidBookShelf = rootView.findViewById(id);
        if (linGuidBookShelf == null) {
            String missingId = "linGuidBookShelf";
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast, which throws ClassCastException if it is not a LinearLayout.
        return new GuidBookshelfBinding((LinearLayout) rootView, linGuidBookShelf);
    }
}
