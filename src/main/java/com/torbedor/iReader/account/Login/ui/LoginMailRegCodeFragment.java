/*
 * Drives the screen where a user types the verification code mailed to an address and then logs in
 * or binds it. Account, password and fragmentType come from the fragment arguments, and building
 * the views sends the first code through the controller's activateEmail, which is told "login" for
 * type 1 and "bind" for any other type. Send, resend and code-check results come back through
 * three static callback classes that hold the fragment weakly. Because onDetach clears those
 * references, a late result finds no fragment and is dropped. Results are moved onto the UI thread
 * before tips, navigation or the success notice run.
 */
package com.torbedor.iReader.account.Login.ui;

import account.AccountChangeInterceptor;
import account.ExpSyncCallback;
import account.LoginType;
import account.PhoneLoginRequest;
import account.SyncCallback;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.read.R;

import java.lang.ref.WeakReference;

import auth.LoginHelper;

public class LoginMailRegCodeFragment extends LoginMailBaseFragment implements View.OnClickListener
{
    public static final String TAG = "LoginMailRegCodeFragment";
    public EditText codeInput;
    public Button confirmButton;
    public Button activeButton;
    public TextView resendView;
    public TextView restartView;
    public TextView exitView;
    public ImageView clearButton;
    public LinearLayout contentLayout;
    
    /**
     * Set from the arguments in onCreate, and both must be non-empty. checkAccountInfo enforces
     * this before a resend or a code submit, and it leaves the screen when either is empty.
     */
    public String mailAccount;
    public String mailPassword;
    
    public SendCodeCallback sendCallback;
    public ResendCodeCallback resendCallback;
    public ActiveCheckCallback activeCallback;
    /**
     * Created lazily by startEmailRequest on the first already-active tap in type 1, and unhooked
     * and dropped in onDetach.
     */
    public PhoneLoginRequest mailRequester;
    /**
     * Receives the result of the email and password login started from the already-active button:
     * onFinish shows the progress dialog and onBindResult hides it.
     */
    public ExpSyncCallback progressListener = new ExpSyncCallback()
    {
        @Override
        public void onFinish()
        {
            APP.showProgressDialog(getString(R.string.progressing));
        }
        
        @Override
        public void onBindResult(final boolean success, final int code, String msg, final boolean isThird, boolean blockFlow)
        {
            APP.hideProgressDialog();
            // A failure with any code other than 30001 pops the whole back stack, while 30001
            // keeps the user on this screen with the not-active tip.
            final boolean active = code != 30001;// 30001：邮箱未激活
            // Posted to the application handler so the success, back-stack and tip steps run there
            // instead of on the thread that delivered the result.
            IreaderApplication.getInstance().getHandler().post(new Runnable()
            {
                public void run()
                {
                    if (success)
                    {
                        notifyLoginSuccess();
                        BEvent.gaEvent(TAG, "button_press", "click_maildone", null);
                    }
                    else
                    {
                        if (active)
                        {
                            popAllBackStack();
                        }
                        else
                        {
                            showTip(R.string.login_not_active);
                        }
                    }
                }
            });
        }
    };
    /**
     * Given to mailRequester as its interceptor, so a switch to a different account during login
     * waits for the confirmation dialog.
     */
    public AccountChangeInterceptor accountChangeListener = new AccountChangeListener(this);
    
    public static LoginMailRegCodeFragment newInstance()
    {
        LoginMailRegCodeFragment fragment = new LoginMailRegCodeFragment();
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // With no arguments the account fields stay null, and checkAccountInfo below then shows a
        // tip and goes back.
        Bundle info = getArguments();
        if (info != null)
        {
            mailAccount = info.getString("mailAccount");
            mailPassword = info.getString("mailPwd");
            fragmentType = info.getInt("launchType", 0);
        }
        // An invalid type leaves the screen, yet checkAccountInfo still runs afterwards and can
        // show its own tip and call goBack again.
        if (!isTypeValid())
        {
            goBack();
        }
        checkAccountInfo();
    }
    
