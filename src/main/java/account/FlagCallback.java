/*
 * Callback that receives a pair of boolean results.
 */
package account;

public interface FlagCallback {

	void onFlagResult(boolean t, boolean bool);
}
