/*
 * Binds the bookshelf_drag_layout layout, a FrameLayout root that wraps a single BookDragView. The
 * single-argument inflate forwards with a null parent and no attachment. The three-argument form
 * inflates detached, optionally adds the result to parent, then calls bind. bind finds the drag
 * view by id and throws a NullPointerException naming it when it is absent.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.bookshelf.ui.BookDragView;
import com.torbedor.read.R;

public final class BookshelfDragLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final BookDragView bookshelfBookImage;

  public BookshelfDragLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull BookDragView bookshelfBookImage) {
    this.rootView = rootView;
    this.bookshelfBookImage = bookshelfBookImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookshelfDragLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookshelfDragLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater use it only for layout params; with the
    // null parent from the single-argument overload, the root's layout params from the XML are not
    // applied.
    View root = inflater.inflate(R.layout.bookshelf_drag_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookshelfDragLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first required view that is missing.
    int id;
    String missingId;
    missingId: {
      id = R.id.bookshelf_book_image;
      missingId = "bookshelfBookImage";
      BookDragView bookshelfBookImage = rootView.findViewById(id);
      if (bookshelfBookImage == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new BookshelfDragLayoutBinding((FrameLayout) rootView, bookshelfBookImage);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
