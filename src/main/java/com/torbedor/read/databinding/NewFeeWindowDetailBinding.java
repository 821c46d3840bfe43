/*
 * Binds the views of the new_fee_window_detail layout to typed fields so callers can reach them
 * without repeated lookups. Callers either use an inflate overload, which inflates the layout and
 * hands the root to bind, or call bind on a view tree they already have. bind looks up all
 * twenty-four child views in a fixed order. It either returns a binding holding every one of them
 * or throws at the first one it cannot find, so a returned binding has no null field. The root
 * must be a FrameLayout, because bind casts it to one.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.torbedor.iReader.nativeBookStore.ui.view.BottomLineLinearLayout;
import com.torbedor.iReader.nativeBookStore.ui.view.FeeShowAnimView;
import com.torbedor.iReader.ui.extension.view.MaterialProgressBar;
import com.torbedor.iReader.ui.extension.view.TagChildLinearLayout;
import com.torbedor.read.R;

/**
 * Holds one final reference per required view, each set once in the constructor, so the binding
 * reflects the view tree as it was when bind ran.
 */
public final class NewFeeWindowDetailBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, cast to FrameLayout; getRoot returns it.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button adChapterUnlock;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final TextView bookNameHint;

  @NonNull
  public final TextView chapterNameText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView couponAvailableTip;

  @NonNull
  public final BottomLineLinearLayout couponLayout;

  @NonNull
  public final TextView couponNeedOffer;

  @NonNull
  public final TextView couponNeedPay;

  @NonNull
  public final AppCompatCheckBox feeAutoBuyCheck;

  @NonNull
  public final BottomLineLinearLayout feeAutoBuyCheckLayout;

  @NonNull
  public final TagChildLinearLayout feeBtnLayout;

  @NonNull
  public final ImageView feeCancel;

  /**
   * Custom view type taken from the layout; a view of another type under R.id.fee_container makes
   * the typed assignment in bind fail with a ClassCastException.
   */
  @NonNull
  public final FeeShowAnimView feeContainer;

  @NonNull
  public final MaterialButton feeOk;

  @NonNull
  public final MaterialProgressBar loadingProgress;

  @NonNull
  public final MaterialButton mbtnBuyMonth;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView noDiscountTip;

  @NonNull
  public final TextView noVouchers;

  @NonNull
  public final TextView tvGoUerWelfare;

  @NonNull
  public final TextView tvNowPrice;

  @NonNull
  public final TextView tvOriginalPrice;

  /**
   * Declared as plain View, so the layout can use any view type under R.id.window_bg without
   * breaking bind.
   */
  @NonNull
  public final View windowBg;

  /**
   * Stores the references as given without checking them; the NonNull annotations are not enforced
   * at run time, so bind is the path that ensures non-null values.
   */
  public NewFeeWindowDetailBinding(@NonNull FrameLayout rootView, @NonNull Button adChapterUnlock,
      @NonNull TextView balanceText, @NonNull TextView bookNameHint,
      @NonNull TextView chapterNameText, @NonNull LinearLayout container,
      @NonNull TextView couponAvailableTip, @NonNull BottomLineLinearLayout couponLayout,
      @NonNull TextView couponNeedOffer, @NonNull TextView couponNeedPay,
      @NonNull AppCompatCheckBox feeAutoBuyCheck,
      @NonNull BottomLineLinearLayout feeAutoBuyCheckLayout,
      @NonNull TagChildLinearLayout feeBtnLayout, @NonNull ImageView feeCancel,
      @NonNull FeeShowAnimView feeContainer, @NonNull MaterialButton feeOk,
      @NonNull MaterialProgressBar loadingProgress, @NonNull MaterialButton mbtnBuyMonth,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView noDiscountTip,
      @NonNull TextView noVouchers, @NonNull TextView tvGoUerWelfare, @NonNull TextView tvNowPrice,
      @NonNull TextView tvOriginalPrice, @NonNull View windowBg) {
    this.rootView = rootView;
    this.adChapterUnlock = adChapterUnlock;
    this.balanceText = balanceText;
    this.bookNameHint = bookNameHint;
    this.chapterNameText = chapterNameText;
    this.container = container;
    this.couponAvailableTip = couponAvailableTip;
    this.couponLayout = couponLayout;
    this.couponNeedOffer = couponNeedOffer;
    this.couponNeedPay = couponNeedPay;
    this.feeAutoBuyCheck = feeAutoBuyCheck;
    this.feeAutoBuyCheckLayout = feeAutoBuyCheckLayout;
    this.feeBtnLayout = feeBtnLayout;
    this.feeCancel = feeCancel;
    this.feeContainer = feeContainer;
    this.feeOk = feeOk;
    this.loadingProgress = loadingProgress;
    this.mbtnBuyMonth = mbtnBuyMonth;
    this.nestedScrollView = nestedScrollView;
    this.noDiscountTip = noDiscountTip;
    this.noVouchers = noVouchers;
    this.tvGoUerWelfare = tvGoUerWelfare;
    this.tvNowPrice = tvNowPrice;
    this.tvOriginalPrice = tvOriginalPrice;
    this.windowBg = windowBg;
  }

  /**
   * Satisfies ViewBinding by returning the stored root, already narrowed to FrameLayout so callers
   * need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params derived from
   * a parent; the three-argument overload is needed when such params matter.
   */
  @NonNull
  public static NewFeeWindowDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater only so the root's layout params are generated from it, and
   * attaches afterwards with addView when attachToParent is true. If attachToParent is true and
   * parent is null, addView throws a NullPointerException.
   */
  @NonNull
  public static NewFeeWindowDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than the parent,
    // which is the view bind must cast to FrameLayout.
    View root = inflater.inflate(R.layout.new_fee_window_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each required child by id inside a labeled block; the first null result breaks out,
   * and the throw after the block reports that view's name. Only the first missing view is
   * reported: if both R.id.fee_ok and R.id.window_bg are absent, the message ends in "feeOk".
   * findViewById is generic, so a view found under an id but of the wrong type fails its local
   * assignment with a ClassCastException rather than a null.
   */
  @NonNull
  public static NewFeeWindowDetailBinding bind(@NonNull View rootView) {
    // Each lookup records the name that is reported if that view is missing.
    String missingId;
    // Finishing this block normally means every lookup succeeded, so the return at its end is the
    // only exit that does not reach the throw.
    missingId: {
      missingId = "adChapterUnlock";
      Button adChapterUnlock = rootView.findViewById(R.id.ad_chapter_unlock);
      if (adChapterUnlock == null) {
        break missingId;
      }

      missingId = "balanceText";
      TextView balanceText = rootView.findViewById(R.id.balance_text);
      if (balanceText == null) {
        break missingId;
      }

      missingId = "bookNameHint";
      TextView bookNameHint = rootView.findViewById(R.id.book_name_hint);
      if (bookNameHint == null) {
        break missingId;
      }

      missingId = "chapterNameText";
      TextView chapterNameText = rootView.findViewById(R.id.chapter_name_text);
      if (chapterNameText == null) {
        break missingId;
      }

      missingId = "container";
      LinearLayout container = rootView.findViewById(R.id.container);
      if (container == null) {
        break missingId;
      }

      missingId = "couponAvailableTip";
      TextView couponAvailableTip = rootView.findViewById(R.id.coupon_available_tip);
      if (couponAvailableTip == null) {
        break missingId;
      }

      missingId = "couponLayout";
      BottomLineLinearLayout couponLayout = rootView.findViewById(R.id.coupon_layout);
      if (couponLayout == null) {
        break missingId;
      }

      missingId = "couponNeedOffer";
      TextView couponNeedOffer = rootView.findViewById(R.id.coupon_need_offer);
      if (couponNeedOffer == null) {
        break missingId;
      }

      missingId = "couponNeedPay";
      TextView couponNeedPay = rootView.findViewById(R.id.coupon_need_pay);
      if (couponNeedPay == null) {
        break missingId;
      }

      missingId = "feeAutoBuyCheck";
      AppCompatCheckBox feeAutoBuyCheck = rootView.findViewById(R.id.fee_auto_buy_check);
      if (feeAutoBuyCheck == null) {
        break missingId;
      }

      missingId = "feeAutoBuyCheckLayout";
      BottomLineLinearLayout feeAutoBuyCheckLayout = rootView.findViewById(R.id.fee_auto_buy_check_layout);
      if (feeAutoBuyCheckLayout == null) {
        break missingId;
      }

      missingId = "feeBtnLayout";
      TagChildLinearLayout feeBtnLayout = rootView.findViewById(R.id.fee_btn_layout);
      if (feeBtnLayout == null) {
        break missingId;
      }

      missingId = "feeCancel";
      ImageView feeCancel = rootView.findViewById(R.id.fee_cancel);
      if (feeCancel == null) {
        break missingId;
      }

      missingId = "feeContainer";
      FeeShowAnimView feeContainer = rootView.findViewById(R.id.fee_container);
      if (feeContainer == null) {
        break missingId;
      }

      missingId = "feeOk";
      MaterialButton feeOk = rootView.findViewById(R.id.fee_ok);
      if (feeOk == null) {
        break missingId;
      }

      missingId = "loadingProgress";
      MaterialProgressBar loadingProgress = rootView.findViewById(R.id.loading_progress);
      if (loadingProgress == null) {
        break missingId;
      }

      missingId = "mbtnBuyMonth";
      MaterialButton mbtnBuyMonth = rootView.findViewById(R.id.mbtn_buy_month);
      if (mbtnBuyMonth == null) {
        break missingId;
      }

      missingId = "nestedScrollView";
      // This lookup uses the resource name nestedScrollView exactly as written, in camel case, and
      // the id must match it character for character.
      NestedScrollView nestedScrollView = rootView.findViewById(R.id.nestedScrollView);
      if (nestedScrollView == null) {
        break missingId;
      }

      missingId = "noDiscountTip";
      TextView noDiscountTip = rootView.findViewById(R.id.no_discount_tip);
      if (noDiscountTip == null) {
        break missingId;
      }

      missingId = "noVouchers";
      TextView noVouchers = rootView.findViewById(R.id.no_vouchers);
      if (noVouchers == null) {
        break missingId;
      }

      missingId = "tvGoUerWelfare";
      TextView tvGoUerWelfare = rootView.findViewById(R.id.tv_goUerWelfare);
      if (tvGoUerWelfare == null) {
        break missingId;
      }

      missingId = "tvNowPrice";
      TextView tvNowPrice = rootView.findViewById(R.id.tv_nowPrice);
      if (tvNowPrice == null) {
        break missingId;
      }

      missingId = "tvOriginalPrice";
      TextView tvOriginalPrice = rootView.findViewById(R.id.tv_originalPrice);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      missingId = "windowBg";
      View windowBg = rootView.findViewById(R.id.window_bg);
      if (windowBg == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a FrameLayout, even when every
      // child was found.
      return new NewFeeWindowDetailBinding((FrameLayout) rootView, adChapterUnlock, balanceText,
          bookNameHint, chapterNameText, container, couponAvailableTip, couponLayout,
          couponNeedOffer, couponNeedPay, feeAutoBuyCheck, feeAutoBuyCheckLayout, feeBtnLayout,
          feeCancel, feeContainer, feeOk, loadingProgress, mbtnBuyMonth, nestedScrollView,
          noDiscountTip, noVouchers, tvGoUerWelfare, tvNowPrice, tvOriginalPrice, windowBg);
    }
    // Reached only through a break, so missingId names the failed lookup, e.g. "Missing required
    // view with ID: tvNowPrice" when R.id.tv_nowPrice is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
