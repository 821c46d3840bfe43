/*
 * Binds the single text view of the soft_update_des_item resource beneath a LinearLayout root;
 * both inflate methods end in bind, which throws naming softUpdateDes if that view is missing.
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

public final class SoftUpdateDesItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView softUpdateDes;

  public SoftUpdateDesItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView softUpdateDes) {
    this.rootView = rootView;
    this.softUpdateDes = softUpdateDes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoftUpdateDesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters during inflation; the root is added afterwards only if
   * attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static SoftUpdateDesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.soft_update_des_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoftUpdateDesItemBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.soft_update_des;
      TextView softUpdateDes = rootView.findViewById(id);
      if (softUpdateDes == null) {
        missingId = "softUpdateDes";
        break missingId;
      }

      // The root is cast only after the child lookup succeeds, so a root of the wrong type
      // surfaces as ClassCastException rather than as the missing-view error.
      return new SoftUpdateDesItemBinding((LinearLayout) rootView, softUpdateDes);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
