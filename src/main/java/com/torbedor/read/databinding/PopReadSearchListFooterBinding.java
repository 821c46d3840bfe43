/*
 * Gives typed access to the loading text and progress bar of the pop_read_search_list_footer
 * layout. inflate builds the tree and delegates to bind, which requires both views and a
 * LinearLayout root before creating the binding.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class PopReadSearchListFooterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView defaultLoadingText;

  @NonNull
  public final ProgressBar defaultProgress;

  public PopReadSearchListFooterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView defaultLoadingText, @NonNull ProgressBar defaultProgress) {
    this.rootView = rootView;
    this.defaultLoadingText = defaultLoadingText;
    this.defaultProgress = defaultProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopReadSearchListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the footer root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopReadSearchListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; attachment is done separately so the inflated root,
    // not parent, goes to bind.
    View root = inflater.inflate(R.layout.pop_read_search_list_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopReadSearchListFooterBinding bind(@NonNull View rootView) {
    String missingId;
    // defaultLoadingText is checked before defaultProgress; if both are absent only
    // defaultLoadingText is named in the exception.
    missingId: {
      missingId = "defaultLoadingText";
      TextView defaultLoadingText = (TextView) rootView.findViewById(R.id.default_loading_text);
      if (defaultLoadingText == null) {
        break missingId;
      }

      missingId = "defaultProgress";
      ProgressBar defaultProgress = (ProgressBar) rootView.findViewById(R.id.default_progress);
      if (defaultProgress == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; both children are known to be non-null at this point.
      return new PopReadSearchListFooterBinding((LinearLayout) rootView, defaultLoadingText,
          defaultProgress);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
