/*
 * Binds the layout store_item_view_multi_item_165_165, whose root is a ShapeableImageView, to
 * typed references for that root and the view with ID iv_cover. Both inflate methods end in bind,
 * which can also be called on a view that is already inflated.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.torbedor.read.R;

public final class StoreItemViewMultiItem165165Binding implements ViewBinding {
  @NonNull
  public final ShapeableImageView rootView;

  @NonNull
  public final ShapeableImageView ivCover;

  public StoreItemViewMultiItem165165Binding(@NonNull ShapeableImageView rootView,
      @NonNull ShapeableImageView ivCover) {
    this.rootView = rootView;
    this.ivCover = ivCover;
  }

  @Override
  @NonNull
  public ShapeableImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreItemViewMultiItem165165Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreItemViewMultiItem165165Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The parent only supplies layout params, and
    // attaching happens below, so a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.store_item_view_multi_item_165_165, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreItemViewMultiItem165165Binding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "ivCover";
      // The root is an ImageView, not a ViewGroup, so findViewById can only match the root itself.
      // When it succeeds, ivCover and rootView are the same object.
      ShapeableImageView ivCover = (ShapeableImageView) rootView.findViewById(R.id.iv_cover);
      if (ivCover == null) {
        break missingId;
      }

      return new StoreItemViewMultiItem165165Binding((ShapeableImageView) rootView, ivCover);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
