/*
 * Holds typed references to the views of the home_main_layout layout, whose root is a HomeLayout.
 * The inflate overloads inflate that layout, add it to a parent when asked, and pass the root to
 * bind. You can also call bind directly on a root that is already inflated. bind looks up the
 * seven child views by ID in a fixed order and throws on the first one it cannot find; otherwise
 * it builds the instance. All fields are final, so an instance never changes after construction.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.home.view.HomeLayout;
import com.torbedor.iReader.home.view.ReadPointNavigationView;
import com.torbedor.iReader.ui.extension.view.DotLinearLayout;
import com.torbedor.iReader.ui.extension.view.FragmentFrameLayout;
import com.torbedor.iReader.ui.extension.view.OpenBookView;
import com.torbedor.read.R;

public final class HomeMainLayoutBinding implements ViewBinding {
  @NonNull
  public final HomeLayout rootView;

  @NonNull
  public final DotLinearLayout activeFloatBtn;

  @NonNull
  public final View bookShelfHeadTopView;

  @NonNull
  public final FragmentFrameLayout fragmentContainer;

  @NonNull
  public final ReadPointNavigationView homeBottomContent;

  /**
   * Resolved with findViewById on the root, and that call also tests the root itself, so if the
   * root carries the home_layout ID this is the same object as rootView.
   */
  @NonNull
  public final HomeLayout homeLayout;

  @NonNull
  public final OpenBookView openBookView;

  @NonNull
  public final FrameLayout tabContent;

  /**
   * Arguments are positional and stored unchanged; bind passes them in exactly this order.
   */
  public HomeMainLayoutBinding(@NonNull HomeLayout rootView,
      @NonNull DotLinearLayout activeFloatBtn, @NonNull View bookShelfHeadTopView,
      @NonNull FragmentFrameLayout fragmentContainer,
      @NonNull ReadPointNavigationView homeBottomContent, @NonNull HomeLayout homeLayout,
      @NonNull OpenBookView openBookView, @NonNull FrameLayout tabContent) {
    this.rootView = rootView;
    this.activeFloatBtn = activeFloatBtn;
    this.bookShelfHeadTopView = bookShelfHeadTopView;
    this.fragmentContainer = fragmentContainer;
    this.homeBottomContent = homeBottomContent;
    this.homeLayout = homeLayout;
    this.openBookView = openBookView;
    this.tabContent = tabContent;
  }

  @Override
  @NonNull
  public HomeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the root gets no layout parameters from a
    // container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent with attachToRoot false, so parent only supplies layout parameters,
    // then attaches separately; attachToParent true therefore needs a non-null parent, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.home_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMainLayoutBinding bind(@NonNull View rootView) {
    // Each failed lookup records the missing view's name and leaves the block.
    int id;
    String missingId;
    missingId: {
      id = R.id.active_float_btn;
      DotLinearLayout activeFloatBtn = rootView.findViewById(id);
      if (activeFloatBtn == null) {
        missingId = "activeFloatBtn";
        break missingId;
      }

      id = R.id.bookShelf_head_top_view;
      View bookShelfHeadTopView = rootView.findViewById(id);
      if (bookShelfHeadTopView == null) {
        missingId = "bookShelfHeadTopView";
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentFrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        missingId = "fragmentContainer";
        break missingId;
      }

      id = R.id.home_bottom_content;
      ReadPointNavigationView homeBottomContent = rootView.findViewById(id);
      if (homeBottomContent == null) {
        missingId = "homeBottomContent";
        break missingId;
      }

      id = R.id.home_layout;
      HomeLayout homeLayout = rootView.findViewById(id);
      if (homeLayout == null) {
        missingId = "homeLayout";
        break missingId;
      }

      id = R.id.open_book_view;
      OpenBookView openBookView = rootView.findViewById(id);
      if (openBookView == null) {
        missingId = "openBookView";
        break missingId;
      }

      // Uses the platform ID android.R.id.tabcontent rather than an app ID, and a failure reports
      // it as tabcontent.
      id = android.R.id.tabcontent;
      FrameLayout tabContent = rootView.findViewById(id);
      if (tabContent == null) {
        missingId = "tabcontent";
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, so a root that is not a HomeLayout
      // throws ClassCastException here instead of the missing-view exception.
      return new HomeMainLayoutBinding((HomeLayout) rootView, activeFloatBtn, bookShelfHeadTopView,
          fragmentContainer, homeBottomContent, homeLayout, openBookView, tabContent);
    }
    // Reached only through a break, so missingId is always set; the message carries that name, not
    // the numeric ID held in id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
