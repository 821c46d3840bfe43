/*
 * Binds cloud_my_note_book, a LinearLayout root with a ListView of notebooks, a ZYTitleBar and two
 * LinearLayouts, one for content and one for the empty state. inflate passes the tree to bind,
 * which finds the four children in order and constructs the binding only when all exist. A missing
 * child ends bind with a NullPointerException carrying its binding name. Showing or hiding
 * contentLayout against emptyNoteLayout is not done here.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

public final class CloudMyNoteBookBinding implements ViewBinding {
     @NonNull
     public final LinearLayout rootView;

     @NonNull
     public final ListView noteBookList;

     @NonNull
     public final ZYTitleBar titleBar;

     @NonNull
     public final LinearLayout contentLayout;

     @NonNull
     public final LinearLayout emptyNoteLayout;

    
     public CloudMyNoteBookBinding (final @NonNull LinearLayout rootView, final @NonNull ListView noteBookList, final @NonNull ZYTitleBar titleBar, final @NonNull LinearLayout contentLayout, final @NonNull LinearLayout emptyNoteLayout) {
        this.rootView=rootView;
        this.noteBookList=noteBookList;
        this.titleBar=titleBar;
        this.contentLayout=contentLayout;
        this.emptyNoteLayout=emptyNoteLayout;
    }

    @Override
    @NonNull 
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CloudMyNoteBookBinding inflate(final @NonNull LayoutInflater inflater) {
        return inflate(inflater,null,false);
    }

    @NonNull
    public static CloudMyNoteBookBinding inflate(final @NonNull LayoutInflater inflater, final @Nullable ViewGroup parent, final boolean attachToParent) {
        // parent supplies layout params only. With attachToParent true it must be non-null for the
        // addView call.
        final View root=inflater.inflate(R.layout.cloud_my_note_book,parent,false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CloudMyNoteBookBinding bind(final @NonNull View rootView) {
        // Each lookup records the binding name of its view, so the first missing one is reported.
        String missingId;
        missingView: {
            missingId="cloudNoteBookList";
            // The resource IDs mix styles. R.id.cloudNoteBookList is already camel case, so its
            // binding name is identical, while R.id.cloud_titleBar becomes cloudTitleBar.
            final ListView noteBookList=rootView.findViewById(R.id.cloudNoteBookList);
            if (noteBookList == null) {
                break missingView;
            }

            missingId="cloudTitleBar";
            final ZYTitleBar titleBar=rootView.findViewById(R.id.cloud_titleBar);
            if (titleBar == null) {
                break missingView;
            }

            // R.id.layout yields the plain binding name layout, so that is what a missing content
            // layout reports.
            missingId="layout";
            final LinearLayout contentLayout=rootView.findViewById(R.id.layout);
            if (contentLayout == null) {
                break missingView;
            }

            missingId="mynoteNull";
            final LinearLayout emptyNoteLayout=rootView.findViewById(R.id.mynoteNull);
            if (emptyNoteLayout == null) {
                break missingView;
            }

            // All four children were found at this point. The root must be a LinearLayout for the
            // cast.
            return new CloudMyNoteBookBinding((LinearLayout)rootView,noteBookList,titleBar,contentLayout,emptyNoteLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
