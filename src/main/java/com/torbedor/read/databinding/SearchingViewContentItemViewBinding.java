/*
 * Holds the typed views of the searching_view__content_item_view layout: a RelativeLayout root
 * with a delete ImageView and a title TextView. Both inflate overloads end in bind, which resolves
 * the two children by id and returns a new holder, or throws naming whichever child was missing
 * first.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class SearchingViewContentItemViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView searchingViewContentItemViewDelete;

  @NonNull
  public final TextView searchingViewContentItemViewTitle;

  public SearchingViewContentItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView searchingViewContentItemViewDelete,
      @NonNull TextView searchingViewContentItemViewTitle) {
    this.rootView = rootView;
    this.searchingViewContentItemViewDelete = searchingViewContentItemViewDelete;
    this.searchingViewContentItemViewTitle = searchingViewContentItemViewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchingViewContentItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchingViewContentItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies LayoutParams for the root here. Attaching happens afterwards,
    // so bind receives the inflated root rather than parent.
    View root = inflater.inflate(R.layout.searching_view__content_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return SearchingViewContentItemViewBinding.bind(root);
  }

  @NonNull
  public static SearchingViewContentItemViewBinding bind(@NonNull View rootView) {
    // Records the name of each view before looking it up, so a missing one can be reported.
    int id;
    String missingId;
    // A break from either null check skips the return and falls through to the throw below, with
    // missingId still naming the failed lookup.
    missingId: {
      id = R.id.searching_view__content_item_view__delete;
      missingId = "searchingViewContentItemViewDelete";
      ImageView searchingViewContentItemViewDelete = rootView.findViewById(id);
      if (searchingViewContentItemViewDelete == null) {
        break missingId;
      }

      id = R.id.searching_view__content_item_view__title;
      missingId = "searchingViewContentItemViewTitle";
      TextView searchingViewContentItemViewTitle = rootView.findViewById(id);
      if (searchingViewContentItemViewTitle == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout; a tree whose root is any other class fails here with
      // ClassCastException.
      return new SearchingViewContentItemViewBinding((RelativeLayout) rootView,
          searchingViewContentItemViewDelete, searchingViewContentItemViewTitle);
    }
    // If the delete icon is present but the title is not, missingId was last set to
    // searchingViewContentItemViewTitle, and that name ends the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
