/*
 * Login callback: onStart, then onLoginResult with a Bundle keyed by the constants below.
 */
package account;

import android.os.Bundle;

public interface LoginCallback {

	/**
	 * Bundle keys for the profile and error fields.
	 */
	public static final String nickKey = "nick";
	public static final String avatarKey = "avatar";
	public static final String phoneKey = "phone";
	public static final String sexKey = "sex";
	public static final String errnoKey = "errno";
	public static final String errmsgKey = "errmsg";

	public void onStart();

	public void onLoginResult(boolean success, Bundle args);
}
