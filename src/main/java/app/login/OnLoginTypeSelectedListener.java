package app.login;

/**
 * Callback passing the chosen login type as a plain string.
 */
public interface OnLoginTypeSelectedListener {
	void onLoginTypeSelected(String loginTypeStr);
}
