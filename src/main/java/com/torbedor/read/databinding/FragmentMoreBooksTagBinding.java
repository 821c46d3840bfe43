/*
 * Wraps the fragment_more_books_tag layout so callers reach its chip group, list and title bar
 * through typed fields instead of repeated lookups. Both inflate overloads build the view tree and
 * then hand its root to bind, which resolves every child once and either returns a fully populated
 * binding or throws.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

/**
 * CN: 该类基于 XML 文件 R.layout fragment_more_books_tag 自动生成
 */
public final class FragmentMoreBooksTagBinding implements ViewBinding {

    /**
     * Not looked up by ID; bind casts the view it receives into this field.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ChipGroup chipGroup;

    @NonNull
    public final RecyclerView moreListRecyclerview;

    @NonNull
    public final ZYTitleBar publicTop;

    public FragmentMoreBooksTagBinding(@NonNull LinearLayout root,
                                       @NonNull ChipGroup chipGroup,
                                       @NonNull RecyclerView moreListRecyclerview,
                                       @NonNull ZYTitleBar publicTop) {
        this.root = root;
        this.chipGroup = chipGroup;
        this.moreListRecyclerview = moreListRecyclerview;
        this.publicTop = publicTop;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentMoreBooksTagBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no layout params from a container and is never
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMoreBooksTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the parent only supplies layout params; if it were true,
        // inflate would return the parent, and bind would search and cast the wrong view.
        View root = inflater.inflate(R.layout.fragment_more_books_tag, parent, false);
        // When attachToParent is true, parent must be non-null because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMoreBooksTagBinding bind(@NonNull View rootView) {
        int id;
        String missingId;
        // Lookups run in this order, and the first child not found records its name and breaks out
        // of the labeled block, skipping the constructor; if the chip group is absent, the later
        // views are never searched.
        missingId: {
            id = R.id.chip_group;
            ChipGroup chipGroup = rootView.findViewById(id);
            if (chipGroup == null) {
                missingId = "chipGroup";
                break missingId;
            }

            id = R.id.more_list_recyclerview;
            RecyclerView moreListRecyclerview = rootView.findViewById(id);
            if (moreListRecyclerview == null) {
                missingId = "moreListRecyclerview";
                break missingId;
            }

            id = R.id.public_top;
            ZYTitleBar publicTop = rootView.findViewById(id);
            if (publicTop == null) {
                missingId = "publicTop";
                break missingId;
            }

            return new FragmentMoreBooksTagBinding((LinearLayout) rootView, chipGroup,
                    moreListRecyclerview, publicTop);
        }
        // Reached only through a break, so only one name is reported, for example "Missing
        // required view with ID: publicTop".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
