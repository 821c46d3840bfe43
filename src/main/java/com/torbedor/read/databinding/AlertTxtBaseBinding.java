/*
 * Binds the alert_txt_base layout, exposing its RelativeLayout root and the delete_source_show
 * TextView. inflate builds the tree, and bind either wraps both views or throws
 * NullPointerException naming deleteSourceShow when that view is absent.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class AlertTxtBaseBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView deleteSourceShow;

  public AlertTxtBaseBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView deleteSourceShow) {
    this.rootView = rootView;
    this.deleteSourceShow = deleteSourceShow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertTxtBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added to it by an
   * explicit addView after inflating.
   */
  @NonNull
  public static AlertTxtBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_txt_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertTxtBaseBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "deleteSourceShow";
      TextView deleteSourceShow = rootView.findViewById(R.id.delete_source_show);
      if (deleteSourceShow == null) {
        break missingId;
      }

      // The text view was found by this point; the cast requires the root to be a RelativeLayout,
      // or ClassCastException is thrown.
      return new AlertTxtBaseBinding((RelativeLayout) rootView, deleteSourceShow);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
