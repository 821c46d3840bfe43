/*
 * Binds the account_main_new layout, a RelativeLayout root holding fifteen required child views.
 * They are AppCompatEditText inputs, buttons, text views, three ImageView fields and their
 * LinearLayout and RelativeLayout containers. inflate builds the views from the resource and
 * passes the top view to bind. bind looks up each child by ID in field order and builds the
 * binding only if all fifteen are present. A missing child throws a NullPointerException naming
 * its field, so this class and the layout XML must keep the same IDs.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

/**
 * Use the {@link AccountMainNewBinding#inflate(LayoutInflater, ViewGroup, boolean)} method to
 * inflate the layout and obtain an instance of this class.
 */
public final class AccountMainNewBinding implements ViewBinding {
  @NonNull public final RelativeLayout rootView;

  @NonNull public final Button accountBlockGetVerifyCode;

  /**
   * Uses the same ID name as the field of the same name in AccountBlockPhonenumLoginBinding. Each
   * binding searches only its own root, so the two never pick up each other's view, even if both
   * layouts are on screen.
   */
  @NonNull public final LinearLayout accountBlockPhonenumLoginLayoutNameinput;

  /**
   * Typed as AppCompatEditText here, while the other login binding uses EditText for the same ID
   * name. A plain EditText at this ID in this layout would therefore fail the cast in bind.
   */
  @NonNull public final AppCompatEditText accountBlockPhonenumLoginName;

  @NonNull public final TextView accountBlockPhonenumRegionCode;

  @NonNull public final AppCompatEditText accountBlockVerifyCode;

  @NonNull public final RelativeLayout accountLoginRegion;

  @NonNull public final TextView accountLoginRegionText;

  @NonNull public final Button accountMainLoginBtn;

  @NonNull public final TextView accountMainLoginProblem;

  @NonNull public final TextView accountMainLoginVoice;

  @NonNull public final LinearLayout llBot;

  @NonNull public final ImageView loginGoogleBtn;

  @NonNull public final ImageView loginLineBtn;

  @NonNull public final ImageView loginWxBtn;

  @NonNull public final RelativeLayout otherLoginLayout;

  /**
   * Stores the sixteen views without any check. Direct callers must pass the views bind would have
   * found.
   */
  public AccountMainNewBinding(@NonNull RelativeLayout rootView,
      @NonNull Button accountBlockGetVerifyCode,
      @NonNull LinearLayout accountBlockPhonenumLoginLayoutNameinput,
      @NonNull AppCompatEditText accountBlockPhonenumLoginName,
      @NonNull TextView accountBlockPhonenumRegionCode,
      @NonNull AppCompatEditText accountBlockVerifyCode,
      @NonNull RelativeLayout accountLoginRegion, @NonNull TextView accountLoginRegionText,
      @NonNull Button accountMainLoginBtn, @NonNull TextView accountMainLoginProblem,
      @NonNull TextView accountMainLoginVoice, @NonNull LinearLayout llBot,
      @NonNull ImageView loginGoogleBtn, @NonNull ImageView loginLineBtn,
      @NonNull ImageView loginWxBtn, @NonNull RelativeLayout otherLoginLayout) {
    this.rootView = rootView;
    this.accountBlockGetVerifyCode = accountBlockGetVerifyCode;
    this.accountBlockPhonenumLoginLayoutNameinput = accountBlockPhonenumLoginLayoutNameinput;
    this.accountBlockPhonenumLoginName = accountBlockPhonenumLoginName;
    this.accountBlockPhonenumRegionCode = accountBlockPhonenumRegionCode;
    this.accountBlockVerifyCode = accountBlockVerifyCode;
    this.accountLoginRegion = accountLoginRegion;
    this.accountLoginRegionText = accountLoginRegionText;
    this.accountMainLoginBtn = accountMainLoginBtn;
    this.accountMainLoginProblem = accountMainLoginProblem;
    this.accountMainLoginVoice = accountMainLoginVoice;
    this.llBot = llBot;
    this.loginGoogleBtn = loginGoogleBtn;
    this.loginLineBtn = loginLineBtn;
    this.loginWxBtn = loginWxBtn;
    this.otherLoginLayout = otherLoginLayout;
  }

