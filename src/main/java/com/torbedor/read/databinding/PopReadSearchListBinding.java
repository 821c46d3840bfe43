/*
 * Binds the views of the pop_read_search_list layout, among them a SearchListView, a
 * SearchTextView and a plain View, into final fields. Callers inflate through an inflate overload,
 * which passes the tree to bind, or call bind on an existing tree. bind checks five ids in turn
 * and throws on the first one missing, and popBase is required here.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.read.Search.SearchListView;
import com.torbedor.iReader.ui.extension.view.SearchTextView;
import com.torbedor.read.R;

public final class PopReadSearchListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Required: a tree without pop_base makes bind throw.
   */
  @NonNull
  public final LinearLayout popBase;

  @NonNull
  public final SearchListView readingSearchTextViewResult;

  @NonNull
  public final LinearLayout searchKeycodeEmptyContent;

  @NonNull
  public final SearchTextView searchKeycodeStart;

  /**
   * Typed as plain View, so bind needs no cast for it and any view class at that id is accepted.
   */
  @NonNull
  public final View vTopStatusBarView;

  public PopReadSearchListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout popBase,
      @NonNull SearchListView readingSearchTextViewResult,
      @NonNull LinearLayout searchKeycodeEmptyContent, @NonNull SearchTextView searchKeycodeStart,
      @NonNull View vTopStatusBarView) {
    this.rootView = rootView;
    this.popBase = popBase;
    this.readingSearchTextViewResult = readingSearchTextViewResult;
    this.searchKeycodeEmptyContent = searchKeycodeEmptyContent;
    this.searchKeycodeStart = searchKeycodeStart;
    this.vTopStatusBarView = vTopStatusBarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopReadSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopReadSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_read_search_list, parent, false);
    // attachToParent true with a null parent fails at addView, so pass a parent whenever
    // attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopReadSearchListBinding bind(@NonNull View rootView) {
    String missingId;
    // Checks go popBase, readingSearchTextViewResult, searchKeycodeEmptyContent,
    // searchKeycodeStart, vTopStatusBarView; missingId is reassigned before each, so the exception
    // names the first that is null.
    missingId: {
      missingId = "popBase";
      LinearLayout popBase = (LinearLayout) rootView.findViewById(R.id.pop_base);
      if (popBase == null) {
        break missingId;
      }

      missingId = "readingSearchTextViewResult";
      SearchListView readingSearchTextViewResult =
          (SearchListView) rootView.findViewById(R.id.reading__search_text_view__result);
      if (readingSearchTextViewResult == null) {
        break missingId;
      }

      missingId = "searchKeycodeEmptyContent";
      LinearLayout searchKeycodeEmptyContent =
          (LinearLayout) rootView.findViewById(R.id.search_keycode_empty_content);
      if (searchKeycodeEmptyContent == null) {
        break missingId;
      }

      missingId = "searchKeycodeStart";
      SearchTextView searchKeycodeStart =
          (SearchTextView) rootView.findViewById(R.id.search_keycode_start);
      if (searchKeycodeStart == null) {
        break missingId;
      }

      missingId = "vTopStatusBarView";
      View vTopStatusBarView = rootView.findViewById(R.id.v_top_status_bar_view);
      if (vTopStatusBarView == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout.
      return new PopReadSearchListBinding((LinearLayout) rootView, popBase,
          readingSearchTextViewResult, searchKeycodeEmptyContent, searchKeycodeStart,
          vTopStatusBarView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
