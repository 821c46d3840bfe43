/*
 * Binds message_comment_layout, a FrameLayout root holding a ViewStub and a RecyclerView. bind
 * finds the stub first and then the list, so when both are absent the exception names
 * loadingErrorViewstub. On success the constructor simply keeps the three references.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class MessageCommentLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Placeholder reference from bind time. After ViewStub.inflate runs, the stub leaves the
   * hierarchy, so callers should keep the view that inflate returns.
   */
  @NonNull
  public final ViewStub loadingErrorViewstub;

  /**
   * No adapter or layout manager is set here; the caller must supply both before the list can show
   * items.
   */
  @NonNull
  public final RecyclerView messageTabContentLayout;

  public MessageCommentLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ViewStub loadingErrorViewstub,
      @NonNull RecyclerView messageTabContentLayout) {
    this.rootView = rootView;
    this.loadingErrorViewstub = loadingErrorViewstub;
    this.messageTabContentLayout = messageTabContentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_comment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageCommentLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its name for the exception below.
    int id;
    String missingId;
    missingId: {
      // bind must run before the stub is inflated, because inflating removes the stub and its id
      // from the tree.
      id = R.id.loading_error_viewstub;
      missingId = "loadingErrorViewstub";
      ViewStub loadingErrorViewstub = rootView.findViewById(id);
      if (loadingErrorViewstub == null) {
        break missingId;
      }

      id = R.id.message_tab_content_layout;
      missingId = "messageTabContentLayout";
      RecyclerView messageTabContentLayout = rootView.findViewById(id);
      if (messageTabContentLayout == null) {
        break missingId;
      }

      return new MessageCommentLayoutBinding((FrameLayout) rootView, loadingErrorViewstub,
          messageTabContentLayout);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
