/*
 * Binds store_pop_ad_layout: a LinearLayout root holding a StorePopLoadingView, a
 * StorePopADImageView and an ImageView, each located by ID in bind. The three lookups run in a
 * fixed order, and the holder is built only when all succeed; otherwise the first missing ID is
 * reported.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.nativeBookStore.ui.view.StorePopADImageView;
import com.torbedor.iReader.nativeBookStore.ui.view.StorePopLoadingView;
import com.torbedor.read.R;

public final class StorePopAdLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The two custom view fields are typed by their own classes. The XML elements with these IDs
   * must be exactly those classes or their subclasses, or bind fails with ClassCastException.
   */
  @NonNull
  public final StorePopLoadingView ivLoadingAd;

  @NonNull
  public final StorePopADImageView ivStoreAd;

  @NonNull
  public final ImageView ivStoreAdClose;

  public StorePopAdLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull StorePopLoadingView ivLoadingAd, @NonNull StorePopADImageView ivStoreAd,
      @NonNull ImageView ivStoreAdClose) {
    this.rootView = rootView;
    this.ivLoadingAd = ivLoadingAd;
    this.ivStoreAd = ivStoreAd;
    this.ivStoreAdClose = ivStoreAdClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorePopAdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StorePopAdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.store_pop_ad_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StorePopAdLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // The checks run in the order ivLoadingAd, ivStoreAd, ivStoreAdClose. If the first two exist
      // and iv_store_ad_close does not, the message is "Missing required view with ID:
      // ivStoreAdClose".
      missingId = "ivLoadingAd";
      StorePopLoadingView ivLoadingAd = (StorePopLoadingView) rootView.findViewById(R.id.iv_loading_ad);
      if (ivLoadingAd == null) {
        break missingId;
      }

      missingId = "ivStoreAd";
      StorePopADImageView ivStoreAd = (StorePopADImageView) rootView.findViewById(R.id.iv_store_ad);
      if (ivStoreAd == null) {
        break missingId;
      }

      missingId = "ivStoreAdClose";
      ImageView ivStoreAdClose = (ImageView) rootView.findViewById(R.id.iv_store_ad_close);
      if (ivStoreAdClose == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout at the top of the layout. A view passed to bind
      // directly must follow the same rule.
      return new StorePopAdLayoutBinding((LinearLayout) rootView, ivLoadingAd, ivStoreAd,
          ivStoreAdClose);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
