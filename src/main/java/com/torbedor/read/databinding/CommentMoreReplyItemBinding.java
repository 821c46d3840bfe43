/*
 * Binds the comment more reply item layout, whose root is a BottomLineLinearLayout holding one
 * TextView. The inflate overloads build the tree from R.layout.comment_more_reply_item and call
 * bind, which finds that text view.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.nativeBookStore.ui.view.BottomLineLinearLayout;
import com.torbedor.read.R;

public final class CommentMoreReplyItemBinding implements ViewBinding {
  @NonNull
  public final BottomLineLinearLayout rootView;

  @NonNull
  public final TextView moreReplyText;

  public CommentMoreReplyItemBinding(@NonNull BottomLineLinearLayout rootView,
      @NonNull TextView moreReplyText) {
    this.rootView = rootView;
    this.moreReplyText = moreReplyText;
  }

  @Override
  @NonNull
  public BottomLineLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentMoreReplyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentMoreReplyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.comment_more_reply_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentMoreReplyItemBinding bind(@NonNull View rootView) {
    TextView moreReplyText = (TextView) rootView.findViewById(R.id.more_reply_text);
    if (moreReplyText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("moreReplyText"));
    }

    // The root is cast to BottomLineLinearLayout, so the layout's top view must be that type, and
    // getRoot returns it without any further cast.
    return new CommentMoreReplyItemBinding((BottomLineLinearLayout) rootView, moreReplyText);
  }
}
