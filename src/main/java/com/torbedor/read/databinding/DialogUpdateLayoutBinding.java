/*
 * Gives typed access to the dialog_update_layout views: close image, confirm text, update content,
 * image, subtitle and title, all under a FrameLayout root. Both inflate methods create the tree
 * from the resource and finish in bind, which can also wrap a root inflated elsewhere. bind
 * resolves the six views one by one and builds the binding only after all are found, so its fields
 * are never null.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class DialogUpdateLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView updateContentText;

  @NonNull
  public final ImageView updateImage;

  @NonNull
  public final TextView updateSubTitleText;

  @NonNull
  public final TextView updateTitleText;

  public DialogUpdateLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeImage,
      @NonNull TextView confirmText, @NonNull TextView updateContentText,
      @NonNull ImageView updateImage, @NonNull TextView updateSubTitleText,
      @NonNull TextView updateTitleText) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.confirmText = confirmText;
    this.updateContentText = updateContentText;
    this.updateImage = updateImage;
    this.updateSubTitleText = updateSubTitleText;
    this.updateTitleText = updateTitleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching gives the root matching layout parameters; the manual
    // addView then attaches it and requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_update_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    // Before each lookup missingId takes that view's name, so whichever check breaks decides the
    // message; a layout with close and confirm but no update_content throws "Missing required view
    // with ID: updateContent", and the later three lookups never run.
    missingId: {
      missingId = "close";
      ImageView closeImage = rootView.findViewById(R.id.close);
      if (closeImage == null) {
        break missingId;
      }

      missingId = "confirm";
      TextView confirmText = rootView.findViewById(R.id.confirm);
      if (confirmText == null) {
        break missingId;
      }

      missingId = "updateContent";
      TextView updateContentText = rootView.findViewById(R.id.update_content);
      if (updateContentText == null) {
        break missingId;
      }

      missingId = "updateImage";
      ImageView updateImage = rootView.findViewById(R.id.update_image);
      if (updateImage == null) {
        break missingId;
      }

      missingId = "updateSubTitle";
      TextView updateSubTitleText = rootView.findViewById(R.id.update_sub_title);
      if (updateSubTitleText == null) {
        break missingId;
      }

      missingId = "updateTitle";
      TextView updateTitleText = rootView.findViewById(R.id.update_title);
      if (updateTitleText == null) {
        break missingId;
      }

      // This cast requires a FrameLayout root; any other type throws ClassCastException here.
      return new DialogUpdateLayoutBinding((FrameLayout) rootView, closeImage, confirmText,
          updateContentText, updateImage, updateSubTitleText, updateTitleText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
