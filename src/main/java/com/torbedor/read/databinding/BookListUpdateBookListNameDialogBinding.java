/*
 * Gives typed access to the views of the book list name dialog layout, so callers need no lookups
 * of their own. The inflate overloads build the view tree from the layout resource and pass its
 * root to bind. bind resolves five child views by id, in alphabetical order of the id names, and
 * returns a binding holding them with the root. If a lookup fails, bind stops and throws a
 * NullPointerException carrying the string set for that lookup. An instance only stores references
 * set once in its constructor.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class BookListUpdateBookListNameDialogBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind casts whatever view it is given to
   * LinearLayout, so a layout with a different root type fails with ClassCastException instead of
   * producing a binding.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cancelView;

  @NonNull
  public final EditText inputView;

  @NonNull
  public final TextView submitView;

  @NonNull
  public final TextView filterPromptView;

  @NonNull
  public final TextView overplusDescriptionView;

  public BookListUpdateBookListNameDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelView, @NonNull EditText inputView, @NonNull TextView submitView,
      @NonNull TextView filterPromptView, @NonNull TextView overplusDescriptionView) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.inputView = inputView;
    this.submitView = submitView;
    this.filterPromptView = filterPromptView;
    this.overplusDescriptionView = overplusDescriptionView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookListUpdateBookListNameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params derived from a parent
    // and stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookListUpdateBookListNameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the inflater return the layout's own root, which
    // bind needs; the parent is still passed so layout params are built from it.
    View root = inflater.inflate(R.layout.book_list__update_book_list_name_dialog, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookListUpdateBookListNameDialogBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with the name of its binding field.
    int id;
    String missingId;
    // A break leaves this labeled block past the return and lands on the throw, so the return
    // after the fifth lookup is the only normal exit; views found before a failure are dropped.
    missingId: {
      id = R.id.book_list__create_book_list_dialog__cancle;
      TextView cancelView = rootView.findViewById(id);
      if (cancelView == null) {
        missingId = "bookListCreateBookListDialogCancle";
        break missingId;
      }

      id = R.id.book_list__create_book_list_dialog__input_view;
      EditText inputView = rootView.findViewById(id);
      if (inputView == null) {
        missingId = "bookListCreateBookListDialogInputView";
        break missingId;
      }

      id = R.id.book_list__create_book_list_dialog__submit;
      TextView submitView = rootView.findViewById(id);
      if (submitView == null) {
        missingId = "bookListCreateBookListDialogSubmit";
        break missingId;
      }

      id = R.id.booklist_filter_prompt_create_booklist_dialog;
      TextView filterPromptView = rootView.findViewById(id);
      if (filterPromptView == null) {
        missingId = "booklistFilterPromptCreateBooklistDialog";
        break missingId;
      }

      id = R.id.booklist_overplus_description_number;
      TextView overplusDescriptionView = rootView.findViewById(id);
      if (overplusDescriptionView == null) {
        missingId = "booklistOverplusDescriptionNumber";
        break missingId;
      }

      return new BookListUpdateBookListNameDialogBinding((LinearLayout) rootView, cancelView,
          inputView, submitView, filterPromptView, overplusDescriptionView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
