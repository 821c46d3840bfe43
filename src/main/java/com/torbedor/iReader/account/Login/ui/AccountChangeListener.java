/*
 * Gates an account switch on user confirmation. When a previous account is set and differs from
 * the new one, it asks the fragment's activity to show a two-button dialog. It then blocks the
 * calling thread on lock until accountChangeResult has been set and lock is notified. The same
 * account, or an empty previous account, passes without a prompt.
 */
package com.torbedor.iReader.account.Login.ui;

import account.AccountChangeInterceptor;

import android.os.Message;
import android.text.TextUtils;

import com.torbedor.read.R;

public class AccountChangeListener implements AccountChangeInterceptor
{
    public final LoginMailRegCodeFragment fragment;
    /**
     * Holds the answer that onBeforeAccountChange returns after its wait, so it must be written
     * before lock is notified.
     */
    public boolean accountChangeResult;
    public final Object lock;

    public AccountChangeListener(LoginMailRegCodeFragment fragment)
    {
        this.fragment = fragment;
        lock = new Object();
    }

    @Override
    public boolean onBeforeAccountChange(String fromAccount, String currAccount)
    {
        boolean result = true;
        // Example: fromAccount "a" and currAccount "b" need confirmation, while a null or empty
        // fromAccount, or two equal accounts, return true at once.
        boolean needConfirm = !TextUtils.isEmpty(fromAccount) && !fromAccount.equals(currAccount);
        if (needConfirm)
        {
            String message = String.format(fragment.getString(R.string.login_msg_switch_account), currAccount);
            // With no activity no dialog can be shown, so the switch is refused rather than
            // allowed.
            if (fragment.activity == null)
            {
                result = false;
            }
            else
            {
                fragment.activity.setDialogEventListener(new AccountChangeDialogListener(this), null);
                Message msg = new Message();
                Object obj = new String[]
                        {fragment.getString(R.string.login_switch_account), message};
                msg.what = 3103;
                msg.arg1 = R.array.alert_btn_d;
                msg.arg2 = 0;
                msg.obj = obj;
                fragment.activity.mHandler.sendMessage(msg);
                // Block until the dialog listener stores the user's choice and notifies the lock
                synchronized (lock)
                {
                    try
                    {
                        lock.wait();
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
                result = accountChangeResult;
            }
        }
        return result;
    }
    
    @Override
    public boolean onAfterAccountChange(String fromAccount, String currAccount)
    {
        return false;
    }
}
