/*
 * Invisible bridge that binds a Line account and reports the outcome to its caller. onCreate
 * starts a ThirdPartyBind task for "line" wired to bindCallback, records platform, calls
 * startLogin and logs the start event. On completion it finishes after 500 ms with RESULT_OK and
 * an isLoginSuccess extra, which ActivityAccountSetting reads under REQUEST_CODE_LINE. On cancel
 * it finishes after 500 ms with RESULT_OK and no data, so the caller does not reload.
 */
package com.torbedor.iReader.setting.ui;

import account.BindAccountTask;
import account.BindListener;
import account.ThirdPartyBind;
import account.ThirdPartyLogin;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.FragmentActivityBase;
import com.torbedor.read.R;

import app.login.NumericCode;

import auth.AuthResult;
import auth.LoginHelper;

public class ActivityLineLoginBridge extends FragmentActivityBase {

    public String platform;

    @Override
    public boolean isEnableGuesture() {
        // Returning false turns off the base class's gesture handling for this screen.
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the base class skips its own status bar setup, and the bar
        // is then made transparent here.
        mIsInitBaseStatusBar = false;
        super.onCreate(savedInstanceState);
        SystemBarUtil.setMainStatusBarTransparent(this);
        bindPlatform("line");
        // Set after the bind starts but before any callback can read it, since every callback and
        // the cancel and save helpers use it.
        platform = "line";
        startLogin();

        // gaEvent
        BEvent.gaEvent("ActivityAccountSetting", "add_login", "add_login_Line", null);

    }

    /**
     * Each event is posted to the application handler before it touches dialogs or toasts.
     */
    public BindListener bindCallback = new BindListener() {
        @Override
        public void onBundStart() {
            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog(getString(R.string.progressing));
                }
            });
        }

        @Override
        public void onBundComplete(final boolean success, final int code) {
            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    hideProgressDialog();
                    Intent intent = new Intent();
                    if (success) {
                        APP.showToast(R.string.bind_status_success);
                        // Because onCreate sets platform to "line", only the Line event is
                        // expected to fire here.
                        if ("weixin".equals(platform)) {
                            // gaEvent
                            BEvent.gaEvent("ActivityAccountSetting", "add_logindone", "add_logindone_Wechat", null);
                        } else if ("facebook".equals(platform)) {
                            // gaEvent
                            BEvent.gaEvent("ActivityAccountSetting", "add_logindone", "add_logindone_FB", null);
                        } else if ("google_plus".equals(platform)) {
                            // gaEvent
                            BEvent.gaEvent("ActivityAccountSetting", "add_logindone", "add_logindone_G+", null);
                        } else if ("line".equals(platform)) {
                            // gaEvent
                            BEvent.gaEvent("ActivityAccountSetting", "add_logindone", "add_logindone_Line", null);
                        }
                        // The caller reloads its bindings only when this extra is true.
                        intent.putExtra("isLoginSuccess", true);
                    } else {
                        // A fresh NumericCode is used to turn the failure code into toast text.
                        APP.showToast(APP.getString(R.string.bind_status_fail) + ", " + LoginHelper.getErrorMessage(new NumericCode(), code));
                        intent.putExtra("isLoginSuccess", false);
                    }
                    // The activity finishes even on failure, with RESULT_OK; success is carried
                    // only in the extra.
                    finishWithIntent(intent);

                }
            });
        }

        @Override
        public void onBundCancel() {
            IreaderApplication.getInstance().getHandler()
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            APP.showToast(R.string.bind_action_cancel);
                            // Finishes with RESULT_OK and no data, so the caller's Line branch
                            // sees null data and skips the reload.
                            finishDelayed();
                        }
                    });
        }
    };

    private void cancelBinding() {
        // Asks LoginHelper to abandon the pending bind for the current platform.
        LoginHelper.cancelBind(platform);
    }

    /**
     * Finishes without animation 500 ms later, with RESULT_OK and no extras.
     */
    private void finishDelayed() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finishNoAnim();
            }
        }, 500);
    }

    private void startLogin() {
    }

    /**
     * bind platform's account
     *
     * @param plafrofm platform key, e.g. "line"
     */
    private void bindPlatform(String plafrofm) {
        BindAccountTask bindAccountTask = new ThirdPartyBind();
        bindAccountTask.setListener(bindCallback);
        ThirdPartyLogin auth = new ThirdPartyLogin(bindAccountTask);
        auth.login(getApplicationContext(), plafrofm);
    }

    /**
     * @param authResult AuthResult
     */
    private void saveBindToken(AuthResult authResult) {
        // Reports the token to LoginHelper under platform.
        LoginHelper.notifyAuthSuccess(platform, authResult);
    }

    /**
     * save bind failure message
     *
     * @param errorMessage String;
     */
    private void saveBindFailure(String errorMessage) {
        // Reports the failure to LoginHelper under platform.
        LoginHelper.notifyAuthFailure(platform, errorMessage);
    }

    /**
     * The result intent is set only when the delayed finish runs, 500 ms after this call.
     */
    private void finishWithIntent(final Intent data) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK, data);
                finishNoAnim();
            }
        }, 500);
    }
}
