/*
 * Shows the page reached after a password reset mail is sent to the address passed under
 * "mailAccount", letting the user resend the mail, jump back to the root page or step back one
 * page. A resend goes through the activity's EmailRequest with a ForgetPwdCallback that holds this
 * fragment weakly. The callback shows and hides the progress dialog and routes outcomes to static
 * helpers, which set the tip only while LoginMailActivity is still the current activity. onDetach
 * cuts the callback loose so late results are dropped.
 */
package com.torbedor.iReader.account.Login.ui;

import account.AccountCallback;
import account.EmailRequest;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.read.R;

import auth.LoginHelper;

import java.lang.ref.WeakReference;

/**
 * 邮箱找回密码界面
 */
public class LoginMailForgetPwdFragment extends LoginMailBaseFragment implements View.OnClickListener {
    public static final String TAG = "LoginMailForgetPwdFragment";

    public Button confirmButton;//确定，返回上一级登录页面
    public TextView resendButton;//重新发送邮件
    public TextView restartButton;//重新开始，返回上一级界面
    public String mailAccount;//邮箱帐号
    /**
     * Created in initViews, so a resend is possible only after the view exists; cleared and nulled
     * in onDetach.
     */
    public ForgetPwdCallback callback;

    public static LoginMailForgetPwdFragment newInstance() {
        return new LoginMailForgetPwdFragment();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        confirmButton = (Button) view.findViewById(R.id.login_mail_forget_pwd_confirm);
        resendButton = (TextView) view.findViewById(R.id.login_mail_forget_pwd_resend);
        restartButton = (TextView) view.findViewById(R.id.login_mail_forget_pwd_restart);

        confirmButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        restartButton.setOnClickListener(this);
        callback = new ForgetPwdCallback(this);
    }

    private void showRequestError() {
        if (!isActivityAlive()) {
            return;
        }
        // The tip is set through the application's handler instead of directly inside the error
        // callback.
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                showTip(R.string.login_mail_request_error);
            }
        });
    }

    private void resendMail() {
        // A network type of -1 is treated as offline: the tip is shown and no request is sent.
        if (DeviceInfor.getNetType(APP.getAppContext()) == -1) {
            showTip(APP.getString(R.string.login_network_invalid));
            return;
        }
        clearTip();

        // getController is null while detached; this path runs only from a click on this
        // fragment's own view.
        EmailRequest controller = getController();
        controller.sendForgetPassword(mailAccount, callback);
    }

    /**
     * 发送邮件的提示消息
     *
     * @param errno 邮件是否发送成功
     */
    private void handleSendResult(final int errno) {
        if (!isActivityAlive()) {
            return;
        }
        APP.getCurrActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only errno decides the message: 0 shows the sent notice, any other code is
                // turned into text by LoginHelper.
                if (errno == 0) {
                    showTip(R.string.login_mail_send_succ);
                } else {
                    String string = LoginHelper.getErrorMessage(null, errno);
                    showTip(string);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // Confirm pops every back stack entry, returning to the root login page rather than
            // the previous step.
            popAllBackStack();
        } else if (v == resendButton) {
            resendMail();
            BEvent.gaEvent("LoginMailActivity", "c-mail-resend", getTypeName(), null);
        } else if (v == restartButton) {
            goBack();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arg = getArguments();
        if (arg != null) {
            mailAccount = arg.getString("mailAccount");
        }

        // With no address there is nothing to resend, so the page leaves at once, popping one
        // entry or closing the activity if the stack is empty.
        if (TextUtils.isEmpty(mailAccount)) {
            goBack();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (callback != null) {
            callback.clearReference();
            callback = null;
        }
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
        return R.layout.login_mail_forget_pwd_layout;
    }

    /**
     * Static entry points let the nested callback reach the private handlers through the fragment
     * it resolved.
     */
    public static void onSendResult(LoginMailForgetPwdFragment fragment, int errno) {
        fragment.handleSendResult(errno);
    }

    public static void onRequestError(LoginMailForgetPwdFragment fragment) {
        fragment.showRequestError();
    }

    public static class ForgetPwdCallback implements AccountCallback {
        /**
         * Weak so a pending request does not keep a detached fragment alive; once cleared or
         * collected, each callback method does nothing, including hiding the progress dialog.
         */
        public WeakReference<LoginMailForgetPwdFragment> fragmentRef;

        public ForgetPwdCallback(LoginMailForgetPwdFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onResult(boolean success, int errno) {
            LoginMailForgetPwdFragment fragment = fragmentRef.get();
            if (fragment != null) {
                APP.hideProgressDialog();
                onSendResult(fragment, errno);
            }
        }

        @Override
        public void onStart() {
            LoginMailForgetPwdFragment fragment = fragmentRef.get();
            if (fragment != null) {
                APP.showProgressDialog(APP.getString(R.string.progressing));
            }
        }

        @Override
        public void onError() {
            LoginMailForgetPwdFragment fragment = fragmentRef.get();
            if (fragment != null) {
                APP.hideProgressDialog();
                onRequestError(fragment);
            }
        }

        public void clearReference() {
            fragmentRef.clear();
        }
    }
}