    @Override
    public void initViews(View parent)
    {
        super.initViews(parent);
        // Type 3 gets the bind title and, further down, loses the exit link; every other type gets
        // the registration title.
        if (fragmentType == 3)
        {
            titleBar.setTitleText(R.string.account_mail_bind_title);
        }
        else
        {
            titleBar.setTitleText(R.string.login_mail_reg_title);
        }
        codeInput = (EditText) parent.findViewById(R.id.login_mail_reg_code);
        confirmButton = (Button) parent.findViewById(R.id.login_mail_reg_code_confirm);
        activeButton = (Button) parent.findViewById(R.id.login_mail_reg_already_active);
        resendView = (TextView) parent.findViewById(R.id.login_mail_reg_code_resend);
        restartView = (TextView) parent.findViewById(R.id.login_mail_reg_code_restart);
        exitView = (TextView) parent.findViewById(R.id.login_mail_reg_code_exit);
        clearButton = (ImageView) parent.findViewById(R.id.login_mail_reg_code_clear);
        contentLayout = (LinearLayout) parent.findViewById(R.id.content_layout);
        
        if (fragmentType == 3)
        {
            exitView.setVisibility(View.GONE);
        }
        confirmButton.setOnClickListener(this);
        activeButton.setOnClickListener(this);
        resendView.setOnClickListener(this);
        restartView.setOnClickListener(this);
        exitView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // Taps on the root or the content area only dismiss the keyboard, as handled at the end of
        // onClick.
        rootView.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        codeInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                // Confirm is enabled and the clear icon shown only while the trimmed text is
                // non-empty, so input of only spaces keeps confirm disabled; the code submitted in
                // onClick is the untrimmed text.
                String editText = codeInput.getText().toString().trim();
                if (!TextUtils.isEmpty(editText))
                {
                    confirmButton.setEnabled(true);
                    clearButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    confirmButton.setEnabled(false);
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Called last so the views that the callbacks report into already exist, since
        // initCallbacks ends by sending the first code.
        initCallbacks();
    }
    
    private void initCallbacks()
    {
        // Resets the failure counter used by showActiveSentHint and builds fresh callbacks before
        // the first send, so that send already has a callback to report to.
        resendCount = 0;
        sendCallback = new SendCodeCallback(this);
        resendCallback = new ResendCodeCallback(this);
        activeCallback = new ActiveCheckCallback(this);
        sendCode();
    }
    
    @Override
    public void onDetach()
    {
        super.onDetach();
        releaseCallbacks();
        if (mailRequester != null)
        {
            mailRequester.setListener((ExpSyncCallback)null);
            mailRequester.setInterceptor((AccountChangeInterceptor) null);
            mailRequester = null;
        }
        progressListener = null;
        accountChangeListener = null;
    }
    
    @Override
    public void onClick(View view)
    {
        if (view == confirmButton)
        {
            String activeCode = codeInput.getText().toString();
            hideKeyboard(new View[]{codeInput});
            // Type 3 checks the code through bindWithEmailCode. Every other type uses
            // loginWithEmailCode. Both report through activeCallback.
            if (fragmentType == 3)
            {
                submitActiveCode(activeCode);
            }
            else
            {
                submitActiveCodeAlt(activeCode);
            }
            BEvent.gaEvent("LoginMailActivity", "c-mail-active", getTypeName(), null);
        }
        else if (view == activeButton)
        {
            // In type 1 the already-active button retries a full email and password login, in type
            // 3 it ends the activity with RESULT_OK, and for other types it only logs the event.
            if (fragmentType == 1)
            {
                startEmailRequest(mailAccount, mailPassword);
            }
            else if (fragmentType == 3)
            {
                if (activity != null)
                {
                    activity.setResult(Activity.RESULT_OK);
                }
                finishActivity();
            }
            BEvent.gaEvent("LoginMailActivity", "c-mail-actived", getTypeName(), null);
        }
        else if (view == resendView)
        {
            resendCode();
            BEvent.gaEvent("LoginMailActivity", "c-mail-resend", getTypeName(), null);
        }
        else if (view == restartView)
        {
            // Type 1 returns to the registration fragment to change the address and type 3 clears
            // the whole back stack; other types only log the tap.
            if (fragmentType == 1)
            {
                popBackStackTo("LoginMailRegFragment");
            }
            else if (fragmentType == 3)
            {
                popAllBackStack();
            }
            
            BEvent.gaEvent("LoginMailActivity", "c-mail-change", getTypeName(), null);
        }
        else if (view == exitView)
        {
            finishActivity();
            BEvent.gaEvent("LoginMailActivity", "c-mail-phone", getTypeName(), null);
        }
        else if (view == clearButton)
        {
            codeInput.setText("");
        }
        else if (view == rootView || view == contentLayout)
        {
            hideKeyboard(new View[]{codeInput});
        }
    }
    
    private void startEmailRequest(String email, String password)
    {
        // One request object is reused across taps, and its listener and interceptor are attached
        // only when it is created.
        if (mailRequester == null)
        {
            mailRequester = new PhoneLoginRequest();
            mailRequester.setListener(progressListener);
            mailRequester.setInterceptor(accountChangeListener);
        }
        mailRequester.login(LoginType.Email, email, password);
    }
    
    /**
     * Both submit paths differ only in the controller call: each stops with a tip when the account
     * data is missing or getNetType reports -1, and clears the tip before sending.
     */
    private void submitActiveCode(String activeCode)
    {
        if (!checkAccountInfo())
        {
            return;
        }
        int netType = DeviceInfor.getNetType(APP.getAppContext());
        if (netType == -1)
        {
            showTip(APP.getString(R.string.cartoon_download_network_prompt));
            return;
        }
        clearTip();
        getController().bindWithEmailCode(mailAccount, activeCode, activeCallback);
    }
    
    private void submitActiveCodeAlt(String activeCode)
    {
        if (!checkAccountInfo())
        {
            return;
        }
        int netType = DeviceInfor.getNetType(APP.getAppContext());
        if (netType == -1)
        {
            showTip(APP.getString(R.string.cartoon_download_network_prompt));
            return;
        }
        clearTip();
        getController().loginWithEmailCode(mailAccount, activeCode, activeCallback);
    }
    
    private void sendCode()
    {
        // Unlike resendCode it runs no account or network check, and it reports to sendCallback,
        // whose onStart shows a sending tip and disables resend instead of opening the progress
        // dialog.
        getController().activateEmail(mailAccount, mailPassword, (fragmentType == 1) ? "login" : "bind",
                sendCallback);
    }
    
    private void resendCode()
    {
        if (!checkAccountInfo())
        {
            return;
        }
        if (DeviceInfor.getNetType(APP.getAppContext()) == -1)
        {
            showTip(APP.getString(R.string.login_network_invalid));
            return;
        }
        clearTip();
        getController().activateEmail(mailAccount, mailPassword, (fragmentType == 1) ? "login" : "bind",
                resendCallback);
    }
    
    /**
     * Returns false and leaves the screen when either value is empty; callers must return on
     * false, because goBack does not end the calling method.
     */
    private boolean checkAccountInfo()
    {
        if (TextUtils.isEmpty(mailAccount) || TextUtils.isEmpty(mailPassword))
        {
            showTip(R.string.login_mail_account_null_exit);
            goBack();
            return false;
        }
        return true;
    }
    
    /**
     * Clearing each weak reference makes any callback that still fires see null and skip the
     * fragment work.
     */
    private void releaseCallbacks()
    {
        if (sendCallback != null)
        {
            sendCallback.release();
            sendCallback = null;
        }
        if (resendCallback != null)
        {
            resendCallback.release();
            resendCallback = null;
        }
        if (activeCallback != null)
        {
            activeCallback.release();
            activeCallback = null;
        }
    }
    
    private void setResendEnabled(boolean enabled)
    {
        resendView.setEnabled(enabled);
    }
    
    /**
     * Shows resend results: code 0 counts as sent; any other code shows the helper's message, or
     * the unknown-error text formatted with that code when the helper returns nothing.
     */
    private void showSendResult(final int code)
    {
        // When isActivityAlive is false nothing is posted to the current activity.
        if (!isActivityAlive())
        {
            return;
        }
        APP.getCurrActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (code != 0)
                {
                    String message = LoginHelper.getErrorMessage(null, code);
                    showTip(TextUtils.isEmpty(message) ? String.format(APP.getString(R.string.login_mail_unknow_error), code) : message);
                }
                else
                {
                    showTip(R.string.login_mail_send_succ);
                }
            }
        });
    }
    
    /**
     * Shows the result of the first send. Resend is re-enabled whatever the code, undoing the
     * disable done in SendCodeCallback.onStart.
     */
    private void showActiveSendResult(final int code)
    {
        if (!isActivityAlive())
        {
            return;
        }
        APP.getCurrActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                resendView.setEnabled(true);
                if (code != 0)
                {
                    showTip(APP.getString(R.string.login_mail_active_send_fail));
                }
                else
                {
                    showTip(APP.getString(R.string.login_mail_active_send_succ));
                }
            }
        });
    }
    
    /**
     * Also re-enables resend, so a cancelled first send does not leave it disabled; it posts
     * through the application handler, not through the current activity.
     */
    private void showRequestError()
    {
        if (!isActivityAlive())
        {
            return;
        }
        IreaderApplication.getInstance().getHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                resendView.setEnabled(true);
                showTip(R.string.login_mail_request_error);
            }
        });
    }
    
    /**
     * Counts failed code checks since initCallbacks.
     */
    public int resendCount = 0;
    
    private void showActiveSentHint()
    {
        // The test is for equality, so failures 1 and 2 add nothing, failure 3 shows the
        // already-sent tip, and failures 4 and later show nothing more.
        resendCount++;
        if (resendCount == 3)
        {
            showTip(APP.getString(R.string.login_mail_active_sended));
        }
    }
    
    /**
     * Called from ActiveCheckCallback after a code check. In type 1, success notifies login. In
     * every other type it opens BindMailStatusFragment with the address. A failure shows the
     * helper's message, or the generic request error when there is none, and counts toward the
     * third-failure hint.
     */
    private void handleActiveResult(final boolean success, final int code)
    {
        if (!isActivityAlive())
        {
            return;
        }
        if (fragmentType == 1)
        {
            APP.getCurrActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (success)
                    {
                        notifyLoginSuccess();
                    }
                    else
                    {
                        String message = LoginHelper.getErrorMessage(null, code);
                        if (TextUtils.isEmpty(message))
                        {
                            // showRequestError checks the activity again and posts once more
                            // through the application handler, so this tip shows after the current
                            // runnable ends.
                            showRequestError();
                        }
                        else
                        {
                            showTip(message);
                        }
                        showActiveSentHint();
                    }
                }
            });
        }
        else
        {
            APP.getCurrActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (success)
                    {
                        Bundle info = new Bundle();
                        info.putString("mailAccount", mailAccount);
                        startFragment(BindMailStatusFragment.newInstance(), info);
                    }
                    else
                    {
                        String message = LoginHelper.getErrorMessage(null, code);
                        if (TextUtils.isEmpty(message))
                        {
                            showRequestError();
                        }
                        else
                        {
                            showTip(message);
                        }
                        showActiveSentHint();
                    }
                }
            });
        }
        // Analytics run at once on the calling thread and do not wait for the posted UI work.
        if (success)
        {
            BEvent.gaEvent("LoginMailActivity", "mail-active_succ", getTypeName(), null);
        }
        else
        {
            BEvent.gaEvent("LoginMailActivity", "mail-active_fail", getTypeName(), null);
        }
    }
    
    @Override
    public String getFragmentName()
    {
        return TAG;
    }
    
    @Override
    public String getPageTag()
    {
        return null;
    }
    
    @Override
    public int getLayoutId()
    {
        return R.layout.login_mail_register_code_layout;
    }
    
    /**
     * Handles only the first send from sendCode; onError passes the code to showActiveSendResult,
     * which treats 0 as sent.
     */
    public static class SendCodeCallback implements SyncCallback
    {
        public WeakReference<LoginMailRegCodeFragment> fragmentRef;
        
        public SendCodeCallback(LoginMailRegCodeFragment fragment)
        {
            fragmentRef = new WeakReference<LoginMailRegCodeFragment>(fragment);
        }
        
        public void release()
        {
            // Called from releaseCallbacks; afterwards get returns null, so every handler here
            // does nothing.
            fragmentRef.clear();
        }
        
        @Override
        public void onStart()
        {
            LoginMailRegCodeFragment fragment = fragmentRef.get();
            if (fragment != null)
            {
                fragment.showTip(APP.getString(R.string.login_mail_active_sending));
                fragment.setResendEnabled(false);
            }
        }
        
        @Override
        public void onCancel()
        {
            LoginMailRegCodeFragment fragment = fragmentRef.get();
            if (fragment != null)
            {
                fragment.showRequestError();
            }
        }
        
        @Override
        public void onError(int code, String message)
        {
            LoginMailRegCodeFragment fragment = fragmentRef.get();
            if (fragment != null)
            {
                fragment.showActiveSendResult(code);
            }
        }
    }
    
    /**
     * Handles resend taps with the progress dialog instead of a tip. onCancel and onError hide
     * that dialog even after release, and they reach the fragment only while it is still
     * referenced.
     */
    public static class ResendCodeCallback implements SyncCallback
    {
        public WeakReference<LoginMailRegCodeFragment> fragmentRef;
        
        public ResendCodeCallback(LoginMailRegCodeFragment fragment)
        {
            fragmentRef = new WeakReference<LoginMailRegCodeFragment>(fragment);
        }
        
        public void release()
        {
            fragmentRef.clear();
        }
        
        @Override
        public void onStart()
        {
            LoginMailRegCodeFragment fragment = fragmentRef.get();
            if (fragment != null)
            {
                APP.showProgressDialog(APP.getString(R.string.progressing));
            }
        }
        
        @Override
        public void onCancel()
        {
            APP.hideProgressDialog();
            LoginMailRegCodeFragment fragment = fragmentRef.get();
            if (fragment != null)
            {
                fragment.showRequestError();
            }
        }
        
        @Override
        public void onError(int code, String message)
        {
            APP.hideProgressDialog();
            LoginMailRegCodeFragment fragment = fragmentRef.get();
            if (fragment != null)
            {
                fragment.showSendResult(code);
            }
        }
    }
    
    /**
     * Reports code checks from both submit paths: onFinish shows the progress dialog, and
     * onBindResult hides it before passing success and code to handleActiveResult.
     */
    public static class ActiveCheckCallback implements ExpSyncCallback
    {
        public WeakReference<LoginMailRegCodeFragment> fragmentRef;
        
        public ActiveCheckCallback(LoginMailRegCodeFragment fragment)
        {
            fragmentRef = new WeakReference<LoginMailRegCodeFragment>(fragment);
        }
        
        @Override
        public void onFinish()
        {
            LoginMailRegCodeFragment fragment = fragmentRef.get();
            if (fragment != null)
            {
                APP.showProgressDialog(APP.getString(R.string.progressing));
            }
        }
        
        public void release()
        {
            fragmentRef.clear();
        }
        
        @Override
        public void onBindResult(boolean success, int code, String message, boolean isThird, boolean blockFlow)
        {
            // The dialog is hidden before the reference check, so it closes even when the fragment
            // has been released.
            APP.hideProgressDialog();
            LoginMailRegCodeFragment fragment = fragmentRef.get();
            if (fragment != null)
            {
                fragment.handleActiveResult(success, code);
            }
        }
    }
}
