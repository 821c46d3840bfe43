/*
 * Binds the online_gesture_back_guide layout: a RelativeLayout root with an ImageView and a
 * TextView. inflate builds the tree and passes it to bind, which resolves the image first, then
 * the text, and throws at the first one missing. The names used in the failure message follow the
 * id resource names, not the field names.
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

public final class OnlineGestureBackGuideBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView guideImage;

  @NonNull
  public final TextView guideText;

  public OnlineGestureBackGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView guideImage, @NonNull TextView guideText) {
    this.rootView = rootView;
    this.guideImage = guideImage;
    this.guideText = guideText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlineGestureBackGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to the inflater only for layout params; addView does the attaching and needs a
   * non-null parent when attachToParent is true.
   */
  @NonNull
  public static OnlineGestureBackGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.online_gesture_back_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlineGestureBackGuideBinding bind(@NonNull View rootView) {
    // Each lookup records the name that is reported if that view is missing.
    String missingId;
    missingId: {
      // A missing guideImage is reported as "onlineGestureBackGuideImg", after
      // R.id.online_gesture_back_guide_img.
      missingId = "onlineGestureBackGuideImg";
      ImageView guideImage = rootView.findViewById(R.id.online_gesture_back_guide_img);
      if (guideImage == null) {
        break missingId;
      }

      // A missing guideText is reported as "onlineGestureBackGuideText"; it is checked only after
      // the image was found.
      missingId = "onlineGestureBackGuideText";
      TextView guideText = rootView.findViewById(R.id.online_gesture_back_guide_text);
      if (guideText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type fails this cast with a
      // ClassCastException.
      return new OnlineGestureBackGuideBinding((RelativeLayout) rootView, guideImage, guideText);
    }
    // Example: a layout without either child yields "Missing required view with ID:
    // onlineGestureBackGuideImg", since the image is checked first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
