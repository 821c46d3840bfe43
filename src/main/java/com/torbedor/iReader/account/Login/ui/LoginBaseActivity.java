/*
 * Base login activity that runs phone or mail password login, SMS code requests, bind tasks and
 * third-party sign-in through Facebook, Google and Weixin, then finishes with a result for its
 * caller. onCreate reads the "data" extra and the launcher type, creates the shared NumericCode,
 * prepares the Facebook SDK and, when Play services are available, the Google client, registers
 * the local exit receiver, and only then calls the subclass's initViews. Facebook and Google
 * answers come back through onActivityResult; their tokens are saved with AuthStore under the
 * account field and reported through onLoginResult or onLoginFailure. Password logins report to
 * phoneCallback and bind tasks to authorizeListener, and on success both call finishWithResult.
 * accountChangeListener can block the thread that calls it until the user answers a switch-account
 * dialog.
 */
package com.torbedor.iReader.account.Login.ui;

import account.BindListener;
import account.BindAccountTask;
import account.ExpSyncCallback;
import account.BindResultListener;
import account.LoginType;
import account.PhoneLoginRequest;
import account.SmsCodeSender;
import account.ThirdPartyLogin;
import account.AccountChangeListener;

import eventbus.EventBus;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.login.NumericCode;
import app.login.LoginRecorder;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.LauncherByType;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.ui.FragmentActivityBase;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.read.R;

import java.util.Arrays;
import java.util.HashMap;

import auth.AuthResult;
import auth.AuthStore;
import auth.LoginHelper;
import auth.WeixinChecker;

/**
 * Subclasses supply initViews. The activity is also the connection-failure listener for its own
 * Google API client.
 */
