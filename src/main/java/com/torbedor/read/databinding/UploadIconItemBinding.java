/*
 * Binds the upload_icon_item layout: an image, a nested RelativeLayout and two text views under a
 * RelativeLayout root. It uses the same IDs for the image and nested layout as the item2 variant,
 * plus two text IDs. inflate creates the tree and bind fills the holder. bind checks the four
 * children in order and stops at the first one missing. All references are final and set once in
 * the constructor.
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

public final class UploadIconItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView uploadIconItemImage;

  @NonNull
  public final RelativeLayout uploadIconItemRl;

  @NonNull
  public final TextView uploadIconItemText;

  @NonNull
  public final TextView uploadIconItemText2;

  /**
   * The constructor stores the references without checking them. Called through bind, none of them
   * is null.
   */
  public UploadIconItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView uploadIconItemImage, @NonNull RelativeLayout uploadIconItemRl,
      @NonNull TextView uploadIconItemText, @NonNull TextView uploadIconItemText2) {
    this.rootView = rootView;
    this.uploadIconItemImage = uploadIconItemImage;
    this.uploadIconItemRl = uploadIconItemRl;
    this.uploadIconItemText = uploadIconItemText;
    this.uploadIconItemText2 = uploadIconItemText2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadIconItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates without a parent and without attaching. The caller decides where the
    // returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadIconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root. Attaching happens in the addView call
    // that follows, which needs a non-null parent.
    View root = inflater.inflate(R.layout.upload_icon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadIconItemBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its binding name for the error message.
    int id;
    String missingId;
    missingId: {
      // A view is found only if it has this exact ID under the root. The order of the checks
      // decides which name shows up when several views are missing.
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

      id = R.id.upload_icon_item_text;
      TextView uploadIconItemText = rootView.findViewById(id);
      if (uploadIconItemText == null) {
        missingId = "uploadIconItemText";
        break missingId;
      }

      // This is the last check. If only uploadIconItemText2 is absent, the other three lookups
      // succeed and the error names uploadIconItemText2.
      id = R.id.upload_icon_item_text2;
      TextView uploadIconItemText2 = rootView.findViewById(id);
      if (uploadIconItemText2 == null) {
        missingId = "uploadIconItemText2";
        break missingId;
      }

      // This line is reached only when all four views were found. The cast requires the root to be
      // a RelativeLayout.
      return new UploadIconItemBinding((RelativeLayout) rootView, uploadIconItemImage,
          uploadIconItemRl, uploadIconItemText, uploadIconItemText2);
    }
    // This line is reached only through a break, so missingId is always set here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
