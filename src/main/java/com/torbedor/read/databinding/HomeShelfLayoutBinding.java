/*
 * Holds typed references to the views of the home_shelf_layout layout, rooted at a BookShelf_EX.
 * inflate inflates the layout, adds it to a parent when asked and passes the root to bind. bind
 * looks up the seventeen child views in a fixed order and stops with a NullPointerException at the
 * first absent one. Otherwise it casts the root and hands every view to the constructor. The
 * header icons, the pull layout, an empty-state ViewStub and a plain top View all end up in final
 * fields fixed for the life of the instance.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.PullToRefresh.BookShelfPullLayout;
import com.torbedor.iReader.bookshelf.ui.BookShelf_EX;
import com.torbedor.iReader.bookshelf.ui.ViewGridBookShelf;
import com.torbedor.read.R;
import com.torbedor.read.kt.floatviewandbanner.view.ImageWithDelete;

public final class HomeShelfLayoutBinding implements ViewBinding {
  @NonNull
  public final BookShelf_EX rootView;

  @NonNull
  public final ViewGridBookShelf gridShelf;

  @NonNull
  public final TextView headCenterTitle;

  @NonNull
  public final RelativeLayout headLayout;

  /**
   * ViewStub removes itself from its parent when it is inflated, so a bind on the same root after
   * that cannot return this stub.
   */
  @NonNull
  public final ViewStub emptyStub;

  /**
   * These header ImageView fields, together with rightFinishIcon, all share one type. Swapping two
   * of them in the constructor call still compiles, so only the argument order in bind keeps each
   * field tied to its own ID.
   */
  @NonNull
  public final ImageView headAddIcon;

  @NonNull
  public final ImageView headBookdetailIcon;

  @NonNull
  public final ImageView headDeleteIcon;

  @NonNull
  public final ImageView headMovetoIcon;

  @NonNull
  public final ImageView headSearchIcon;

  @NonNull
  public final ImageView headShareIcon;

  @NonNull
  public final ImageView headSortIcon;

  @NonNull
  public final ImageView headWelfareIcon;

  @NonNull
  public final BookShelfPullLayout pullLayout;

  @NonNull
  public final FrameLayout leftFrame;

  @NonNull
  public final ImageWithDelete floatImageView;

  /**
   * The view under R.id.tvRightFinish must be an ImageView here, and a failure reports
   * tvRightFinish.
   */
  @NonNull
  public final ImageView rightFinishIcon;

  @NonNull
  public final View topStatusBarView;

  /**
   * Stores each argument unchanged; with this many parameters of the same type, position is the
   * only thing matching a view to its field.
   */
  public HomeShelfLayoutBinding(@NonNull BookShelf_EX rootView,
      @NonNull ViewGridBookShelf gridShelf, @NonNull TextView headCenterTitle,
      @NonNull RelativeLayout headLayout, @NonNull ViewStub emptyStub,
      @NonNull ImageView headAddIcon, @NonNull ImageView headBookdetailIcon,
      @NonNull ImageView headDeleteIcon, @NonNull ImageView headMovetoIcon,
      @NonNull ImageView headSearchIcon, @NonNull ImageView headShareIcon,
      @NonNull ImageView headSortIcon, @NonNull ImageView headWelfareIcon,
      @NonNull BookShelfPullLayout pullLayout, @NonNull FrameLayout leftFrame,
      @NonNull ImageWithDelete floatImageView, @NonNull ImageView rightFinishIcon,
      @NonNull View topStatusBarView) {
    this.rootView = rootView;
    this.gridShelf = gridShelf;
    this.headCenterTitle = headCenterTitle;
    this.headLayout = headLayout;
    this.emptyStub = emptyStub;
    this.headAddIcon = headAddIcon;
    this.headBookdetailIcon = headBookdetailIcon;
    this.headDeleteIcon = headDeleteIcon;
    this.headMovetoIcon = headMovetoIcon;
    this.headSearchIcon = headSearchIcon;
    this.headShareIcon = headShareIcon;
    this.headSortIcon = headSortIcon;
    this.headWelfareIcon = headWelfareIcon;
    this.pullLayout = pullLayout;
    this.leftFrame = leftFrame;
    this.floatImageView = floatImageView;
    this.rightFinishIcon = rightFinishIcon;
    this.topStatusBarView = topStatusBarView;
  }

  @Override
  @NonNull
  public BookShelf_EX getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeShelfLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root is built without container layout
    // parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeShelfLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent reaches parent.addView and throws; with false, parent
    // only contributes layout parameters during inflation.
    View root = inflater.inflate(R.layout.home_shelf_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeShelfLayoutBinding bind(@NonNull View rootView) {
    // Each failed lookup records the missing view's name and leaves the block.
    int id;
    String missingId;
    missingId: {
      // Failure names come from the ID with underscores removed and the next letter capitalised,
      // not from the field name: gridShelf, found under bookShelf_GridShelf_ID, reports
      // bookShelfGridShelfID.
      id = R.id.bookShelf_GridShelf_ID;
      ViewGridBookShelf gridShelf = rootView.findViewById(id);
      if (gridShelf == null) {
        missingId = "bookShelfGridShelfID";
        break missingId;
      }

      id = R.id.bookShelf_head_Center_ID;
      TextView headCenterTitle = rootView.findViewById(id);
      if (headCenterTitle == null) {
        missingId = "bookShelfHeadCenterID";
        break missingId;
      }

      id = R.id.bookShelf_head_ID;
      RelativeLayout headLayout = rootView.findViewById(id);
      if (headLayout == null) {
        missingId = "bookShelfHeadID";
        break missingId;
      }

      id = R.id.bookshelf_empty;
      ViewStub emptyStub = rootView.findViewById(id);
      if (emptyStub == null) {
        missingId = "bookshelfEmpty";
        break missingId;
      }

      id = R.id.bookshelf_head_add_icon;
      ImageView headAddIcon = rootView.findViewById(id);
      if (headAddIcon == null) {
        missingId = "bookshelfHeadAddIcon";
        break missingId;
      }

      id = R.id.bookshelf_head_bookdetail_icon;
      ImageView headBookdetailIcon = rootView.findViewById(id);
      if (headBookdetailIcon == null) {
        missingId = "bookshelfHeadBookdetailIcon";
        break missingId;
      }

      id = R.id.bookshelf_head_delete_icon;
      ImageView headDeleteIcon = rootView.findViewById(id);
      if (headDeleteIcon == null) {
        missingId = "bookshelfHeadDeleteIcon";
        break missingId;
      }

      id = R.id.bookshelf_head_moveto_icon;
      ImageView headMovetoIcon = rootView.findViewById(id);
      if (headMovetoIcon == null) {
        missingId = "bookshelfHeadMovetoIcon";
        break missingId;
      }

      id = R.id.bookshelf_head_search_icon;
      ImageView headSearchIcon = rootView.findViewById(id);
      if (headSearchIcon == null) {
        missingId = "bookshelfHeadSearchIcon";
        break missingId;
      }

      id = R.id.bookshelf_head_share_icon;
      ImageView headShareIcon = rootView.findViewById(id);
      if (headShareIcon == null) {
        missingId = "bookshelfHeadShareIcon";
        break missingId;
      }

      id = R.id.bookshelf_head_sort_icon;
      ImageView headSortIcon = rootView.findViewById(id);
      if (headSortIcon == null) {
        missingId = "bookshelfHeadSortIcon";
        break missingId;
      }

      id = R.id.bookshelf_head_welfare;
      ImageView headWelfareIcon = rootView.findViewById(id);
      if (headWelfareIcon == null) {
        missingId = "bookshelfHeadWelfare";
        break missingId;
      }

      id = R.id.bookshelf_pull_layout;
      BookShelfPullLayout pullLayout = rootView.findViewById(id);
      if (pullLayout == null) {
        missingId = "bookshelfPullLayout";
        break missingId;
      }

      id = R.id.flleft;
      FrameLayout leftFrame = rootView.findViewById(id);
      if (leftFrame == null) {
        missingId = "flleft";
        break missingId;
      }

      // The ID name float_image_view_id also appears in the user center layout; findViewById
      // searches only this root's subtree, so each layout finds its own view.
      id = R.id.float_image_view_id;
      ImageWithDelete floatImageView = rootView.findViewById(id);
      if (floatImageView == null) {
        missingId = "floatImageViewId";
        break missingId;
      }

      id = R.id.tvRightFinish;
      ImageView rightFinishIcon = rootView.findViewById(id);
      if (rightFinishIcon == null) {
        missingId = "tvRightFinish";
        break missingId;
      }

      id = R.id.v_top_status_bar_view;
      View topStatusBarView = rootView.findViewById(id);
      if (topStatusBarView == null) {
        missingId = "vTopStatusBarView";
        break missingId;
      }

      // The cast to BookShelf_EX happens only after all seventeen lookups pass, so a wrong root
      // type shows up as ClassCastException, not as a missing view.
      return new HomeShelfLayoutBinding((BookShelf_EX) rootView, gridShelf, headCenterTitle,
          headLayout, emptyStub, headAddIcon, headBookdetailIcon, headDeleteIcon, headMovetoIcon,
          headSearchIcon, headShareIcon, headSortIcon, headWelfareIcon, pullLayout, leftFrame,
          floatImageView, rightFinishIcon, topStatusBarView);
    }
    // Only reached through a break, so missingId is set; the message names just the first missing
    // view, even when later ones are absent too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
