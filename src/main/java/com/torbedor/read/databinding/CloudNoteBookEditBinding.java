/*
 * Binds cloud_note_book_edit, a LinearLayout root holding a GroupButtonUnSelected, a ZYTitleBar
 * and an EditText. inflate builds the tree and bind finds the three children in that order,
 * constructing the binding only when each is present. On the first missing child, bind throws a
 * NullPointerException naming it. The title bar is looked up by the same R.id.cloud_titleBar that
 * CloudMyNoteBookBinding uses.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.ui.extension.view.GroupButtonUnSelected;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

public final class CloudNoteBookEditBinding implements ViewBinding {
     @NonNull
     public final LinearLayout rootView;

     /**
      * Typed as GroupButtonUnSelected, so callers reach that class's members without a cast.
      */
     @NonNull
     public final GroupButtonUnSelected unselectedButton;

     @NonNull
     public final ZYTitleBar titleBar;

     @NonNull
     public final EditText editText;

    
     public CloudNoteBookEditBinding (final @NonNull LinearLayout rootView, final @NonNull GroupButtonUnSelected unselectedButton, final @NonNull ZYTitleBar titleBar, final @NonNull EditText editText) {
        this.rootView=rootView;
        this.unselectedButton=unselectedButton;
        this.titleBar=titleBar;
        this.editText=editText;
    }

    @Override
    @NonNull 
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CloudNoteBookEditBinding inflate(final @NonNull LayoutInflater inflater) {
        return inflate(inflater,null,false);
    }

    @NonNull
    public static CloudNoteBookEditBinding inflate(final @NonNull LayoutInflater inflater, final @Nullable ViewGroup parent, final boolean attachToParent) {
        // Inflation never attaches the root. The addView below does, and it needs a non-null
        // parent when attachToParent is true.
        final View root=inflater.inflate(R.layout.cloud_note_book_edit,parent,false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CloudNoteBookEditBinding bind(final @NonNull View rootView) {
        // Each lookup records the binding name of its view, so the first missing one is reported.
        String missingId;
        missingView: {
            // Example: a tree without buttom_unselected fails on this first lookup, and the
            // message ends with buttomUnselected.
            missingId="buttomUnselected";
            final GroupButtonUnSelected unselectedButton=rootView.findViewById(R.id.buttom_unselected);
            if (unselectedButton == null) {
                break missingView;
            }

            missingId="cloudTitleBar";
            final ZYTitleBar titleBar=rootView.findViewById(R.id.cloud_titleBar);
            if (titleBar == null) {
                break missingView;
            }

            missingId="editNoteUpdate";
            final EditText editText=rootView.findViewById(R.id.editNoteUpdate);
            if (editText == null) {
                break missingView;
            }

            // The root must be a LinearLayout; another type throws ClassCastException here.
            return new CloudNoteBookEditBinding((LinearLayout)rootView,unselectedButton,titleBar,editText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
