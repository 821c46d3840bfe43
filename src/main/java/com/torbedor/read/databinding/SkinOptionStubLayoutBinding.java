/*
 * Binds the left and right text views of the skin_option_stub_layout resource under a LinearLayout
 * root. bind finds both by id, left first, and either returns a binding holding them with the root
 * or throws naming the first absent one; both inflate methods end in bind.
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

public final class SkinOptionStubLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView skinOptionLeft;

  @NonNull
  public final TextView skinOptionRight;

  public SkinOptionStubLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView skinOptionLeft, @NonNull TextView skinOptionRight) {
    this.rootView = rootView;
    this.skinOptionLeft = skinOptionLeft;
    this.skinOptionRight = skinOptionRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkinOptionStubLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for layout parameters only, then adds the root when attachToParent is
   * true; a null parent in that case throws at addView.
   */
  @NonNull
  public static SkinOptionStubLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.skin_option_stub_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkinOptionStubLayoutBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.skin_option_left;
      TextView skinOptionLeft = rootView.findViewById(id);
      if (skinOptionLeft == null) {
        missingId = "skinOptionLeft";
        break missingId;
      }

      // Reached only after the left lookup has succeeded, so a layout missing both views reports
      // "skinOptionLeft".
      id = R.id.skin_option_right;
      TextView skinOptionRight = rootView.findViewById(id);
      if (skinOptionRight == null) {
        missingId = "skinOptionRight";
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here, after both
      // child lookups have passed.
      return new SkinOptionStubLayoutBinding((LinearLayout) rootView, skinOptionLeft,
          skinOptionRight);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
