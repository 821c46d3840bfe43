/*
 * Binds the sign_gift_item layout, a LinearLayout root holding a day TextView, an ImageView and a
 * state TextView. Inflation and direct binding both end in bind. bind requires all three children
 * to be present and reports the first missing one by name.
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

public final class SignGiftItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView signItemDay;

  @NonNull
  public final ImageView signItemImage;

  @NonNull
  public final TextView signItemState;

  public SignGiftItemBinding(@NonNull LinearLayout rootView, @NonNull TextView signItemDay,
      @NonNull ImageView signItemImage, @NonNull TextView signItemState) {
    this.rootView = rootView;
    this.signItemDay = signItemDay;
    this.signItemImage = signItemImage;
    this.signItemState = signItemState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignGiftItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignGiftItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned root is the item itself. When attachToParent is
    // true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.sign_gift_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignGiftItemBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported when it is missing
    String missingId;
    // The children are checked in the order day, image, state. The first null ends the block with
    // that name in missingId, so at most one missing view is reported per call.
    missingId: {
      missingId = "signItemDay";
      TextView signItemDay = rootView.findViewById(R.id.sign_item_day);
      if (signItemDay == null) {
        break missingId;
      }

      missingId = "signItemImage";
      ImageView signItemImage = rootView.findViewById(R.id.sign_item_image);
      if (signItemImage == null) {
        break missingId;
      }

      missingId = "signItemState";
      TextView signItemState = rootView.findViewById(R.id.sign_item_state);
      if (signItemState == null) {
        break missingId;
      }

      // All three children were found; the cast fails if the layout root is not a LinearLayout.
      return new SignGiftItemBinding((LinearLayout) rootView, signItemDay, signItemImage,
          signItemState);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
