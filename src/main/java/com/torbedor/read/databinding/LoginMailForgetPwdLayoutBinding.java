/*
 * Binds login_mail_forget_pwd_layout, whose root is a ScrollView holding a tip TextView, a confirm
 * Button and two more TextViews. inflate creates the tree and optionally adds it to a parent. bind
 * then resolves the four children by id and returns the binding only if every one is present.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.read.R;

public final class LoginMailForgetPwdLayoutBinding implements ViewBinding {
    @NonNull
    public final TextView activeTipText;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final TextView resendText;
    @NonNull
    public final ScrollView rootView;
    @NonNull
    public final TextView restartText;

    public LoginMailForgetPwdLayoutBinding(@NonNull ScrollView rootView, @NonNull TextView activeTipText, @NonNull Button confirmButton, @NonNull TextView resendText, @NonNull TextView restartText) {
        this.rootView = rootView;
        this.activeTipText = activeTipText;
        this.confirmButton = confirmButton;
        this.resendText = resendText;
        this.restartText = restartText;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ScrollView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LoginMailForgetPwdLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginMailForgetPwdLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.login_mail_forget_pwd_layout, parent, false);
        // The root is added only when attachToParent is true, and then parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginMailForgetPwdLayoutBinding bind(@NonNull View rootView) {
        String missingId;
        // activeTipText is read from R.id.forget_pwd_active_tip, the only id here without the
        // login_mail_forget_pwd prefix. The error name follows the id, not the field.
        TextView activeTipText = (TextView) rootView.findViewById(R.id.forget_pwd_active_tip);
        if (activeTipText != null) {
            Button confirmButton = (Button) rootView.findViewById(R.id.login_mail_forget_pwd_confirm);
            if (confirmButton != null) {
                TextView resendText = (TextView) rootView.findViewById(R.id.login_mail_forget_pwd_resend);
                if (resendText != null) {
                    TextView restartText = (TextView) rootView.findViewById(R.id.login_mail_forget_pwd_restart);
                    if (restartText != null) {
                        // rootView is cast to ScrollView, so the bound view must be the layout's
                        // ScrollView root.
                        return new LoginMailForgetPwdLayoutBinding((ScrollView) rootView, activeTipText, confirmButton, resendText, restartText);
                    }
                    missingId = "loginMailForgetPwdRestart";
                } else {
                    missingId = "loginMailForgetPwdResend";
                }
            } else {
                missingId = "loginMailForgetPwdConfirm";
            }
        } else {
            missingId = "forgetPwdActiveTip";
        }
        // The named view is the first missing one in lookup order: tip text, confirm button,
        // resend text, restart text.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
