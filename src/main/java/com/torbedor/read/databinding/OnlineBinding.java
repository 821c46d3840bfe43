/*
 * Binds the online layout, whose root and single bound child are both OnlineCoverViewContainer
 * instances. The inflate overloads build the tree and delegate to bind. bind looks up the child
 * under R.id.online_external_frame and throws if it is absent, then casts the root to the same
 * custom type.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.online.ui.OnlineCoverViewContainer;
import com.torbedor.read.R;

public final class OnlineBinding implements ViewBinding {
  @NonNull
  public final OnlineCoverViewContainer rootView;

  @NonNull
  public final OnlineCoverViewContainer onlineExternalFrame;

  public OnlineBinding(@NonNull OnlineCoverViewContainer rootView,
      @NonNull OnlineCoverViewContainer onlineExternalFrame) {
    this.rootView = rootView;
    this.onlineExternalFrame = onlineExternalFrame;
  }

  @Override
  @NonNull
  public OnlineCoverViewContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaches through addView rather than the inflater, so a true attachToParent with a null parent
   * throws a NullPointerException.
   */
  @NonNull
  public static OnlineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnlineBinding bind(@NonNull View rootView) {
    // Each lookup records the name that is reported if that view is missing.
    String missingId;
    missingId: {
      missingId = "onlineExternalFrame";
      // findViewById also matches the view it is called on, so if the root itself carries this id,
      // onlineExternalFrame and rootView are the same object.
      OnlineCoverViewContainer onlineExternalFrame = rootView.findViewById(R.id.online_external_frame);
      if (onlineExternalFrame == null) {
        break missingId;
      }

      // The root must itself be an OnlineCoverViewContainer; any other type fails this cast with a
      // ClassCastException.
      return new OnlineBinding((OnlineCoverViewContainer) rootView, onlineExternalFrame);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
