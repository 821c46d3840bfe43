/*
 * First of the email screens: it reads an email and, unless it is resetting a password, a
 * password, checks them, then either opens LoginMailRegCodeFragment with "mailAccount", "mailPwd"
 * and "launchType", or asks the controller to mail a reset link. fragmentType comes from the
 * "launchType" argument and decides the title, whether the password field is inflated and whether
 * the go-back link shows. The reset request reports through ForgetMailCallback, which holds the
 * page weakly and forwards to handleForgetResult, and that switches to the UI thread before
 * touching views.
 */
package com.torbedor.iReader.account.Login.ui;

import account.AccountCallback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.login.EmailDomainAdapter;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.ui.extension.view.FixedAutoCompleteTextView;
import com.torbedor.read.R;

import java.lang.ref.WeakReference;

import auth.LoginHelper;
import util.StringUtil;

/**
 * First page of the email screens: the email (and, to register or bind, a password of at least six
 * characters). Register and bind go on to the activation code page (LoginMailRegCodeFragment, which
 * mails the code); forgotten password mails the reset link here and goes on to
 * LoginMailForgetPwdFragment.
 */
public class LoginMailRegFragment extends LoginMailBaseFragment implements View.OnClickListener {
    public static final String TAG = "LoginMailRegFragment";
    public static final int MIN_PASSWORD_LENGTH = 6;

    public FixedAutoCompleteTextView accountInput;
    public ImageView clearAccountButton;
    public EditText pwdInput;
    public ImageView showPwdButton;
    public Button confirmButton;
    public TextView gobackView;
    public boolean pwdVisible = false;
    public ForgetMailCallback forgetCallback;

