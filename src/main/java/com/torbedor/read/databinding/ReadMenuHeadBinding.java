/*
 * Holds typed references to the views of the read_menu_head layout, whose root is a LinearLayout
 * holding a nested LinearLayout, seven image views and one button. Callers either inflate the
 * layout through one of the two inflate overloads or hand an already inflated root to bind. Both
 * routes end in bind, which looks up every child by ID in a fixed order and only then calls the
 * constructor. The binding exposes only final fields, so its references never change, and getRoot
 * returns the same root that bind received.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class ReadMenuHeadBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This child is found by its own ID inside the root and is separate from rootView. findViewById
   * also checks the view it is called on, so both fields would hold the same object only if the
   * root itself carried this ID.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final ImageView menuHeadItemBbs;

  @NonNull
  public final ImageView menuHeadItemPackageOrder;

  @NonNull
  public final ImageView menuHeadItemTts;

  @NonNull
  public final Button menuHeadMagazineHistory;

  @NonNull
  public final ImageView readBack;

  @NonNull
  public final ImageView titleMoreId;

  @NonNull
  public final ImageView titleSearchId;

  @NonNull
  public final ImageView titleShareId;

  /**
   * Stores the references as given and checks nothing. bind is the path that proves every view is
   * non-null before this runs.
   */
  public ReadMenuHeadBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutRoot,
      @NonNull ImageView menuHeadItemBbs, @NonNull ImageView menuHeadItemPackageOrder,
      @NonNull ImageView menuHeadItemTts, @NonNull Button menuHeadMagazineHistory,
      @NonNull ImageView readBack, @NonNull ImageView titleMoreId,
      @NonNull ImageView titleSearchId, @NonNull ImageView titleShareId) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.menuHeadItemBbs = menuHeadItemBbs;
    this.menuHeadItemPackageOrder = menuHeadItemPackageOrder;
    this.menuHeadItemTts = menuHeadItemTts;
    this.menuHeadMagazineHistory = menuHeadMagazineHistory;
    this.readBack = readBack;
    this.titleMoreId = titleMoreId;
    this.titleSearchId = titleSearchId;
    this.titleShareId = titleShareId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadMenuHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no layout parameters from a container and stays
    // detached, so the caller must add getRoot to a view tree.
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to inflate so the root takes its layout parameters from that parent,
   * while attaching is done here with addView. This way bind always receives the layout's own root
   * and not the parent. If attachToParent is true and parent is null, addView throws a
   * NullPointerException.
   */
  @NonNull
  public static ReadMenuHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.read_menu_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout because the final step casts it; a root of another type throws
   * ClassCastException even when every child is found.
   */
  @NonNull
  public static ReadMenuHeadBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first required view that is missing.
    int id;
    String missingName;
    missingId: {
      id = R.id.layoutRoot;
      missingName = "layoutRoot";
      LinearLayout layoutRoot = (LinearLayout) rootView.findViewById(id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.menu_head_item_bbs;
      missingName = "menuHeadItemBbs";
      ImageView menuHeadItemBbs = (ImageView) rootView.findViewById(id);
      if (menuHeadItemBbs == null) {
        break missingId;
      }

      id = R.id.menu_head_item_packageOrder;
      missingName = "menuHeadItemPackageOrder";
      ImageView menuHeadItemPackageOrder = (ImageView) rootView.findViewById(id);
      if (menuHeadItemPackageOrder == null) {
        break missingId;
      }

      id = R.id.menu_head_item_tts;
      missingName = "menuHeadItemTts";
      ImageView menuHeadItemTts = (ImageView) rootView.findViewById(id);
      if (menuHeadItemTts == null) {
        break missingId;
      }

      id = R.id.menu_head_magazine_history;
      missingName = "menuHeadMagazineHistory";
      Button menuHeadMagazineHistory = (Button) rootView.findViewById(id);
      if (menuHeadMagazineHistory == null) {
        break missingId;
      }

      id = R.id.read_back;
      missingName = "readBack";
      ImageView readBack = (ImageView) rootView.findViewById(id);
      if (readBack == null) {
        break missingId;
      }

      id = R.id.title_more_id;
      missingName = "titleMoreId";
      ImageView titleMoreId = (ImageView) rootView.findViewById(id);
      if (titleMoreId == null) {
        break missingId;
      }

      id = R.id.title_search_id;
      missingName = "titleSearchId";
      ImageView titleSearchId = (ImageView) rootView.findViewById(id);
      if (titleSearchId == null) {
        break missingId;
      }

      id = R.id.title_share_id;
      missingName = "titleShareId";
      ImageView titleShareId = (ImageView) rootView.findViewById(id);
      if (titleShareId == null) {
        break missingId;
      }

      return new ReadMenuHeadBinding((LinearLayout) rootView, layoutRoot, menuHeadItemBbs,
          menuHeadItemPackageOrder, menuHeadItemTts, menuHeadMagazineHistory, readBack,
          titleMoreId, titleSearchId, titleShareId);
    }
    // Only the first missing view in lookup order is named, and later views are not checked. For
    // example, with layoutRoot present but menu_head_item_bbs absent, the message reads "Missing
    // required view with ID: menuHeadItemBbs".
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
