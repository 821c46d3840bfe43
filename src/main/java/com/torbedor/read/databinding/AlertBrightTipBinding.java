/*
 * Binds the alert_bright_tip layout, exposing its LinearLayout root and the bright_tip_text
 * TextView. bind throws NullPointerException naming brightTipText when that view is absent and
 * otherwise wraps both views.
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

public final class AlertBrightTipBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found by bind before construction, so in any binding it returns it is never null.
   */
  @NonNull
  public final TextView brightTipText;

  public AlertBrightTipBinding(@NonNull LinearLayout rootView, @NonNull TextView brightTipText) {
    this.rootView = rootView;
    this.brightTipText = brightTipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertBrightTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since the root is added to it by an
   * explicit addView after inflating.
   */
  @NonNull
  public static AlertBrightTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_bright_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertBrightTipBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "brightTipText";
      TextView brightTipText = rootView.findViewById(R.id.bright_tip_text);
      if (brightTipText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new AlertBrightTipBinding((LinearLayout) rootView, brightTipText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
