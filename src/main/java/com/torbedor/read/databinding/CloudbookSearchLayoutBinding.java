/*
 * Binds the cloud book search layout, giving typed access to a ListView and a TextView under a
 * LinearLayout root. Inflating from R.layout.cloudbook_search_layout leads to bind, which finds
 * both children by ID. If either is absent, bind throws a NullPointerException naming the first
 * one missing.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class CloudbookSearchLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ListView cloudBookSearchList;

  @NonNull
  public final TextView tvPrompt;

  public CloudbookSearchLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ListView cloudBookSearchList, @NonNull TextView tvPrompt) {
    this.rootView = rootView;
    this.cloudBookSearchList = cloudBookSearchList;
    this.tvPrompt = tvPrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudbookSearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudbookSearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept apart from inflation, so the value returned here is always the layout's
    // root. When attachToParent is true, addView needs a non-null parent.
    View root = inflater.inflate(R.layout.cloudbook_search_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudbookSearchLayoutBinding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is missing.
    String missingId;
    // The list is checked before tvPrompt. If both are missing, only cloudBookSearchList appears
    // in the message.
    missingId: {
      missingId = "cloudBookSearchList";
      ListView cloudBookSearchList = (ListView) rootView.findViewById(R.id.cloudBookSearchList);
      if (cloudBookSearchList == null) {
        break missingId;
      }

      missingId = "tvPrompt";
      TextView tvPrompt = (TextView) rootView.findViewById(R.id.tv_prompt);
      if (tvPrompt == null) {
        break missingId;
      }

      return new CloudbookSearchLayoutBinding((LinearLayout) rootView, cloudBookSearchList,
          tvPrompt);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
