/*
 * Binds the single SearchTextView of the pop_read_search_list_item layout. inflate hands the tree
 * to bind, which needs no labeled block because there is only one required view.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.ui.extension.view.SearchTextView;
import com.torbedor.read.R;

public final class PopReadSearchListItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Never null once bind returns, since bind throws instead of storing a null.
   */
  @NonNull
  public final SearchTextView searchContentId;

  public PopReadSearchListItemBinding(@NonNull LinearLayout rootView,
      @NonNull SearchTextView searchContentId) {
    this.rootView = rootView;
    this.searchContentId = searchContentId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopReadSearchListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopReadSearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_read_search_list_item, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopReadSearchListItemBinding bind(@NonNull View rootView) {
    SearchTextView searchContentId =
        (SearchTextView) rootView.findViewById(R.id.search_content_id);
    if (searchContentId == null) {
      // The message follows the same form as in the other bindings: the fixed prefix plus the
      // field name, here searchContentId.
      throw new NullPointerException("Missing required view with ID: ".concat("searchContentId"));
    }
    // rootView must be a LinearLayout or this cast throws ClassCastException.
    return new PopReadSearchListItemBinding((LinearLayout) rootView, searchContentId);
  }
}
