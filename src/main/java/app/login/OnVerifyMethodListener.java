package app.login;

/**
 * Callback reporting the chosen verification method, phone or SMS.
 */
public interface OnVerifyMethodListener {
	enum VerifyMethod {
		phone,
		sms
	}
	
	void onVerifyMethodSelected(VerifyMethod method);
}
