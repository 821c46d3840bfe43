/*
 * Shows the email and password login form and runs the email login. A text watcher enables the
 * login button only when both trimmed fields are non-empty and shows the clear and show-password
 * icons per field. A click on login validates the input, then lazily builds one PhoneLoginRequest
 * wired to loginListener and the accountChangeListener interceptor. The interceptor can block its
 * calling thread on a confirmation dialog when a different account is already signed in. The login
 * result is posted to the application handler, either finishing the activity via
 * notifyLoginSuccess or showing a tip. Register and forgot password push LoginMailRegFragment with
 * a launchType argument.
 */
package com.torbedor.iReader.account.Login.ui;

import account.AccountChangeListener;
import account.ExpSyncCallback;
import account.LoginType;
import account.PhoneLoginRequest;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.StringUtil;

import app.login.EmailDomainAdapter;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.ui.FragmentActivityBase;
import com.torbedor.iReader.ui.extension.view.FixedAutoCompleteTextView;
import com.torbedor.iReader.ui.extension.view.ZYShadowLinearLayout;
import com.torbedor.read.R;

import auth.LoginHelper;

/**
 * 邮箱登录页面
 */
public class LoginMailFragment extends LoginMailBaseFragment implements View.OnClickListener {
    public static final String TAG = "LoginMailFragment";

    public ZYShadowLinearLayout shadowLayout;
    public FixedAutoCompleteTextView accountInput;
    public EditText pwdInput;
    public Button loginButton;//登录按钮
    public TextView forgetPwdButton;//忘记密码界面
    public TextView registerButton;//新用户注册界面
    public ImageView clearAccountButton;//点击清除用户名输入框里的内容
    public ImageView showPwdButton;//点击显示密码输入框里的内容
    public boolean pwdVisible = false;//密码显示or隐藏标志

    /**
     * Built on the first valid login and reused afterward, so its listener and interceptor are
     * attached once; onDetach unhooks both.
     */
    public PhoneLoginRequest loginManager;

    public static LoginMailFragment newInstance() {
        return new LoginMailFragment();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        titleBar.setTitleText(R.string.login_mail_title);

        shadowLayout = view.findViewById(R.id.login_mail_shadow_layout);
        accountInput = view.findViewById(R.id.login_mail_account);
        pwdInput = view.findViewById(R.id.login_mail_pwd);
        loginButton = view.findViewById(R.id.login_mail_login);
        forgetPwdButton = view.findViewById(R.id.login_mail_forget_pwd);
        registerButton = view.findViewById(R.id.login_mail_register);
        clearAccountButton = view.findViewById(R.id.login_mail_account_clear);
        showPwdButton = view.findViewById(R.id.login_mail_pwd_show);
        // One-shot listener: the margin needs real heights and window positions, which exist only
        // after the first layout, and it removes itself so later layouts do not recompute it.
        bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateBottomMargin();
                bottomLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        EmailDomainAdapter.attachTo(accountInput);

        loginButton.setOnClickListener(this);
        forgetPwdButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        showPwdButton.setOnClickListener(this);
        clearAccountButton.setOnClickListener(this);
        // Tapping empty space on the page hides the keyboard for both inputs.
        rootView.setOnClickListener(this);

        accountInput.addTextChangedListener(inputWatcher);
        pwdInput.addTextChangedListener(inputWatcher);
    }