  /**
   * Returns the root typed as RelativeLayout, so no cast is needed to use its layout methods.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Single-argument form with no parent, so the root's own layout_ attributes are not applied
   * until it is added to a container.
   */
  @NonNull
  public static AccountMainNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountMainNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root for bind. Attaching, if requested,
    // happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.account_main_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountMainNewBinding bind(@NonNull View rootView) {
    // Each step records the name of the view it looks up, reported if that view is absent.
    int id;
    String missingId;
    missingId: {
      // This is the first lookup. When several views are absent, the earliest one in this sequence
      // is the one named.
      id = R.id.account_block_get_verify_code;
      missingId = "accountBlockGetVerifyCode";
      Button accountBlockGetVerifyCode = rootView.findViewById(id);
      if (accountBlockGetVerifyCode == null) {
        break missingId;
      }

      id = R.id.account_block_phonenum_login_layout_nameinput;
      missingId = "accountBlockPhonenumLoginLayoutNameinput";
      LinearLayout accountBlockPhonenumLoginLayoutNameinput = rootView.findViewById(id);
      if (accountBlockPhonenumLoginLayoutNameinput == null) {
        break missingId;
      }

      id = R.id.account_block_phonenum_login_name;
      missingId = "accountBlockPhonenumLoginName";
      AppCompatEditText accountBlockPhonenumLoginName = rootView.findViewById(id);
      if (accountBlockPhonenumLoginName == null) {
        break missingId;
      }

      id = R.id.account_block_phonenum_region_code;
      missingId = "accountBlockPhonenumRegionCode";
      TextView accountBlockPhonenumRegionCode = rootView.findViewById(id);
      if (accountBlockPhonenumRegionCode == null) {
        break missingId;
      }

      id = R.id.account_block_verify_code;
      missingId = "accountBlockVerifyCode";
      AppCompatEditText accountBlockVerifyCode = rootView.findViewById(id);
      if (accountBlockVerifyCode == null) {
        break missingId;
      }

      id = R.id.account_login_region;
      missingId = "accountLoginRegion";
      RelativeLayout accountLoginRegion = rootView.findViewById(id);
      if (accountLoginRegion == null) {
        break missingId;
      }

      id = R.id.account_login_region_text;
      missingId = "accountLoginRegionText";
      TextView accountLoginRegionText = rootView.findViewById(id);
      if (accountLoginRegionText == null) {
        break missingId;
      }

      id = R.id.account_main_login_btn;
      missingId = "accountMainLoginBtn";
      Button accountMainLoginBtn = rootView.findViewById(id);
      if (accountMainLoginBtn == null) {
        break missingId;
      }

      id = R.id.account_main_login_problem;
      missingId = "accountMainLoginProblem";
      TextView accountMainLoginProblem = rootView.findViewById(id);
      if (accountMainLoginProblem == null) {
        break missingId;
      }

      id = R.id.account_main_login_voice;
      missingId = "accountMainLoginVoice";
      TextView accountMainLoginVoice = rootView.findViewById(id);
      if (accountMainLoginVoice == null) {
        break missingId;
      }

      // The error message uses the field name llBot as it stands. For example, if only this view
      // is absent, bind throws Missing required view with ID: llBot.
      id = R.id.ll_bot;
      missingId = "llBot";
      LinearLayout llBot = rootView.findViewById(id);
      if (llBot == null) {
        break missingId;
      }

      // Each of the three ImageView lookups is checked on its own, so a layout lacking any one of
      // them fails the whole bind.
      id = R.id.login_google_btn;
      missingId = "loginGoogleBtn";
      ImageView loginGoogleBtn = rootView.findViewById(id);
      if (loginGoogleBtn == null) {
        break missingId;
      }

      id = R.id.login_line_btn;
      missingId = "loginLineBtn";
      ImageView loginLineBtn = rootView.findViewById(id);
      if (loginLineBtn == null) {
        break missingId;
      }

      id = R.id.login_wx_btn;
      missingId = "loginWxBtn";
      ImageView loginWxBtn = rootView.findViewById(id);
      if (loginWxBtn == null) {
        break missingId;
      }

      id = R.id.other_login_layout;
      missingId = "otherLoginLayout";
      RelativeLayout otherLoginLayout = rootView.findViewById(id);
      if (otherLoginLayout == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens last, after all fifteen lookups, so a missing child is
      // reported before a wrong root type.
      return new AccountMainNewBinding((RelativeLayout) rootView, accountBlockGetVerifyCode,
          accountBlockPhonenumLoginLayoutNameinput, accountBlockPhonenumLoginName,
          accountBlockPhonenumRegionCode, accountBlockVerifyCode, accountLoginRegion,
          accountLoginRegionText, accountMainLoginBtn, accountMainLoginProblem,
          accountMainLoginVoice, llBot, loginGoogleBtn, loginLineBtn, loginWxBtn, otherLoginLayout);
    }
    // Reached only through break, with missingId holding the name recorded just before the failed
    // lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
