/*
 * Binds the one text view of the store_19_auth resource under a LinearLayout root; inflate always
 * ends in bind, which throws naming tvStoreAuth if the lookup fails.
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

public final class Store19AuthBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvStoreAuth;

  public Store19AuthBinding(@NonNull LinearLayout rootView, @NonNull TextView tvStoreAuth) {
    this.rootView = rootView;
    this.tvStoreAuth = tvStoreAuth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Store19AuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent only for layout parameters; the root is attached afterwards when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static Store19AuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.store_19_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Store19AuthBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.tv_store_auth;
      TextView tvStoreAuth = rootView.findViewById(id);
      if (tvStoreAuth == null) {
        missingId = "tvStoreAuth";
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new Store19AuthBinding((LinearLayout) rootView, tvStoreAuth);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
