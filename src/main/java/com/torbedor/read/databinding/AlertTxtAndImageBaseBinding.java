/*
 * Binds the alert_txt_and_image_base layout, exposing its RelativeLayout root, a TextView and an
 * ImageView. The inflate overloads build the tree, and bind looks both children up by ID, throwing
 * NullPointerException with the first missing field's name.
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

public final class AlertTxtAndImageBaseBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView deleteSourceShow;

  @NonNull
  public final ImageView newPeopleImage;

  public AlertTxtAndImageBaseBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView deleteSourceShow, @NonNull ImageView newPeopleImage) {
    this.rootView = rootView;
    this.deleteSourceShow = deleteSourceShow;
    this.newPeopleImage = newPeopleImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertTxtAndImageBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it after
   * inflating with attach set to false.
   */
  @NonNull
  public static AlertTxtAndImageBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_txt_and_image_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If new_people_image is absent, deleteSourceShow is found first, then missingId is overwritten
   * with "newPeopleImage" and the break reports that name.
   */
  @NonNull
  public static AlertTxtAndImageBaseBinding bind(@NonNull View rootView) {
    // Each view's name is recorded before its lookup so a missing view can be reported.
    String missingId;
    missingId: {
      missingId = "deleteSourceShow";
      TextView deleteSourceShow = rootView.findViewById(R.id.delete_source_show);
      if (deleteSourceShow == null) {
        break missingId;
      }

      missingId = "newPeopleImage";
      ImageView newPeopleImage = rootView.findViewById(R.id.new_people_image);
      if (newPeopleImage == null) {
        break missingId;
      }

      // Both children were found by this point; the cast requires the root to be a RelativeLayout,
      // or ClassCastException is thrown.
      return new AlertTxtAndImageBaseBinding((RelativeLayout) rootView, deleteSourceShow,
          newPeopleImage);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
