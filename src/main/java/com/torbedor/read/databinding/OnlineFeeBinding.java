/*
 * Binds the online_fee layout: a LinearLayout root with five children looked up by id, namely a
 * LinearLayout, a RelativeLayout, a CustomWebView, an ImageView and a TextView. The inflate
 * overloads build the tree and hand it to bind. bind resolves the children in field order and
 * throws at the first missing one, so a returned binding has all five set.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.read.R;

public final class OnlineFeeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout onlineFeeFrame;

  @NonNull
  public final RelativeLayout onlineFeeTopLayout;

  /**
   * The field's type is the custom web view; a plain WebView under R.id.online_fee_webview would
   * fail the typed assignment in bind with a ClassCastException.
   */
  @NonNull
  public final CustomWebView onlineFeeWebview;

  @NonNull
  public final ImageView onlineFeeX;

  @NonNull
  public final TextView tvOrderTitle;

  public OnlineFeeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout onlineFeeFrame,
      @NonNull RelativeLayout onlineFeeTopLayout, @NonNull CustomWebView onlineFeeWebview,
      @NonNull ImageView onlineFeeX, @NonNull TextView tvOrderTitle) {
    this.rootView = rootView;
    this.onlineFeeFrame = onlineFeeFrame;
    this.onlineFeeTopLayout = onlineFeeTopLayout;
    this.onlineFeeWebview = onlineFeeWebview;
    this.onlineFeeX = onlineFeeX;
    this.tvOrderTitle = tvOrderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlineFeeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Hands parent to the inflater only for layout params and attaches with addView afterwards,
   * which throws a NullPointerException when attachToParent is true and parent is null.
   */
  @NonNull
  public static OnlineFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.online_fee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlineFeeBinding bind(@NonNull View rootView) {
    // Each lookup records the name that is reported if that view is missing.
    String missingId;
    // Lookups run frame, top layout, web view, image and then title, so if both the web view and
    // the title are absent, only "onlineFeeWebview" is reported.
    missingId: {
      missingId = "onlineFeeFrame";
      LinearLayout onlineFeeFrame = rootView.findViewById(R.id.online_fee_frame);
      if (onlineFeeFrame == null) {
        break missingId;
      }

      missingId = "onlineFeeTopLayout";
      RelativeLayout onlineFeeTopLayout = rootView.findViewById(R.id.online_fee_top_layout);
      if (onlineFeeTopLayout == null) {
        break missingId;
      }

      missingId = "onlineFeeWebview";
      CustomWebView onlineFeeWebview = rootView.findViewById(R.id.online_fee_webview);
      if (onlineFeeWebview == null) {
        break missingId;
      }

      missingId = "onlineFeeX";
      ImageView onlineFeeX = rootView.findViewById(R.id.online_fee_x);
      if (onlineFeeX == null) {
        break missingId;
      }

      missingId = "tvOrderTitle";
      TextView tvOrderTitle = rootView.findViewById(R.id.tv_order_title);
      if (tvOrderTitle == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a LinearLayout, even after every child was
      // found.
      return new OnlineFeeBinding((LinearLayout) rootView, onlineFeeFrame, onlineFeeTopLayout,
          onlineFeeWebview, onlineFeeX, tvOrderTitle);
    }
    // Reached only through a break, e.g. "Missing required view with ID: tvOrderTitle" when
    // R.id.tv_order_title is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
