/*
 * Gives typed access to the dialog_ad_line_pay layout: a ConstraintLayout root and the iv_bg image
 * inside it. A binding comes from inflate, which builds the view tree and hands it to bind, or
 * from bind directly on an existing root; either way bgImage is found once and kept.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class DialogAdLinePayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgImage;

  public DialogAdLinePayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bgImage) {
    this.rootView = rootView;
    this.bgImage = bgImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdLinePayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdLinePayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_ad_line_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdLinePayBinding bind(@NonNull View rootView) {
    String missingId;
    // The labeled block lets a failed lookup jump past the return to the throw with missingId
    // naming the absent view, giving a message of the form "Missing required view with ID: ivBg".
    missingId: {
      missingId = "ivBg";
      ImageView bgImage = rootView.findViewById(R.id.iv_bg);
      if (bgImage == null) {
        break missingId;
      }

      return new DialogAdLinePayBinding((ConstraintLayout) rootView, bgImage);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
