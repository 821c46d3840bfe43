/*
 * Binds the nineteen_forbid_tip_layout layout: a LinearLayout root with two TextView children
 * found under R.id.cancel_btn and R.id.confirm_btn. The inflate overloads build the tree and hand
 * it to bind. bind looks up both children, the cancel one first, and throws naming the first one
 * missing, so a returned binding has both fields set.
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

public final class NineteenForbidTipLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView confirmBtn;

  public NineteenForbidTipLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelBtn, @NonNull TextView confirmBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.confirmBtn = confirmBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NineteenForbidTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params to the inflater; attaching happens through addView, which
   * throws a NullPointerException when attachToParent is true and parent is null.
   */
  @NonNull
  public static NineteenForbidTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nineteen_forbid_tip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NineteenForbidTipLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records the name that is reported if that view is missing.
    String missingId;
    // Because of the lookup order, when both buttons are absent the message names "cancelBtn", not
    // "confirmBtn".
    missingId: {
      missingId = "cancelBtn";
      TextView cancelBtn = rootView.findViewById(R.id.cancel_btn);
      if (cancelBtn == null) {
        break missingId;
      }

      missingId = "confirmBtn";
      TextView confirmBtn = rootView.findViewById(R.id.confirm_btn);
      if (confirmBtn == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a LinearLayout.
      return new NineteenForbidTipLayoutBinding((LinearLayout) rootView, cancelBtn, confirmBtn);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
