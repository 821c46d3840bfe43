package com.torbedor.iReader.account.Login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.app.APP;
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

        APP.postToMainHandler(() -> {

            final Activity ctx = APP.getCurrActivity();

            if (ctx == null) {
                return;
            }

            if (ctx instanceof LoginActivity) {
                return;
            }

            final Intent intent = new Intent(ctx, LoginActivity.class);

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
        unregisterGoogleConnection();

        startLoginFlow("facebook");
        this.account = "facebook";
        loginWithFacebook();
    }

    @Override
    public void finish() {
        super.finish();
        Util.overridePendingTransition(this, 0, R.anim.options_panel_exit);
    }
}
