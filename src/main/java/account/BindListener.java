/*
 * Receives bind start, the final result with an error number, or cancellation.
 */
package account;

public interface BindListener {

	public void onBundStart();

	public void onBundComplete(boolean success, int errno);

	public void onBundCancel();
}
