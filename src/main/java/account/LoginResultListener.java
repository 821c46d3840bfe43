/*
 * Login callback: onStart first, then onResult with success flag and code.
 */
package account;

public interface LoginResultListener {
    void onResult(boolean success, int code);

    void onStart();
}
