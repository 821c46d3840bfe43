/*
 * Gives typed access to the header section of the book detail layout: cover images, title and
 * author lines, prices, rating and score, counts, status, action buttons, a tab layout and a
 * ViewStub. inflate builds the tree from the header layout and passes its root to bind. bind
 * resolves twenty-two children by id, one after another in alphabetical order of the id names. It
 * stops at the first absent one and throws a NullPointerException carrying the string set for that
 * lookup. If every lookup succeeds, it returns a binding that holds all the views and the
 * LinearLayout root, each in a final field.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.torbedor.iReader.nativeBookStore.ui.view.BookCoverImageView;
import com.torbedor.iReader.nativeBookStore.ui.view.BookDetailTopContainer;
import com.torbedor.iReader.nativeBookStore.ui.view.BottomLineLinearLayout;
import com.torbedor.iReader.nativeBookStore.ui.view.DiscountPriceTextView;
import com.torbedor.read.R;

public final class BookStoreDetailHeadLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot and distinct from headerRootLayout, which bind finds by id under this
   * root; the two are the same object only if the root itself carries that id.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView authorView;

  @NonNull
  public final TextView addBookshelfView;

  @NonNull
  public final TextView buyView;

  @NonNull
  public final TabLayout contentTabLayout;

  @NonNull
  public final BookCoverImageView coverView;

  @NonNull
  public final ImageView cover18View;

  @NonNull
  public final ImageView cover19View;

  @NonNull
  public final FrameLayout coverContainer;

  @NonNull
  public final LinearLayout headerRootLayout;

  @NonNull
  public final BottomLineLinearLayout tabContainer;

  @NonNull
  public final BookDetailTopContainer topContainer;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final DiscountPriceTextView priceView;

  @NonNull
  public final DiscountPriceTextView bottomPriceView;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView txtCountView;

  @NonNull
  public final TextView updateStatusView;

  @NonNull
  public final LinearLayout authorLineLayout;

  @NonNull
  public final LinearLayout authorLineBottomLayout;

  /**
   * Holds the stub as found at bind time; an inflated ViewStub removes itself from the tree, so
   * binding a tree whose stub was already inflated fails this lookup and throws.
   */
  @NonNull
  public final ViewStub forbidCoverStub;

  @NonNull
  public final TextView scoreView;

  /**
   * Twenty-three positional parameters, many of the same type, such as TextView,
   * DiscountPriceTextView and LinearLayout; swapping two of one type still compiles but stores
   * views in the wrong fields, so argument order must match the assignments below.
   */
  public BookStoreDetailHeadLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView authorView, @NonNull TextView addBookshelfView, @NonNull TextView buyView,
      @NonNull TabLayout contentTabLayout, @NonNull BookCoverImageView coverView,
      @NonNull ImageView cover18View, @NonNull ImageView cover19View,
      @NonNull FrameLayout coverContainer, @NonNull LinearLayout headerRootLayout,
      @NonNull BottomLineLinearLayout tabContainer, @NonNull BookDetailTopContainer topContainer,
      @NonNull TextView nameView, @NonNull DiscountPriceTextView priceView,
      @NonNull DiscountPriceTextView bottomPriceView, @NonNull RatingBar ratingBar,
      @NonNull TextView timeView, @NonNull TextView txtCountView,
      @NonNull TextView updateStatusView, @NonNull LinearLayout authorLineLayout,
      @NonNull LinearLayout authorLineBottomLayout, @NonNull ViewStub forbidCoverStub,
      @NonNull TextView scoreView) {
    this.rootView = rootView;
    this.authorView = authorView;
    this.addBookshelfView = addBookshelfView;
    this.buyView = buyView;
    this.contentTabLayout = contentTabLayout;
    this.coverView = coverView;
    this.cover18View = cover18View;
    this.cover19View = cover19View;
    this.coverContainer = coverContainer;
    this.headerRootLayout = headerRootLayout;
    this.tabContainer = tabContainer;
    this.topContainer = topContainer;
    this.nameView = nameView;
    this.priceView = priceView;
    this.bottomPriceView = bottomPriceView;
    this.ratingBar = ratingBar;
    this.timeView = timeView;
    this.txtCountView = txtCountView;
    this.updateStatusView = updateStatusView;
    this.authorLineLayout = authorLineLayout;
    this.authorLineBottomLayout = authorLineBottomLayout;
    this.forbidCoverStub = forbidCoverStub;
    this.scoreView = scoreView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookStoreDetailHeadLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookStoreDetailHeadLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the header's own root, which bind needs;
    // the parent is passed only so layout params are built for it.
    View root = inflater.inflate(R.layout.book_store_detail_head_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookStoreDetailHeadLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with the name of its binding field.
    int id;
    String missingId;
    // A break skips the return and falls to the throw; for example, if only the rating bar id is
    // missing, the thirteen views found before it are dropped and the message ends with
    // "bookRatingbar".
    missingId: {
      id = R.id.book_author_tv;
      // The generic findViewById result is cast to the declared type on assignment, so a view of
      // another class under this id throws ClassCastException instead of the missing-view message.
      TextView authorView = rootView.findViewById(id);
      if (authorView == null) {
        missingId = "bookAuthorTv";
        break missingId;
      }

      id = R.id.book_detail_add_bookshelf;
      TextView addBookshelfView = rootView.findViewById(id);
      if (addBookshelfView == null) {
        missingId = "bookDetailAddBookshelf";
        break missingId;
      }

      id = R.id.book_detail_buy;
      TextView buyView = rootView.findViewById(id);
      if (buyView == null) {
        missingId = "bookDetailBuy";
        break missingId;
      }

      id = R.id.book_detail_content_tab_layout;
      // TabLayout comes from the Material Components library, so the header layout must declare
      // that class or a subclass under this id for the assignment to succeed.
      TabLayout contentTabLayout = rootView.findViewById(id);
      if (contentTabLayout == null) {
        missingId = "bookDetailContentTabLayout";
        break missingId;
      }

      id = R.id.book_detail_cover;
      BookCoverImageView coverView = rootView.findViewById(id);
      if (coverView == null) {
        missingId = "bookDetailCover";
        break missingId;
      }

      id = R.id.book_detail_cover_18;
      ImageView cover18View = rootView.findViewById(id);
      if (cover18View == null) {
        missingId = "bookDetailCover18";
        break missingId;
      }

      id = R.id.book_detail_cover_19;
      ImageView cover19View = rootView.findViewById(id);
      if (cover19View == null) {
        missingId = "bookDetailCover19";
        break missingId;
      }

      id = R.id.book_detail_cover_container;
      FrameLayout coverContainer = rootView.findViewById(id);
      if (coverContainer == null) {
        missingId = "bookDetailCoverContainer";
        break missingId;
      }

      id = R.id.book_detail_header_root_layout;
      // Looked up as a child like the others, although it has the same type as the root; bind
      // never compares the two.
      LinearLayout headerRootLayout = rootView.findViewById(id);
      if (headerRootLayout == null) {
        missingId = "bookDetailHeaderRootLayout";
        break missingId;
      }

      id = R.id.book_detail_tab_container;
      BottomLineLinearLayout tabContainer = rootView.findViewById(id);
      if (tabContainer == null) {
        missingId = "bookDetailTabContainer";
        break missingId;
      }

      id = R.id.book_detail_top_rl;
      BookDetailTopContainer topContainer = rootView.findViewById(id);
      if (topContainer == null) {
        missingId = "bookDetailTopRl";
        break missingId;
      }

      id = R.id.book_name_tv;
      TextView nameView = rootView.findViewById(id);
      if (nameView == null) {
        missingId = "bookNameTv";
        break missingId;
      }

      id = R.id.book_price_tv;
      DiscountPriceTextView priceView = rootView.findViewById(id);
      if (priceView == null) {
        missingId = "bookPriceTv";
        break missingId;
      }

      id = R.id.book_price_tv_bottom;
      // Two price views share the DiscountPriceTextView type and are told apart only by their ids,
      // so mixing up the ids or the arguments compiles without complaint.
      DiscountPriceTextView bottomPriceView = rootView.findViewById(id);
      if (bottomPriceView == null) {
        missingId = "bookPriceTvBottom";
        break missingId;
      }

      id = R.id.book_ratingbar;
      RatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        missingId = "bookRatingbar";
        break missingId;
      }

      id = R.id.book_time_tv;
      TextView timeView = rootView.findViewById(id);
      if (timeView == null) {
        missingId = "bookTimeTv";
        break missingId;
      }

      id = R.id.book_txt_count_tv;
      TextView txtCountView = rootView.findViewById(id);
      if (txtCountView == null) {
        missingId = "bookTxtCountTv";
        break missingId;
      }

      id = R.id.book_update_status;
      TextView updateStatusView = rootView.findViewById(id);
      if (updateStatusView == null) {
        missingId = "bookUpdateStatus";
        break missingId;
      }

      id = R.id.ll_author_line;
      LinearLayout authorLineLayout = rootView.findViewById(id);
      if (authorLineLayout == null) {
        missingId = "llAuthorLine";
        break missingId;
      }

      id = R.id.ll_author_line_bottom;
      LinearLayout authorLineBottomLayout = rootView.findViewById(id);
      if (authorLineBottomLayout == null) {
        missingId = "llAuthorLineBottom";
        break missingId;
      }

      id = R.id.nineteen_forbid_cover_view_stub;
      // Found before any inflation of the stub; the binding does not inflate it, so callers decide
      // when the stub is replaced.
      ViewStub forbidCoverStub = rootView.findViewById(id);
      if (forbidCoverStub == null) {
        missingId = "nineteenForbidCoverViewStub";
        break missingId;
      }

      id = R.id.tv_book_score;
      TextView scoreView = rootView.findViewById(id);
      if (scoreView == null) {
        missingId = "tvBookScore";
        break missingId;
      }

      // Reached only after all twenty-two lookups succeed; the root cast to LinearLayout can still
      // throw ClassCastException.
      return new BookStoreDetailHeadLayoutBinding((LinearLayout) rootView, authorView,
          addBookshelfView, buyView, contentTabLayout, coverView, cover18View, cover19View,
          coverContainer, headerRootLayout, tabContainer, topContainer, nameView, priceView,
          bottomPriceView, ratingBar, timeView, txtCountView, updateStatusView, authorLineLayout,
          authorLineBottomLayout, forbidCoverStub, scoreView);
    }
    // Even when several ids are absent, only the string of the first failed lookup appears in the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
