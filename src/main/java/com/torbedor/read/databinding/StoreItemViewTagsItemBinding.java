/*
 * Binds store_item_view_tags_item, a TextView root, and exposes the view with ID tv1 as tv1. bind
 * is the single point where that reference is checked.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class StoreItemViewTagsItemBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView tv1;

  public StoreItemViewTagsItemBinding(@NonNull TextView rootView, @NonNull TextView tv1) {
    this.rootView = rootView;
    this.tv1 = tv1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreItemViewTagsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreItemViewTagsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.store_item_view_tags_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreItemViewTagsItemBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "tv1";
      // A TextView has no children, so this lookup succeeds only when the root's own ID is tv1. In
      // that case tv1 and rootView refer to the same TextView.
      TextView tv1 = (TextView) rootView.findViewById(R.id.tv1);
      if (tv1 == null) {
        break missingId;
      }

      return new StoreItemViewTagsItemBinding((TextView) rootView, tv1);
    }
    // Reached only through the break above. missingId then holds "tv1", giving "Missing required
    // view with ID: tv1".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
