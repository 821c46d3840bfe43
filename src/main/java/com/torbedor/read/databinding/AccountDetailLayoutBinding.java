/*
 * Binds the account_detail_layout views, whose root is a SwipeRefreshLayout, to thirteen typed
 * child references. These are BottomLineLinearLayout rows, text values, a button, a ZYTitleBar, a
 * nested SwipeRefreshLayout and a LinearLayout container. inflate creates the views from the
 * resource and passes the top view to bind. bind finds every child by ID and fails fast with a
 * NullPointerException naming the first one absent. Callers read and update the screen through the
 * final fields, and getRoot returns the SwipeRefreshLayout that hosts the whole tree.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.nativeBookStore.ui.view.BottomLineLinearLayout;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

/**
 * Use the {@link AccountDetailLayoutBinding#inflate(LayoutInflater, ViewGroup, boolean)} method to
 * inflate the layout and obtain an instance of this class.
 */
public final class AccountDetailLayoutBinding implements ViewBinding {
  /**
   * The top view itself. It has the same type as accountDetailRootLayout, and findViewById also
   * matches the view it is called on, so the two fields refer to one object whenever the root
   * carries the account_detail_root_layout ID.
   */
  @NonNull public final SwipeRefreshLayout rootView;

  @NonNull public final BottomLineLinearLayout accountDetailConsumeRecord;

  @NonNull public final BottomLineLinearLayout accountDetailDiscount;

  @NonNull public final TextView accountDetailIconValue;

  @NonNull public final Button accountDetailRechargeBtn;

  @NonNull public final BottomLineLinearLayout accountDetailRechargeRecord;

  /**
   * Found by ID like the other children, so it may be either the root itself or a nested
   * SwipeRefreshLayout. Check the layout before relying on one or the other, for example when
   * setting refresh listeners.
   */
  @NonNull public final SwipeRefreshLayout accountDetailRootLayout;

  @NonNull public final ZYTitleBar accountDetailTitle;

  @NonNull public final BottomLineLinearLayout accountDetailVoucher;

  @NonNull public final TextView accountDetailVoucherClick;

  @NonNull public final LinearLayout accountDetailVoucherShow;

  @NonNull public final TextView accountDetailVoucherValue;

  @NonNull public final TextView discountExpiredWeek;

  @NonNull public final TextView expiredWeek;

