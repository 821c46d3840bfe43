/*
 * Gives typed access to the views of login_mail_register_pwd_layout: a ScrollView holding a tip
 * text, an edit field, a confirm button and an image. Either inflate overload inflates the layout,
 * optionally adds it to a parent, and calls bind. bind resolves the four children by id and throws
 * NullPointerException naming the first one not found.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class LoginMailRegisterPwdLayoutBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView inputTipText;

  @NonNull
  public final AppCompatEditText loginMailRegisterPwd;

  @NonNull
  public final Button loginMailRegisterPwdConfirm;

  @NonNull
  public final ImageView loginMailRegisterPwdShow;

  /**
   * Stores the references as given; bind is what ensures none of them is null.
   */
  public LoginMailRegisterPwdLayoutBinding(@NonNull ScrollView rootView,
      @NonNull TextView inputTipText, @NonNull AppCompatEditText loginMailRegisterPwd,
      @NonNull Button loginMailRegisterPwdConfirm, @NonNull ImageView loginMailRegisterPwdShow) {
    this.rootView = rootView;
    this.inputTipText = inputTipText;
    this.loginMailRegisterPwd = loginMailRegisterPwd;
    this.loginMailRegisterPwdConfirm = loginMailRegisterPwdConfirm;
    this.loginMailRegisterPwdShow = loginMailRegisterPwdShow;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginMailRegisterPwdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginMailRegisterPwdLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself, so the returned root is the layout's own root even when
    // a parent is passed.
    View root = inflater.inflate(R.layout.login_mail_register_pwd_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks inputTipText, loginMailRegisterPwd, loginMailRegisterPwdConfirm and
   * loginMailRegisterPwdShow in that order. A missing show image, for example, throws "Missing
   * required view with ID: loginMailRegisterPwdShow".
   */
  @NonNull
  public static LoginMailRegisterPwdLayoutBinding bind(@NonNull View rootView) {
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

      id = R.id.login_mail_register_pwd;
      missingId = "loginMailRegisterPwd";
      // The element with this id must inflate as an AppCompatEditText or a subclass; otherwise the
      // assignment throws ClassCastException rather than yielding null.
      AppCompatEditText loginMailRegisterPwd = rootView.findViewById(id);
      if (loginMailRegisterPwd == null) {
        break missingId;
      }

      id = R.id.login_mail_register_pwd_confirm;
      missingId = "loginMailRegisterPwdConfirm";
      Button loginMailRegisterPwdConfirm = rootView.findViewById(id);
      if (loginMailRegisterPwdConfirm == null) {
        break missingId;
      }

      id = R.id.login_mail_register_pwd_show;
      missingId = "loginMailRegisterPwdShow";
      ImageView loginMailRegisterPwdShow = rootView.findViewById(id);
      if (loginMailRegisterPwdShow == null) {
        break missingId;
      }

      // The root must be a ScrollView for this cast to succeed.
      return new LoginMailRegisterPwdLayoutBinding((ScrollView) rootView, inputTipText,
          loginMailRegisterPwd, loginMailRegisterPwdConfirm, loginMailRegisterPwdShow);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
