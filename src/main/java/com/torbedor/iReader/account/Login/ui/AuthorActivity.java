/*
 * Authorizes another installed app for the signed-in account and reports the outcome to
 * AccountService through its shared lock. onCreate reads the caller's app id, package name and
 * signature from the intent. It then authorizes at once, opens LoginActivity first, or fails
 * straight away. authorizeApp fills the screen and starts either a token request or a background
 * auth-code request. updateAuthState collects one bit from that request and one from the timeout
 * or submit button, and calls finishAuthor(true) once both are set; the failure paths call
 * finishAuthor(false) directly.
 */
package com.torbedor.iReader.account.Login.ui;

import account.AuthCodeRequester;
import account.ClientCredentialLoader;
import account.TokenCallback;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.login.OnSideSelectedListener;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.AccountService;
import com.torbedor.iReader.account.AuthToken;
import com.torbedor.iReader.account.LauncherByType;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

public class AuthorActivity extends Activity {
	public static final int STATE_NONE = 0x00;
	public static final int STATE_TOKEN_READY = 0x01;
	public static final int STATE_LOGGED_IN = 0x01;
	public static final int STATE_CODE_READY = 0x02;
	/**
	 * Equals 0x03, so updateAuthState finishes only when both the token bit (timeout or submit)
	 * and the code bit (request result) have been set.
	 */
	public static final int STATE_DONE = STATE_TOKEN_READY | STATE_CODE_READY;

	public static final String EXTRA_APP_ID = "appId";
	public static final String EXTRA_PACKAGE_SIGN = "packageSign";
	public static final String EXTRA_PACKAGE_NAME = "packageName";
	public static final String EXTRA_SHOW_LOGIN = "showLogin";
	public static final String EXTRA_AUTH_FLAG = "authFlag";

	public static final String TINGREADER_PACKAGE = "com.torbedor.tingreader";
	public static final String EMPTY_STRING = "";
	public static final int MSG_AUTH_TIMEOUT = 0x00030000;
	/**
	 * Delay, in milliseconds, before the handler supplies the token bit; a fast server answer
	 * still waits up to this long unless submit is pressed.
	 */
	public static final int AUTH_TIMEOUT_MS = 3000;
	/**
	 * A failed result carrying this error code sends the user back to LoginActivity instead of
	 * completing.
	 */
	public static final int ERROR_CODE_RETRY = 6;

	public LoginViewHeader headerView;
	public TextView nickView;
	public TextView appNameView;
	public ImageView appIconView;
	public ImageView avatarView;
	public ImageView ireaderIconView;
	public Button submitButton;

	/**
	 * Bit set that only grows through updateAuthState; nothing in this class clears it.
	 */
	public int authState;
	public String appId;
	public String packageSign;
	public String packageName;
	public int authFlag;
	/**
	 * Starts as an empty placeholder so error codes can be recorded before any server result; on
	 * success finishAuthor stores it under appId.
	 */
	public AuthToken authToken;
	public boolean isAuthorizing;

