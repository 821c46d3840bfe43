package app.login;

/**
 * Callback notified when a login starts, succeeds or fails.
 */
public interface OnLoginStateListener {
	void onLoginStart();
	void onLoginSuccess();
	void onLoginFailure();
}
