/*
 * Binds the share_item layout, a LinearLayout root holding an icon ImageView and a TextView, both
 * of which are required. The inflate methods inflate the layout and hand the root to bind, which
 * resolves the two children and fails with the name of the first one it cannot find.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class ShareItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView shareIconImage;

  @NonNull
  public final TextView shareTv;

  public ShareItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView shareIconImage,
      @NonNull TextView shareTv) {
    this.rootView = rootView;
    this.shareIconImage = shareIconImage;
    this.shareTv = shareTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step, so root stays the layout's own root even when
    // attachToParent is true; a null parent then throws at addView.
    View root = inflater.inflate(R.layout.share_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareItemBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported when it is missing
    String missingId;
    // Lookup order decides the message: if neither child is present, the exception names
    // shareIconImage.
    missingId: {
      missingId = "shareIconImage";
      ImageView shareIconImage = rootView.findViewById(R.id.share_icon_image);
      if (shareIconImage == null) {
        break missingId;
      }

      missingId = "shareTv";
      TextView shareTv = rootView.findViewById(R.id.share_tv);
      if (shareTv == null) {
        break missingId;
      }

      // The cast requires the top element of share_item to be a LinearLayout.
      return new ShareItemBinding((LinearLayout) rootView, shareIconImage, shareTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
