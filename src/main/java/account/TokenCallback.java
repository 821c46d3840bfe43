/*
 * Receives token request outcomes: a success flag, code, token and message, plus a start hook.
 */
package account;

import com.torbedor.iReader.account.AuthToken;

public interface TokenCallback {

  public void onResult(boolean result, int code, AuthToken token, String errmsg);

  public void onStart();
}
