/*
 * Starts third-party authorization through LoginHelper. On success it passes the account's openId,
 * access token and expiry time, with a numeric type, to BindAccountTask.bindAccount.
 */
package account;

import android.content.Context;

import com.torbedor.iReader.tools.LOG;

import auth.AuthListener;
import auth.AuthResult;
import auth.LoginHelper;

/**
 * 
 * 第三方登录辅助类
 * 
 */
public class ThirdPartyLogin {
	public BindAccountTask callback;
	/**
	 * 授权结果回调
	 */
	public AuthListener authListener = new AuthListener() {
		@Override
		public void onAuthComplete(String authorType, int result,
				AuthResult authResult, String errorString) {
			onAuthResult(authorType, result, authResult, errorString);
		}
	};

	public ThirdPartyLogin(BindAccountTask authCallback) {
		this.callback = authCallback;
	}

	/**
	 * 应用第三方登录
	 * 
	 * @param context
	 * @param authorType 第三方账号类型
	 */
	public void login(Context context, String authorType) {
		LoginHelper.authorize(context, authorType, authListener);
	}

	/**
	 * 授权回调，授权成功时转发给AuthCallback
	 */
	private void onAuthResult(String authorType, int result,
			AuthResult authResult, String errorString) {
		// "weixin" maps to 2 and every other type to 0; a null authorType throws here.
		int typeInt = 0;
		if (authorType.equals("weixin")) {
			typeInt = 2;
		}
		// Only result 1 is forwarded; any other result returns without notifying the callback.
		if (result == 1) {
			String uid = authResult.openId;
			String aToken = authResult.accessToken;
			String expires = String.valueOf(authResult.expiresTime);
			LOG.I("Author",
					"authorType:" + authorType + " uid:" + uid
							+ " expires:" + expires);
			if (callback != null) {
				callback.bindAccount(authorType, typeInt, uid, aToken, expires);
			}
		}
	}
}
