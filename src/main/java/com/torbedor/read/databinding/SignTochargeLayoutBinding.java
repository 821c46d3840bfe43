/*
 * Gives typed access to the two required children of the sign_tocharge_layout resource, whose root
 * is a LinearLayout. Both inflate paths end in bind, which looks up the close image and then the
 * text view, and either builds the binding or throws naming the first one missing.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class SignTochargeLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView signGiftClose;

  @NonNull
  public final TextView signToCharge;

  public SignTochargeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView signGiftClose, @NonNull TextView signToCharge) {
    this.rootView = rootView;
    this.signGiftClose = signGiftClose;
    this.signToCharge = signToCharge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignTochargeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters during inflation; the root is added afterwards only
   * when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static SignTochargeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sign_tocharge_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignTochargeLayoutBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.sign_gift_close;
      ImageView signGiftClose = rootView.findViewById(id);
      if (signGiftClose == null) {
        missingId = "signGiftClose";
        break missingId;
      }

      // The id name sign_to_charge also appears in sign_layout on a LinearLayout; the lookup
      // searches only this root's tree, so here it must resolve to a TextView or the assignment
      // throws ClassCastException.
      id = R.id.sign_to_charge;
      TextView signToCharge = rootView.findViewById(id);
      if (signToCharge == null) {
        missingId = "signToCharge";
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout, even when both
      // children were found.
      return new SignTochargeLayoutBinding((LinearLayout) rootView, signGiftClose, signToCharge);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
