/*
 * Binds the activity_detail_comment_layout tree, exposing its FrameLayout root and the
 * detail_comment_container FrameLayout found by ID. Both inflate overloads inflate the layout and
 * pass the root to bind, which either returns the binding or throws.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class ActivityDetailCommentLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout detailCommentContainer;

  public ActivityDetailCommentLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout detailCommentContainer) {
    this.rootView = rootView;
    this.detailCommentContainer = detailCommentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it after
   * inflating with attach set to false.
   */
  @NonNull
  public static ActivityDetailCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_detail_comment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailCommentLayoutBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "detailCommentContainer";
      FrameLayout detailCommentContainer = rootView.findViewById(R.id.detail_comment_container);
      if (detailCommentContainer == null) {
        break missingId;
      }

      return new ActivityDetailCommentLayoutBinding((FrameLayout) rootView, detailCommentContainer);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
