/*
 * Binds a LinearLayout root and its one required child LinearLayout from the
 * store_channel_comment_bottom_bar resource. Both inflate methods end in bind, which builds the
 * binding if the child is found and otherwise throws naming addCommentRootLayout.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class StoreChannelCommentBottomBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout addCommentRootLayout;

  public StoreChannelCommentBottomBarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addCommentRootLayout) {
    this.rootView = rootView;
    this.addCommentRootLayout = addCommentRootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreChannelCommentBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent lends layout parameters without attaching; the root is added only when attachToParent
   * is true, and then a null parent throws at addView.
   */
  @NonNull
  public static StoreChannelCommentBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.store_channel_comment_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreChannelCommentBottomBarBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      // findViewById checks the root itself before its descendants, so a root carrying this id
      // would be returned here and bound as both fields.
      id = R.id.add_comment_root_layout;
      LinearLayout addCommentRootLayout = rootView.findViewById(id);
      if (addCommentRootLayout == null) {
        missingId = "addCommentRootLayout";
        break missingId;
      }

      // The root cast to LinearLayout happens only after the child is found, so a wrongly typed
      // root throws ClassCastException here.
      return new StoreChannelCommentBottomBarBinding((LinearLayout) rootView, addCommentRootLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
