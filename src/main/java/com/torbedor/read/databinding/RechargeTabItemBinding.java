/*
 * Binds the recharge_tab_item layout, a FrameLayout root with two text views, to final fields.
 * bind finds both text views and then builds the object, and the inflate overloads inflate the
 * layout and hand its root to bind.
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

public final class RechargeTabItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Found under the platform ID android.R.id.text1 rather than an app ID, so the layout must give
   * this view the framework's text1 ID.
   */
  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView recommendText;

  public RechargeTabItemBinding(@NonNull FrameLayout rootView, @NonNull TextView primaryText,
      @NonNull TextView recommendText) {
    this.rootView = rootView;
    this.primaryText = primaryText;
    this.recommendText = recommendText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RechargeTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RechargeTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recharge_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView is cast to FrameLayout only after both lookups succeed, so a root of another type
   * throws ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public static RechargeTabItemBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    int id;
    String missingName;
    missingId: {
      // The failure message for this lookup says "text1", the platform ID's name, and not
      // primaryText.
      id = android.R.id.text1;
      missingName = "text1";
      TextView primaryText = (TextView) rootView.findViewById(id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.tv_recommend;
      missingName = "tvRecommend";
      TextView recommendText = (TextView) rootView.findViewById(id);
      if (recommendText == null) {
        break missingId;
      }

      return new RechargeTabItemBinding((FrameLayout) rootView, primaryText, recommendText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
