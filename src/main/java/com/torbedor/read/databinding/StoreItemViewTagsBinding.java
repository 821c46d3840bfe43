/*
 * Wraps store_item_view_tags, whose root is a FlexboxLayout, with no child references, so binding
 * only checks and casts the root.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.torbedor.read.R;

public final class StoreItemViewTagsBinding implements ViewBinding {
  @NonNull
  public final FlexboxLayout rootView;

  public StoreItemViewTagsBinding(@NonNull FlexboxLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreItemViewTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreItemViewTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.store_item_view_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreItemViewTagsBinding bind(@NonNull View rootView) {
    // With no findViewById call, nothing else would dereference rootView. Without this check, a
    // null root would pass the cast and build a holder.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    return new StoreItemViewTagsBinding((FlexboxLayout) rootView);
  }
}
