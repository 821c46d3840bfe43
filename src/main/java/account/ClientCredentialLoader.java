/*
 * Requests an access token for a third-party app and reports the outcome through a TokenCallback.
 * The request carries signed user, session, app and package fields. buildTokenParams builds and
 * signs the request, and the anonymous HTTP listener feeds the reply into parseToken. The shared
 * token and code fields carry the parsed values to the callback. The call returns at once, and
 * results arrive only through the callback.
 */
package account;

import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.AuthToken;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.Util;
import com.torbedor.net.OnHttpEventListener;

import network.HttpEvent;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import net.jalvovia.AppHttpClient;

import org.json.JSONObject;

public class ClientCredentialLoader {


  /**
   * Reused across requests. parseToken overwrites its fields only on a complete success, while
   * both callback paths set its error code.
   */
  public AuthToken token = new AuthToken();
  public TokenCallback listener;
  public AppHttpClient http;
  public int code;


  /**
   * The callback is captured in requestListener, so replacing listener later does not redirect
   * this request's result. packageName and pkgSign become signed request fields.
   */
  public void requestToken(String appId, String packageName, String pkgSign,
                           TokenCallback callback) {
    this.listener = callback;
    final TokenCallback requestListener = callback;
    Map<String, String> params = buildTokenParams(appId, packageName, pkgSign);
    AppHttpClient client = new AppHttpClient(new OnHttpEventListener() {
      @Override
      public void onHttpEvent(HttpEvent httpEvent, int i, Object arg) {
        boolean success;
        switch (i) {
          // On a network failure, code becomes -1 only when arg is the string "recv timeout".
          // Otherwise it keeps its previous value: 0 on a fresh loader, or the last parsed server
          // code. errmsg is always null.
          case 0:
            // 网络异常，token无效

            code = arg instanceof String && ("recv timeout".equals((String) arg))
                    ? -1
                    : code;
            token.setErrorCode(code);
            if (requestListener != null) {
              requestListener.onResult(false, code, token, null);
            }
            break;
          case 5:
            String data = (String) arg;
            success = parseToken(data);
            token.setErrorCode(code);
            // A reply with code 0 but an empty uid or token still fails and is reported with code
            // 0. A reply that cannot be parsed at all keeps the earlier code.
            if (!success && requestListener != null) {
              requestListener.onResult(false, code, token, null);
            }
            if (success && requestListener != null) {
              requestListener.onResult(true, code, token, null);
            }
            break;
        }
      }
    });

    String url = URL.appendSessionParams("https://uc.bookapp.example/open/token/clientcred");
    client.postWithHeaders(url, params);

  }

  public Map<String, String> buildTokenParams(String appId, String packageName, String pkgSign) {
    // Sorted keys give the signing order app_id, package_hash, package_name, session_id,
    // timestamp, user_name. sign is added after signing.
    SortedMap<String, String> params = new TreeMap<>();
    params.put(TokenRequestKeys.USER_NAME, Account.getInstance().getUserName());
    params.put(TokenRequestKeys.SESSION_ID, Account.getInstance().getSessionId());
    params.put(TokenRequestKeys.TIMESTAMP, String.valueOf(System.currentTimeMillis()));
    params.put(TokenRequestKeys.APP_ID, appId);
    params.put(TokenRequestKeys.PACKAGE_NAME, packageName);
    params.put(TokenRequestKeys.PACKAGE_HASH, pkgSign);

    String signStr = Util.getSortedParamStr(params);
    String sign = Account.getInstance().sign(signStr);
    params.put(TokenRequestKeys.SIGN, sign);

    return params;
  }

  /**
   * Sets code first, so callers see the server's code even when the body is rejected. Success
   * needs code 0 plus a non-empty open_uid and access_token. A missing key throws inside getString
   * or getLong and yields false.
   */
  public boolean parseToken(String data) {

    try {
      JSONObject json = new JSONObject(data);
      code = json.getInt(TokenResponseKeys.CODE);
      if (code == 0) {
        JSONObject body = json.getJSONObject(TokenResponseKeys.BODY);
        String uid = body.getString(TokenResponseKeys.OPEN_UID);
        String accessToken = body.getString(TokenResponseKeys.ACCESS_TOKEN);
        long expiresIn = body.getLong(TokenResponseKeys.EXPIRES_IN);

        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(accessToken)) {
          token.setOpenUid(uid);
          token.setAccessToken(accessToken);
          token.setExpiresIn(expiresIn);
          return true;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;

  }

  public class TokenRequestKeys {

    public static final String USER_NAME = "user_name";
    public static final String SESSION_ID = "session_id";
    public static final String TIMESTAMP = "timestamp";
    public static final String PACKAGE_NAME = "package_name";
    public static final String PACKAGE_HASH = "package_hash";
    public static final String SIGN = "sign";
    public static final String APP_ID = "app_id";

  }

  public class TokenResponseKeys {

    public static final String CODE = "code";
    public static final String MSG = "msg";
    public static final String BODY = "body";
    public static final String OPEN_UID = "open_uid";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String EXPIRES_IN = "expires_in";
  }
}
