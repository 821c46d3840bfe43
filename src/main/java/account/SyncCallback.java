/*
 * Notifies start, an error with a code and message, or cancellation.
 */
package account;

public interface SyncCallback {

	void onStart();

	void onError(int what, String message);

	void onCancel();
}
