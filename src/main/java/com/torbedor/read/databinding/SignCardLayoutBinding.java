/*
 * Binds the sign_card_layout tree: a LinearLayout root with a card view, a result container, a
 * close ImageView, a LuckLimitGridView and a TextView. inflate obtains the root and passes it to
 * bind. bind looks up the five children in a fixed order and builds the binding only if none is
 * missing. The binding only exposes the views; it sets no listeners or data.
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

import com.torbedor.iReader.ui.extension.view.LuckLimitGridView;
import com.torbedor.read.R;

public final class SignCardLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Declared as plain View, so a view of any type carrying sign_dialog_card_view satisfies bind.
   * Callers must cast it before using type-specific methods.
   */
  @NonNull
  public final View signDialogCardView;

  @NonNull
  public final LinearLayout signDrewResultContent;

  @NonNull
  public final ImageView signGiftClose;

  /**
   * The element under sign_gift_grid_layout must be a LuckLimitGridView or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LuckLimitGridView signGiftGridLayout;

  @NonNull
  public final TextView signToStore;

  public SignCardLayoutBinding(@NonNull LinearLayout rootView, @NonNull View signDialogCardView,
      @NonNull LinearLayout signDrewResultContent, @NonNull ImageView signGiftClose,
      @NonNull LuckLimitGridView signGiftGridLayout, @NonNull TextView signToStore) {
    this.rootView = rootView;
    this.signDialogCardView = signDialogCardView;
    this.signDrewResultContent = signDrewResultContent;
    this.signGiftClose = signGiftClose;
    this.signGiftGridLayout = signGiftGridLayout;
    this.signToStore = signToStore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching happens below, so root is the
    // layout root, not the parent.
    View root = inflater.inflate(R.layout.sign_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignCardLayoutBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported when it is missing
    String missingId;
    // A null from any lookup leaves the block with missingId naming that view. For example, if
    // signGiftClose is absent, the two views before it are still resolved, the message names
    // signGiftClose, and the two views after it are never looked up.
    missingId: {
      missingId = "signDialogCardView";
      View signDialogCardView = rootView.findViewById(R.id.sign_dialog_card_view);
      if (signDialogCardView == null) {
        break missingId;
      }

      missingId = "signDrewResultContent";
      LinearLayout signDrewResultContent = rootView.findViewById(R.id.sign_drew_result_content);
      if (signDrewResultContent == null) {
        break missingId;
      }

      missingId = "signGiftClose";
      ImageView signGiftClose = rootView.findViewById(R.id.sign_gift_close);
      if (signGiftClose == null) {
        break missingId;
      }

      missingId = "signGiftGridLayout";
      LuckLimitGridView signGiftGridLayout = rootView.findViewById(R.id.sign_gift_grid_layout);
      if (signGiftGridLayout == null) {
        break missingId;
      }

      missingId = "signToStore";
      TextView signToStore = rootView.findViewById(R.id.sign_to_store);
      if (signToStore == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new SignCardLayoutBinding((LinearLayout) rootView, signDialogCardView,
          signDrewResultContent, signGiftClose, signGiftGridLayout, signToStore);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
