/*
 * Gives typed access to the views of the login_mail_register_code_layout layout, whose root is a
 * ZYShadowLinearLayout. Either inflate overload creates the layout and hands its root to bind.
 * bind finds ten child views by id in a fixed order and passes them, with the cast root, to the
 * constructor. bind can also be called directly on a view inflated elsewhere. The object only
 * keeps final references, so it never searches the hierarchy again after bind.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.ui.extension.view.ZYShadowLinearLayout;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

public final class LoginMailRegisterCodeLayoutBinding implements ViewBinding {
  /**
   * bind obtains the root by casting the view passed in, so a root of any other type fails with
   * ClassCastException before the constructor runs.
   */
  @NonNull
  public final ZYShadowLinearLayout rootView;

  @NonNull
  public final ZYTitleBar accountMainHeader;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView inputTipText;

  @NonNull
  public final Button loginMailRegAlreadyActive;

  @NonNull
  public final AppCompatEditText loginMailRegCode;

  @NonNull
  public final ImageView loginMailRegCodeClear;

  @NonNull
  public final Button loginMailRegCodeConfirm;

  @NonNull
  public final TextView loginMailRegCodeExit;

  @NonNull
  public final TextView loginMailRegCodeResend;

  @NonNull
  public final TextView loginMailRegCodeRestart;

  public LoginMailRegisterCodeLayoutBinding(@NonNull ZYShadowLinearLayout rootView,
      @NonNull ZYTitleBar accountMainHeader, @NonNull LinearLayout contentLayout,
      @NonNull TextView inputTipText, @NonNull Button loginMailRegAlreadyActive,
      @NonNull AppCompatEditText loginMailRegCode, @NonNull ImageView loginMailRegCodeClear,
      @NonNull Button loginMailRegCodeConfirm, @NonNull TextView loginMailRegCodeExit,
      @NonNull TextView loginMailRegCodeResend, @NonNull TextView loginMailRegCodeRestart) {
    this.rootView = rootView;
    this.accountMainHeader = accountMainHeader;
    this.contentLayout = contentLayout;
    this.inputTipText = inputTipText;
    this.loginMailRegAlreadyActive = loginMailRegAlreadyActive;
    this.loginMailRegCode = loginMailRegCode;
    this.loginMailRegCodeClear = loginMailRegCodeClear;
    this.loginMailRegCodeConfirm = loginMailRegCodeConfirm;
    this.loginMailRegCodeExit = loginMailRegCodeExit;
    this.loginMailRegCodeResend = loginMailRegCodeResend;
    this.loginMailRegCodeRestart = loginMailRegCodeRestart;
  }

  /**
   * Returns the same root instance handed to bind, so adding it to a container brings every bound
   * child along with it.
   */
  @Override
  @NonNull
  public ZYShadowLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root element are ignored, and the root
   * is not attached anywhere.
   */
  @NonNull
  public static LoginMailRegisterCodeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginMailRegisterCodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. The parent is only used to build the root's layout params.
    // Attaching is done by addView afterwards, so the view returned is the layout root rather than
    // the parent.
    View root = inflater.inflate(R.layout.login_mail_register_code_layout, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Reports only the first missing view in declaration order. For example, if both the clear icon
   * and the resend text are absent, the message names loginMailRegCodeClear. findViewById checks
   * the view itself and all its descendants, so children nested at any depth are found.
   */
  @NonNull
  public static LoginMailRegisterCodeLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its name for the exception below.
    int id;
    String missingId;
    missingId: {
      id = R.id.account_main_header;
      missingId = "accountMainHeader";
      ZYTitleBar accountMainHeader = rootView.findViewById(id);
      if (accountMainHeader == null) {
        break missingId;
      }

      // Worked case: if content_layout is absent, missingId already holds "contentLayout" at the
      // break, and the exception reads "Missing required view with ID: contentLayout".
      id = R.id.content_layout;
      missingId = "contentLayout";
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.input_tip_text;
      missingId = "inputTipText";
      TextView inputTipText = rootView.findViewById(id);
      if (inputTipText == null) {
        break missingId;
      }

      id = R.id.login_mail_reg_already_active;
      missingId = "loginMailRegAlreadyActive";
      Button loginMailRegAlreadyActive = rootView.findViewById(id);
      if (loginMailRegAlreadyActive == null) {
        break missingId;
      }

      id = R.id.login_mail_reg_code;
      missingId = "loginMailRegCode";
      AppCompatEditText loginMailRegCode = rootView.findViewById(id);
      if (loginMailRegCode == null) {
        break missingId;
      }

      id = R.id.login_mail_reg_code_clear;
      missingId = "loginMailRegCodeClear";
      ImageView loginMailRegCodeClear = rootView.findViewById(id);
      if (loginMailRegCodeClear == null) {
        break missingId;
      }

      id = R.id.login_mail_reg_code_confirm;
      missingId = "loginMailRegCodeConfirm";
      Button loginMailRegCodeConfirm = rootView.findViewById(id);
      if (loginMailRegCodeConfirm == null) {
        break missingId;
      }

      id = R.id.login_mail_reg_code_exit;
      missingId = "loginMailRegCodeExit";
      TextView loginMailRegCodeExit = rootView.findViewById(id);
      if (loginMailRegCodeExit == null) {
        break missingId;
      }

      id = R.id.login_mail_reg_code_resend;
      missingId = "loginMailRegCodeResend";
      TextView loginMailRegCodeResend = rootView.findViewById(id);
      if (loginMailRegCodeResend == null) {
        break missingId;
      }

      id = R.id.login_mail_reg_code_restart;
      missingId = "loginMailRegCodeRestart";
      TextView loginMailRegCodeRestart = rootView.findViewById(id);
      if (loginMailRegCodeRestart == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The cast requires the view given to bind to be
      // a ZYShadowLinearLayout.
      return new LoginMailRegisterCodeLayoutBinding((ZYShadowLinearLayout) rootView,
          accountMainHeader, contentLayout, inputTipText, loginMailRegAlreadyActive,
          loginMailRegCode, loginMailRegCodeClear, loginMailRegCodeConfirm, loginMailRegCodeExit,
          loginMailRegCodeResend, loginMailRegCodeRestart);
    }
    // Reached only through a break. The message carries the field name, not the numeric id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