  /**
   * Assigns the fourteen views as passed. Nothing checks them at runtime, so direct callers must
   * supply the views bind would have found.
   */
  public AccountDetailLayoutBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull BottomLineLinearLayout accountDetailConsumeRecord,
      @NonNull BottomLineLinearLayout accountDetailDiscount,
      @NonNull TextView accountDetailIconValue, @NonNull Button accountDetailRechargeBtn,
      @NonNull BottomLineLinearLayout accountDetailRechargeRecord,
      @NonNull SwipeRefreshLayout accountDetailRootLayout, @NonNull ZYTitleBar accountDetailTitle,
      @NonNull BottomLineLinearLayout accountDetailVoucher,
      @NonNull TextView accountDetailVoucherClick, @NonNull LinearLayout accountDetailVoucherShow,
      @NonNull TextView accountDetailVoucherValue, @NonNull TextView discountExpiredWeek,
      @NonNull TextView expiredWeek) {
    this.rootView = rootView;
    this.accountDetailConsumeRecord = accountDetailConsumeRecord;
    this.accountDetailDiscount = accountDetailDiscount;
    this.accountDetailIconValue = accountDetailIconValue;
    this.accountDetailRechargeBtn = accountDetailRechargeBtn;
    this.accountDetailRechargeRecord = accountDetailRechargeRecord;
    this.accountDetailRootLayout = accountDetailRootLayout;
    this.accountDetailTitle = accountDetailTitle;
    this.accountDetailVoucher = accountDetailVoucher;
    this.accountDetailVoucherClick = accountDetailVoucherClick;
    this.accountDetailVoucherShow = accountDetailVoucherShow;
    this.accountDetailVoucherValue = accountDetailVoucherValue;
    this.discountExpiredWeek = discountExpiredWeek;
    this.expiredWeek = expiredWeek;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for callers with no container yet: no parent and no attachment, and therefore
   * no LayoutParams derived from a parent.
   */
  @NonNull
  public static AccountDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root, which bind casts. Attaching here
    // would return the parent instead and break that cast.
    View root = inflater.inflate(R.layout.account_detail_layout, parent, false);
    // Attaching by hand after inflation needs a non-null parent; a null one throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountDetailLayoutBinding bind(@NonNull View rootView) {
    // Each step records the name of the view it looks up, reported if that view is absent.
    int id;
    String missingId;
    missingId: {
      id = R.id.account_detail_consume_record;
      missingId = "accountDetailConsumeRecord";
      // Lookup order follows the field order, so the first listed child that is absent decides the
      // error message.
      BottomLineLinearLayout accountDetailConsumeRecord = rootView.findViewById(id);
      if (accountDetailConsumeRecord == null) {
        break missingId;
      }

      id = R.id.account_detail_discount;
      missingId = "accountDetailDiscount";
      BottomLineLinearLayout accountDetailDiscount = rootView.findViewById(id);
      if (accountDetailDiscount == null) {
        break missingId;
      }

      id = R.id.account_detail_icon_value;
      missingId = "accountDetailIconValue";
      TextView accountDetailIconValue = rootView.findViewById(id);
      if (accountDetailIconValue == null) {
        break missingId;
      }

      id = R.id.account_detail_recharge_btn;
      missingId = "accountDetailRechargeBtn";
      Button accountDetailRechargeBtn = rootView.findViewById(id);
      if (accountDetailRechargeBtn == null) {
        break missingId;
      }

      id = R.id.account_detail_recharge_record;
      missingId = "accountDetailRechargeRecord";
      BottomLineLinearLayout accountDetailRechargeRecord = rootView.findViewById(id);
      if (accountDetailRechargeRecord == null) {
        break missingId;
      }

      id = R.id.account_detail_root_layout;
      missingId = "accountDetailRootLayout";
      SwipeRefreshLayout accountDetailRootLayout = rootView.findViewById(id);
      if (accountDetailRootLayout == null) {
        break missingId;
      }

      id = R.id.account_detail_title;
      missingId = "accountDetailTitle";
      // The generic result of findViewById is cast on assignment. A view of another class at this
      // ID therefore throws a ClassCastException instead of reaching the null check.
      ZYTitleBar accountDetailTitle = rootView.findViewById(id);
      if (accountDetailTitle == null) {
        break missingId;
      }

      id = R.id.account_detail_voucher;
      missingId = "accountDetailVoucher";
      BottomLineLinearLayout accountDetailVoucher = rootView.findViewById(id);
      if (accountDetailVoucher == null) {
        break missingId;
      }

      id = R.id.account_detail_voucher_click;
      missingId = "accountDetailVoucherClick";
      TextView accountDetailVoucherClick = rootView.findViewById(id);
      if (accountDetailVoucherClick == null) {
        break missingId;
      }

      id = R.id.account_detail_voucher_show;
      missingId = "accountDetailVoucherShow";
      LinearLayout accountDetailVoucherShow = rootView.findViewById(id);
      if (accountDetailVoucherShow == null) {
        break missingId;
      }

      id = R.id.account_detail_voucher_value;
      missingId = "accountDetailVoucherValue";
      TextView accountDetailVoucherValue = rootView.findViewById(id);
      if (accountDetailVoucherValue == null) {
        break missingId;
      }

      id = R.id.discount_expired_week;
      missingId = "discountExpiredWeek";
      TextView discountExpiredWeek = rootView.findViewById(id);
      if (discountExpiredWeek == null) {
        break missingId;
      }

      // This is the last lookup. For example, a layout missing only expired_week passes the twelve
      // earlier checks and reports Missing required view with ID: expiredWeek.
      id = R.id.expired_week;
      missingId = "expiredWeek";
      TextView expiredWeek = rootView.findViewById(id);
      if (expiredWeek == null) {
        break missingId;
      }

      // Reached only when every child was found. The root cast requires the top view to be a
      // SwipeRefreshLayout.
      return new AccountDetailLayoutBinding((SwipeRefreshLayout) rootView,
          accountDetailConsumeRecord, accountDetailDiscount, accountDetailIconValue,
          accountDetailRechargeBtn, accountDetailRechargeRecord, accountDetailRootLayout,
          accountDetailTitle, accountDetailVoucher, accountDetailVoucherClick,
          accountDetailVoucherShow, accountDetailVoucherValue, discountExpiredWeek, expiredWeek);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
