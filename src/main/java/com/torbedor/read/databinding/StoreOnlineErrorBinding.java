/*
 * Binds store_online_error, a FrameLayout root containing a TextView with ID
 * online_error_btn_retry, and exposes that TextView as onlineErrorBtnRetry.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class StoreOnlineErrorBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Typed as TextView because bind casts the found view to TextView. A Button would also pass that
   * cast, since Button extends TextView.
   */
  @NonNull
  public final TextView onlineErrorBtnRetry;

  public StoreOnlineErrorBinding(@NonNull FrameLayout rootView,
      @NonNull TextView onlineErrorBtnRetry) {
    this.rootView = rootView;
    this.onlineErrorBtnRetry = onlineErrorBtnRetry;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreOnlineErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreOnlineErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached. The parent, when given, shapes only the root's
    // layout params, and addView attaches the root afterwards if requested.
    View root = inflater.inflate(R.layout.store_online_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreOnlineErrorBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "onlineErrorBtnRetry";
      // The search from the FrameLayout root covers all descendants. If the ID is absent, the
      // message reads "Missing required view with ID: onlineErrorBtnRetry".
      TextView onlineErrorBtnRetry = (TextView) rootView.findViewById(R.id.online_error_btn_retry);
      if (onlineErrorBtnRetry == null) {
        break missingId;
      }

      return new StoreOnlineErrorBinding((FrameLayout) rootView, onlineErrorBtnRetry);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