public abstract class LoginBaseActivity extends FragmentActivityBase
        implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * When a local broadcast with this action arrives, exitReceiver finishes the activity and uses
     * the "loginStatus" boolean extra as the login result.
     */
    public static final String EXIT_ACTION = "com.torbedor.iReader.account.LoginActivity.exit";
    /**
     * Used in onCreate to read the caller's opaque "data" string, and again in finishWithResult to
     * hand that string back on success.
     */
    public static final String DATA_KEY = "data";

    public static final String LAUNCHER_BY_KEY = "LauncherBy";
    public static final String LAUNCHER_FOR_KEY = "LauncherFor";
    public static final String LOGIN_PHONE_NUM_KEY = "LoginPhoneNum";
    public static final int REQUEST_LOGIN = 1001;
    public static final String LOG_TAG = "LoginActivity";
    /**
     * onActivityResult matches this request code to send the Google sign-in answer to
     * handleSignInResult.
     */
    public static final int RC_GOOGLE_SIGN_IN = 1002;

    /**
     * Passed to AuthStore.save and to every LoginHelper notification as the account that a result
     * belongs to.
     */
    public String account;
    public LauncherByType launcherBy;

    /**
     * Created in onCreate and set to 120 by requestSmsCode. phoneCallback reads it to choose the
     * progress dialog and to build error messages.
     */
    public NumericCode countdown;

    public BindAccountTask accountLogin;
    public PhoneLoginRequest mailLogin;
    public SmsCodeSender smsSender;

    public BindResultListener phoneListener;

    public CallbackManager callbackManager;
    public GoogleApiClient googleApiClient;

    public LoginRecorder statistics = new LoginRecorder();
    public String data;

    /**
     * Receives progress and results from the PhoneLoginRequest that loginWithMailAccount creates.
     */
    public ExpSyncCallback phoneCallback = new ExpSyncCallback() {

        @Override
        public void onFinish() {
            // A value of exactly 1 shows the loading text through the two-argument
            // showProgressDialog with false. Any other value shows the plain progressing dialog.
            if (countdown.getValue() == 1) {
                showProgressDialog(getString(R.string.loading), false);
            } else {
                showProgressDialog(getString(R.string.progressing));
            }
        }

        @Override
        public void onBindResult(final boolean result, final int error, String msg, final boolean isRead,
                                 boolean isNewUser) {
            // The result is posted to the application handler, so the dialog, the toasts and
            // finish run on that handler's looper and not on the caller's thread.
            IreaderApplication.getInstance().getHandler().post(() -> {
                hideProgressDialog();
                if (result) {
                    finishWithResult(true);
                    // The analytics label depends on whether the current activity is a
                    // LoginActivity.
                    if (APP.getCurrActivity() instanceof LoginActivity) {
                        BEvent.gaEvent("LoginActivity", "first-login", "click1-Phonedone", null);
                    } else {
                        BEvent.gaEvent("LoginActivity", "button_press", "click-Phonedone", null);
                    }
                    LoginRecorder.saveLogin("Phone");
                } else {
                    // If LoginHelper returns no text for this error code, a generic login error
                    // string is shown instead.
                    String message = LoginHelper.getErrorMessage(countdown, error);
                    if (TextUtils.isEmpty(message)) {
                        APP.showToast(R.string.login_errno_30002);
                    } else {
                        APP.showToast(message);
                    }
                }
            });
        }
    };

    /**
     * Interceptor consulted before the signed-in account changes. Returning true lets the change
     * proceed, and returning false refuses it.
     */
    public AccountChangeListener accountChangeListener = new AccountChangeListener() {
        private final Object lock = new Object();
        private boolean confirmed;

        @Override
        public boolean onBeforeAccountChange(String oldAccount, final String newAccount) {
            // 前账号为 null 或者前后账号相同的，直接返回
            if (TextUtils.isEmpty(oldAccount)) {
                return true;
            }
            if (oldAccount.equals(newAccount)) {
                return true;
            }
            // This point is reached only when the old account is non-empty and differs from the
            // new one.
            String trueMsg = String.format(getString(R.string.login_msg_switch_account), newAccount);
            // 弹出窗口等待用户确认是否要切换
            setDialogEventListener((whichButton, data, extra, type) -> {
                // A null answer counts as "do not switch". Any other answer must be a Boolean, or
                // the cast fails.
                confirmed = (data == null ? false : (Boolean) data);
                synchronized (lock) {
                    lock.notifyAll();
                }
            }, null);
            Message msg = new Message();
            String[] btnTxts = {getString(R.string.login_switch_account), trueMsg,};
            msg.what = 3103;
            msg.arg1 = R.array.alert_btn_d;
            msg.arg2 = 0;
            msg.obj = btnTxts;
            // The dialog request is sent through mHandler. The calling thread then waits below
            // until the dialog listener stores the answer and calls notifyAll.
            mHandler.sendMessage(msg);
            synchronized (lock) {
                try {
                    // The wait has no timeout. If the thread is interrupted, the stack trace is
                    // printed and whatever confirmed holds at that moment is returned.
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return confirmed;
        }

        @Override
        public boolean onAfterAccountChange(String oldAccount, String newAccount) {
            return false;
        }
    };

    /**
     * Listener for the BindAccountTask built in startLoginFlow. Each callback posts its UI work to
     * the application handler.
     */
    public BindListener authorizeListener = new BindListener() {

        @Override
        public void onBundStart() {
            IreaderApplication.getInstance().getHandler().post(() -> showProgressDialog(getString(R.string.progressing)));
        }

        @Override
        public void onBundCancel() {
            IreaderApplication.getInstance().getHandler().post(() -> {
                hideProgressDialog();
                APP.showToast(R.string.authorize_failure);
            });
        }

        @Override
        public void onBundComplete(boolean success, int errorCode) {
            IreaderApplication.getInstance().getHandler().post(() -> {
                hideProgressDialog();
                if (success) {
                    // Observers are notified before the activity finishes with RESULT_OK.
                    EventBus.notifyChanged();
                    finishWithResult(true);
                } else {
                    APP.showToast(R.string.authorize_failure);
                }
            });
        }
    };

    public abstract void initViews();

    @Override
    public boolean isEnableGuesture() {
        return false;
    }

    /**
     * Each call builds a new BindAccountTask, wires it to authorizeListener and
     * accountChangeListener, and starts it through ThirdPartyLogin with the application context.
     */
    public void startLoginFlow(String account) {
        accountLogin = new BindAccountTask();
        accountLogin.setListener(authorizeListener);
        accountLogin.setInterceptor(accountChangeListener);
        ThirdPartyLogin login = new ThirdPartyLogin(accountLogin);
        login.login(getApplicationContext(), account);
    }

    /**
     * The sign-in options request an ID token for the client id held in resources.
     * enableAutoManage ties the client's connection to this activity, with this activity as the
     * failure listener.
     */
    public void initGoogleSignIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(APP.getString(R.string.google_sign_in_id))
                .build();

        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    public NumericCode getCountdown() {
        return countdown;
    }

    /**
     * The order matters: countdown and the Google client are prepared before initViews, so a
     * subclass can use getCountdown and the client while it sets up its views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                data = bundle.getString(DATA_KEY);
                try {
                    // A missing extra or a value of the wrong type leaves launcherBy null.
                    // getLauncherName maps null to "Unknow".
                    launcherBy = (LauncherByType) bundle.getSerializable(LAUNCHER_BY_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        this.countdown = new NumericCode();

        checkPlayServices();
        registerExitReceiver();
        initViews();
    }

    /**
     * Initializes the Facebook SDK only once. It is called from checkPlayServices and again in
     * every onResume.
     */
    public void initSdk() {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }
    }

    public void checkPlayServices() {
        initSdk();
        // The Google client is built here only when Play services report SUCCESS. Otherwise
        // googleApiClient stays null until loginWithGoogle builds it.
        int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (errorCode == ConnectionResult.SUCCESS) {
            initGoogleSignIn();
        }
    }

    public void loginWithFacebook() {
        // A network type of -1 shows the network-error toast and reports a failure through
        // reportParamsError, and no login dialog is opened.
        if (Device.getNetType(getApplicationContext()) == -1) {
            APP.showToast(R.string.tip_net_error);
            reportParamsError();
            return;
        }
        LoginManager manager = LoginManager.getInstance();
        try {
            // Any earlier session is logged out first. An exception here is ignored so that the
            // login still goes ahead.
            manager.logOut();
        } catch (Exception e) {
        }
        manager.setDefaultAudience(DefaultAudience.FRIENDS);
        manager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        // A new CallbackManager is made on every attempt. onActivityResult forwards results to it
        // once it exists.
        callbackManager = CallbackManager.Factory.create();
        FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                // A null result returns without reporting either success or failure.
                if (loginResult == null) {
                    return;
                }
                AccessToken accessToken = loginResult.getAccessToken();
                AuthResult authResult = new AuthResult("facebook");
                authResult.accessToken = accessToken.getToken();
                authResult.openId = accessToken.getUserId();
                // The expiry is stored as epoch milliseconds from Date.getTime.
                authResult.expiresTime = accessToken.getExpires().getTime();
                AuthStore.save(getApplicationContext(), account, authResult);
                onLoginResult(authResult);
            }

            @Override
            public void onCancel() {
                onLoginFailure("user cancel");
            }

            @Override
            public void onError(FacebookException exception) {
                onLoginFailure(exception.getMessage());
            }

        };
        manager.registerCallback(callbackManager, callback);

        manager.logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }

    /**
     * Shows a progress dialog, builds the client if needed, and signs out first so the account
     * picker starts fresh; the sign-in intent is launched from the sign-out callback. If signOut
     * throws, the intent is launched straight away. The dialog is hidden in onActivityResult or in
     * onConnectionFailed.
     */
    public void loginWithGoogle() {
        APP.showProgressDialog(getString(R.string.dealing_tip));
        if (googleApiClient == null) {
            initGoogleSignIn();
        }
        registerGoogleConnection();
        try {
            ResultCallback<Status> callback = new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), RC_GOOGLE_SIGN_IN);
                }
            };
            Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(callback);
        } catch (Exception e) {
            e.printStackTrace();
            startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), RC_GOOGLE_SIGN_IN);
        }
    }

    public void loginWithWeixin() {
        // The app id comes from LoginHelper under the "weixin" key and is used to create the SDK
        // API object.
        String appId = LoginHelper.getAppId(getApplicationContext(), "weixin");

        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), appId);
        APP.showProgressDialog(getString(R.string.dealing_tip));
        // The client must be both installed and supported. Otherwise the failure is reported with
        // an empty reason and a not-installed-or-unsupported toast is shown.
        if (WeixinChecker.isInstalled(this, api) && WeixinChecker.isSupported(this, api)) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_message,snsapi_userinfo,snsapi_friend";//应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
            req.state = "ZY_iReader";
            // The return value of sendReq is only logged, and the progress dialog is hidden as
            // soon as the request has been sent.
            boolean flag = api.sendReq(req);
            LOG.I("weixin", "flag=" + flag);
            APP.hideProgressDialog();
        } else {
            onLoginFailure("");
            APP.hideProgressDialog();
            APP.showToast(R.string.weixin_not_install_or_support);
        }
    }

    public void reportParamsError() {
        LoginHelper.notifyAuthFailure(account, "Params is Error!");
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, through the local broadcast manager,
     * so only broadcasts from within the app reach it.
     */
    public void registerExitReceiver() {
        LocalBroadcastManager
                .getInstance(this)
                .registerReceiver(exitReceiver,
                        new IntentFilter(EXIT_ACTION));
    }

    public void unregisterExitReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                exitReceiver);
        exitReceiver = null;
    }

    public BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (EXIT_ACTION.equals(intent.getAction())) {
                boolean loginStatus = intent.getBooleanExtra("loginStatus",
                        false);
                finishWithResult(loginStatus);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        APP.hideProgressDialog();
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initSdk();
    }

    /**
     * Removes the Google failure listener and the exit receiver, disconnects the Google client,
     * and drops the references to the client, phoneListener and callbackManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterGoogleConnection();
        unregisterExitReceiver();
        if (null != googleApiClient) {
            googleApiClient.disconnect();
        }
        googleApiClient = null;
        phoneListener = null;
        callbackManager = null;
    }

    public void registerGoogleConnection() {
        if (googleApiClient != null) {
            googleApiClient.registerConnectionFailedListener(this);
        }
    }

    public void unregisterGoogleConnection() {
        if (googleApiClient != null) {
            googleApiClient.unregisterConnectionFailedListener(this);
        }
    }

    /**
     * Each call builds a new PhoneLoginRequest. The country_code extra parameter is added only
     * when countryCode is non-empty.
     */
    public void loginWithMailAccount(LoginType type, String account, String pwd, String countryCode) {
        mailLogin = new PhoneLoginRequest();
        mailLogin.setListener(phoneCallback);
        mailLogin.setInterceptor(accountChangeListener);
        if (!TextUtils.isEmpty(countryCode)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("country_code", countryCode);
            mailLogin.setExtraParams(params);
        }
        mailLogin.login(type, account, pwd);
    }

    /**
     * On success the caller gets RESULT_OK with the original "data" string. On failure it gets
     * RESULT_CANCELED with no intent. The activity finishes in both cases.
     */
    public void finishWithResult(boolean loginResult) {
        if (loginResult) {
            Intent data = new Intent();
            data.putExtra(DATA_KEY, this.data);
            setResult(Activity.RESULT_OK, data);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    public void requestSmsCode(String region, String phone, int actionId) {
        // The shared countdown is set before the request is sent, so phoneCallback and the error
        // messages see the new value.
        countdown.setValue(120);
        smsSender = new SmsCodeSender();
        smsSender.setCountryCode(region);
        smsSender.setListener(phoneListener);
        smsSender.sendSmsCode(phone, actionId, false);
    }

    public void onAfterLogin() {

    }

    /**
     * Subclasses can override these two hooks. The base versions forward to LoginHelper with the
     * current account.
     */
    public void onLoginResult(AuthResult authResult) {
        LoginHelper.notifyAuthSuccess(account, authResult);
    }

    public void onLoginFailure(String reason) {
        LoginHelper.notifyAuthFailure(account, reason);
    }

    /**
     * Called when the Google client cannot connect. It hides the dialog that loginWithGoogle
     * showed and shows an authorize-failure toast.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        APP.hideProgressDialog();
        APP.showToast(R.string.authorize_failure);
    }

    private void handleSignInResult(GoogleSignInResult result) {
        // A null result or an unsuccessful result hides the dialog and shows a failure toast. A
        // successful result continues to fetchGoogleToken.
        if (result != null && result.isSuccess()) {
            fetchGoogleToken(result.getSignInAccount());
        } else {
            APP.hideProgressDialog();
            APP.showToast(R.string.authorize_failure);
        }
    }

    private void fetchGoogleToken(final GoogleSignInAccount account) {
        // This runs on a new thread, so onLoginResult and onLoginFailure are called from that
        // thread. An empty account id reports "get token fail". A null ID token is still saved as
        // long as the id is present. Exceptions are only printed.
        Thread thread = new Thread("LoginBaseActivity_parseGooglePlusToken") {

            @Override
            public void run() {
                try {
                    String token = account.getIdToken();
                    String openId = account.getId();
                    if (!TextUtils.isEmpty(openId)) {
                        AuthResult result = new AuthResult("google_plus");
                        result.accessToken = token;
                        result.openId = openId;
                        AuthStore.save(getApplicationContext(), LoginBaseActivity.this.account, result);
                        onLoginResult(result);
                    } else {
                        onLoginFailure("get token fail");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }


    /**
     * Maps each listed launcher type to its constant name; for example, Cloud gives "Cloud". A
     * null type, Unknow, or any type not listed gives "Unknow".
     */
    public String getLauncherName(LauncherByType type) {
        if (type != null && type != LauncherByType.Unknow) {
            if (type == LauncherByType.Person)
                return "Person";
            if (type == LauncherByType.ExitApp)
                return "ExitApp";
            if (type == LauncherByType.Cloud)
                return "Cloud";
            if (type == LauncherByType.QRCode)
                return "QRCode";
            if (type == LauncherByType.JSAuthor)
                return "JSAuthor";
            if (type == LauncherByType.JSSwitchUser)
                return "JSSwitchUser";
            if (type == LauncherByType.OpenAuthor)
                return "OpenAuthor";
            if (type == LauncherByType.AppLock)
                return "AppLock";
            if (type == LauncherByType.OnlineShop)
                return "OnlineShop";
            if (type == LauncherByType.Welcome)
                return "Welcome";
            if (type == LauncherByType.JSChangePwd)
                return "JSChangePwd";
            if (type == LauncherByType.JSBindPhone)
                return "JSBindPhone";
            if (type == LauncherByType.SEARCH)
                return "SEARCH";
            if (type == LauncherByType.AUTOBUY)
                return "AUTOBUY";
        }
        return "Unknow";
    }
}
