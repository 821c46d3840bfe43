/*
 * Holds the views of one dialog_item_free_books layout: cover image, rating bar, book name and
 * description text under a ConstraintLayout root. inflate creates the tree and passes the root to
 * bind, while bind alone serves roots made elsewhere; bind resolves the four views in order and
 * throws on the first one absent, so a returned binding always has every field set.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class DialogItemFreeBooksBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView bookNameText;

  @NonNull
  public final TextView descText;

  public DialogItemFreeBooksBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView coverImage, @NonNull RatingBar ratingBar, @NonNull TextView bookNameText,
      @NonNull TextView descText) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.ratingBar = ratingBar;
    this.bookNameText = bookNameText;
    this.descText = descText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogItemFreeBooksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogItemFreeBooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching happens in the separate addView step,
    // which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_item_free_books, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogItemFreeBooksBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run in field order, and the first null one breaks out with its own name; if iv_cover
    // and rating_bar are found but tv_book_name is not, tv_desc is never searched and the message
    // ends with "tvBookName".
    missingId: {
      missingId = "ivCover";
      ImageView coverImage = rootView.findViewById(R.id.iv_cover);
      if (coverImage == null) {
        break missingId;
      }

      missingId = "ratingBar";
      RatingBar ratingBar = rootView.findViewById(R.id.rating_bar);
      if (ratingBar == null) {
        break missingId;
      }

      missingId = "tvBookName";
      TextView bookNameText = rootView.findViewById(R.id.tv_book_name);
      if (bookNameText == null) {
        break missingId;
      }

      missingId = "tvDesc";
      TextView descText = rootView.findViewById(R.id.tv_desc);
      if (descText == null) {
        break missingId;
      }

      return new DialogItemFreeBooksBinding((ConstraintLayout) rootView, coverImage, ratingBar,
          bookNameText, descText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