    @Override
    public void onClick(View v) {
        if (v == showPwdButton) {
            if (pwdVisible) {
                //隐藏密码
                showPwdButton.setImageResource(R.drawable.login_show_pwd);
                pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                //显示密码
                showPwdButton.setImageResource(R.drawable.login_hide_pwd);
                pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Changing the transformation method moves the cursor, so it is put back at the end of
            // the password.
            pwdInput.setSelection(pwdInput.getText().toString().length());
            pwdVisible = !pwdVisible;
        } else if (v == clearAccountButton) {
            //清空邮箱帐号
            accountInput.setText("");
        } else if (v == loginButton) {
            // Both values are trimmed, matching the watcher that decides whether the button is
            // enabled.
            login(accountInput.getText().toString().trim(), pwdInput.getText().toString().trim());
            BEvent.gaEvent("LoginMailActivity", "c-mail-ok", null, null);
        } else if (v == forgetPwdButton) {
            //忘记密码
            Bundle bundle = new Bundle();
            bundle.putInt("launchType", TYPE_FORGET_PWD);//忘记密码
            startFragment(LoginMailRegFragment.newInstance(), bundle);
            BEvent.gaEvent("LoginMailActivity", "c-for-mail", null, null);
        } else if (v == registerButton) {
            //如果已经启动过LoginMailRegFragment则直接返回LoginMailRegFragment
            if (getFragmentManager() != null && getFragmentManager().findFragmentByTag("LoginMailRegFragment") != null) {
                goBack();
            } else {
                //启动新用户注册页面
                Bundle bundle = new Bundle();
                bundle.putInt("launchType", TYPE_REGISTER);//新用户注册
                startFragment(LoginMailRegFragment.newInstance(), bundle);
                BEvent.gaEvent("LoginMailActivity", "c-reg-mail", null, null);
            }
        } else if (v == rootView) {
            hideKeyboard(accountInput, pwdInput);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateBottomMargin();

        if (shadowLayout != null) {
            // Shadow is redrawn because its size changes with the new configuration.
            shadowLayout.refreshShadow();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (loginManager != null) {
            loginManager.setListener(null);
            loginManager.setInterceptor(null);
        }
        // Nulling the listeners drops their implicit reference to this fragment once it is
        // detached.
        inputWatcher = null;
        accountChangeListener = null;
        loginListener = null;
    }

    /**
     * @param account 邮箱帐号
     * @param pwd     邮箱密码
     */
    private void login(String account, String pwd) {
        // The empty-account message appears only when both fields are empty; an empty account with
        // a password fails the email check below instead.
        if (TextUtils.isEmpty(account) && TextUtils.isEmpty(pwd)) {
            showTip(APP.getString(R.string.login_mail_account_is_null));
            return;
        }
        if (!StringUtil.isEmail(account)) {
            showTip(APP.getString(R.string.login_mail_account_not_vaild));
            return;
        }
        if (DeviceInfor.getNetType(APP.getAppContext()) == -1) {
            showTip(APP.getString(R.string.login_network_invalid));
            return;
        }
        clearTip();
        hideKeyboard(accountInput, pwdInput);
        // First valid login creates the request and hooks listener and interceptor before login is
        // called.
        if (loginManager == null) {
            loginManager = new PhoneLoginRequest();
            loginManager.setListener(loginListener);
            loginManager.setInterceptor(accountChangeListener);
        }
        loginManager.login(LoginType.Email, account, pwd);
    }

    public TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            //同时输入用户名和密码，才可以点击登录按钮
            if (!TextUtils.isEmpty(accountInput.getText().toString().trim()) && !TextUtils.isEmpty(pwdInput.getText().toString().trim())) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
            //选择性显示用户名后面的清除按钮
            if (!TextUtils.isEmpty(accountInput.getText().toString().trim())) {
                clearAccountButton.setVisibility(View.VISIBLE);
            } else {
                clearAccountButton.setVisibility(View.INVISIBLE);
            }
            //选择性显示密码后面的隐藏密码按钮
            if (!TextUtils.isEmpty(pwdInput.getText().toString().trim())) {
                showPwdButton.setVisibility(View.VISIBLE);
            } else {
                showPwdButton.setVisibility(View.INVISIBLE);
            }
        }
    };

    public AccountChangeListener accountChangeListener = new AccountChangeListener() {
        // Shared between the thread waiting in onBeforeAccountChange and the dialog listener that
        // reports the choice.
        private final Object lock = new Object();// 同步锁
        private boolean result;// 同步存储的返回值

        @Override
        public boolean onBeforeAccountChange(String oldUser, String newUser) {
            // No earlier user, or the same user again, needs no confirmation and lets the change
            // proceed.
            if (TextUtils.isEmpty(oldUser)) {
                return true;
            }
            if (oldUser.equals(newUser)) {
                return true;
            }

            String stringFormat = String.format(getString(R.string.login_msg_switch_account), newUser);
            FragmentActivityBase activity = LoginMailFragment.this.activity;
            if (activity == null) {
                return false;
            }
            // Stores the dialog choice, counting a null selection as refusal, then wakes the
            // thread waiting on the lock.
            activity.setDialogEventListener((id, selObject, extra, status) -> {
                result = selObject == null ? false : (boolean) selObject;
                synchronized (lock) {
                    lock.notifyAll();
                }
            }, null);

            // The title and formatted prompt go in obj and the button-set array in arg1; the
            // activity's handler shows the dialog from this message.
            Message message = new Message();
            String[] obj = {getString(R.string.login_switch_account), stringFormat};
            message.what = 3103;
            message.arg1 = R.array.alert_btn_d;
            message.arg2 = 0;
            message.obj = obj;
            LoginMailFragment.this.activity.mHandler.sendMessage(message);
            // 等待界面结果返回，同步
            synchronized (lock) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        public boolean onAfterAccountChange(String oldUser, String newUser) {
            return false;
        }
    };

    public ExpSyncCallback loginListener = new ExpSyncCallback() {
        @Override
        public void onFinish() {
            // Progress dialog shown here is hidden at the start of onBindResult.
            APP.showProgressDialog(getString(R.string.progressing));
        }

        @Override
        public void onBindResult(boolean success, int statusCode, String content, boolean isAccountChanged, boolean onCancel) {
            APP.hideProgressDialog();
            // Result handling runs on the application handler; an error code with no mapped
            // message falls back to the generic login error text.
            IreaderApplication.getInstance().getHandler().post(() -> {
                if (success) {
                    notifyLoginSuccess();
                    BEvent.gaEvent("LoginMailActivity", "login-mail-succ", null, null);
                } else {
                    String string = LoginHelper.getErrorMessage(null, statusCode);
                    if (TextUtils.isEmpty(string)) {
                        showTip(R.string.login_errno_30002);
                    } else {
                        showTip(string);
                    }
                    BEvent.gaEvent("LoginMailActivity", "login-mail-fail", "error" + statusCode, null);
                }
            });
        }
    };

    private void updateBottomMargin() {
        // 动态设置“忘记密码”与底部布局的距离
        if (forgetPwdButton == null || bottomLayout == null) {
            return;
        }
        // In multi-window mode the fixed dimension is used as the top margin unchanged.
        int topMargin = APP.getResources().getDimensionPixelOffset(R.dimen.login_bottom_text_margin_top);
        int bottomMargin = APP.getResources().getDimensionPixelOffset(R.dimen.login_bottom_text_margin_bottom);
        if (!APP.isInMultiWindowMode2()) {
            DisplayMetrics dm = APP.getDisplayMetricsFor(getContext());
            int[] forgetButtonLocation = new int[2];
            forgetPwdButton.getLocationInWindow(forgetButtonLocation);
            // Fills the screen space below the forgot-password button: with height 1920, bottom
            // layout 100, button top 1000, button height 60 and bottom margin 40, topMargin is
            // 1920 - 100 - 1060 - 40 = 720.
            topMargin = dm.heightPixels - bottomLayout.getHeight() - (forgetButtonLocation[1] + forgetPwdButton.getHeight()) - bottomMargin;
        }
        // Existing params are reused with only topMargin changed; new centred wrap-content params
        // are built only when none are set.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.bottomMargin = bottomMargin;
            lp.topMargin = topMargin;
        } else {
            lp.topMargin = topMargin;
        }
        bottomLayout.setLayoutParams(lp);

    }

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
        return R.layout.login_mail_layout;
    }
}
