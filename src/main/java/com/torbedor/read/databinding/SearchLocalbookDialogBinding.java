/*
 * Holds typed references to the thirteen required child views of the search_localbook_dialog
 * layout, whose root is a LinearLayout. The children mix platform widgets with the app's
 * ImageView_EX_TH, ThemeRelativeLayout and ThemeLinearLayout types, plus one plain View. Both
 * inflate overloads inflate the layout and pass its root to bind. bind walks the IDs in a fixed
 * order and stops at the first one that is absent; otherwise it hands all references to the
 * constructor, so any binding it returns has no null field.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.ui.extension.view.ImageView_EX_TH;
import com.torbedor.iReader.ui.extension.view.ThemeLinearLayout;
import com.torbedor.iReader.ui.extension.view.ThemeRelativeLayout;
import com.torbedor.read.R;

public final class SearchLocalbookDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button dismissButton;

  @NonNull
  public final Button searchToBookcityButton;

  @NonNull
  public final EditText searchEdit;

  /**
   * Cast to ImageView_EX_TH, so the view with ID ibtn_back must be of that type or bind throws
   * ClassCastException. The scan and search-icon views only need to be ImageView.
   */
  @NonNull
  public final ImageView_EX_TH backButton;

  @NonNull
  public final ImageView scanButton;

  @NonNull
  public final ImageView searchIconButton;

  /**
   * Held as a plain View, so the view with ID line may be of any view type.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final ListView bookList;

  @NonNull
  public final RelativeLayout noMatchLayout;

  @NonNull
  public final ThemeRelativeLayout searchBackground;

  @NonNull
  public final ThemeLinearLayout titleBar;

  @NonNull
  public final TextView promptText;

  /**
   * Stores the fourteen references in the order bind passes them, without checks. Several
   * parameters share a type (two Button, two ImageView, two LinearLayout), so the argument order
   * in bind is what places each view in its field.
   */
  public SearchLocalbookDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button dismissButton, @NonNull Button searchToBookcityButton,
      @NonNull EditText searchEdit, @NonNull ImageView_EX_TH backButton,
      @NonNull ImageView scanButton, @NonNull ImageView searchIconButton, @NonNull View divider,
      @NonNull LinearLayout searchBar, @NonNull ListView bookList,
      @NonNull RelativeLayout noMatchLayout, @NonNull ThemeRelativeLayout searchBackground,
      @NonNull ThemeLinearLayout titleBar, @NonNull TextView promptText) {
    this.rootView = rootView;
    this.dismissButton = dismissButton;
    this.searchToBookcityButton = searchToBookcityButton;
    this.searchEdit = searchEdit;
    this.backButton = backButton;
    this.scanButton = scanButton;
    this.searchIconButton = searchIconButton;
    this.divider = divider;
    this.searchBar = searchBar;
    this.bookList = bookList;
    this.noMatchLayout = noMatchLayout;
    this.searchBackground = searchBackground;
    this.titleBar = titleBar;
    this.promptText = promptText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLocalbookDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against the parent gives the root that parent's layout parameters. Attaching is left
   * to the explicit addView so that bind receives the layout's own root and not the parent. With
   * attachToParent true and a null parent, addView throws a NullPointerException.
   */
  @NonNull
  public static SearchLocalbookDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_localbook_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Error messages name a view by its ID in camel case, not by its field name. If et_search is
   * missing, the message is "Missing required view with ID: etSearch", although the field is
   * searchEdit.
   */
  @NonNull
  public static SearchLocalbookDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    int id;
    String missingName;
    missingId: {
      id = R.id.bt_dismiss;
      missingName = "btDismiss";
      Button dismissButton = (Button) rootView.findViewById(id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.bt_search_to_bookcity;
      missingName = "btSearchToBookcity";
      Button searchToBookcityButton = (Button) rootView.findViewById(id);
      if (searchToBookcityButton == null) {
        break missingId;
      }

      id = R.id.et_search;
      missingName = "etSearch";
      EditText searchEdit = (EditText) rootView.findViewById(id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.ibtn_back;
      missingName = "ibtnBack";
      ImageView_EX_TH backButton = (ImageView_EX_TH) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.ibtn_scan;
      missingName = "ibtnScan";
      ImageView scanButton = (ImageView) rootView.findViewById(id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.ibtn_search_icon;
      missingName = "ibtnSearchIcon";
      ImageView searchIconButton = (ImageView) rootView.findViewById(id);
      if (searchIconButton == null) {
        break missingId;
      }

      // There is no cast here, so this lookup fails only when no view carries the ID, and it
      // cannot throw ClassCastException.
      id = R.id.line;
      missingName = "line";
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ll_search_bar;
      missingName = "llSearchBar";
      LinearLayout searchBar = (LinearLayout) rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.lv_search_books;
      missingName = "lvSearchBooks";
      ListView bookList = (ListView) rootView.findViewById(id);
      if (bookList == null) {
        break missingId;
      }

      id = R.id.rl_search_nomatch;
      missingName = "rlSearchNomatch";
      RelativeLayout noMatchLayout = (RelativeLayout) rootView.findViewById(id);
      if (noMatchLayout == null) {
        break missingId;
      }

      id = R.id.search_bg_ID;
      missingName = "searchBgID";
      ThemeRelativeLayout searchBackground = (ThemeRelativeLayout) rootView.findViewById(id);
      if (searchBackground == null) {
        break missingId;
      }

      id = R.id.search_titlebar;
      missingName = "searchTitlebar";
      ThemeLinearLayout titleBar = (ThemeLinearLayout) rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_prompt;
      missingName = "tvPrompt";
      TextView promptText = (TextView) rootView.findViewById(id);
      if (promptText == null) {
        break missingId;
      }

      // The cast comes last, so a root that is not a LinearLayout is detected only after all
      // thirteen lookups succeed, and it throws ClassCastException rather than the missing-view
      // exception.
      return new SearchLocalbookDialogBinding((LinearLayout) rootView, dismissButton,
          searchToBookcityButton, searchEdit, backButton, scanButton, searchIconButton, divider,
          searchBar, bookList, noMatchLayout, searchBackground, titleBar, promptText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
