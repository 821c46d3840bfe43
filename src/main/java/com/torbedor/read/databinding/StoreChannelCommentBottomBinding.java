/*
 * Binds the store_channel_comment_bottom resource, whose root is a single TextView. A TextView has
 * no children, so bind's lookup of all_comment_btn can only match the root itself. When it does,
 * the root and the button field name the same view; when it does not, bind throws naming
 * allCommentBtn.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class StoreChannelCommentBottomBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView allCommentBtn;

  public StoreChannelCommentBottomBinding(@NonNull TextView rootView,
      @NonNull TextView allCommentBtn) {
    this.rootView = rootView;
    this.allCommentBtn = allCommentBtn;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreChannelCommentBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreChannelCommentBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout parameters only, then attaches when attachToParent is
    // true; that case needs a non-null parent.
    View root = inflater.inflate(R.layout.store_channel_comment_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreChannelCommentBottomBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.all_comment_btn;
      TextView allCommentBtn = rootView.findViewById(id);
      if (allCommentBtn == null) {
        missingId = "allCommentBtn";
        break missingId;
      }

      // Both arguments are then the same TextView object, so changes made through allCommentBtn
      // are changes to the root.
      return new StoreChannelCommentBottomBinding((TextView) rootView, allCommentBtn);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
