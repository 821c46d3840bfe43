/*
 * Binds the bookshelf_bookitem layout, a RelativeLayout root that holds one BookCoverImageView.
 * inflate creates the view unattached, adds it to the parent only when asked, and passes it to
 * bind. bind is also the entry point for views inflated elsewhere; it looks up the cover by id and
 * throws NullPointerException if the cover is absent.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.bookshelf.ui.BookCoverImageView;
import com.torbedor.read.R;

public final class BookshelfBookitemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final BookCoverImageView bookCoverView;

  public BookshelfBookitemBinding(@NonNull RelativeLayout rootView,
      @NonNull BookCoverImageView bookCoverView) {
    this.rootView = rootView;
    this.bookCoverView = bookCoverView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookshelfBookitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookshelfBookitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bookshelf_bookitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookshelfBookitemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first required view that is missing.
    int id;
    String missingId;
    missingId: {
      id = R.id.book_cover_id;
      // The exception reports this string, bookCoverId, which differs from the field name
      // bookCoverView, so look for this form when reading a failure message.
      missingId = "bookCoverId";
      BookCoverImageView bookCoverView = rootView.findViewById(id);
      if (bookCoverView == null) {
        break missingId;
      }

      // The cast requires the passed view itself to be a RelativeLayout; otherwise it throws
      // ClassCastException after the child lookup has already succeeded.
      return new BookshelfBookitemBinding((RelativeLayout) rootView, bookCoverView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
