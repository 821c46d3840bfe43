/*
 * Binds the alert_simple_edit_confirm layout, whose root is itself an AppCompatEditText. An
 * EditText has no child views, so findViewById can match only the root itself. As a result,
 * rootView and alertSimpleConfirmTip end up as the same object, and bind succeeds only when the
 * root carries the alert_simple_confirm_tip ID.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class AlertSimpleEditConfirmBinding implements ViewBinding {
  @NonNull
  public final AppCompatEditText rootView;

  @NonNull
  public final AppCompatEditText alertSimpleConfirmTip;

  public AlertSimpleEditConfirmBinding(@NonNull AppCompatEditText rootView,
      @NonNull AppCompatEditText alertSimpleConfirmTip) {
    this.rootView = rootView;
    this.alertSimpleConfirmTip = alertSimpleConfirmTip;
  }

  @Override
  @NonNull
  public AppCompatEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertSimpleEditConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it by an
   * explicit addView after inflating.
   */
  @NonNull
  public static AlertSimpleEditConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_simple_edit_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertSimpleEditConfirmBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "alertSimpleConfirmTip";
      // Returns the root when its own ID matches and null otherwise, in which case the throw
      // reports alertSimpleConfirmTip.
      AppCompatEditText alertSimpleConfirmTip = rootView.findViewById(R.id.alert_simple_confirm_tip);
      if (alertSimpleConfirmTip == null) {
        break missingId;
      }

      return new AlertSimpleEditConfirmBinding((AppCompatEditText) rootView, alertSimpleConfirmTip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
