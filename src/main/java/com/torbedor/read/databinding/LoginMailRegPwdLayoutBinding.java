/*
 * Binds login_mail_reg_pwd_layout, a RelativeLayout root holding an AppCompatEditText password
 * input and an ImageView show button. inflate builds the tree and calls bind. bind needs both
 * children and throws a NullPointerException naming the first missing one.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class LoginMailRegPwdLayoutBinding implements ViewBinding {
    @NonNull
    public final AppCompatEditText registerPwdInput;
    @NonNull
    public final ImageView pwdShowButton;
    @NonNull
    public final RelativeLayout rootView;

    public LoginMailRegPwdLayoutBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatEditText registerPwdInput, @NonNull ImageView pwdShowButton) {
        this.rootView = rootView;
        this.registerPwdInput = registerPwdInput;
        this.pwdShowButton = pwdShowButton;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LoginMailRegPwdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginMailRegPwdLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.login_mail_reg_pwd_layout, parent, false);
        // The inflated root is added to parent only on request, and parent must then be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginMailRegPwdLayoutBinding bind(@NonNull View rootView) {
        String missingId;
        // The input is checked first, so when both views are absent the message names
        // "loginMailRegisterPwd".
        AppCompatEditText registerPwdInput = (AppCompatEditText) rootView.findViewById(R.id.login_mail_register_pwd);
        if (registerPwdInput != null) {
            ImageView pwdShowButton = (ImageView) rootView.findViewById(R.id.login_mail_register_pwd_show);
            if (pwdShowButton != null) {
                // rootView is cast to RelativeLayout, so bind must receive the layout's root view.
                return new LoginMailRegPwdLayoutBinding((RelativeLayout) rootView, registerPwdInput, pwdShowButton);
            }
            missingId = "loginMailRegisterPwdShow";
        } else {
            missingId = "loginMailRegisterPwd";
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
