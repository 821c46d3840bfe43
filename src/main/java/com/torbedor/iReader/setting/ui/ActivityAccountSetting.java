/*
 * Account-binding settings screen. On create it fetches the user's third-party bindings, refills
 * the bindings map, and marks the Facebook and Google rows as bound (nick shown, button disabled)
 * or unbound (platform title shown, button enabled). Tapping an enabled row starts a
 * ThirdPartyBind task wired to bindCallback, records currentPlatform and runs that platform's SDK
 * sign-in. The SDK outcome is reported to LoginHelper under currentPlatform, and bindCallback then
 * shows a toast and reloads the bindings. onActivityResult sends Facebook results to
 * callbackManager, parses Google sign-in for REQUEST_CODE_GOOGLE, and reloads after successful
 * bind or Line results.
 */
package com.torbedor.iReader.setting.ui;

import account.BaseAccountRequest;
import account.BindAccountTask;
import account.BindListener;
import account.ThirdPartyBind;
import account.ThirdPartyLogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.View.box.Line_ComponentCheckBox;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.FragmentActivityBase;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.SettingGroupLinearLayout;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;

import net.jalvovia.AppHttpClient;

import java.util.HashMap;
import java.util.Map;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import app.login.NumericCode;

import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import auth.AuthStore;
import auth.AuthResult;
import auth.LoginHelper;
import auth.WeixinChecker;

import com.google.android.gms.auth.api.Auth;

