/*
 * Wraps the booklist_search_common_title_bar layout, holding its RelativeLayout root plus a left
 * title TextView and a right content TextView, so callers can reach them without their own
 * lookups. Callers either inflate the layout or hand an already inflated view to bind. inflate
 * always inflates the view detached and then delegates to bind. bind resolves each child by id in
 * a fixed order and throws as soon as one is absent, so a built instance never holds a null view.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class BooklistSearchCommonTitleBarBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView commonLeftTitleTv;

  @NonNull
  public final TextView commonRightContentTv;

  public BooklistSearchCommonTitleBarBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView commonLeftTitleTv, @NonNull TextView commonRightContentTv) {
    this.rootView = rootView;
    this.commonLeftTitleTv = commonLeftTitleTv;
    this.commonRightContentTv = commonRightContentTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BooklistSearchCommonTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BooklistSearchCommonTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params, while the optional
    // attach happens on the next line, so both cases share one path into bind.
    View root = inflater.inflate(R.layout.booklist_search_common_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BooklistSearchCommonTitleBarBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the name of the first required view that is missing.
    int id;
    String missingId;
    missingId: {
      // missingId is set before each lookup, so the exception below names whichever view failed,
      // and later lookups are skipped.
      id = R.id.common_left_title_tv;
      missingId = "commonLeftTitleTv";
      TextView commonLeftTitleTv = rootView.findViewById(id);
      if (commonLeftTitleTv == null) {
        break missingId;
      }

      id = R.id.common_right_content_tv;
      missingId = "commonRightContentTv";
      TextView commonRightContentTv = rootView.findViewById(id);
      if (commonRightContentTv == null) {
        break missingId;
      }

      // The cast assumes the bound view is the RelativeLayout root of this layout; a root of any
      // other type throws ClassCastException here, even when both children exist.
      return new BooklistSearchCommonTitleBarBinding((RelativeLayout) rootView, commonLeftTitleTv,
          commonRightContentTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
