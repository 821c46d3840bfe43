/*
 * Binds login_mail_layout, a ScrollView with account and password inputs, their clear and show
 * ImageViews, several TextViews, a login Button, a ZYShadowLinearLayout and an included bottom
 * section. inflate creates the tree and calls bind, which walks the lookups in a fixed order. The
 * included section is bound by LoginCommonBottomLayoutBinding.bind, so its three TextViews are
 * reached through bottomBinding. Any absent view stops the walk with a NullPointerException naming
 * it, and views after it are not checked.
 */
package com.torbedor.read.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import com.torbedor.iReader.ui.extension.view.FixedAutoCompleteTextView;
import com.torbedor.iReader.ui.extension.view.ZYShadowLinearLayout;
import com.torbedor.read.R;

public final class LoginMailLayoutBinding implements ViewBinding {
    @NonNull
    public final FixedAutoCompleteTextView accountInput;
    @NonNull
    public final ImageView accountClearButton;
    @NonNull
    public final RelativeLayout accountLayout;
    /**
     * bottomBinding is a nested binding, not a View. Its getRoot() is the view found under
     * R.id.login_mail_bottom.
     */
    @NonNull
    public final LoginCommonBottomLayoutBinding bottomBinding;
    @NonNull
    public final TextView forgetPwdText;
    @NonNull
    public final TextView inputTipText;
    @NonNull
    public final Button loginButton;
    @NonNull
    public final AppCompatEditText pwdInput;
    @NonNull
    public final RelativeLayout pwdLayout;
    @NonNull
    public final ImageView pwdShowButton;
    @NonNull
    public final TextView registerText;
    @NonNull
    public final ScrollView rootView;
    @NonNull
    public final ZYShadowLinearLayout shadowLayout;

    /**
     * Parameters are ordered as bind resolves the views, not as the fields are declared. For
     * instance, inputTipText comes second here though it is declared after forgetPwdText.
     */
    public LoginMailLayoutBinding(@NonNull ScrollView rootView, @NonNull TextView inputTipText, @NonNull FixedAutoCompleteTextView accountInput, @NonNull ImageView accountClearButton, @NonNull RelativeLayout accountLayout, @NonNull LoginCommonBottomLayoutBinding bottomBinding, @NonNull TextView forgetPwdText, @NonNull Button loginButton, @NonNull AppCompatEditText pwdInput, @NonNull RelativeLayout pwdLayout, @NonNull ImageView pwdShowButton, @NonNull TextView registerText, @NonNull ZYShadowLinearLayout shadowLayout) {
        this.rootView = rootView;
        this.inputTipText = inputTipText;
        this.accountInput = accountInput;
        this.accountClearButton = accountClearButton;
        this.accountLayout = accountLayout;
        this.bottomBinding = bottomBinding;
        this.forgetPwdText = forgetPwdText;
        this.loginButton = loginButton;
        this.pwdInput = pwdInput;
        this.pwdLayout = pwdLayout;
        this.pwdShowButton = pwdShowButton;
        this.registerText = registerText;
        this.shadowLayout = shadowLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ScrollView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LoginMailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginMailLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the ScrollView root itself, which bind needs for its cast.
        View root = inflater.inflate(R.layout.login_mail_layout, parent, false);
        // Adding to parent is optional and requires parent to be non-null when attachToParent is
        // true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginMailLayoutBinding bind(@NonNull View rootView) {
        String missingId;
        // Lookup order decides which id the error names when several are missing. The order is
        // inputTipText, then the account views, the bottom include, the forget text, the login
        // button, the password views, the register text, and the shadow layout last.
        TextView inputTipText = (TextView) rootView.findViewById(R.id.input_tip_text);
        if (inputTipText != null) {
            FixedAutoCompleteTextView accountInput = (FixedAutoCompleteTextView) rootView.findViewById(R.id.login_mail_account);
            if (accountInput != null) {
                ImageView accountClearButton = (ImageView) rootView.findViewById(R.id.login_mail_account_clear);
                if (accountClearButton != null) {
                    RelativeLayout accountLayout = (RelativeLayout) rootView.findViewById(R.id.login_mail_account_layout);
                    if (accountLayout != null) {
                        // The include is fetched as a plain View and only its presence is tested
                        // here; its type and children are checked by the nested bind.
                        View bottomView = rootView.findViewById(R.id.login_mail_bottom);
                        if (bottomView != null) {
                            // The nested bind casts bottomView to LinearLayout and checks its
                            // three TextViews. If any is missing, it throws its own exception
                            // naming an inner id such as "bottomTextOne" before any later view of
                            // this layout is looked up.
                            LoginCommonBottomLayoutBinding bottomBinding = LoginCommonBottomLayoutBinding.bind(bottomView);
                            TextView forgetPwdText = (TextView) rootView.findViewById(R.id.login_mail_forget_pwd);
                            if (forgetPwdText != null) {
                                Button loginButton = (Button) rootView.findViewById(R.id.login_mail_login);
                                if (loginButton != null) {
                                    // pwdInput is cast to AppCompatEditText while accountInput is
                                    // a FixedAutoCompleteTextView. Each cast must match the view
                                    // type in the layout or binding fails with ClassCastException.
                                    AppCompatEditText pwdInput = (AppCompatEditText) rootView.findViewById(R.id.login_mail_pwd);
                                    if (pwdInput != null) {
                                        RelativeLayout pwdLayout = (RelativeLayout) rootView.findViewById(R.id.login_mail_pwd_layout);
                                        if (pwdLayout != null) {
                                            ImageView pwdShowButton = (ImageView) rootView.findViewById(R.id.login_mail_pwd_show);
                                            if (pwdShowButton != null) {
                                                TextView registerText = (TextView) rootView.findViewById(R.id.login_mail_register);
                                                if (registerText != null) {
                                                    ZYShadowLinearLayout shadowLayout = (ZYShadowLinearLayout) rootView.findViewById(R.id.login_mail_shadow_layout);
                                                    if (shadowLayout != null) {
                                                        // rootView is cast to ScrollView, so bind must be
                                                        // given the layout's root, not an inner view.
                                                        return new LoginMailLayoutBinding((ScrollView) rootView, inputTipText, accountInput, accountClearButton, accountLayout, bottomBinding, forgetPwdText, loginButton, pwdInput, pwdLayout, pwdShowButton, registerText, shadowLayout);
                                                    }
                                                    missingId = "loginMailShadowLayout";
                                                } else {
                                                    missingId = "loginMailRegister";
                                                }
                                            } else {
                                                missingId = "loginMailPwdShow";
                                            }
                                        } else {
                                            missingId = "loginMailPwdLayout";
                                        }
                                    } else {
                                        missingId = "loginMailPwd";
                                    }
                                } else {
                                    missingId = "loginMailLogin";
                                }
                            } else {
                                missingId = "loginMailForgetPwd";
                            }
                        } else {
                            missingId = "loginMailBottom";
                        }
                    } else {
                        missingId = "loginMailAccountLayout";
                    }
                } else {
                    missingId = "loginMailAccountClear";
                }
            } else {
                missingId = "loginMailAccount";
            }
        } else {
            missingId = "inputTipText";
        }
        // For example, a tree complete except for R.id.login_mail_pwd_show yields "Missing
        // required view with ID: loginMailPwdShow".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
