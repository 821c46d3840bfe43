/*
 * Binds the cloud note book list layout, giving typed access to a NoteListView and a ZYTitleBar
 * under a LinearLayout root. Inflation through either overload ends in bind, which looks up both
 * children by ID. If one is not found, it throws a NullPointerException naming the first one that
 * is missing.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.cloud3.ui.NoteListView;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

public final class CloudNoteBookListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final NoteListView cloudNoteBookList;

  @NonNull
  public final ZYTitleBar cloudTitleBar;

  public CloudNoteBookListBinding(@NonNull LinearLayout rootView,
      @NonNull NoteListView cloudNoteBookList, @NonNull ZYTitleBar cloudTitleBar) {
    this.rootView = rootView;
    this.cloudNoteBookList = cloudNoteBookList;
    this.cloudTitleBar = cloudTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudNoteBookListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudNoteBookListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cloud_note_book_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudNoteBookListBinding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is missing.
    String missingId;
    missingId: {
      missingId = "cloudNoteBookList";
      NoteListView cloudNoteBookList = (NoteListView) rootView.findViewById(R.id.cloudNoteBookList);
      if (cloudNoteBookList == null) {
        break missingId;
      }

      missingId = "cloudTitleBar";
      // The cast type depends on this layout. The list item bindings cast the same
      // R.id.cloud_titleBar to LinearLayout, so here the layout must declare that ID on a
      // ZYTitleBar, or the cast throws ClassCastException.
      ZYTitleBar cloudTitleBar = (ZYTitleBar) rootView.findViewById(R.id.cloud_titleBar);
      if (cloudTitleBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed, so a missing child is
      // reported before any mismatch in the root's type.
      return new CloudNoteBookListBinding((LinearLayout) rootView, cloudNoteBookList,
          cloudTitleBar);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
