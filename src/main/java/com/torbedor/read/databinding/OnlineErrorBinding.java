/*
 * Binds the online_error layout: a LinearLayout root and one TextView found under
 * R.id.online_error_btn_retry. inflate builds the tree and passes it to bind, which throws if that
 * child is absent and otherwise casts the root and wraps both views.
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

public final class OnlineErrorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView onlineErrorBtnRetry;

  public OnlineErrorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView onlineErrorBtnRetry) {
    this.rootView = rootView;
    this.onlineErrorBtnRetry = onlineErrorBtnRetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlineErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only shapes the root's layout params; the root is attached through addView, which needs
   * a non-null parent when attachToParent is true.
   */
  @NonNull
  public static OnlineErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.online_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlineErrorBinding bind(@NonNull View rootView) {
    // Each lookup records the name that is reported if that view is missing.
    String missingId;
    missingId: {
      missingId = "onlineErrorBtnRetry";
      TextView onlineErrorBtnRetry = rootView.findViewById(R.id.online_error_btn_retry);
      if (onlineErrorBtnRetry == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with a ClassCastException.
      return new OnlineErrorBinding((LinearLayout) rootView, onlineErrorBtnRetry);
    }
    // Example: a layout lacking R.id.online_error_btn_retry yields "Missing required view with ID:
    // onlineErrorBtnRetry".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
