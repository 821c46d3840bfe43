/*
 * Binds the online_general_error_view layout: a RelativeLayout root with a TextView and an
 * ImageView whose ids use a double underscore. The inflate overloads build the tree and delegate
 * to bind. bind looks up both children and throws naming the first missing one. The names it
 * reports are built from the id resource names, not from the field names.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class OnlineGeneralErrorViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final ImageView refreshIcon;

  public OnlineGeneralErrorViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView errorTitle, @NonNull ImageView refreshIcon) {
    this.rootView = rootView;
    this.errorTitle = errorTitle;
    this.refreshIcon = refreshIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlineGeneralErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView, so attachToParent true with a null parent throws a
   * NullPointerException.
   */
  @NonNull
  public static OnlineGeneralErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.online_general_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlineGeneralErrorViewBinding bind(@NonNull View rootView) {
    // Each lookup records the name that is reported if that view is missing.
    String missingId;
    missingId: {
      // The reported name "onlineGeneralErrorViewErrorTitle" comes from
      // R.id.online_general_error_view__error_title, so a failure message will not mention the
      // field errorTitle.
      missingId = "onlineGeneralErrorViewErrorTitle";
      TextView errorTitle = rootView.findViewById(R.id.online_general_error_view__error_title);
      if (errorTitle == null) {
        break missingId;
      }

      // Likewise a missing refreshIcon is reported as "onlineGeneralErrorViewRefresh", after its
      // id.
      missingId = "onlineGeneralErrorViewRefresh";
      ImageView refreshIcon = rootView.findViewById(R.id.online_general_error_view__refresh);
      if (refreshIcon == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout fails here with a ClassCastException.
      return new OnlineGeneralErrorViewBinding((RelativeLayout) rootView, errorTitle, refreshIcon);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
