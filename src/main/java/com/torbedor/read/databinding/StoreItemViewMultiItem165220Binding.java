/*
 * Gives typed access to the layout store_item_view_multi_item_165_220: a ShapeableImageView root
 * plus the view with ID iv_cover. Inflation and binding share one path, since both inflate methods
 * pass their result to bind.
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

public final class StoreItemViewMultiItem165220Binding implements ViewBinding {
  @NonNull
  public final ShapeableImageView rootView;

  @NonNull
  public final ShapeableImageView ivCover;

  public StoreItemViewMultiItem165220Binding(@NonNull ShapeableImageView rootView,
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
  public static StoreItemViewMultiItem165220Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes in the XML are not turned into layout params,
    // so the container that later receives the view decides its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreItemViewMultiItem165220Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.store_item_view_multi_item_165_220, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreItemViewMultiItem165220Binding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // missingId is set before the lookup so that breaking out of the labeled block gives the
      // message "Missing required view with ID: ivCover". Since the root is not a ViewGroup, the
      // lookup can only find the root itself.
      missingId = "ivCover";
      ShapeableImageView ivCover = (ShapeableImageView) rootView.findViewById(R.id.iv_cover);
      if (ivCover == null) {
        break missingId;
      }

      return new StoreItemViewMultiItem165220Binding((ShapeableImageView) rootView, ivCover);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
