/*
 * Binds the bookshelf_empty_layout layout, a LinearLayout root holding one TextView that is
 * exposed as btnToStore. inflate creates the view detached, adds it to parent only when
 * attachToParent is true, then delegates to bind. bind resolves the single child by id and throws
 * a NullPointerException with its name if it is absent.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class BookshelfEmptyLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView btnToStore;

  public BookshelfEmptyLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnToStore) {
    this.rootView = rootView;
    this.btnToStore = btnToStore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookshelfEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookshelfEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bookshelf_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookshelfEmptyLayoutBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first required view that is missing.
    int id;
    String missingId;
    missingId: {
      // With one required child, the labeled block has two outcomes: a found view leads to the
      // return, a missing one leads to the throw below.
      id = R.id.btn_to_store;
      missingId = "btnToStore";
      TextView btnToStore = rootView.findViewById(id);
      if (btnToStore == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new BookshelfEmptyLayoutBinding((LinearLayout) rootView, btnToStore);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
