/*
 * Holds the three ImageViews of the pop_read_search_quick layout under a LinearLayout root. Either
 * inflate overload creates the tree and calls bind, which resolves the views by id in order and
 * builds the binding only when all three exist.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class PopReadSearchQuickBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView searchNext;

  @NonNull
  public final ImageView searchPrev;

  @NonNull
  public final ImageView searchQuick;

  public PopReadSearchQuickBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView searchNext, @NonNull ImageView searchPrev,
      @NonNull ImageView searchQuick) {
    this.rootView = rootView;
    this.searchNext = searchNext;
    this.searchPrev = searchPrev;
    this.searchQuick = searchQuick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopReadSearchQuickBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so nothing is attached and no parent-based layout
    // params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopReadSearchQuickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_read_search_quick, parent, false);
    // addView needs parent to be non-null here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopReadSearchQuickBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId names the view currently being sought; a null result breaks to the throw with that
    // name, so a tree without search_prev yields a message ending in searchPrev.
    missingId: {
      missingId = "searchNext";
      ImageView searchNext = (ImageView) rootView.findViewById(R.id.search_next);
      if (searchNext == null) {
        break missingId;
      }

      missingId = "searchPrev";
      ImageView searchPrev = (ImageView) rootView.findViewById(R.id.search_prev);
      if (searchPrev == null) {
        break missingId;
      }

      missingId = "searchQuick";
      ImageView searchQuick = (ImageView) rootView.findViewById(R.id.search_quick);
      if (searchQuick == null) {
        break missingId;
      }

      // All three lookups succeeded; the root must be a LinearLayout for this cast.
      return new PopReadSearchQuickBinding((LinearLayout) rootView, searchNext, searchPrev,
          searchQuick);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
