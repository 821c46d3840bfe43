/*
 * Binds the dialog_read_end layout: a background image, a RecyclerView for books, gift description
 * and gift type text, and a title under a ConstraintLayout root. Either inflate method builds the
 * view tree from the resource and passes its root to bind; bind checks all five children in order
 * and constructs the binding only when each lookup succeeds, so callers may use every field
 * without null checks.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class DialogReadEndBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final RecyclerView bookRecyclerView;

  @NonNull
  public final TextView giftDescText;

  @NonNull
  public final TextView giftTypeText;

  @NonNull
  public final TextView titleText;

  public DialogReadEndBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bgImage,
      @NonNull RecyclerView bookRecyclerView, @NonNull TextView giftDescText,
      @NonNull TextView giftTypeText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.bookRecyclerView = bookRecyclerView;
    this.giftDescText = giftDescText;
    this.giftTypeText = giftTypeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReadEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReadEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below while the parent still contributes layout parameters,
    // so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_read_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReadEndBinding bind(@NonNull View rootView) {
    String missingId;
    // The labeled block is exited either by the return, on full success, or by a break, which
    // skips straight to the throw; with iv_bg and rv_book present but tv_gift_desc absent, the
    // exception message reads "Missing required view with ID: tvGiftDesc".
    missingId: {
      missingId = "ivBg";
      ImageView bgImage = rootView.findViewById(R.id.iv_bg);
      if (bgImage == null) {
        break missingId;
      }

      missingId = "rvBook";
      RecyclerView bookRecyclerView = rootView.findViewById(R.id.rv_book);
      if (bookRecyclerView == null) {
        break missingId;
      }

      missingId = "tvGiftDesc";
      TextView giftDescText = rootView.findViewById(R.id.tv_gift_desc);
      if (giftDescText == null) {
        break missingId;
      }

      missingId = "tvGiftType";
      TextView giftTypeText = rootView.findViewById(R.id.tv_gift_type);
      if (giftTypeText == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView titleText = rootView.findViewById(R.id.tv_title);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; another root type makes this cast throw
      // ClassCastException.
      return new DialogReadEndBinding((ConstraintLayout) rootView, bgImage, bookRecyclerView,
          giftDescText, giftTypeText, titleText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
