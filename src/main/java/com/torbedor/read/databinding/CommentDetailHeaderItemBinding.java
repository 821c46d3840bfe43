/*
 * Binds the comment detail header item layout, which has a single TextView under a LinearLayout
 * root. Both inflate overloads end in bind, which finds the view and builds the binding.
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

public final class CommentDetailHeaderItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView headerTitle;

  public CommentDetailHeaderItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView headerTitle) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentDetailHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentDetailHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.comment_detail_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentDetailHeaderItemBinding bind(@NonNull View rootView) {
    // With only one child there is no labeled block, and a failed lookup throws at once. The
    // message uses commentHeaderTitle, built from the resource ID comment_header_title, while the
    // field is named headerTitle.
    TextView headerTitle = (TextView) rootView.findViewById(R.id.comment_header_title);
    if (headerTitle == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("commentHeaderTitle"));
    }

    return new CommentDetailHeaderItemBinding((LinearLayout) rootView, headerTitle);
  }
}
