/*
 * Gives typed access to one row of the search_localbook_listitem layout, a LinearLayout root with
 * a cover image and two text views. The inflate overloads inflate a row and pass its root to bind.
 * bind finds the three children in order and returns a binding only when all of them exist.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class SearchLocalbookListitemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView bookCover;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final TextView readPercent;

  public SearchLocalbookListitemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bookCover, @NonNull TextView bookName, @NonNull TextView readPercent) {
    this.rootView = rootView;
    this.bookCover = bookCover;
    this.bookName = bookName;
    this.readPercent = readPercent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLocalbookListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a container as parent with attachToParent false lets the row take layout parameters
   * from that container without being added to it. Passing true calls addView on the parent, and a
   * null parent then throws a NullPointerException.
   */
  @NonNull
  public static SearchLocalbookListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_localbook_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Failure messages use ID-based names. For example, with the cover present but tv_book_name
   * absent, the message is "Missing required view with ID: tvBookName", and tv_book_readpercent is
   * never looked up.
   */
  @NonNull
  public static SearchLocalbookListitemBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    int id;
    String missingName;
    missingId: {
      id = R.id.iv_search_book_id;
      missingName = "ivSearchBookId";
      ImageView bookCover = (ImageView) rootView.findViewById(id);
      if (bookCover == null) {
        break missingId;
      }

      id = R.id.tv_book_name;
      missingName = "tvBookName";
      TextView bookName = (TextView) rootView.findViewById(id);
      if (bookName == null) {
        break missingId;
      }

      id = R.id.tv_book_readpercent;
      missingName = "tvBookReadpercent";
      TextView readPercent = (TextView) rootView.findViewById(id);
      if (readPercent == null) {
        break missingId;
      }

      return new SearchLocalbookListitemBinding((LinearLayout) rootView, bookCover, bookName,
          readPercent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
