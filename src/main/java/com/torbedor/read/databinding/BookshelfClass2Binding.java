/*
 * Binds the bookshelf_class2 layout, whose root is a ClassLayout containing an add TextView and a
 * LinearLayout body. inflate builds the view detached, attaches it only on request, then hands it
 * to bind; bind also serves views obtained elsewhere. Child ids are resolved in order, and the
 * first missing one aborts with a NullPointerException that names it.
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

import com.torbedor.iReader.bookshelf.Class.ClassLayout;
import com.torbedor.read.R;

public final class BookshelfClass2Binding implements ViewBinding {
  @NonNull
  public final ClassLayout rootView;

  @NonNull
  public final TextView classAdd;

  @NonNull
  public final LinearLayout classBody;

  public BookshelfClass2Binding(@NonNull ClassLayout rootView, @NonNull TextView classAdd,
      @NonNull LinearLayout classBody) {
    this.rootView = rootView;
    this.classAdd = classAdd;
    this.classBody = classBody;
  }

  @Override
  @NonNull
  public ClassLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookshelfClass2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookshelfClass2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bookshelf_class2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookshelfClass2Binding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first required view that is missing.
    int id;
    String missingId;
    missingId: {
      // The id and the reported name here use a capital C, unlike the field classAdd, so a failure
      // message shows ClassAdd.
      id = R.id.Class_add;
      missingId = "ClassAdd";
      TextView classAdd = rootView.findViewById(id);
      if (classAdd == null) {
        break missingId;
      }

      id = R.id.class_body;
      missingId = "classBody";
      LinearLayout classBody = rootView.findViewById(id);
      if (classBody == null) {
        break missingId;
      }

      // Binding a view whose root is not a ClassLayout throws ClassCastException at this cast,
      // even when both children exist.
      return new BookshelfClass2Binding((ClassLayout) rootView, classAdd, classBody);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
