/*
 * Binds the vip_btn_item layout, whose root is itself the MaterialButton. The holder keeps just
 * that one view, and bind only checks for null and casts, with no child lookups.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.torbedor.read.R;

public final class VipBtnItemBinding implements ViewBinding {
  @NonNull
  public final MaterialButton rootView;

  /**
   * The root is the only view stored, and getRoot returns it.
   */
  public VipBtnItemBinding(@NonNull MaterialButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static VipBtnItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates without a parent and without attaching. The button gets no container
    // LayoutParams until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipBtnItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams. If attachToParent is true, parent must not be null
    // for the addView that follows.
    View root = inflater.inflate(R.layout.vip_btn_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipBtnItemBinding bind(@NonNull View rootView) {
    // No child lookup would catch a null root, so it is checked here and throws a
    // NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws a ClassCastException if the inflated root is not a MaterialButton.
    return new VipBtnItemBinding((MaterialButton) rootView);
  }
}
