/*
 * Holds typed references to the twenty-four child views of the home_user_center_layout layout
 * beneath a LinearLayout root. inflate inflates the layout, optionally attaches it to a parent and
 * passes the root to bind. bind looks each view up in a fixed order and stops at the first absent
 * one with a NullPointerException naming it; otherwise it builds the instance. Several constructor
 * parameters and locals are named differently from the fields they fill. When a view is added or
 * removed, the field list, the constructor order and the argument order in bind must change
 * together.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.Slide.SlideAccountView;
import com.torbedor.iReader.nativeBookStore.ui.view.ArrowBottomLineLinearLayout;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;
import com.torbedor.read.kt.floatviewandbanner.view.ImageWithDelete;

public final class HomeUserCenterLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView facebookItemIcon;

  @NonNull
  public final TextView facebookItemText;

  /**
   * Named after its ID; the constructor receives it as floatImageView, and a failure reports
   * floatImageViewId.
   */
  @NonNull
  public final ImageWithDelete floatImageViewId;

  /**
   * The found fields and the other ArrowBottomLineLinearLayout fields share one type, so a swapped
   * constructor argument still compiles and puts the view in the wrong field.
   */
  @NonNull
  public final ArrowBottomLineLinearLayout foundFacebook;

  @NonNull
  public final ArrowBottomLineLinearLayout foundGift;

  @NonNull
  public final ArrowBottomLineLinearLayout foundPlugin;

  @NonNull
  public final ArrowBottomLineLinearLayout foundShare;

  @NonNull
  public final ArrowBottomLineLinearLayout foundSign;

  @NonNull
  public final ArrowBottomLineLinearLayout foundTask;

  @NonNull
  public final ArrowBottomLineLinearLayout foundWelfare;

  /**
   * Bound from home_user_center_title and typed as ZYTitleBar.
   */
  @NonNull
  public final ZYTitleBar titleBar;

  @NonNull
  public final TextView novelfulVip;

  /**
   * A Button, unlike vipRenewButton, which is a TextView; the constructor parameter is
   * personLoginButton, and a failure reports personLogin.
   */
  @NonNull
  public final Button personLogin;

  @NonNull
  public final ArrowBottomLineLinearLayout userCenterHeadContent;

  @NonNull
  public final ArrowBottomLineLinearLayout userCenterHelpLayout;

  /**
   * Filled from the constructor parameter myAvatar; a failure reports userCenterMyAvatar.
   */
  @NonNull
  public final SlideAccountView userCenterMyAvatar;

  /**
   * Lacks the userCenter prefix its ID carries; a failure reports userCenterMyBooksLayout.
   */
  @NonNull
  public final ArrowBottomLineLinearLayout myBooksLayout;

  /**
   * Received as rechargeItem; a missing view reports userCenterRechargeItem.
   */
  @NonNull
  public final ConstraintLayout userCenterRechargeItem;

  @NonNull
  public final LinearLayout userNameLayout;

  @NonNull
  public final TextView userNameText;

  /**
   * Received as topStatusBarView but keeps the ID-derived name vTopStatusBarView.
   */
  @NonNull
  public final View vTopStatusBarView;

  @NonNull
  public final TextView vipMark;

  /**
   * A TextView found under vip_renew_btn; a failure reports vipRenewBtn.
   */
  @NonNull
  public final TextView vipRenewButton;

  @NonNull
  public final TextView vipSaveTip;

  /**
   * Parameter order follows the field order, and each parameter is stored unchanged into the field
   * at the same position, even where the names differ.
   */
  public HomeUserCenterLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView facebookItemIcon, @NonNull TextView facebookItemText,
      @NonNull ImageWithDelete floatImageView,
      @NonNull ArrowBottomLineLinearLayout foundFacebook,
      @NonNull ArrowBottomLineLinearLayout foundGift,
      @NonNull ArrowBottomLineLinearLayout foundPlugin,
      @NonNull ArrowBottomLineLinearLayout foundShare,
      @NonNull ArrowBottomLineLinearLayout foundSign,
      @NonNull ArrowBottomLineLinearLayout foundTask,
      @NonNull ArrowBottomLineLinearLayout foundWelfare, @NonNull ZYTitleBar titleBar,
      @NonNull TextView novelfulVip, @NonNull Button personLoginButton,
      @NonNull ArrowBottomLineLinearLayout userCenterHeadContent,
      @NonNull ArrowBottomLineLinearLayout userCenterHelpLayout,
      @NonNull SlideAccountView myAvatar,
      @NonNull ArrowBottomLineLinearLayout myBooksLayout,
      @NonNull ConstraintLayout rechargeItem, @NonNull LinearLayout userNameLayout,
      @NonNull TextView userNameText, @NonNull View topStatusBarView, @NonNull TextView vipMark,
      @NonNull TextView vipRenewButton, @NonNull TextView vipSaveTip) {
    this.rootView = rootView;
    this.facebookItemIcon = facebookItemIcon;
    this.facebookItemText = facebookItemText;
    this.floatImageViewId = floatImageView;
    this.foundFacebook = foundFacebook;
    this.foundGift = foundGift;
    this.foundPlugin = foundPlugin;
    this.foundShare = foundShare;
    this.foundSign = foundSign;
    this.foundTask = foundTask;
    this.foundWelfare = foundWelfare;
    this.titleBar = titleBar;
    this.novelfulVip = novelfulVip;
    this.personLogin = personLoginButton;
    this.userCenterHeadContent = userCenterHeadContent;
    this.userCenterHelpLayout = userCenterHelpLayout;
    this.userCenterMyAvatar = myAvatar;
    this.myBooksLayout = myBooksLayout;
    this.userCenterRechargeItem = rechargeItem;
    this.userNameLayout = userNameLayout;
    this.userNameText = userNameText;
    this.vTopStatusBarView = topStatusBarView;
    this.vipMark = vipMark;
    this.vipRenewButton = vipRenewButton;
    this.vipSaveTip = vipSaveTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeUserCenterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root is inflated without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeUserCenterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches afterwards, so passing true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.home_user_center_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeUserCenterLayoutBinding bind(@NonNull View rootView) {
    // Each failed lookup records the missing view's name and leaves the block.
    int id;
    // id tracks the ID currently being looked up, but only missingId reaches the exception
    // message.
    String missingId;
    missingId: {
      // IDs are checked in alphabetical order, so the first absent one in that order is reported:
      // if found_gift and vip_mark were both missing, the message would read Missing required view
      // with ID: foundGift.
      id = R.id.facebook_item_icon;
      ImageView facebookItemIcon = rootView.findViewById(id);
      if (facebookItemIcon == null) {
        missingId = "facebookItemIcon";
        break missingId;
      }

      id = R.id.facebook_item_text;
      TextView facebookItemText = rootView.findViewById(id);
      if (facebookItemText == null) {
        missingId = "facebookItemText";
        break missingId;
      }

      // The shelf layout uses the same ID name; findViewById searches only this root's subtree, so
      // each layout resolves its own view.
      id = R.id.float_image_view_id;
      ImageWithDelete floatImageView = rootView.findViewById(id);
      if (floatImageView == null) {
        missingId = "floatImageViewId";
        break missingId;
      }

      id = R.id.found_facebook;
      ArrowBottomLineLinearLayout foundFacebook = rootView.findViewById(id);
      if (foundFacebook == null) {
        missingId = "foundFacebook";
        break missingId;
      }

      id = R.id.found_gift;
      ArrowBottomLineLinearLayout foundGift = rootView.findViewById(id);
      if (foundGift == null) {
        missingId = "foundGift";
        break missingId;
      }

      id = R.id.found_plugin;
      ArrowBottomLineLinearLayout foundPlugin = rootView.findViewById(id);
      if (foundPlugin == null) {
        missingId = "foundPlugin";
        break missingId;
      }

      id = R.id.found_share;
      ArrowBottomLineLinearLayout foundShare = rootView.findViewById(id);
      if (foundShare == null) {
        missingId = "foundShare";
        break missingId;
      }

      id = R.id.found_sign;
      ArrowBottomLineLinearLayout foundSign = rootView.findViewById(id);
      if (foundSign == null) {
        missingId = "foundSign";
        break missingId;
      }

      id = R.id.found_task;
      ArrowBottomLineLinearLayout foundTask = rootView.findViewById(id);
      if (foundTask == null) {
        missingId = "foundTask";
        break missingId;
      }

      id = R.id.found_welfare;
      ArrowBottomLineLinearLayout foundWelfare = rootView.findViewById(id);
      if (foundWelfare == null) {
        missingId = "foundWelfare";
        break missingId;
      }

      // The field name differs from its ID here. Failures report "homeUserCenterTitle", not the
      // field name.
      id = R.id.home_user_center_title;
      ZYTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        missingId = "homeUserCenterTitle";
        break missingId;
      }

      id = R.id.novelful_vip;
      TextView novelfulVip = rootView.findViewById(id);
      if (novelfulVip == null) {
        missingId = "novelfulVip";
        break missingId;
      }

      id = R.id.person_login;
      Button personLoginButton = rootView.findViewById(id);
      if (personLoginButton == null) {
        missingId = "personLogin";
        break missingId;
      }

      id = R.id.user_center_head_content;
      ArrowBottomLineLinearLayout userCenterHeadContent = rootView.findViewById(id);
      if (userCenterHeadContent == null) {
        missingId = "userCenterHeadContent";
        break missingId;
      }

      id = R.id.user_center_help_layout;
      ArrowBottomLineLinearLayout userCenterHelpLayout = rootView.findViewById(id);
      if (userCenterHelpLayout == null) {
        missingId = "userCenterHelpLayout";
        break missingId;
      }

      id = R.id.user_center_my_avatar;
      SlideAccountView myAvatar = rootView.findViewById(id);
      if (myAvatar == null) {
        missingId = "userCenterMyAvatar";
        break missingId;
      }

      id = R.id.user_center_my_books_layout;
      ArrowBottomLineLinearLayout myBooksLayout = rootView.findViewById(id);
      if (myBooksLayout == null) {
        missingId = "userCenterMyBooksLayout";
        break missingId;
      }

      id = R.id.user_center_recharge_item;
      ConstraintLayout rechargeItem = rootView.findViewById(id);
      if (rechargeItem == null) {
        missingId = "userCenterRechargeItem";
        break missingId;
      }

      id = R.id.user_name_layout;
      LinearLayout userNameLayout = rootView.findViewById(id);
      if (userNameLayout == null) {
        missingId = "userNameLayout";
        break missingId;
      }

      id = R.id.user_name_text;
      TextView userNameText = rootView.findViewById(id);
      if (userNameText == null) {
        missingId = "userNameText";
        break missingId;
      }

      id = R.id.v_top_status_bar_view;
      View topStatusBarView = rootView.findViewById(id);
      if (topStatusBarView == null) {
        missingId = "vTopStatusBarView";
        break missingId;
      }

      id = R.id.vip_mark;
      TextView vipMark = rootView.findViewById(id);
      if (vipMark == null) {
        missingId = "vipMark";
        break missingId;
      }

      id = R.id.vip_renew_btn;
      TextView vipRenewButton = rootView.findViewById(id);
      if (vipRenewButton == null) {
        missingId = "vipRenewBtn";
        break missingId;
      }

      id = R.id.vip_save_tip;
      TextView vipSaveTip = rootView.findViewById(id);
      if (vipSaveTip == null) {
        missingId = "vipSaveTip";
        break missingId;
      }

      // The cast to LinearLayout runs only after all twenty-four lookups succeed; a root of
      // another type throws ClassCastException here.
      return new HomeUserCenterLayoutBinding((LinearLayout) rootView, facebookItemIcon,
          facebookItemText, floatImageView, foundFacebook, foundGift, foundPlugin, foundShare,
          foundSign, foundTask, foundWelfare, titleBar, novelfulVip, personLoginButton,
          userCenterHeadContent, userCenterHelpLayout, myAvatar, myBooksLayout, rechargeItem,
          userNameLayout, userNameText, topStatusBarView, vipMark, vipRenewButton, vipSaveTip);
    }
    // missingId is always assigned on this path, because the only exit from the block other than
    // the return is a break that follows an assignment.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
