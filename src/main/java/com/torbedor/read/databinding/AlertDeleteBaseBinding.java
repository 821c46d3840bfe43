/*
 * Binds the alert_delete_base layout, exposing its RelativeLayout root, an AppCompatCheckBox and a
 * TextView. inflate builds the tree, and bind finds both children by ID, throwing
 * NullPointerException with the field name of the first one missing.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class AlertDeleteBaseBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox deleteSourceCheckbox;

  @NonNull
  public final TextView deleteSourceShow;

  public AlertDeleteBaseBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox deleteSourceCheckbox, @NonNull TextView deleteSourceShow) {
    this.rootView = rootView;
    this.deleteSourceCheckbox = deleteSourceCheckbox;
    this.deleteSourceShow = deleteSourceShow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertDeleteBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it by an
   * explicit addView after inflating.
   */
  @NonNull
  public static AlertDeleteBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_delete_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first failure: if delete_source_checkbox is absent, delete_source_show is
   * never searched. The message then names only deleteSourceCheckbox, even when both are missing.
   */
  @NonNull
  public static AlertDeleteBaseBinding bind(@NonNull View rootView) {
    // Each view's name is recorded before its lookup so a missing view can be reported.
    String missingId;
    missingId: {
      missingId = "deleteSourceCheckbox";
      AppCompatCheckBox deleteSourceCheckbox = rootView.findViewById(R.id.delete_source_checkbox);
      if (deleteSourceCheckbox == null) {
        break missingId;
      }

      missingId = "deleteSourceShow";
      TextView deleteSourceShow = rootView.findViewById(R.id.delete_source_show);
      if (deleteSourceShow == null) {
        break missingId;
      }

      // Both children were found by this point; the cast requires the root to be a RelativeLayout,
      // or ClassCastException is thrown.
      return new AlertDeleteBaseBinding((RelativeLayout) rootView, deleteSourceCheckbox,
          deleteSourceShow);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