	/**
	 * Supplies the token bit when MSG_AUTH_TIMEOUT fires; the cancel paths remove the pending
	 * message so a late bit cannot finish the flow.
	 */
	public Handler timeoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_AUTH_TIMEOUT) {
				updateAuthState(STATE_TOKEN_READY);
			}
		}
	};

	public View.OnClickListener submitListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			updateAuthState(STATE_TOKEN_READY);
		}
	};

	public OnSideSelectedListener headerListener = new OnSideSelectedListener() {
		@Override
		public void onSideSelected(Side side) {
			// The left side of the header acts as cancel, with error code -10 and a false result.
			if (side == Side.left) {
				timeoutHandler.removeMessages(MSG_AUTH_TIMEOUT);
				authToken.setErrorCode(-10);
				finishAuthor(false);
			}
		}
	};

	public TokenCallback authCallback = new TokenCallback() {
		@Override
		public void onStart() {
		}

		@Override
		public void onResult(boolean isSuccess, int token_state, AuthToken token, String responseBody) {
			if (isSuccess) {
				authToken = token;
				updateAuthState(STATE_CODE_READY);
			} else {
				// While authorizing with a network type other than -1, the server's error code is
				// copied, and code 6 restarts login. Any other failure still sets the code bit, so
				// finishAuthor(true) runs and the failure shows only in the stored token's error
				// code.
				if (!isSuccess && isAuthorizing && -1 != Device.getNetType()) {
					if (null != token && null != authToken) {
						authToken.setErrorCode(token.getErrorCode());
					}

					// the server asks for a new login
					if (null != token && token.getErrorCode() == ERROR_CODE_RETRY) {
						// The login result returns through onActivityResult with request code
						// 28672, which calls authorizeApp again and repeats the request.
						startLoginActivity();
					} else {
						updateAuthState(STATE_CODE_READY);
					}
				} else {
					if (null != token && null != authToken) {
						authToken.setErrorCode(token.getErrorCode());
					}
					updateAuthState(STATE_CODE_READY);
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing auth-flag extra becomes 1, which picks the ClientCredentialLoader token path
		// in requestAuthorization.
		authFlag = 0;
		appId = null;
		packageSign = null;
		packageName = null;
		authToken = new AuthToken();
		boolean showLogin = true;

		Intent intent = getIntent();
		if (intent != null) {
			appId = intent.getStringExtra(EXTRA_APP_ID);
			packageSign = intent.getStringExtra(EXTRA_PACKAGE_SIGN);
			packageName = intent.getStringExtra(EXTRA_PACKAGE_NAME);
			showLogin = intent.getBooleanExtra(EXTRA_SHOW_LOGIN, true);
			authFlag = intent.getIntExtra(EXTRA_AUTH_FLAG, 1);
		}

		setContentView(R.layout.account_author);

		headerView = (LoginViewHeader) findViewById(R.id.account_main_header);
		appIconView = (ImageView) findViewById(R.id.icon_app);
		avatarView = (ImageView) findViewById(R.id.icon_avatar);
		ireaderIconView = (ImageView) findViewById(R.id.icon_ireader);
		appNameView = (TextView) findViewById(R.id.tex_author_app_name);
		nickView = (TextView) findViewById(R.id.tex_account_nick);
		submitButton = (Button) findViewById(R.id.btn_author_submit);

		// Any missing identifier ends with error -104 before the timeout is armed or the header
		// listener is set.
		if (TextUtils.isEmpty(packageName)
				|| TextUtils.isEmpty(appId)
				|| TextUtils.isEmpty(packageSign)) {
			authToken.setErrorCode(-104);
			finishAuthor(false);
			return;
		}

		headerView.setListener(headerListener);
		// The timeout is armed before the branch below, so it can set the token bit even while the
		// login screen is open.
		timeoutHandler.sendEmptyMessageDelayed(MSG_AUTH_TIMEOUT, AUTH_TIMEOUT_MS);

		if (Account.getInstance().hasAccount() && Account.getInstance().hasToken()) {
			authorizeApp();
		} else if (showLogin) {
			startLoginActivity();
		} else {
			// login is not allowed here, report failure
			authToken.setErrorCode(-11);
			finishAuthor(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Matches the request code used by startLoginActivity.
			case 28672:
				if (resultCode == RESULT_OK) {
					authorizeApp();
				} else {
					// Login was cancelled or failed, so the result is error -12 and false.
					authToken.setErrorCode(-12);
					finishAuthor(false);
				}
				break;
			default:
				break;
		}
	}

	private void startLoginActivity() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("LauncherBy", LauncherByType.OpenAuthor);
		startActivityForResult(intent, 28672);
	}

	private void authorizeApp() {
		// A package that cannot be resolved ends with the same -104 code as missing extras.
		final PackageInfo info = Util.getPackageInfoByPackageName(this, packageName);
		if (null == info || null == info.applicationInfo) {
			authToken.setErrorCode(-104);
			finishAuthor(false);
			return;
		}

		String imgPath = Account.getInstance().getUserAvatar();
		// The avatar is taken from the cache at 48x48; when it is null, the avatar view is left
		// unchanged.
		Bitmap bitmap = VolleyLoader.getInstance().get(PATH.getMd5CachePath(imgPath), 48, 48);
		Drawable iconDrawable = null;
		// Any exception while loading the caller's icon or label is dropped; the icon stays null
		// and the default image remains.
		try {
			iconDrawable = info.applicationInfo.loadIcon(getPackageManager());
			appNameView.setText(info.applicationInfo.loadLabel(getPackageManager()));
		} catch (Exception e) {
		}
		ireaderIconView.setImageResource(R.drawable.icon);
		nickView.setText(Account.getInstance().getNickName());
		if (bitmap != null) {
			avatarView.setImageBitmap(bitmap);
		}
		if (iconDrawable != null) {
			appIconView.setImageDrawable(iconDrawable);
		}

		submitButton.setOnClickListener(submitListener);

		// Set before the request so that authCallback's failure handling uses the retry branch.
		isAuthorizing = true;
		requestAuthorization(appId, packageName, packageSign, authFlag);
	}

	private void requestAuthorization(final String appId, final String appPackageName, final String packageSign, int flags) {
		// Bit 0 set (for example flags 1 or 3) requests a token with authCallback. Because (flags
		// & 0) is always 0, any even value such as 0 or 2 takes the auth-code branch.
		if ((flags & 1) == 1) {
			ClientCredentialLoader clientCredentialLoader = new ClientCredentialLoader();
			clientCredentialLoader.requestToken(appId, appPackageName, packageSign, authCallback);
		} else if ((flags & 0) == 0) {
			// Runs on a thread named "authCode" and sets the code bit whatever requestAuthCode
			// returns; this is why updateAuthState is synchronized.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String authCode = new AuthCodeRequester().requestAuthCode(appId, appPackageName, packageSign);
					authToken.setAuthCode(authCode);
					authToken.setUserName(Account.getInstance().getUserName());
					updateAuthState(STATE_CODE_READY);
				}
			}, "authCode").start();
		}
	}

	/**
	 * Back press cancels like the header's left side; an IllegalStateException from the superclass
	 * is printed, not rethrown.
	 */
	@Override
	public void onBackPressed() {
		if (timeoutHandler != null) {
			timeoutHandler.removeMessages(MSG_AUTH_TIMEOUT);
		}
		if (authToken != null) {
			authToken.setErrorCode(-10);
		}
		finishAuthor(false);
		try {
			super.onBackPressed();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finishes only on the transition into STATE_DONE. For example, old 0x01 plus new 0x02 gives
	 * 0x03 and calls finishAuthor(true) once; a later 0x01 finds the old state already at 0x03 and
	 * does nothing.
	 */
	private synchronized void updateAuthState(int newState) {
		int oldState = authState;
		authState |= newState;
		if ((oldState & STATE_DONE) != STATE_DONE && (authState & STATE_DONE) == STATE_DONE) {
			finishAuthor(true);
		}
	}

	/**
	 * notify must be called while holding authLock's monitor, so the result flag is written and
	 * one waiter is woken inside the same block; the token is published only on success.
	 */
	private void finishAuthor(boolean succeed) {
		synchronized (AccountService.authLock) {
			AccountService.authSucceed = succeed;
			AccountService.authLock.notify();
			if (succeed && authToken != null) {
				AccountService.authTokens.put(appId, authToken);
			}
		}
		finish();
	}
}
