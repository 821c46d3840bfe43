/*
 * Callback receiving a login type, a token and a result string.
 */
package app.login;

import account.LoginType;

public interface OnAccountResultListener {
	void onAccountResult(LoginType loginType, String token, String result);
}
