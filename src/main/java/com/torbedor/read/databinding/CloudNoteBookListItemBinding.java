/*
 * Binds the cloud note book list item layout: two text views for the remark and summary, and four
 * LinearLayout containers named cloudTitleBar, edit, remove and share. inflate builds the tree
 * from R.layout.cloud_note_book_list_item, and bind finds all six children before it calls the
 * constructor. Because of this, a binding that is returned has no null fields.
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

public final class CloudNoteBookListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cloudRemark;

  @NonNull
  public final TextView cloudSummary;

  @NonNull
  public final LinearLayout cloudTitleBar;

  @NonNull
  public final LinearLayout edit;

  @NonNull
  public final LinearLayout remove;

  @NonNull
  public final LinearLayout share;

  public CloudNoteBookListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cloudRemark, @NonNull TextView cloudSummary,
      @NonNull LinearLayout cloudTitleBar, @NonNull LinearLayout edit, @NonNull LinearLayout remove,
      @NonNull LinearLayout share) {
    this.rootView = rootView;
    this.cloudRemark = cloudRemark;
    this.cloudSummary = cloudSummary;
    this.cloudTitleBar = cloudTitleBar;
    this.edit = edit;
    this.remove = remove;
    this.share = share;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudNoteBookListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudNoteBookListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the return value as the item's root
    // while still giving it the parent's layout parameters. The addView call then attaches it only
    // when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.cloud_note_book_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudNoteBookListItemBinding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is missing.
    String missingId;
    // missingId always holds the name of the view being looked up at that moment. Example: if
    // cloudRemark and cloudSummary are found but R.id.cloud_titleBar is not, the break leaves
    // "cloudTitleBar", and the message ends with that name.
    missingId: {
      missingId = "cloudRemark";
      TextView cloudRemark = (TextView) rootView.findViewById(R.id.cloudRemark);
      if (cloudRemark == null) {
        break missingId;
      }

      missingId = "cloudSummary";
      TextView cloudSummary = (TextView) rootView.findViewById(R.id.cloudSummary);
      if (cloudSummary == null) {
        break missingId;
      }

      missingId = "cloudTitleBar";
      LinearLayout cloudTitleBar = (LinearLayout) rootView.findViewById(R.id.cloud_titleBar);
      if (cloudTitleBar == null) {
        break missingId;
      }

      missingId = "edit";
      LinearLayout edit = (LinearLayout) rootView.findViewById(R.id.edit);
      if (edit == null) {
        break missingId;
      }

      missingId = "remove";
      LinearLayout remove = (LinearLayout) rootView.findViewById(R.id.remove);
      if (remove == null) {
        break missingId;
      }

      missingId = "share";
      LinearLayout share = (LinearLayout) rootView.findViewById(R.id.share);
      if (share == null) {
        break missingId;
      }

      // This is the only successful exit. Every other path leaves the labeled block through break
      // and reaches the throw.
      return new CloudNoteBookListItemBinding((LinearLayout) rootView, cloudRemark, cloudSummary,
          cloudTitleBar, edit, remove, share);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