    public static LoginMailRegFragment newInstance() {
        return new LoginMailRegFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments fragmentType keeps its inherited value; with arguments but no
        // "launchType" it becomes 0. An invalid type leaves the page at once.
        Bundle args = getArguments();
        if (args != null) {
            fragmentType = args.getInt("launchType", 0);
        }
        if (!isTypeValid()) {
            goBack();
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        if (fragmentType == TYPE_BIND) {
            titleBar.setTitleText(R.string.account_mail_bind_title);
        } else if (fragmentType == TYPE_FORGET_PWD) {
            titleBar.setTitleText(R.string.login_forget);
        } else {
            titleBar.setTitleText(R.string.login_mail_reg_title);
        }
        accountInput = view.findViewById(R.id.login_mail_register_account);
        clearAccountButton = view.findViewById(R.id.login_mail_register_account_clear);
        confirmButton = view.findViewById(R.id.login_mail_register_confirm);
        gobackView = view.findViewById(R.id.login_mail_register_goback);
        // The password is asked for only when an account is made or bound.
        if (fragmentType != TYPE_FORGET_PWD) {
            // The stub is inflated only here, so pwdInput and showPwdButton stay null on the
            // forgotten-password page; submit and inputWatcher treat null as "no password asked".
            ViewStub stub = view.findViewById(R.id.reg_pwd_viewstub);
            stub.setLayoutResource(R.layout.login_mail_reg_pwd_layout);
            View pwdLayout = stub.inflate();
            pwdInput = pwdLayout.findViewById(R.id.login_mail_register_pwd);
            showPwdButton = pwdLayout.findViewById(R.id.login_mail_register_pwd_show);
            showPwdButton.setOnClickListener(this);
            pwdInput.addTextChangedListener(inputWatcher);
        }
        // Binding adds an email to the current account, so there is no login page to go back to.
        if (fragmentType == TYPE_BIND) {
            gobackView.setVisibility(View.GONE);
        }
        EmailDomainAdapter.attachTo(accountInput);
        accountInput.addTextChangedListener(inputWatcher);
        confirmButton.setOnClickListener(this);
        clearAccountButton.setOnClickListener(this);
        gobackView.setOnClickListener(this);
        rootView.setOnClickListener(this);
        // Starts disabled because nothing has been typed yet; inputWatcher enables it later.
        confirmButton.setEnabled(false);
        // Made after the views exist and cleared in onDetach, so each attach gets its own
        // callback.
        forgetCallback = new ForgetMailCallback(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (forgetCallback != null) {
            // Clearing the reference makes a late onResult or onError find no page and do nothing.
            forgetCallback.fragmentRef.clear();
            forgetCallback = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            submit();
            BEvent.gaEvent("LoginMailActivity", "c-mail-next", getTypeName(), null);
        } else if (v == clearAccountButton) {
            accountInput.setText("");
        } else if (v == showPwdButton) {
            // Flips between masked and plain text: with pwdVisible false the text is shown and the
            // icon becomes login_hide_pwd, then the flag turns true.
            pwdInput.setTransformationMethod(pwdVisible ? PasswordTransformationMethod.getInstance()
                    : HideReturnsTransformationMethod.getInstance());
            showPwdButton.setImageResource(pwdVisible ? R.drawable.login_show_pwd : R.drawable.login_hide_pwd);
            // Puts the cursor back at the end of the text after the transformation changes.
            pwdInput.setSelection(pwdInput.getText().length());
            pwdVisible = !pwdVisible;
        } else if (v == gobackView) {
            // Back to the email login page: popped when it opened this page, else opened.
            if (getFragmentManager() != null && getFragmentManager().findFragmentByTag(LoginMailFragment.TAG) != null) {
                goBack();
            } else {
                startFragment(LoginMailFragment.newInstance(), null);
            }
        } else if (v == rootView) {
            hideKeyboard(accountInput);
        }
    }

    /**
     * Checks run in this order and stop at the first failure, each with its own tip: empty email,
     * malformed email, short password, then no network.
     */
    private void submit() {
        String account = accountInput.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showTip(R.string.login_mail_account_is_null);
            return;
        }
        if (!StringUtil.isEmail(account)) {
            showTip(R.string.login_mail_account_not_vaild);
            return;
        }
        // The password is trimmed before its length is checked, so "  abc  " counts as 3
        // characters and is refused; with no password field pwd is "" and the length check is
        // skipped.
        String pwd = pwdInput == null ? "" : pwdInput.getText().toString().trim();
        if (pwdInput != null && pwd.length() < MIN_PASSWORD_LENGTH) {
            showTip(R.string.login_mail_pwd_too_short);
            return;
        }
        // A network type of -1 is treated as no connection.
        if (DeviceInfor.getNetType(APP.getAppContext()) == -1) {
            showTip(R.string.login_network_invalid);
            return;
        }
        clearTip();
        hideKeyboard(accountInput);
        if (fragmentType == TYPE_FORGET_PWD) {
            // The reset link is requested here, while register and bind leave mailing the code to
            // the next page.
            getController().sendForgetPassword(account, forgetCallback);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("mailAccount", account);
            bundle.putString("mailPwd", pwd);
            bundle.putInt("launchType", fragmentType);
            startFragment(LoginMailRegCodeFragment.newInstance(), bundle);
        }
    }

    /**
     * A mailed reset link goes on to the page that can send it again; a refusal shows the server's
     * reason.
     */
    private void handleForgetResult(int code) {
        // Drops the result once the hosting activity is gone, because the block below needs an
        // activity and views.
        if (!isActivityAlive()) {
            return;
        }
        APP.getCurrActivity().runOnUiThread(() -> {
            if (code == 0) {
                Bundle bundle = new Bundle();
                // The email is read again from the input field, so the next page gets the address
                // as it now stands, trimmed.
                bundle.putString("mailAccount", accountInput.getText().toString().trim());
                bundle.putInt("launchType", TYPE_FORGET_PWD);
                startFragment(LoginMailForgetPwdFragment.newInstance(), bundle);
            } else {
                // A non-zero code is turned into the server's message; when that is empty the
                // generic text is formatted with the code, for example code 5 fills the number
                // into login_mail_unknow_error.
                String message = LoginHelper.getErrorMessage(null, code);
                showTip(TextUtils.isEmpty(message) ? String.format(APP.getString(R.string.login_mail_unknow_error), code) : message);
            }
        });
    }

    /**
     * A field initializer, so it already exists when initViews attaches it to both inputs.
     */
    public TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean hasAccount = !TextUtils.isEmpty(accountInput.getText().toString().trim());
            // Only emptiness is checked here, so a one-character password enables the button and
            // the six-character rule is enforced in submit.
            boolean hasPwd = pwdInput == null || !TextUtils.isEmpty(pwdInput.getText().toString().trim());
            confirmButton.setEnabled(hasAccount && hasPwd);
            clearAccountButton.setVisibility(hasAccount ? View.VISIBLE : View.INVISIBLE);
            // showPwdButton is non-null only when pwdInput was inflated with it, so reading
            // pwdInput here cannot hit a missing field.
            if (showPwdButton != null) {
                showPwdButton.setVisibility(TextUtils.isEmpty(pwdInput.getText()) ? View.INVISIBLE : View.VISIBLE);
            }
        }
    };

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public String getPageTag() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_mail_register_layout;
    }

    /**
     * Holds the page weakly, so a pending request does not keep it; results after detach are dropped.
     */
    public static class ForgetMailCallback implements AccountCallback {
        public final WeakReference<LoginMailRegFragment> fragmentRef;

        public ForgetMailCallback(LoginMailRegFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onStart() {
            // The progress dialog is shown only while the page is still referenced.
            if (fragmentRef.get() != null) {
                APP.showProgressDialog(APP.getString(R.string.progressing));
            }
        }

        @Override
        public void onResult(boolean success, int code) {
            LoginMailRegFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.handleForgetResult(code);
            }
        }

        @Override
        public void onError() {
            LoginMailRegFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Posted to the application handler because showTip touches views and the error
                // may be reported on another thread.
                IreaderApplication.getInstance().getHandler().post(() -> fragment.showTip(R.string.login_mail_request_error));
            }
        }
    }
}
