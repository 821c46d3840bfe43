package app.login;

/**
 * Callback receiving two strings together in a single call.
 */
public interface OnStringPairListener {
	void onStringPair(String first, String second);
}
