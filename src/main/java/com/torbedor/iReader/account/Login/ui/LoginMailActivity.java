/*
 * Hosts the email login, registration and binding screens as fragments inside one container. The
 * launchType extra, which defaults to login, picks the first fragment. Login with an existing
 * email account shows LoginMailFragment. Login without one shows LoginMailRegFragment with
 * launchType 1. Any other type shows LoginMailRegFragment with launchType 3. Later screens are
 * pushed onto the back stack with addFragment. The back key is offered to the hosted mail
 * fragments before default handling. Fragments share one EmailRequest, created on first use, and
 * launchType survives recreation through the saved state.
 */
package com.torbedor.iReader.account.Login.ui;

import account.EmailRequest;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.login.SoftKeyboardObserver;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.ui.FragmentActivityBase;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.util.List;

public class LoginMailActivity extends FragmentActivityBase{

    /**
     * These are the values read from the LAUNCH_TYPE_KEY extra. Only LAUNCH_TYPE_LOGIN gets the
     * login-specific choice in showInitialFragment.
     */
    public static final int     LAUNCH_TYPE_LOGIN = 1;
    public static final int     LAUNCH_TYPE_BIND = 2;

    public static final String  MAIL_ACCOUNT_KEY = "mailAccount";
    public static final String  MAIL_PWD_KEY = "mailPwd";

    public static final String LAUNCH_TYPE_KEY = "launchType";
    public int launchType = LAUNCH_TYPE_LOGIN;


    /**
     * Created on first call to getMailHelper and cleared in onDestroy, so every fragment that uses
     * the getter in one activity instance shares the same request object.
     */
    public EmailRequest mailHelper;

    public EmailRequest getMailHelper(){
        if (mailHelper == null){
            mailHelper = new EmailRequest();
        }
        return mailHelper;
    }

    /**
     * Adds the fragment on top of the current one rather than replacing it, using the fragment's
     * name both as its tag and as its back-stack name, so back pops it with the right-push
     * animation. commitAllowingStateLoss lets the commit go through even after the state has been
     * saved, at the cost of possibly losing it.
     */
    public void addFragment(LoginMailBaseFragment fragment,Bundle args) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(
                R.anim.push_left_in, R.anim.push_left_out,
                R.anim.push_right_in, R.anim.push_right_out);
        transaction.add(R.id.login_mail_root_layout,
                fragment, fragment.getFragmentName());
        transaction.addToBackStack(fragment.getFragmentName());
        if (args != null){
            fragment.setArguments(args);
        }
        transaction.commitAllowingStateLoss();

    }

    public void addFragment(LoginMailBaseFragment fragment){
        addFragment(fragment,null);
    }

    /**
     * Attached in onCreate and detached in onDestroy.
     */
    public SoftKeyboardObserver mailHelperView;

    @Override
    public boolean isEnableGuesture() {
        return false;
    }

    /**
     * The right-push exit animation is applied after super.finish to every finish of this
     * activity.
     */
    @Override
    public void finish() {
        super.finish();
        Util.overridePendingTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    public void showInitialFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        LoginMailBaseFragment fragment;
        if (this.launchType == LAUNCH_TYPE_LOGIN) {
            if (!Account.getInstance().hasEmailAccount()) {
                fragment = LoginMailRegFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putInt("launchType", 1);
                fragment.setArguments(bundle);
            } else {
                fragment = LoginMailFragment.newInstance();
            }
        } else {
            fragment = LoginMailRegFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putInt("launchType", 3);
            fragment.setArguments(bundle);
        }
        // The first fragment replaces the container without a back-stack entry, so pressing back
        // on it leaves the activity.
        transaction.replace(R.id.login_mail_root_layout,
                fragment, fragment.getFragmentName());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mIsInitBaseStatusBar = true;
        super.onCreate(savedInstanceState);
        setGuestureEnable(false);
        setContentView(R.layout.login_mail_main_layout);
        Intent intent = getIntent();
        this.launchType = intent.getIntExtra(LAUNCH_TYPE_KEY, LAUNCH_TYPE_LOGIN);
        // On recreation the fragment manager restores the fragments itself, so the initial
        // fragment is added only on first creation.
        if (savedInstanceState == null) {
            showInitialFragment();
        }
        mailHelperView = SoftKeyboardObserver.attach(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mailHelper = null;
        if (mailHelperView != null) {
            mailHelperView.detach();
            mailHelperView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first LoginMailBaseFragment whose onBackPressed returns true consumes the key.
            // If none does, default handling runs.
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if(fragmentList != null) {
                for (Fragment fragment : fragmentList) {
                    if(fragment instanceof LoginMailBaseFragment) {
                        LoginMailBaseFragment mailBaseFragment = (LoginMailBaseFragment) fragment;
                        if(mailBaseFragment.onBackPressed()) {
                            return true;
                        }
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key reads as 0. Any value other than login or bind falls back to login. This
        // runs after onCreate, so the fragments were already restored.
        int type = savedInstanceState.getInt(LAUNCH_TYPE_KEY);
        if(type != LAUNCH_TYPE_LOGIN && type != LAUNCH_TYPE_BIND) {
            type = LAUNCH_TYPE_LOGIN;
        }
        launchType = type;
    }

    @Override
    public void onResume() {
        super.onResume();
        BEvent.gaSendScreen("LoginMailActivity");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // launchType is saved in both overloads so that onRestoreInstanceState can read it back,
        // whichever one the platform calls.
        outState.putInt(LAUNCH_TYPE_KEY, launchType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putInt(LAUNCH_TYPE_KEY, launchType);
        super.onSaveInstanceState(outState, outPersistentState);
    }
}
