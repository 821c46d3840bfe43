/*
 * Exposes the dialog_new_user_welfare views as fields: a close image, a LinearLayout, a plain
 * background View and a window background image, all under a RelativeLayout root. Creation goes
 * through inflate, which hands the inflated root to bind, or through bind on an existing root;
 * bind searches the root's subtree for each id and refuses to build a binding with a view missing.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class DialogNewUserWelfareBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final View bgView;

  @NonNull
  public final ImageView windowBgImage;

  public DialogNewUserWelfareBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeImage, @NonNull LinearLayout contentLayout, @NonNull View bgView,
      @NonNull ImageView windowBgImage) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.contentLayout = contentLayout;
    this.bgView = bgView;
    this.windowBgImage = windowBgImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewUserWelfareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewUserWelfareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps its layout parameters; the explicit
    // addView then attaches, and requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_new_user_welfare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewUserWelfareBinding bind(@NonNull View rootView) {
    String missingId;
    // Each missingId assignment precedes its lookup, so a break carries the name of the view that
    // came back null; for example a layout lacking only v_bg throws with a message ending in "vBg"
    // after the first two lookups succeed.
    missingId: {
      missingId = "ivClose";
      ImageView closeImage = rootView.findViewById(R.id.iv_close);
      if (closeImage == null) {
        break missingId;
      }

      missingId = "linearLayout";
      LinearLayout contentLayout = rootView.findViewById(R.id.linearLayout);
      if (contentLayout == null) {
        break missingId;
      }

      missingId = "vBg";
      View bgView = rootView.findViewById(R.id.v_bg);
      if (bgView == null) {
        break missingId;
      }

      missingId = "windowBg";
      ImageView windowBgImage = rootView.findViewById(R.id.window_bg);
      if (windowBgImage == null) {
        break missingId;
      }

      return new DialogNewUserWelfareBinding((RelativeLayout) rootView, closeImage, contentLayout,
          bgView, windowBgImage);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
