/*
 * Holds typed references to the five child views of the pop_read_mark_item layout: three
 * TextViews, an ImageView and a LinearLayout. The inflate overloads create the tree and delegate
 * to bind, which looks each child up by id and builds the binding only if all exist; bind can also
 * take a tree inflated elsewhere. Fields are final and assigned once in the constructor.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class PopReadMarkItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView itemContentDateId;

  @NonNull
  public final TextView itemContentId;

  @NonNull
  public final TextView itemContentPId;

  @NonNull
  public final ImageView itemDiv;

  @NonNull
  public final LinearLayout markLayoutContentUp;

  public PopReadMarkItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemContentDateId, @NonNull TextView itemContentId,
      @NonNull TextView itemContentPId, @NonNull ImageView itemDiv,
      @NonNull LinearLayout markLayoutContentUp) {
    this.rootView = rootView;
    this.itemContentDateId = itemContentDateId;
    this.itemContentId = itemContentId;
    this.itemContentPId = itemContentPId;
    this.itemDiv = itemDiv;
    this.markLayoutContentUp = markLayoutContentUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopReadMarkItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent, so the root is detached and has no
    // container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopReadMarkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the root is attached by hand below so the value passed to
    // bind is always the inflated root, not parent.
    View root = inflater.inflate(R.layout.pop_read_mark_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopReadMarkItemBinding bind(@NonNull View rootView) {
    String missingId;
    // Five lookups run in field order; the first null one breaks out with its name already stored
    // in missingId.
    missingId: {
      missingId = "itemContentDateId";
      TextView itemContentDateId =
          (TextView) rootView.findViewById(R.id.item_content_date_id);
      if (itemContentDateId == null) {
        break missingId;
      }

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

      missingId = "itemDiv";
      ImageView itemDiv = (ImageView) rootView.findViewById(R.id.item_div);
      if (itemDiv == null) {
        break missingId;
      }

      missingId = "markLayoutContentUp";
      LinearLayout markLayoutContentUp =
          (LinearLayout) rootView.findViewById(R.id.mark_layout_content_up);
      if (markLayoutContentUp == null) {
        break missingId;
      }

      // Needs rootView to be a LinearLayout; any other root type makes the cast throw
      // ClassCastException before a binding exists.
      return new PopReadMarkItemBinding((LinearLayout) rootView, itemContentDateId, itemContentId,
          itemContentPId, itemDiv, markLayoutContentUp);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
