/*
 * Binds the cloud book list content layout, whose root is a FrameLayout holding a
 * CloudBookListView, a LinearLayout named cloudShelfNone and a TextView. inflate builds the tree
 * from R.layout.cloudbook_list_content and passes it to bind. bind resolves the three children in
 * order and builds the binding only when all of them are present.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.cloud3.ui.CloudBookListView;
import com.torbedor.read.R;

public final class CloudbookListContentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CloudBookListView cloudList;

  @NonNull
  public final LinearLayout cloudShelfNone;

  @NonNull
  public final TextView tvNoCloudbook;

  public CloudbookListContentBinding(@NonNull FrameLayout rootView,
      @NonNull CloudBookListView cloudList, @NonNull LinearLayout cloudShelfNone,
      @NonNull TextView tvNoCloudbook) {
    this.rootView = rootView;
    this.cloudList = cloudList;
    this.cloudShelfNone = cloudShelfNone;
    this.tvNoCloudbook = tvNoCloudbook;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudbookListContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudbookListContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters. The FrameLayout root is
    // returned and attached to the parent only when attachToParent is true, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.cloudbook_list_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudbookListContentBinding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is missing.
    String missingId;
    // Each name is stored before its lookup, so the exception message names the first view that
    // could not be found.
    missingId: {
      missingId = "cloudList";
      CloudBookListView cloudList = (CloudBookListView) rootView.findViewById(R.id.cloudList);
      if (cloudList == null) {
        break missingId;
      }

      missingId = "cloudShelfNone";
      LinearLayout cloudShelfNone = (LinearLayout) rootView.findViewById(R.id.cloudShelfNone);
      if (cloudShelfNone == null) {
        break missingId;
      }

      missingId = "tvNoCloudbook";
      TextView tvNoCloudbook = (TextView) rootView.findViewById(R.id.tv_no_cloudbook);
      if (tvNoCloudbook == null) {
        break missingId;
      }

      // Unlike most layouts here, this root is cast to FrameLayout, so getRoot returns that type,
      // and the layout's top view must be a FrameLayout.
      return new CloudbookListContentBinding((FrameLayout) rootView, cloudList, cloudShelfNone,
          tvNoCloudbook);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
