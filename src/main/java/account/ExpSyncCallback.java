/*
 * Reports completion and a bind result with merge and bind flags.
 */
package account;

public interface ExpSyncCallback {
	public void onFinish();

	public void onBindResult(boolean success, int errno, String returnKey, boolean isMergeme, boolean isBindme);
}
