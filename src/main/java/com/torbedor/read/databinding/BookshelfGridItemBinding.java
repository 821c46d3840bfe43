/*
 * Binds the bookshelf_grid_item layout, whose root is a BookImageView and which exposes no child
 * views. Both inflate overloads end in bind after optionally attaching the inflated root to a
 * parent.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.read.R;

public final class BookshelfGridItemBinding implements ViewBinding {
  @NonNull
  public final BookImageView rootView;

  public BookshelfGridItemBinding(@NonNull BookImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public BookImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static BookshelfGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookshelfGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bookshelf_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookshelfGridItemBinding bind(@NonNull View rootView) {
    // This explicit check takes the place of the per-child lookups in larger bindings and gives a
    // NullPointerException naming rootView for a null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException if the root is not a BookImageView.
    return new BookshelfGridItemBinding((BookImageView) rootView);
  }
}
