/*
 * Binds the bookshelf_class_item_edit layout, a LinearLayout row with an EditText and a removal
 * Button. Callers either inflate it, optionally attaching it to a parent, or pass an existing view
 * to bind. Both paths end in bind, which fetches the two children by id and throws with the name
 * of the first absent one, so the fields are never null.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class BookshelfClassItemEditBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText classEditText;

  @NonNull
  public final Button classRemove;

  public BookshelfClassItemEditBinding(@NonNull LinearLayout rootView,
      @NonNull EditText classEditText, @NonNull Button classRemove) {
    this.rootView = rootView;
    this.classEditText = classEditText;
    this.classRemove = classRemove;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookshelfClassItemEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookshelfClassItemEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bookshelf_class_item_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookshelfClassItemEditBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first required view that is missing.
    int id;
    String missingId;
    missingId: {
      // The lookup uses class_edit_t and reports classEditT on failure, while the field is named
      // classEditText.
      id = R.id.class_edit_t;
      missingId = "classEditT";
      EditText classEditText = rootView.findViewById(id);
      if (classEditText == null) {
        break missingId;
      }

      id = R.id.class_remove;
      missingId = "classRemove";
      // A failure here reports classRemove, because missingId was reassigned just above; the
      // binding is built only after both lookups succeed.
      Button classRemove = rootView.findViewById(id);
      if (classRemove == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new BookshelfClassItemEditBinding((LinearLayout) rootView, classEditText, classRemove);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
