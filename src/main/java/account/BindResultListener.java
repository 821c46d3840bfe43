/*
 * Bind callback: result with success, code, new user id and book count, or a bare code.
 */
package account;

/**
 * 绑定操作回调接口
 */
public interface BindResultListener {
    void onBindResult(boolean success, int code, int newUserId, int bookCount);
    void onCode(int code);
}
