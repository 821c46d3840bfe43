/*
 * Binds the local_book_search_top layout, a RelativeLayout root holding a counter TextView, two
 * ImageViews and an inner RelativeLayout, to public final fields. Both inflate overloads build the
 * view tree and hand it to bind. bind looks up each child by resource id and either builds the
 * binding or throws, naming the first id it cannot find.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class LocalBookSearchTopBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final TextView localBookAddNum;
    @NonNull
    public final ImageView localBookDelete;
    @NonNull
    public final ImageView localBookUnselect;
    @NonNull
    public final RelativeLayout searchEditTopContent;

    public LocalBookSearchTopBinding(@NonNull RelativeLayout rootView, @NonNull TextView localBookAddNum, @NonNull ImageView localBookDelete, @NonNull ImageView localBookUnselect, @NonNull RelativeLayout searchEditTopContent) {
        this.rootView = rootView;
        this.localBookAddNum = localBookAddNum;
        this.localBookDelete = localBookDelete;
        this.localBookUnselect = localBookUnselect;
        this.searchEditTopContent = searchEditTopContent;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LocalBookSearchTopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LocalBookSearchTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false, so parent only supplies layout params. Attaching is
        // done by hand below so that bind receives the inflated root itself; when attaching,
        // LayoutInflater.inflate would return the parent instead.
        View root = inflater.inflate(R.layout.local_book_search_top, parent, false);
        // attachToParent true requires a non-null parent. The one-argument overload passes false,
        // so it never reaches parent.addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LocalBookSearchTopBinding bind(@NonNull View rootView) {
        String missingId;
        // Children are looked up in a fixed order and the first null ends the chain. When several
        // views are absent, only the first is named.
        TextView localBookAddNum = (TextView) rootView.findViewById(R.id.local_book_add_num);
        if (localBookAddNum != null) {
            ImageView localBookDelete = (ImageView) rootView.findViewById(R.id.local_book_delete);
            if (localBookDelete != null) {
                ImageView localBookUnselect = (ImageView) rootView.findViewById(R.id.local_book_unselect);
                if (localBookUnselect != null) {
                    RelativeLayout searchEditTopContent = (RelativeLayout) rootView.findViewById(R.id.search_edit_top_content);
                    if (searchEditTopContent != null) {
                        // rootView is cast to RelativeLayout, so binding a root of any other type
                        // fails with ClassCastException.
                        return new LocalBookSearchTopBinding((RelativeLayout) rootView, localBookAddNum, localBookDelete, localBookUnselect, searchEditTopContent);
                    }
                    missingId = "searchEditTopContent";
                } else {
                    missingId = "localBookUnselect";
                }
            } else {
                missingId = "localBookDelete";
            }
        } else {
            missingId = "localBookAddNum";
        }
        // missingId is the camel-cased id name. For example, a tree lacking R.id.local_book_delete
        // gives "Missing required view with ID: localBookDelete".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
