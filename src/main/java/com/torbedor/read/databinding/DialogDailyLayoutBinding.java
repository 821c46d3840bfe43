/*
 * Binds the dialog_daily_layout views (a FrameLayout root with a content button, close image,
 * content text and a RoundedImageView) into final fields. inflate builds the tree from the layout
 * resource and forwards the root to bind; bind looks up the four children in a fixed order and
 * constructs the binding only once every one is found, so no field is ever null.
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

import com.torbedor.iReader.nativeBookStore.ui.view.RoundedImageView;
import com.torbedor.read.R;

public final class DialogDailyLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView contentButton;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final RoundedImageView mainImage;

  public DialogDailyLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView contentButton,
      @NonNull ImageView closeImage, @NonNull TextView contentText,
      @NonNull RoundedImageView mainImage) {
    this.rootView = rootView;
    this.contentButton = contentButton;
    this.closeImage = closeImage;
    this.contentText = contentText;
    this.mainImage = mainImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDailyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDailyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root the parent's layout parameters while leaving
    // the actual attaching to addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_daily_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDailyLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is reassigned before each lookup, so when a break fires it names the view just
    // looked up; for example if btn_content and close exist but content does not, the message ends
    // in "content".
    missingId: {
      missingId = "btnContent";
      TextView contentButton = rootView.findViewById(R.id.btn_content);
      if (contentButton == null) {
        break missingId;
      }

      missingId = "close";
      ImageView closeImage = rootView.findViewById(R.id.close);
      if (closeImage == null) {
        break missingId;
      }

      missingId = "content";
      TextView contentText = rootView.findViewById(R.id.content);
      if (contentText == null) {
        break missingId;
      }

      missingId = "image";
      RoundedImageView mainImage = rootView.findViewById(R.id.image);
      if (mainImage == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new DialogDailyLayoutBinding((FrameLayout) rootView, contentButton, closeImage,
          contentText, mainImage);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
