/*
 * Binds the sign_guess_like_book_item layout, whose root is a LimitGridViewFixFrameLayout
 * containing a RelativeLayout, an ImageView and a TextView. inflate produces the root and bind
 * resolves the three children. bind returns a binding only when every lookup succeeds.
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

import com.torbedor.iReader.nativeBookStore.ui.view.LimitGridViewFixFrameLayout;
import com.torbedor.read.R;

public final class SignGuessLikeBookItemBinding implements ViewBinding {
  /**
   * getRoot returns this with its concrete type, so callers can use LimitGridViewFixFrameLayout
   * methods without casting.
   */
  @NonNull
  public final LimitGridViewFixFrameLayout rootView;

  @NonNull
  public final RelativeLayout content;

  @NonNull
  public final ImageView signBookImage;

  @NonNull
  public final TextView signBookText;

  public SignGuessLikeBookItemBinding(@NonNull LimitGridViewFixFrameLayout rootView,
      @NonNull RelativeLayout content, @NonNull ImageView signBookImage,
      @NonNull TextView signBookText) {
    this.rootView = rootView;
    this.content = content;
    this.signBookImage = signBookImage;
    this.signBookText = signBookText;
  }

  @Override
  @NonNull
  public LimitGridViewFixFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignGuessLikeBookItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignGuessLikeBookItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sign_guess_like_book_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignGuessLikeBookItemBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported when it is missing
    String missingId;
    missingId: {
      missingId = "content";
      RelativeLayout content = rootView.findViewById(R.id.content);
      if (content == null) {
        break missingId;
      }

      // The reported name follows the resource id iv_sign_book rather than the field name, so a
      // message naming ivSignBook refers to the view stored in signBookImage. In the same way,
      // tvSignBook refers to signBookText.
      missingId = "ivSignBook";
      ImageView signBookImage = rootView.findViewById(R.id.iv_sign_book);
      if (signBookImage == null) {
        break missingId;
      }

      missingId = "tvSignBook";
      TextView signBookText = rootView.findViewById(R.id.tv_sign_book);
      if (signBookText == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast throws ClassCastException if the
      // layout's top element is a different type.
      return new SignGuessLikeBookItemBinding((LimitGridViewFixFrameLayout) rootView, content,
          signBookImage, signBookText);
    }
    // missingId holds the name set immediately before the failing lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
