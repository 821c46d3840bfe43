/*
 * Gives typed access to the views of the book detail screen, including its content pager, action
 * buttons and the loading and network-error containers. inflate creates the tree from the detail
 * layout and passes its root to bind. bind resolves eleven children by id in alphabetical order of
 * the id names; the first absent one stops the lookups and produces a NullPointerException whose
 * message carries the string set for that lookup. Otherwise it returns a binding holding all
 * eleven and the FrameLayout root, with every field final and set once.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.nativeBookStore.ui.view.BookDetailTitleView;
import com.torbedor.iReader.nativeBookStore.ui.view.DownloadStatusButton;
import com.torbedor.iReader.ui.extension.view.TagChildLinearLayout;
import com.torbedor.iReader.ui.extension.view.MaterialProgressBar;
import com.torbedor.iReader.ui.extension.view.ZYViewPager;
import com.torbedor.read.R;

public final class BookStoreDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given view to FrameLayout, so only a FrameLayout root can
   * be bound.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final ZYViewPager contentPager;

  @NonNull
  public final DownloadStatusButton readNowButton;

  @NonNull
  public final BookDetailTitleView titleView;

  @NonNull
  public final TagChildLinearLayout bottomBtnContainer;

  /**
   * bind checks only that this id and the loading container's id each exist somewhere under the
   * root, not how the two views are nested.
   */
  @NonNull
  public final MaterialProgressBar loadingProgress;

  @NonNull
  public final FrameLayout loadingContainer;

  @NonNull
  public final FrameLayout netErrorContainer;

  @NonNull
  public final TextView netErrorText;

  @NonNull
  public final ImageView searchView;

  @NonNull
  public final ImageView toShelfView;

  /**
   * Performs no checks itself; bind is the path that guarantees non-null arguments, so a direct
   * caller must supply all twelve views in this parameter order.
   */
  public BookStoreDetailBinding(@NonNull FrameLayout rootView, @NonNull ImageView backView,
      @NonNull ZYViewPager contentPager, @NonNull DownloadStatusButton readNowButton,
      @NonNull BookDetailTitleView titleView, @NonNull TagChildLinearLayout bottomBtnContainer,
      @NonNull MaterialProgressBar loadingProgress, @NonNull FrameLayout loadingContainer,
      @NonNull FrameLayout netErrorContainer, @NonNull TextView netErrorText,
      @NonNull ImageView searchView, @NonNull ImageView toShelfView) {
    this.rootView = rootView;
    this.backView = backView;
    this.contentPager = contentPager;
    this.readNowButton = readNowButton;
    this.titleView = titleView;
    this.bottomBtnContainer = bottomBtnContainer;
    this.loadingProgress = loadingProgress;
    this.loadingContainer = loadingContainer;
    this.netErrorContainer = netErrorContainer;
    this.netErrorText = netErrorText;
    this.searchView = searchView;
    this.toShelfView = toShelfView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookStoreDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookStoreDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the layout root, not the parent; the parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.book_store_detail, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookStoreDetailBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with the name of its binding field.
    int id;
    String missingId;
    // A break skips the return and reaches the throw; for example, if the content pager id is
    // missing, the back view already found is discarded and the message ends with
    // "bookDetailContentViewpager".
    missingId: {
      id = R.id.back_view;
      // findViewById is generic, so the result is cast to the declared type on assignment; a view
      // of another class under this id throws ClassCastException here rather than producing the
      // missing-view message.
      ImageView backView = rootView.findViewById(id);
      if (backView == null) {
        missingId = "backView";
        break missingId;
      }

      id = R.id.book_detail_content_viewpager;
      ZYViewPager contentPager = rootView.findViewById(id);
      if (contentPager == null) {
        missingId = "bookDetailContentViewpager";
        break missingId;
      }

      id = R.id.book_detail_read_now;
      DownloadStatusButton readNowButton = rootView.findViewById(id);
      if (readNowButton == null) {
        missingId = "bookDetailReadNow";
        break missingId;
      }

      id = R.id.book_detail_title_container;
      BookDetailTitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        missingId = "bookDetailTitleContainer";
        break missingId;
      }

      id = R.id.bottom_btn_container;
      TagChildLinearLayout bottomBtnContainer = rootView.findViewById(id);
      if (bottomBtnContainer == null) {
        missingId = "bottomBtnContainer";
        break missingId;
      }

      id = R.id.loading_progress;
      MaterialProgressBar loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        missingId = "loadingProgress";
        break missingId;
      }

      id = R.id.loading_progress_fl;
      FrameLayout loadingContainer = rootView.findViewById(id);
      if (loadingContainer == null) {
        missingId = "loadingProgressFl";
        break missingId;
      }

      id = R.id.net_error_container;
      FrameLayout netErrorContainer = rootView.findViewById(id);
      if (netErrorContainer == null) {
        missingId = "netErrorContainer";
        break missingId;
      }

      id = R.id.net_error_tv;
      TextView netErrorText = rootView.findViewById(id);
      if (netErrorText == null) {
        missingId = "netErrorTv";
        break missingId;
      }

      id = R.id.search_view;
      ImageView searchView = rootView.findViewById(id);
      if (searchView == null) {
        missingId = "searchView";
        break missingId;
      }

      id = R.id.to_shelf_view;
      ImageView toShelfView = rootView.findViewById(id);
      if (toShelfView == null) {
        missingId = "toShelfView";
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the root cast to FrameLayout can still
      // throw ClassCastException.
      return new BookStoreDetailBinding((FrameLayout) rootView, backView, contentPager,
          readNowButton, titleView, bottomBtnContainer, loadingProgress, loadingContainer,
          netErrorContainer, netErrorText, searchView, toShelfView);
    }
    // Only one id is reported even if several are absent, namely the first in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
