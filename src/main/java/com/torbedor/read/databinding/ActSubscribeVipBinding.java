/*
 * Holds typed references to the views of the act_subscribe_vip layout so screen code can reach
 * them without repeated lookups. Either inflate overload builds the view tree and hands its root
 * to bind. bind finds the twenty-one child views by ID in field order and throws at the first one
 * absent. Otherwise it builds the binding with the root cast to LinearLayoutCompat. All fields are
 * final and set once by the constructor, so a binding stays tied to the single tree it was bound
 * to.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.Slide.SlideAccountView;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

public final class ActSubscribeVipBinding implements ViewBinding {
  /**
   * Outermost view of the layout, returned by getRoot; bind produces a binding only when the root
   * it is given is a LinearLayoutCompat.
   */
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView autoRenewTip;

  @NonNull
  public final Flow flowView;

  @NonNull
  public final AppCompatImageView freeAd;

  @NonNull
  public final AppCompatImageView freeBooks;

  /**
   * A ViewStub whose content is not in the tree until inflate() is called on it. That call
   * replaces the stub in its parent, after which this field still points at the removed stub, and
   * a second inflate() on it throws IllegalStateException.
   */
  @NonNull
  public final ViewStub mVSErrorView;

  @NonNull
  public final ZYTitleBar publicTop;

  @NonNull
  public final AppCompatTextView savedTip;

  @NonNull
  public final AppCompatImageView updateBook;

  @NonNull
  public final SlideAccountView userAvatar;

  @NonNull
  public final AppCompatImageView userHeadBgImg2;

  @NonNull
  public final AppCompatImageView userHeadBgImgNovelful;

  @NonNull
  public final View userHeaderBg;

  @NonNull
  public final AppCompatTextView userName;

  @NonNull
  public final View vipExclusiveListBg;

  @NonNull
  public final AppCompatTextView vipExclusiveTitle;

  @NonNull
  public final ConstraintLayout vipItems;

  @NonNull
  public final ScrollView vipRoot;

  @NonNull
  public final AppCompatTextView vipSubscribeBtn;

  @NonNull
  public final AppCompatTextView vipSubscribeTitle;

  @NonNull
  public final AppCompatTextView vipSubscriptionDes;

  @NonNull
  public final AppCompatTextView vipTip;

  /**
   * Stores the given views without checking them; bind is the path that guarantees each is
   * non-null. Many parameters share a type, such as the eight AppCompatTextView ones, so a
   * reordered argument would still compile yet wire the wrong view to a field.
   */
  public ActSubscribeVipBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView autoRenewTip, @NonNull Flow flowView,
      @NonNull AppCompatImageView freeAd, @NonNull AppCompatImageView freeBooks,
      @NonNull ViewStub mVSErrorView, @NonNull ZYTitleBar publicTop,
      @NonNull AppCompatTextView savedTip, @NonNull AppCompatImageView updateBook,
      @NonNull SlideAccountView userAvatar, @NonNull AppCompatImageView userHeadBgImg2,
      @NonNull AppCompatImageView userHeadBgImgNovelful, @NonNull View userHeaderBg,
      @NonNull AppCompatTextView userName, @NonNull View vipExclusiveListBg,
      @NonNull AppCompatTextView vipExclusiveTitle, @NonNull ConstraintLayout vipItems,
      @NonNull ScrollView vipRoot, @NonNull AppCompatTextView vipSubscribeBtn,
      @NonNull AppCompatTextView vipSubscribeTitle, @NonNull AppCompatTextView vipSubscriptionDes,
      @NonNull AppCompatTextView vipTip) {
    this.rootView = rootView;
    this.autoRenewTip = autoRenewTip;
    this.flowView = flowView;
    this.freeAd = freeAd;
    this.freeBooks = freeBooks;
    this.mVSErrorView = mVSErrorView;
    this.publicTop = publicTop;
    this.savedTip = savedTip;
    this.updateBook = updateBook;
    this.userAvatar = userAvatar;
    this.userHeadBgImg2 = userHeadBgImg2;
    this.userHeadBgImgNovelful = userHeadBgImgNovelful;
    this.userHeaderBg = userHeaderBg;
    this.userName = userName;
    this.vipExclusiveListBg = vipExclusiveListBg;
    this.vipExclusiveTitle = vipExclusiveTitle;
    this.vipItems = vipItems;
    this.vipRoot = vipRoot;
    this.vipSubscribeBtn = vipSubscribeBtn;
    this.vipSubscribeTitle = vipSubscribeTitle;
    this.vipSubscriptionDes = vipSubscriptionDes;
    this.vipTip = vipTip;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into layout params
   * and the root is left unattached for the caller to place, for example through
   * setContentView(getRoot()).
   */
  @NonNull
  public static ActSubscribeVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Gives parent to the inflater only so the root's layout params are built for that container,
   * then attaches by hand. When attachToParent is true, parent must be non-null, since addView is
   * called on it directly and a null parent fails with NullPointerException.
   */
  @NonNull
  public static ActSubscribeVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_subscribe_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all twenty-one lookups succeed, and the root cast at the end then
   * requires rootView to be a LinearLayoutCompat. The reported name is the field name, not the
   * resource ID: if free_ad is absent, the lookups for autoRenewTip and flowView pass, missingId
   * is set to "freeAd", and the exception reads Missing required view with ID: freeAd.
   */
  @NonNull
  public static ActSubscribeVipBinding bind(@NonNull View rootView) {
    // Each view's name is recorded before its lookup so a missing view can be reported.
    String missingId;
    // Any break leaves this block with missingId naming the view that was just not found, skipping
    // the return and landing on the throw. Later views are never checked, so only the first absent
    // one is reported.
    missingId: {
      missingId = "autoRenewTip";
      AppCompatTextView autoRenewTip = rootView.findViewById(R.id.auto_renew_tip);
      if (autoRenewTip == null) {
        break missingId;
      }

      missingId = "flowView";
      Flow flowView = rootView.findViewById(R.id.flowView);
      if (flowView == null) {
        break missingId;
      }

      missingId = "freeAd";
      AppCompatImageView freeAd = rootView.findViewById(R.id.free_ad);
      if (freeAd == null) {
        break missingId;
      }

      missingId = "freeBooks";
      AppCompatImageView freeBooks = rootView.findViewById(R.id.free_books);
      if (freeBooks == null) {
        break missingId;
      }

      missingId = "mVSErrorView";
      // Unlike every other lookup in this method, this ID comes from the
      // com.torbedor.read.novelful R class instead of com.torbedor.read.R.
      ViewStub mVSErrorView = rootView.findViewById(com.torbedor.read.novelful.R.id.mVSErrorView);
      if (mVSErrorView == null) {
        break missingId;
      }

      missingId = "publicTop";
      ZYTitleBar publicTop = rootView.findViewById(R.id.public_top);
      if (publicTop == null) {
        break missingId;
      }

      missingId = "savedTip";
      AppCompatTextView savedTip = rootView.findViewById(R.id.saved_tip);
      if (savedTip == null) {
        break missingId;
      }

      missingId = "updateBook";
      AppCompatImageView updateBook = rootView.findViewById(R.id.update_book);
      if (updateBook == null) {
        break missingId;
      }

      missingId = "userAvatar";
      SlideAccountView userAvatar = rootView.findViewById(R.id.user_avatar);
      if (userAvatar == null) {
        break missingId;
      }

      missingId = "userHeadBgImg2";
      AppCompatImageView userHeadBgImg2 = rootView.findViewById(R.id.user_head_bg_img2);
      if (userHeadBgImg2 == null) {
        break missingId;
      }

      missingId = "userHeadBgImgNovelful";
      AppCompatImageView userHeadBgImgNovelful = rootView.findViewById(R.id.user_head_bg_img_novelful);
      if (userHeadBgImgNovelful == null) {
        break missingId;
      }

      missingId = "userHeaderBg";
      View userHeaderBg = rootView.findViewById(R.id.user_header_bg);
      if (userHeaderBg == null) {
        break missingId;
      }

      missingId = "userName";
      AppCompatTextView userName = rootView.findViewById(R.id.user_name);
      if (userName == null) {
        break missingId;
      }

      missingId = "vipExclusiveListBg";
      View vipExclusiveListBg = rootView.findViewById(R.id.vip_exclusive_list_bg);
      if (vipExclusiveListBg == null) {
        break missingId;
      }

      missingId = "vipExclusiveTitle";
      AppCompatTextView vipExclusiveTitle = rootView.findViewById(R.id.vip_exclusive_title);
      if (vipExclusiveTitle == null) {
        break missingId;
      }

      missingId = "vipItems";
      ConstraintLayout vipItems = rootView.findViewById(R.id.vip_items);
      if (vipItems == null) {
        break missingId;
      }

      missingId = "vipRoot";
      ScrollView vipRoot = rootView.findViewById(R.id.vip_root);
      if (vipRoot == null) {
        break missingId;
      }

      missingId = "vipSubscribeBtn";
      AppCompatTextView vipSubscribeBtn = rootView.findViewById(R.id.vip_subscribe_btn);
      if (vipSubscribeBtn == null) {
        break missingId;
      }

      missingId = "vipSubscribeTitle";
      AppCompatTextView vipSubscribeTitle = rootView.findViewById(R.id.vip_subscribe_title);
      if (vipSubscribeTitle == null) {
        break missingId;
      }

      missingId = "vipSubscriptionDes";
      AppCompatTextView vipSubscriptionDes = rootView.findViewById(R.id.vip_subscription_des);
      if (vipSubscriptionDes == null) {
        break missingId;
      }

      missingId = "vipTip";
      AppCompatTextView vipTip = rootView.findViewById(R.id.vip_tip);
      if (vipTip == null) {
        break missingId;
      }

      // Reached only once every lookup succeeded, so none of these arguments is null; the cast
      // throws ClassCastException if rootView is not a LinearLayoutCompat.
      return new ActSubscribeVipBinding((LinearLayoutCompat) rootView, autoRenewTip, flowView,
          freeAd, freeBooks, mVSErrorView, publicTop, savedTip, updateBook, userAvatar,
          userHeadBgImg2, userHeadBgImgNovelful, userHeaderBg, userName, vipExclusiveListBg,
          vipExclusiveTitle, vipItems, vipRoot, vipSubscribeBtn, vipSubscribeTitle,
          vipSubscriptionDes, vipTip);
    }
    // Reached only through a break, so missingId always holds the name of the view that was not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
