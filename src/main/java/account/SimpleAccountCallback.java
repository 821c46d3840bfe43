/*
 * Result callback: onResult with success flag and code, or onError.
 */
package account;

/**
 * 简化账号回调
 */
public interface SimpleAccountCallback {
    void onResult(boolean success, int code);
    void onError();
}
