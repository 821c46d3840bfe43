/*
 * Inflates or wraps the search_localindex_dialog layout and exposes its root and nine child views
 * as typed final fields. Callers either call inflate, which builds the layout and hands the new
 * root to bind, or call bind directly on a view tree already built from that layout. bind looks up
 * each child by resource id in a fixed order. It builds the holder only once every lookup has
 * succeeded; otherwise it throws, naming the first field that was not found. Nothing is cached, so
 * each call returns a new holder over whatever tree it is given.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.ui.extension.view.ImageView_EX_TH;
import com.torbedor.iReader.ui.extension.view.SearchTextView;
import com.torbedor.iReader.ui.extension.view.ThemeRelativeLayout;
import com.torbedor.iReader.ui.extension.view.ZYShadowLinearLayout;
import com.torbedor.read.R;

public final class SearchLocalindexDialogBinding implements ViewBinding {
  @NonNull
  public final ZYShadowLinearLayout rootView;

  @NonNull
  public final Button btSearchToBookcity;

  @NonNull
  public final LinearLayout llNotResult;

  @NonNull
  public final ZYShadowLinearLayout llSearchBar;

  @NonNull
  public final ListView lvSearchBooks;

  @NonNull
  public final ThemeRelativeLayout publicTitleLayoutID;

  @NonNull
  public final ImageView_EX_TH publicTopBtnR;

  @NonNull
  public final LinearLayout publicTopRight;

  @NonNull
  public final RelativeLayout searchBookTopContent;

  @NonNull
  public final SearchTextView tvPrompt;

  /**
   * Stores each reference as given, without null checks. bind supplies the arguments in this
   * parameter order. llNotResult and publicTopRight are both LinearLayout, and rootView and
   * llSearchBar are both ZYShadowLinearLayout, so swapping either pair still compiles but wires
   * the wrong views.
   */
  public SearchLocalindexDialogBinding(@NonNull ZYShadowLinearLayout rootView,
      @NonNull Button btSearchToBookcity, @NonNull LinearLayout llNotResult,
      @NonNull ZYShadowLinearLayout llSearchBar, @NonNull ListView lvSearchBooks,
      @NonNull ThemeRelativeLayout publicTitleLayoutID, @NonNull ImageView_EX_TH publicTopBtnR,
      @NonNull LinearLayout publicTopRight, @NonNull RelativeLayout searchBookTopContent,
      @NonNull SearchTextView tvPrompt) {
    this.rootView = rootView;
    this.btSearchToBookcity = btSearchToBookcity;
    this.llNotResult = llNotResult;
    this.llSearchBar = llSearchBar;
    this.lvSearchBooks = lvSearchBooks;
    this.publicTitleLayoutID = publicTitleLayoutID;
    this.publicTopBtnR = publicTopBtnR;
    this.publicTopRight = publicTopRight;
    this.searchBookTopContent = searchBookTopContent;
    this.tvPrompt = tvPrompt;
  }

  @Override
  @NonNull
  public ZYShadowLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLocalindexDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchLocalindexDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the returned view is the layout root itself rather
    // than parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.search_localindex_dialog, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return SearchLocalindexDialogBinding.bind(root);
  }

  @NonNull
  public static SearchLocalindexDialogBinding bind(@NonNull View rootView) {
    // Records the name of each view before looking it up, so a missing one can be reported.
    int id;
    String missingId;
    // Any break jumps past the return to the throw after the block, so the holder is built only
    // when all nine lookups succeed.
    missingId: {
      id = R.id.bt_search_to_bookcity;
      missingId = "btSearchToBookcity";
      // findViewById checks rootView and its descendants. The result is cast to the declared type
      // on assignment, so a view with this id but a different class throws ClassCastException.
      Button btSearchToBookcity = rootView.findViewById(id);
      if (btSearchToBookcity == null) {
        break missingId;
      }

      id = R.id.llNotResult;
      missingId = "llNotResult";
      LinearLayout llNotResult = rootView.findViewById(id);
      if (llNotResult == null) {
        break missingId;
      }

      id = R.id.ll_search_bar;
      missingId = "llSearchBar";
      ZYShadowLinearLayout llSearchBar = rootView.findViewById(id);
      if (llSearchBar == null) {
        break missingId;
      }

      id = R.id.lv_search_books;
      missingId = "lvSearchBooks";
      ListView lvSearchBooks = rootView.findViewById(id);
      if (lvSearchBooks == null) {
        break missingId;
      }

      id = R.id.public_title_layout_ID;
      missingId = "publicTitleLayoutID";
      ThemeRelativeLayout publicTitleLayoutID = rootView.findViewById(id);
      if (publicTitleLayoutID == null) {
        break missingId;
      }

      id = R.id.public_top_btn_r;
      missingId = "publicTopBtnR";
      ImageView_EX_TH publicTopBtnR = rootView.findViewById(id);
      if (publicTopBtnR == null) {
        break missingId;
      }

      id = R.id.public_top_right;
      missingId = "publicTopRight";
      LinearLayout publicTopRight = rootView.findViewById(id);
      if (publicTopRight == null) {
        break missingId;
      }

      id = R.id.search_book_top_content;
      missingId = "searchBookTopContent";
      RelativeLayout searchBookTopContent = rootView.findViewById(id);
      if (searchBookTopContent == null) {
        break missingId;
      }

      id = R.id.tv_prompt;
      missingId = "tvPrompt";
      SearchTextView tvPrompt = rootView.findViewById(id);
      if (tvPrompt == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ZYShadowLinearLayout; any other root type throws
      // ClassCastException even when every child was found.
      return new SearchLocalindexDialogBinding((ZYShadowLinearLayout) rootView, btSearchToBookcity,
          llNotResult, llSearchBar, lvSearchBooks, publicTitleLayoutID, publicTopBtnR, publicTopRight,
          searchBookTopContent, tvPrompt);
    }
    // Reports only the first missing view in lookup order. If both llNotResult and tvPrompt are
    // absent, the message ends with llNotResult, the field name rather than the resource id name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
