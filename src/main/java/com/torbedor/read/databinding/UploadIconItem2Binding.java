/*
 * Binds the upload_icon_item2 layout: a RelativeLayout root holding an ImageView and a nested
 * RelativeLayout. inflate creates the tree and passes it to bind. bind finds the two children in
 * turn, casts the root and builds the final holder.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class UploadIconItem2Binding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView uploadIconItemImage;

  @NonNull
  public final RelativeLayout uploadIconItemRl;

  public UploadIconItem2Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView uploadIconItemImage, @NonNull RelativeLayout uploadIconItemRl) {
    this.rootView = rootView;
    this.uploadIconItemImage = uploadIconItemImage;
    this.uploadIconItemRl = uploadIconItemRl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadIconItem2Binding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent and without attaching, so the root has no container
    // LayoutParams until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadIconItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create LayoutParams. If attachToParent is true, the view is added
    // explicitly, so parent must not be null then.
    View root = inflater.inflate(R.layout.upload_icon_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadIconItem2Binding bind(@NonNull View rootView) {
    // Each missing view breaks out with its binding name for the error message.
    int id;
    String missingId;
    missingId: {
      // The image is checked before the nested layout. If both are missing, the error names only
      // uploadIconItemImage.
      id = R.id.upload_icon_item_image;
      ImageView uploadIconItemImage = rootView.findViewById(id);
      if (uploadIconItemImage == null) {
        missingId = "uploadIconItemImage";
        break missingId;
      }

      id = R.id.upload_icon_item_rl;
      RelativeLayout uploadIconItemRl = rootView.findViewById(id);
      if (uploadIconItemRl == null) {
        missingId = "uploadIconItemRl";
        break missingId;
      }

      // The root cast throws a ClassCastException if the tree's top view is not a RelativeLayout.
      return new UploadIconItem2Binding((RelativeLayout) rootView, uploadIconItemImage,
          uploadIconItemRl);
    }
    // The message is built from the field name of the failed lookup, for example "Missing required
    // view with ID: uploadIconItemRl".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
