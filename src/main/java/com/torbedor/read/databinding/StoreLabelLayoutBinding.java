/*
 * Binds store_label_layout: a LinearLayout root and a LinearLayout with ID label_content found
 * inside it, giving callers both containers without their own lookups.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class StoreLabelLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout labelContent;

  public StoreLabelLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout labelContent) {
    this.rootView = rootView;
    this.labelContent = labelContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreLabelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreLabelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.store_label_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreLabelLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "labelContent";
      // findViewById on a ViewGroup checks the root, then searches its descendants depth first and
      // returns the first match. A duplicated label_content ID resolves to whichever view comes
      // first.
      LinearLayout labelContent = (LinearLayout) rootView.findViewById(R.id.label_content);
      if (labelContent == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException. The null check on
      // label_content guards only against absence, not against a view of the wrong class.
      return new StoreLabelLayoutBinding((LinearLayout) rootView, labelContent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
