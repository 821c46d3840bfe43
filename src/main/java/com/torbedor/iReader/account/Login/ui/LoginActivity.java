/*
 * Shows the login screen, with Google, Facebook, WeChat, a phone-number and SMS-code form, and a
 * link to mail login; sign-in itself is done by LoginBaseActivity methods. onCreate inflates the
 * binding and wires every button. The phone form sends a code first; the result updates its mode
 * so that the next submit logs in. The region picked in ChooseRegionActivity comes back through
 * onActivityResult and feeds both the code request and the login.
 */
package com.torbedor.iReader.account.Login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import account.BindResultListener;
import account.SmsCodeSender;
import app.login.RegionConfig;
import auth.LoginHelper;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;
import com.torbedor.read.databinding.LoginAccountLayoutBinding;

public class LoginActivity extends LoginBaseActivity implements View.OnClickListener {


    //For fast location in code
    public static final String TAG = "LoginActivity";

    public LoginAccountLayoutBinding binding;


    /**
     * Launch {@link LoginActivity} from the current activity, unless it is already shown
     */
    public static void launchFromAnywhere() {

        // Posted to the main handler so it can be called from any thread; it does nothing when
        // there is no current activity or it is already a LoginActivity.
        APP.postToMainHandler(() -> {

            final Activity ctx = APP.getCurrActivity();

            if (ctx == null) {
                return;
            }

            if (ctx instanceof LoginActivity) {
                return;
            }

            final Intent intent = new Intent(ctx, LoginActivity.class);

            // Uses the same request code that AuthorActivity checks in onActivityResult.
            ctx.startActivityForResult(intent, 28672);

        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set status bar's color to main color
        mIsInitBaseStatusBar = true;

        super.onCreate(savedInstanceState);

        binding = LoginAccountLayoutBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        // overwrite status bar's color
        SystemBarUtil.initMainStatusBar(this);

        bindClickListeners();

    }

    /**
     * bind click listeners
     * e.g. onGoogleLogin(..) functions are handled by click event
     * onGoogleLogin will be called when someone click google button
     */
    private void bindClickListeners() {
        binding.googlePlayButton.setOnClickListener(this::onGoogleLogin);
        binding.facebookButton.setOnClickListener(this::onFacebookLogin);
        binding.closeIcon.setOnClickListener(view -> finish());
        bindPhoneAndMailViews();
    }

    /**
     * Request code matched in onActivityResult to read back the chosen region.
     */
    public static final int REQUEST_REGION = 1003;

    public LoginViewPhone phoneView;
    public TextView regionNameView;
    public TextView regionCodeView;

    /**
     * The phone form (number, then the code sent to it, in the region chosen on
     * ChooseRegionActivity), the way to the e-mail login, and WeChat sign-in.
     */
    private void bindPhoneAndMailViews() {
        regionNameView = findViewById(R.id.login_region_name);
        regionCodeView = findViewById(R.id.login_region_code);
        RegionConfig.showRegion(regionNameView, regionCodeView);
        findViewById(R.id.login_region).setOnClickListener(view -> {
            Intent intent = new Intent(this, ChooseRegionActivity.class);
            // Passes the current code so that the chooser highlights it.
            intent.putExtra("region_code", regionCodeView.getText().toString());
            startActivityForResult(intent, REQUEST_REGION);
        });
        findViewById(R.id.login_mail).setOnClickListener(view -> startActivity(new Intent(this, LoginMailActivity.class)));
        findViewById(R.id.login_wx_btn).setOnClickListener(view -> {
            startLoginFlow("weixin");
            // The account name is recorded after startLoginFlow, just as the Google and Facebook
            // handlers do.
            this.account = "weixin";
            loginWithWeixin();
        });

        phoneView = findViewById(R.id.login_phone);
        // In mode 10 a submit sends a code instead of logging in, as the login listener below
        // shows.
        phoneView.setMode(10);
        phoneView.setPhoneNum(getIntent().getStringExtra(LOGIN_PHONE_NUM_KEY));
        phoneView.setPcodeListener(phone -> requestSmsCode(regionCodeView.getText().toString(), phone, SmsCodeSender.MODE_SMS));
        phoneView.setLoginListener((type, phone, code) -> {
            // The first submit in mode 10 acts like tapping the send-code view; any other mode
            // logs in with the region code.
            if (phoneView.mode == 10) {
                phoneView.sendCodeClickListener.onClick(phoneView.sendCodeView);
            } else {
                loginWithMailAccount(type, phone, code, regionCodeView.getText().toString());
            }
        });
        phoneListener = new BindResultListener() {
            @Override
            public void onBindResult(boolean success, int error, int transMode, int waitSeconds) {
                // Reposted to the application handler so that the view updates run on the main
                // thread whatever thread reports the result.
                IreaderApplication.getInstance().getHandler().post(() -> {
                    if (!success) {
                        // Falls back to the generic failure text with the numeric code appended,
                        // for example the fail text followed by "5" for error 5; the send button
                        // is then re-enabled.
                        String message = LoginHelper.getErrorMessage(countdown, error);
                        phoneView.setErrorMsg(TextUtils.isEmpty(message)
                                ? getString(R.string.login_tip_phone_sendpcode_msg_fail) + error : message);
                        phoneView.updateSendCodeButton(true, true, getString(R.string.bind_phone_get_verify_code));
                        return;
                    }
                    // On success the mode comes from countdown. For a wait of 60 the button is
                    // disabled and shows "60s", then is re-enabled after 60000 ms; the long factor
                    // keeps that product in long.
                    phoneView.setMode(countdown.getValue());
                    phoneView.updateSendMsg(true, getString(R.string.login_verify_code_send_ok));
                    phoneView.updateSendCodeButton(true, false, waitSeconds + "s");
                    mHandler.postDelayed(() -> phoneView.updateSendCodeButton(true, true,
                            getString(R.string.bind_phone_get_verify_code)), waitSeconds * 1000L);
                });
            }

            @Override
            public void onCode(int transMode) {
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only region results that carry data update the two labels.
        if (requestCode == REQUEST_REGION && resultCode == RESULT_OK && data != null) {
            regionCodeView.setText(data.getStringExtra("region_code"));
            regionNameView.setText(data.getStringExtra("region"));
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initViews() {

    }

    public void onGoogleLogin(View v) {
        startLoginFlow("google_plus");
        this.account = "google_plus";
        loginWithGoogle();
    }

    /**
     * Login with FaceBook account
     * @param v view
     */
    public void onFacebookLogin(View v) {
        // Unregisters the Google connection before starting the Facebook login.
        unregisterGoogleConnection();

        startLoginFlow("facebook");
        this.account = "facebook";
        loginWithFacebook();
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default close transition with the panel-exit animation.
        Util.overridePendingTransition(this, 0, R.anim.options_panel_exit);
    }
}
