/*
 * Binds one chapter row: inflate builds the row from its layout, and bind looks up the name and
 * tag text views. It returns them with the LinearLayout root, or throws NullPointerException for
 * the first one missing.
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

public final class BookStoreDetailChapterItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView tagView;

  public BookStoreDetailChapterItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView nameView, @NonNull TextView tagView) {
    this.rootView = rootView;
    this.nameView = nameView;
    this.tagView = tagView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookStoreDetailChapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated row gets no layout params derived from a parent and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookStoreDetailChapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attach false lets the inflater build the row's layout params without
    // adding it; attachToParent true adds it at once and then needs a non-null parent.
    View root = inflater.inflate(R.layout.book_store_detail_chapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookStoreDetailChapterItemBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with the name of its binding field.
    int id;
    String missingId;
    // If the name view is absent, the tag lookup never runs and the message ends with
    // "chapterItemName".
    missingId: {
      id = R.id.chapter_item_name;
      TextView nameView = rootView.findViewById(id);
      if (nameView == null) {
        missingId = "chapterItemName";
        break missingId;
      }

      id = R.id.chapter_item_tag;
      TextView tagView = rootView.findViewById(id);
      if (tagView == null) {
        missingId = "chapterItemTag";
        break missingId;
      }

      // Casting the root requires the row layout's top view to be a LinearLayout; another type
      // throws ClassCastException.
      return new BookStoreDetailChapterItemBinding((LinearLayout) rootView, nameView, tagView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
