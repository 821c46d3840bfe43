/*
 * Binds the upload_icon_lcd layout: a FrameLayout root holding an UploadIconImageView, two
 * AliquotLinearLayout_EX views and an AlbumBorderView. inflate creates the tree and hands it to
 * bind. bind looks up each of the four children, casts the root and builds a holder with final
 * fields. Any child that is missing or null stops binding with a NullPointerException that names
 * it.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.View.box.AliquotLinearLayout_EX;
import com.torbedor.iReader.uploadicon.AlbumBorderView;
import com.torbedor.iReader.uploadicon.UploadIconImageView;
import com.torbedor.read.R;

public final class UploadIconLcdBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * The photo view and the border view are custom types. The layout must declare these exact
   * classes for their IDs, or findViewById's assignment throws a ClassCastException.
   */
  @NonNull
  public final UploadIconImageView ivPhoto;

  @NonNull
  public final AliquotLinearLayout_EX uploadIconAliquotEnter;

  @NonNull
  public final AliquotLinearLayout_EX uploadIconAliquotExit;

  @NonNull
  public final AlbumBorderView viewfinderView;

  /**
   * Both AliquotLinearLayout_EX fields have the same type, so swapping their arguments here would
   * compile without error. bind passes them in field order.
   */
  public UploadIconLcdBinding(@NonNull FrameLayout rootView,
      @NonNull UploadIconImageView ivPhoto,
      @NonNull AliquotLinearLayout_EX uploadIconAliquotEnter,
      @NonNull AliquotLinearLayout_EX uploadIconAliquotExit,
      @NonNull AlbumBorderView viewfinderView) {
    this.rootView = rootView;
    this.ivPhoto = ivPhoto;
    this.uploadIconAliquotEnter = uploadIconAliquotEnter;
    this.uploadIconAliquotExit = uploadIconAliquotExit;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadIconLcdBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload gives no parent and does not attach. The caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadIconLcdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. If attachToParent is true, parent must not be null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.upload_icon_lcd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadIconLcdBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its binding name for the error message.
    int id;
    String missingId;
    missingId: {
      // The checks run from ivPhoto to viewfinderView. If the layout has neither iv_photo nor
      // viewfinder_view, only ivPhoto is reported.
      id = R.id.iv_photo;
      UploadIconImageView ivPhoto = rootView.findViewById(id);
      if (ivPhoto == null) {
        missingId = "ivPhoto";
        break missingId;
      }

      id = R.id.upload_icon_aliquot_enter;
      AliquotLinearLayout_EX uploadIconAliquotEnter = rootView.findViewById(id);
      if (uploadIconAliquotEnter == null) {
        missingId = "uploadIconAliquotEnter";
        break missingId;
      }

      id = R.id.upload_icon_aliquot_exit;
      AliquotLinearLayout_EX uploadIconAliquotExit = rootView.findViewById(id);
      if (uploadIconAliquotExit == null) {
        missingId = "uploadIconAliquotExit";
        break missingId;
      }

      id = R.id.viewfinder_view;
      AlbumBorderView viewfinderView = rootView.findViewById(id);
      if (viewfinderView == null) {
        missingId = "viewfinderView";
        break missingId;
      }

      // The cast throws a ClassCastException if the top view of the tree is not a FrameLayout.
      return new UploadIconLcdBinding((FrameLayout) rootView, ivPhoto, uploadIconAliquotEnter,
          uploadIconAliquotExit, viewfinderView);
    }
    // This line is reached only through a break, with missingId naming the first view that was not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
