/*
 * Account call callback: onStart first, then onResult with a code, or onError.
 */
package account;

/**
 * 账号操作回调接口
 */
public interface AccountCallback {
    void onResult(boolean success, int code);
    void onError();
    void onStart();
}
