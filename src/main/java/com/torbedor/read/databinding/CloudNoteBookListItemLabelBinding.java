/*
 * Binds the cloud note book list item label layout, which holds a LinearLayout found under
 * R.id.cloud_titleBar and a TextView for a date. The inflate overloads build the tree and pass it
 * to bind. bind resolves both children and throws a NullPointerException that names the first one
 * missing.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class CloudNoteBookListItemLabelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout cloudTitleBar;

  @NonNull
  public final TextView cloudnoteDate;

  public CloudNoteBookListItemLabelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cloudTitleBar, @NonNull TextView cloudnoteDate) {
    this.rootView = rootView;
    this.cloudTitleBar = cloudTitleBar;
    this.cloudnoteDate = cloudnoteDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudNoteBookListItemLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudNoteBookListItemLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cloud_note_book_list_item_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudNoteBookListItemLabelBinding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is missing.
    String missingId;
    // The labeled block lets each failed lookup jump past the constructor call straight to one
    // shared throw, with missingId already set to the name of the view that failed.
    missingId: {
      missingId = "cloudTitleBar";
      LinearLayout cloudTitleBar = (LinearLayout) rootView.findViewById(R.id.cloud_titleBar);
      if (cloudTitleBar == null) {
        break missingId;
      }

      missingId = "cloudnoteDate";
      TextView cloudnoteDate = (TextView) rootView.findViewById(R.id.cloudnoteDate);
      if (cloudnoteDate == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, because the cast throws ClassCastException for any
      // other type.
      return new CloudNoteBookListItemLabelBinding((LinearLayout) rootView, cloudTitleBar,
          cloudnoteDate);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
