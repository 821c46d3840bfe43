/*
 * Binds the h_scroll_animation layout, which has a FrameLayout root and one TextView child with ID
 * scroll_h_item. inflate creates the tree and then calls bind, which needs that child and a
 * FrameLayout root before it returns.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

/**
 * CN: 该类基于 XML 文件 R.layout h_scroll_animation 自动生成
 */
public final class HScrollAnimationBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final TextView scrollHItem;

    public HScrollAnimationBinding(@NonNull FrameLayout root,
                                   @NonNull TextView scrollHItem) {
        this.root = root;
        this.scrollHItem = scrollHItem;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static HScrollAnimationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HScrollAnimationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to the addView call below, so that bind receives the FrameLayout root
        // and not the parent.
        View root = inflater.inflate(R.layout.h_scroll_animation, parent, false);
        // A true attachToParent needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HScrollAnimationBinding bind(@NonNull View rootView) {
        // Only one child is required, so a missing one is thrown at once with the message "Missing
        // required view with ID: scrollHItem".
        int id = R.id.scroll_h_item;
        TextView scrollHItem = rootView.findViewById(id);
        if (scrollHItem == null) {
            String missingId = "scrollHItem";
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast throws ClassCastException if the root is not a FrameLayout.
        return new HScrollAnimationBinding((FrameLayout) rootView, scrollHItem);
    }
}
