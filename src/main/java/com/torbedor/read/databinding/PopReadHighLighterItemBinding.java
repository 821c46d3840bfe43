/*
 * Wraps the pop_read_high_lighter_item layout, holding its three TextViews and one inner
 * LinearLayout as final fields. inflate creates the tree and hands it to bind; bind finds each
 * view by id and builds the binding only when all four are present, otherwise it throws. A new
 * binding is made for each tree it is given.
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

public final class PopReadHighLighterItemBinding implements ViewBinding {
  /**
   * Same object getRoot returns; bind fills it by casting the passed root to LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView itemContentId;

  @NonNull
  public final TextView itemContentPId;

  @NonNull
  public final LinearLayout noteLayoutContentUp;

  @NonNull
  public final TextView readNote;

  public PopReadHighLighterItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemContentId, @NonNull TextView itemContentPId,
      @NonNull LinearLayout noteLayoutContentUp, @NonNull TextView readNote) {
    this.rootView = rootView;
    this.itemContentId = itemContentId;
    this.itemContentPId = itemContentPId;
    this.noteLayoutContentUp = noteLayoutContentUp;
    this.readNote = readNote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopReadHighLighterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopReadHighLighterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_read_high_lighter_item, parent, false);
    // When attaching, the root is added as the parent's last child; parent must not be null here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopReadHighLighterItemBinding bind(@NonNull View rootView) {
    String missingId;
    // The label lets any failed lookup jump straight to the throw below, and the missingId
    // assigned just before that lookup becomes the message, so a tree without read_note gives text
    // ending in readNote.
    missingId: {
      missingId = "itemContentId";
      TextView itemContentId = (TextView) rootView.findViewById(R.id.item_content_id);
      if (itemContentId == null) {
        break missingId;
      }

      missingId = "itemContentPId";
      TextView itemContentPId = (TextView) rootView.findViewById(R.id.item_content_p_id);
      if (itemContentPId == null) {
        break missingId;
      }

      missingId = "noteLayoutContentUp";
      LinearLayout noteLayoutContentUp =
          (LinearLayout) rootView.findViewById(R.id.note_layout_content_up);
      if (noteLayoutContentUp == null) {
        break missingId;
      }

      missingId = "readNote";
      TextView readNote = (TextView) rootView.findViewById(R.id.read_note);
      if (readNote == null) {
        break missingId;
      }

      return new PopReadHighLighterItemBinding((LinearLayout) rootView, itemContentId,
          itemContentPId, noteLayoutContentUp, readNote);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
