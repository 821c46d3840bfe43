/*
 * Gives typed access to the views of login_mail_register_layout, whose root is a ScrollView. The
 * inflate overloads create the layout and pass its root to bind. bind finds six children by id and
 * stops at the first one absent; otherwise it builds the object through the constructor. One child
 * is a ViewStub, so this object holds the placeholder, not the content that replaces it once
 * inflated.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.ui.extension.view.FixedAutoCompleteTextView;
import com.torbedor.read.R;

public final class LoginMailRegisterLayoutBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView inputTipText;

  @NonNull
  public final FixedAutoCompleteTextView loginMailRegisterAccount;

  @NonNull
  public final ImageView loginMailRegisterAccountClear;

  @NonNull
  public final Button loginMailRegisterConfirm;

  @NonNull
  public final TextView loginMailRegisterGoback;

  /**
   * Holds the stub as found at bind time. ViewStub.inflate removes the stub from the hierarchy and
   * returns the new view, so code that needs the inflated content must keep that return value
   * instead of reading this field.
   */
  @NonNull
  public final ViewStub regPwdViewstub;

  public LoginMailRegisterLayoutBinding(@NonNull ScrollView rootView,
      @NonNull TextView inputTipText, @NonNull FixedAutoCompleteTextView loginMailRegisterAccount,
      @NonNull ImageView loginMailRegisterAccountClear, @NonNull Button loginMailRegisterConfirm,
      @NonNull TextView loginMailRegisterGoback, @NonNull ViewStub regPwdViewstub) {
    this.rootView = rootView;
    this.inputTipText = inputTipText;
    this.loginMailRegisterAccount = loginMailRegisterAccount;
    this.loginMailRegisterAccountClear = loginMailRegisterAccountClear;
    this.loginMailRegisterConfirm = loginMailRegisterConfirm;
    this.loginMailRegisterGoback = loginMailRegisterGoback;
    this.regPwdViewstub = regPwdViewstub;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginMailRegisterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginMailRegisterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true, the root is added
    // with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.login_mail_register_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up inputTipText first and regPwdViewstub last. If several views are absent, the
   * exception names the earliest: for instance, loginMailRegisterAccount when both the account
   * field and the stub are missing.
   */
  @NonNull
  public static LoginMailRegisterLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its name for the exception below.
    int id;
    String missingId;
    missingId: {
      id = R.id.input_tip_text;
      missingId = "inputTipText";
      TextView inputTipText = rootView.findViewById(id);
      if (inputTipText == null) {
        break missingId;
      }

      id = R.id.login_mail_register_account;
      missingId = "loginMailRegisterAccount";
      FixedAutoCompleteTextView loginMailRegisterAccount = rootView.findViewById(id);
      if (loginMailRegisterAccount == null) {
        break missingId;
      }

      id = R.id.login_mail_register_account_clear;
      missingId = "loginMailRegisterAccountClear";
      ImageView loginMailRegisterAccountClear = rootView.findViewById(id);
      if (loginMailRegisterAccountClear == null) {
        break missingId;
      }

      id = R.id.login_mail_register_confirm;
      missingId = "loginMailRegisterConfirm";
      Button loginMailRegisterConfirm = rootView.findViewById(id);
      if (loginMailRegisterConfirm == null) {
        break missingId;
      }

      id = R.id.login_mail_register_goback;
      missingId = "loginMailRegisterGoback";
      TextView loginMailRegisterGoback = rootView.findViewById(id);
      if (loginMailRegisterGoback == null) {
        break missingId;
      }

      // This lookup expects the stub not yet inflated, because inflating removes the stub from the
      // tree.
      id = R.id.reg_pwd_viewstub;
      missingId = "regPwdViewstub";
      ViewStub regPwdViewstub = rootView.findViewById(id);
      if (regPwdViewstub == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ScrollView.
      return new LoginMailRegisterLayoutBinding((ScrollView) rootView, inputTipText,
          loginMailRegisterAccount, loginMailRegisterAccountClear, loginMailRegisterConfirm,
          loginMailRegisterGoback, regPwdViewstub);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