public class ActivityAccountSetting extends FragmentActivityBase implements View.OnClickListener,
		GoogleApiClient.OnConnectionFailedListener {
	/**
	 * After a RESULT_OK with this code, onActivityResult reloads the bindings after a 300 ms
	 * delay.
	 */
	public static final int REQUEST_CODE_BIND = 1001;
	public static final int REQUEST_CODE_GOOGLE = 1002;
	/**
	 * Results with this code carry an isLoginSuccess extra, and the bindings are reloaded only
	 * when it is true.
	 */
	public static final int REQUEST_CODE_LINE = 1003;

	public static final String TAG = "ActivityAccountSetting";
    /**
     * One entry of the server's bind_list: the platform key and the nick shown on that platform's
     * row.
     */
    public static class AccountBinding {
        public String platform;
        public String nick;
    }

	public ZYTitleBar titleBar;
	public Line_ComponentCheckBox facebookCheckBox;
	public Line_ComponentCheckBox googlePlusCheckBox;

	/**
	 * Keyed by platform string and cleared on every parse; a present key means that platform
	 * counts as bound.
	 */
	public HashMap<String, AccountBinding> bindings = new HashMap<String, AccountBinding>();

	/**
	 * Passed to LoginHelper.getErrorMessage to turn a bind failure code into toast text.
	 */
	public NumericCode bindHelper;
	public String currentPlatform;
	public String phone;
	public String email;
	/**
	 * Created on the first loadBindings call and reused by every later call.
	 */
	public AppHttpClient bindRequest;
	/**
	 * A new instance is made for each Facebook login, and onActivityResult forwards every result
	 * to it while it exists.
	 */
	public CallbackManager callbackManager;
	public GoogleApiClient googleApiClient;

	@Override
	public void finish() {
		super.finish();
		Util.overridePendingTransition(this, R.anim.push_right_in,
				R.anim.push_right_out);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // The progress dialog is hidden for every returned result, whichever request code it has.
        APP.hideProgressDialog();
		if (callbackManager!= null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
		// Google sign-in is handled on request code alone, so a cancelled chooser still reaches
		// handleSignInResult as a failed result.
		if (requestCode == REQUEST_CODE_GOOGLE) {
			final com.google.android.gms.auth.api.signin.GoogleSignInResult result = Auth.GoogleSignInApi
					.getSignInResultFromIntent(data);
			handleSignInResult(result);
		} else {
			if (requestCode == REQUEST_CODE_BIND && resultCode == RESULT_OK) {
				// The reload is deferred by 300 ms on the activity handler rather than run
				// immediately.
				getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBindings();
                    }
                }, 300L);
			} else if (requestCode == REQUEST_CODE_LINE) {
				// Missing data or a false extra leaves the rows unchanged.
				if (data != null) {
					boolean isLoginSuccess = data.getBooleanExtra("isLoginSuccess", false);
					if (isLoginSuccess) {
						loadBindings();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == facebookCheckBox) {
			// Only unbound rows have an enabled button (see updateBindingRow), so a tap on a bound
			// or still-loading row does nothing.
			if (!facebookCheckBox.isRightTextEnable()) {
				return;
			}
			// Removes this activity as Google connection-failure listener, so onConnectionFailed
			// stops toasting during the Facebook flow.
			disconnectGoogleApi();
			// The bind task is started before the SDK login; currentPlatform is then set so the
			// login callbacks report, cancel or fail under this platform.
			bindPlatform("facebook");
            currentPlatform = "facebook";
			loginWithFacebook();
			// gaEvent
			BEvent.gaEvent("ActivityAccountSetting", "add_login",
					"add_login_FB", null);
		} else if (v == googlePlusCheckBox) {
			if (!googlePlusCheckBox.isRightTextEnable()) {
				return;
			}
			bindPlatform("google_plus");
            currentPlatform = "google_plus";
			loginWithGoogle();
			// gaEvent
			BEvent.gaEvent("ActivityAccountSetting", "add_login",
					"add_login_G+", null);
		}

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place when the base class's onCreate
		// runs.
		this.mIsInitBaseStatusBar = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_account);
		// Views must exist before initData, because the bindings response updates the two rows.
		initViews();
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Listener removal, disconnect and nulling mean late results find no Google client or
		// Facebook callback manager.
		disconnectGoogleApi();
		if (googleApiClient != null) {
			googleApiClient.disconnect();
		}
		googleApiClient = null;
		callbackManager = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// gaSendScreen
		BEvent.gaSendScreen("ActivityAccountSetting");
	}

	/**
	 * Each event is posted to the application handler before it touches dialogs, toasts or views.
	 */
	public BindListener bindCallback = new BindListener() {
		@Override
		public void onBundStart() {
			IreaderApplication.getInstance().getHandler()
					.post(new Runnable() {
						@Override
						public void run() {
							showProgressDialog(getString(R.string.progressing));
						}
					});
		}

		@Override
		public void onBundComplete(final boolean success, final int code) {
			IreaderApplication.getInstance().getHandler()
					.post(new Runnable() {
						@Override
						public void run() {
							hideProgressDialog();
							if (success) {
								APP.showToast(R.string.bind_status_success);
                                loadBindings();
								// The analytics event is chosen by currentPlatform; platforms
								// other than these four log nothing.
								if ("weixin"
										.equals(currentPlatform)) {
									// gaEvent
									BEvent.gaEvent("ActivityAccountSetting",
											"add_logindone",
											"add_logindone_Wechat", null);
								} else if ("facebook"
										.equals(currentPlatform)) {
									// gaEvent
									BEvent.gaEvent("ActivityAccountSetting",
											"add_logindone",
											"add_logindone_FB", null);
								} else if ("google_plus"
										.equals(currentPlatform)) {
									// gaEvent
									BEvent.gaEvent("ActivityAccountSetting",
											"add_logindone",
											"add_logindone_G+", null);
								} else if ("line"
										.equals(currentPlatform)) {
									// gaEvent
									BEvent.gaEvent("ActivityAccountSetting",
											"add_logindone",
											"add_logindone_Line", null);
								}
							} else {
								// The toast reads as the fail text, a comma, then the message
								// LoginHelper derives from code via bindHelper.
								APP.showToast(APP.getString(R.string.bind_status_fail)
										+ ", "
										+ LoginHelper.getErrorMessage(bindHelper, code));
							}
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
						}
					});
		}
	};

	/**
	 * 取消当前正在绑定的账号
	 * */
	private void cancelCurrentBinding() {
		// Used when there is no network, on Facebook cancel, and on a failed Google sign-in, so
		// the started bind task does not stay pending.
		LoginHelper.cancelBind(currentPlatform);
	}

	private void initGoogleSignIn() {
		// An ID token is requested with the configured client ID; parseGoogleAccount later reads
		// it through getIdToken.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
				GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(
				APP.getString(R.string.google_sign_in_id)).build();

		// enableAutoManage ties the client to this activity's lifecycle and reports connection
		// failures to onConnectionFailed.
		googleApiClient = new GoogleApiClient.Builder(this)
				.enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
	}


	private void loadBindings() {
		if (bindRequest == null) {
			bindRequest = new AppHttpClient((request, taskID, data) -> {
                            // taskID 0 only hides the dialog; taskID 5 hides it, parses the body
                            // and refreshes the rows; other IDs are ignored.
                            switch (taskID){
                                case 0:
                                    APP.hideProgressDialog();
                                    break;
                                case 5:
                                    APP.hideProgressDialog();
                                    // A null body leaves the map and rows as they were.
                                    if (data == null) {
                                        return;
                                    }
                                    parseBindList((String) data);
                                    // The view update is posted to the application handler instead
                                    // of running in the HTTP callback.
                                    IreaderApplication.getInstance().getHandler().post(new Runnable() {
									@Override
									public void run() {
										updateBindingViews();
									}
                                    });
                                    break;
                            }
			});
		}
		Map<String,String> params = new HashMap<String,String>();
		// The request identifies the user by the current account's user name, and the params map
		// is passed to signParams before posting.
		params.put("user_name", Account.getInstance().getUserName());
		BaseAccountRequest.signParams(params);
		bindRequest.postWithHeaders(URL
				.appendSessionParams("https://uc.account.example/user/sbind/all"), params);
		// Shown after the request is sent; the HTTP callback hides it.
		APP.showProgressDialog(getString(R.string.dealing_tip));

	}

	/**
	 * Only Facebook and Google rows are drawn; other platforms stay in bindings without a row.
	 */
	private void updateBindingViews() {
		AccountBinding info = bindings.get("facebook");
		updateBindingRow(facebookCheckBox, info, "facebook");
		
		info = bindings.get("google_plus");
		updateBindingRow(googlePlusCheckBox, info, "google_plus");
		
	}

	private void initData() {
		loadBindings();
		initPlatformSdks();
	}

	private void initPlatformSdks() {
		// The Facebook SDK is initialized at most once per process.
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(getApplicationContext());
		}
		initGoogleSignIn();
	}

	private void initViews() {
		titleBar = (ZYTitleBar) findViewById(R.id.public_top);
		SettingGroupLinearLayout otherView = (SettingGroupLinearLayout) findViewById(R.id.group_title_other_platform);
		facebookCheckBox = (Line_ComponentCheckBox) findViewById(R.id.setting_account_fb_bind);
		googlePlusCheckBox = (Line_ComponentCheckBox) findViewById(R.id.setting_account_gp_bind);
		int padding = Util.dipToPixel(APP.getAppContext(), 25);

		titleBar.setTitleText(R.string.setting_account_setting);
		otherView.setGroupTitle(R.string.setting_account_other_platform_title);

		int height = Util.dipToPixel(APP.getAppContext(), 50);
		int marinLeft = Util.dipToPixel(APP.getAppContext(), 25);
		
		facebookCheckBox.setItemHeightAndMargin(height, marinLeft);
		facebookCheckBox.setTitle(R.string.setting_account_fb);
		facebookCheckBox.setRightText(R.string.setting_account_status_bind);
		facebookCheckBox.setRightTextBackground(R.drawable.bind_account_btn);
		// Both buttons start disabled, so no bind can start until a bindings response enables the
		// unbound rows.
		facebookCheckBox.setRightTextEnable(false);
		facebookCheckBox.setIcon(R.drawable.bind_type_fb);
		facebookCheckBox.setIconPaddingRight(padding);

		googlePlusCheckBox.setItemHeightAndMargin(height, marinLeft);
		googlePlusCheckBox.setTitle(R.string.setting_account_gp);
		googlePlusCheckBox.setRightText(R.string.setting_account_status_bind);
		googlePlusCheckBox.setRightTextBackground(R.drawable.bind_account_btn);
		googlePlusCheckBox.setRightTextEnable(false);
		googlePlusCheckBox.setIcon(R.drawable.bind_type_gp);
		googlePlusCheckBox.setIconPaddingRight(padding);


        facebookCheckBox.setOnClickListener(this);
		googlePlusCheckBox.setOnClickListener(this);

		bindHelper = new NumericCode();
	}

	private void loginWithFacebook() {
		// -1: no network available
		if(Device.getNetType(getApplicationContext()) == -1){
			APP.showToast(R.string.tip_net_error);
			cancelCurrentBinding();
			return;
		}
		
		LoginManager facebookManager = LoginManager.getInstance();
		// Logging out first makes the SDK ask for a fresh login instead of reusing a previous
		// Facebook session.
		facebookManager.logOut();
		facebookManager.setDefaultAudience(DefaultAudience.FRIENDS);
		facebookManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
		callbackManager = CallbackManager.Factory
				.create();
		facebookManager.registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult result) {
						// A null result neither reports nor cancels, so the bind task gets no
						// outcome from this path.
						if (result == null) {
							return;
						}
						AccessToken accessToken = result.getAccessToken();
						// The token, Facebook user id and expiry in epoch milliseconds go into one
						// AuthResult for LoginHelper.
						AuthResult auth = new AuthResult(
								"facebook");
						auth.accessToken = accessToken.getToken();
						auth.openId = accessToken.getUserId();
						auth.expiresTime = accessToken.getExpires().getTime();
						saveBindToken(auth);

					}

					@Override
					public void onCancel() {
						cancelCurrentBinding();
					}

					@Override
					public void onError(FacebookException exception) {
						saveBindFailure(exception.getMessage());
					}
				});
		facebookManager.logInWithReadPermissions(this, null);
	}

	private void loginWithGoogle() {
		// Hidden again in onActivityResult, handleSignInResult or onConnectionFailed.
		APP.showProgressDialog(getString(R.string.dealing_tip));
		connectGoogleApi();
		try {
			// Signing out first makes the account chooser appear; the sign-in intent is launched
			// only after sign-out completes.
			Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback((ResultCallback<Status>) status -> startActivityForResult(
					Auth.GoogleSignInApi
							.getSignInIntent(googleApiClient),
					REQUEST_CODE_GOOGLE));
		} catch (Exception e) {
			e.printStackTrace();
			// If sign-out throws, the chooser is launched directly so the flow still proceeds.
			startActivityForResult(Auth.GoogleSignInApi
					.getSignInIntent(googleApiClient),
					REQUEST_CODE_GOOGLE);
		}
	}

	private void loginWithWeixin() {
		String appId = LoginHelper.getAppId(getApplicationContext(),
				"weixin");
		IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), appId);
		// The auth request is sent only when the app is both installed and supported.
		if ((WeixinChecker.isInstalled(this, api) && WeixinChecker.isSupported(
				this, api))) {
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_message,snsapi_userinfo,snsapi_friend";
			req.state = "Sample_App";
			boolean sent = api.sendReq(req);
			APP.hideProgressDialog();
			// A sent request ends here; an unsent one falls through to the failure path like a
			// missing app.
			if (sent) {
				return;
			}
		}
		// Reports failure with an empty message under currentPlatform, then shows the
		// not-installed-or-supported toast.
		saveBindFailure("");
		APP.hideProgressDialog();
		APP.showToast(R.string.weixin_not_install_or_support);
	}

	private void connectGoogleApi(){
		// Only registers the failure listener; the connection itself is managed by
		// enableAutoManage from initGoogleSignIn.
		if (googleApiClient != null) {
			googleApiClient.registerConnectionFailedListener(this);
		} 
	}
	
	private void disconnectGoogleApi(){
		if (googleApiClient != null) {
			googleApiClient.unregisterConnectionFailedListener(this);
		} 
	}

	
	/**
	 * Any platform not listed gets an empty title.
	 */
	private String getPlatformTitle(String platform){
		if ("facebook".equals(platform)) {
			return APP.getString(R.string.setting_account_fb);
		}
		
		if ("google_plus".equals(platform)) {
			return APP.getString(R.string.setting_account_gp);
		}
		
		if ("weixin".equals(platform)) {
			return APP.getString(R.string.setting_account_wx);
		}
		
		if ("line".equals(platform)) {
			return APP.getString(R.string.setting_account_line);
		}
		
		if ("email".equals(platform)) {
			return APP.getString(R.string.setting_account_mail);
		}
		
		if ("instagram".equals(platform)) {
			return APP.getString(R.string.setting_account_ins);
		}
		
		return "";
	}

	private void parseBindList(String result) {
		try {
			// Cleared first, so a failed, non-zero-code or empty response leaves every row shown
			// as unbound.
			bindings.clear();
			JSONObject jsonObject = new JSONObject(result);
			// A non-zero or missing code returns before phone and email are read, so they keep
			// their old values.
			if (!(jsonObject.optInt("code") == 0)) {
				return;
			}
			jsonObject = jsonObject.optJSONObject("body");
			if (jsonObject == null) {
				return;
			}
			phone = jsonObject.optString("phone");
			email = jsonObject.optString("email");

			JSONArray array = jsonObject.optJSONArray("bind_list");
			if (array == null || array.length() <= 0) {
				return;
			}

			int length = array.length();
			// A duplicate platform overwrites the earlier entry. Example: a bind_list holding only
			// {platform facebook, nick A} yields one entry, so the Facebook row shows A disabled
			// and the Google row stays enabled.
			for (int i = 0; i < length; i++) {
				JSONObject object = array.getJSONObject(i);
				String platform = object.optString("platform");
				String nick = object.optString("nick");
				AccountBinding b = new AccountBinding();
				b.platform = platform;
				b.nick = nick;
				bindings.put(platform, b);

			}

		} catch (JSONException e) {
			// A parse error is only printed, and any entries added before it stay in the map.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 绑定第三方系统的账号
	 * @param target 平台标识，例如 facebook
	 * */
	private void bindPlatform(String target) {
		// Each call builds a new task and login object wired to bindCallback.
		BindAccountTask bindAccountTask = new ThirdPartyBind();
		bindAccountTask.setListener(bindCallback);
		ThirdPartyLogin auth = new ThirdPartyLogin(bindAccountTask);
		auth.login(getApplicationContext(), target);
	}
	
	private void updateBindingRow(Line_ComponentCheckBox box, AccountBinding binding, String platform){
		// Bound rows show the nick and disable the button; unbound rows show the platform title
		// and enable it.
		if (binding != null) {
			box.setRightTextEnable(false);
			box.setText(binding.nick);
		} else {
			box.setRightTextEnable(true);
			box.setText(getPlatformTitle(platform));
		}
	}

	/**
	 * @param authResult
	 *            AuthResult
	 * */
	private void saveBindToken(AuthResult authResult) {
		// Reports the token to LoginHelper under currentPlatform rather than under authResult's
		// own platform.
		LoginHelper.notifyAuthSuccess(currentPlatform, authResult);
	}

	/**
	 * 保存绑定失败信息
	 * 
	 * @param errorMessage
	 *            String;
	 * */
	private void saveBindFailure(String errorMessage) {
		// Reports the failure under currentPlatform; Weixin passes an empty message, and Google
		// passes "get token fail".
		LoginHelper.notifyAuthFailure(currentPlatform, errorMessage);
	}



	@Override
	public void onConnectionFailed(final ConnectionResult arg0) {
		// Only hides progress and shows a toast; the bind task is not cancelled here.
		APP.hideProgressDialog();
		APP.showToast(R.string.authorize_failure);
	}

	/**
	 * Handle the result of the Google+ log in.
	 * 
	 * @param result
	 *            The sign in result
	 */
	private void handleSignInResult(com.google.android.gms.auth.api.signin.GoogleSignInResult result) {
		if (result.isSuccess()) {
			parseGoogleAccount(result.getSignInAccount());
		} else {
			APP.hideProgressDialog();
			APP.showToast(R.string.authorize_failure);
			// A failed or cancelled sign-in also abandons the pending bind.
			cancelCurrentBinding();
		}
	}

	private void parseGoogleAccount(final GoogleSignInAccount account) {
		// Runs on a new thread, so the account is read and stored off the calling thread.
		new Thread(TAG + "_parseGooglePlusToken") {
			@Override
			public void run() {
				try {
					String token = account.getIdToken();
					String openId = account.getId();
					// An empty Google id is reported as a failure; the token itself is not checked
					// before it is stored.
					if (!TextUtils.isEmpty(openId)) {
						AuthResult authResult = new AuthResult(
								"google_plus");
						authResult.accessToken = token;
						authResult.openId = openId;
						// Stored via AuthStore under currentPlatform before the success is
						// reported.
						AuthStore.save(
								getApplicationContext(),
								currentPlatform, authResult);
						saveBindToken(authResult);
					} else {
						saveBindFailure("get token fail");
					}
				} catch (Exception e) {
					// Exceptions are only printed, so the bind gets neither success nor failure.
					e.printStackTrace();
				}
			}
		}.start();
	}


}
