/*
 * Binds the share_window_layout tree, a LinearLayout root with four LinearLayout children looked
 * up by id. Both inflate overloads end in bind. bind resolves the children in declaration order
 * and either returns a complete binding or throws an exception naming the first absent child.
 * Every field is final and required.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class ShareWindowLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout fbShareLayout;

  @NonNull
  public final LinearLayout lineMoreLayout;

  /**
   * A separate LinearLayout found by R.id.root_view; it is not the view that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout rootView0;

  @NonNull
  public final LinearLayout shareWindowRoot;

  public ShareWindowLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fbShareLayout, @NonNull LinearLayout lineMoreLayout,
      @NonNull LinearLayout rootView0, @NonNull LinearLayout shareWindowRoot) {
    this.rootView = rootView;
    this.fbShareLayout = fbShareLayout;
    this.lineMoreLayout = lineMoreLayout;
    this.rootView0 = rootView0;
    this.shareWindowRoot = shareWindowRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareWindowLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareWindowLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then attaches by hand when asked, so bind always receives the
    // layout root. If attachToParent is true and parent is null, the call throws at addView.
    View root = inflater.inflate(R.layout.share_window_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareWindowLayoutBinding bind(@NonNull View rootView) {
    // Name of the view being looked up, reported when it is missing
    String missingId;
    missingId: {
      missingId = "fbShareLayout";
      LinearLayout fbShareLayout = rootView.findViewById(R.id.fb_share_layout);
      if (fbShareLayout == null) {
        break missingId;
      }

      missingId = "lineMoreLayout";
      LinearLayout lineMoreLayout = rootView.findViewById(R.id.line_more_layout);
      if (lineMoreLayout == null) {
        break missingId;
      }

      // The reported name is rootView although the field is rootView0. The local is called
      // rootView2 because rootView already names the method parameter.
      missingId = "rootView";
      LinearLayout rootView2 = rootView.findViewById(R.id.root_view);
      if (rootView2 == null) {
        break missingId;
      }

      missingId = "shareWindowRoot";
      LinearLayout shareWindowRoot = rootView.findViewById(R.id.share_window_root);
      if (shareWindowRoot == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; a root that is not a LinearLayout fails the
      // cast with ClassCastException.
      return new ShareWindowLayoutBinding((LinearLayout) rootView, fbShareLayout, lineMoreLayout,
          rootView2, shareWindowRoot);
    }
    // missingId holds the camel-case name recorded before the failed lookup, not the resource id
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
