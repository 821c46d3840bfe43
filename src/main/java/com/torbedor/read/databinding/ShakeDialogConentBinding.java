/*
 * Ties the two views of the shake_dialog_conent layout, a Line_SwitchButton and a TextView, to
 * typed final fields. bind finds both by ID and wraps them around the root cast to LinearLayout.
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

import com.torbedor.iReader.View.box.Line_SwitchButton;
import com.torbedor.read.R;

public final class ShakeDialogConentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Line_SwitchButton shakeSwitch;

  @NonNull
  public final TextView shakeText;

  public ShakeDialogConentBinding(@NonNull LinearLayout rootView,
      @NonNull Line_SwitchButton shakeSwitch, @NonNull TextView shakeText) {
    this.rootView = rootView;
    this.shakeSwitch = shakeSwitch;
    this.shakeText = shakeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShakeDialogConentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShakeDialogConentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater; addView does it below when asked, so parent must be non-null
    // in that case.
    View root = inflater.inflate(R.layout.shake_dialog_conent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShakeDialogConentBinding bind(@NonNull View rootView) {
    // Holds the binding name of the view being looked up, reported if it is missing.
    String missingId;
    // If shake_switch is missing, the block exits at once with missingId "shakeSwitch" and
    // shake_tv is never looked up. If only shake_tv is missing, the message ends in "shakeTv".
    missingId: {
      missingId = "shakeSwitch";
      Line_SwitchButton shakeSwitch = rootView.findViewById(R.id.shake_switch);
      if (shakeSwitch == null) {
        break missingId;
      }

      missingId = "shakeTv";
      TextView shakeText = rootView.findViewById(R.id.shake_tv);
      if (shakeText == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException after both
      // lookups have succeeded.
      return new ShakeDialogConentBinding((LinearLayout) rootView, shakeSwitch, shakeText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
