/*
 * Fetches an authorization code for an app id by posting a signed request and blocking the calling
 * thread until the HTTP callback fires. buildSignedParams assembles and signs the fields. The
 * anonymous listener parses the reply through parseAuthCode. notifyWaiters then releases the
 * waiting caller through the shared lock and done flag.
 */
package account;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.Util;
import com.torbedor.net.OnHttpEventListener;

import network.HttpEvent;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import net.jalvovia.AppHttpClient;

import org.json.JSONObject;

public class AuthCodeLoader {

  /**
   * Guards done; requestAuthCode waits on it and notifyWaiters signals it.
   */
  public final Object lock = new Object();
  public boolean done;
  public TokenCallback listener;

  public String authCode;
  public int code;
  public AppHttpClient http;


  /**
   * Sets done under the lock before notifying, so a caller that reaches its check after the
   * callback already ran skips wait().
   */
  private void notifyWaiters() {
    synchronized (lock) {
      done = true;
      lock.notifyAll();
    }
  }

  /**
   * Stores the response code in code. Only code 0 with body.authorization_code present assigns
   * authCode and returns true; any JSON error or missing key is printed and yields false.
   */
  public boolean parseAuthCode(String content) {
    try {
      JSONObject json = new JSONObject(content);
      code = json.getInt(AuthCodeResponseKeys.CODE);
      if (code == 0) {
        JSONObject body = json.getJSONObject(AuthCodeResponseKeys.BODY);
        authCode = body.getString(AuthCodeResponseKeys.AUTHORIZATION_CODE);
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public String requestAuthCode(String appId, String packageName, String pkgSign) {
    Map<String, String> params = buildSignedParams(appId);
    AppHttpClient client = new AppHttpClient(new OnHttpEventListener() {
      @Override
      public void onHttpEvent(HttpEvent event, int type, Object arg) {
        // Type 0 wakes the caller without parsing; type 5 carries the response text as a String.
        switch (type) {
          case 0:
            // 网络异常
            notifyWaiters();
            break;
          case 5:
            String data = (String) arg;
            parseAuthCode(data);
            notifyWaiters();
            break;
        }
      }
    });
    String url = URL.appendSessionParams("https://uc.bookapp.example/open/authcode/generate");
    // done is cleared before posting, so a completion left over from an earlier call cannot let
    // this one return early.
    synchronized (lock) {
      done = false;
    }
    client.postWithHeaders(url, params);
    // 阻塞等待请求结束
    synchronized (lock) {
      // If the callback already finished during postWithHeaders, done is true and the wait is
      // skipped. An interrupt restores the thread's interrupt flag and falls through to the
      // return.
      if (!done) {
        try {
          lock.wait();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          e.printStackTrace();
        }
      }
    }
    // authCode is written only by a successful parse, so after a failure the field keeps whatever
    // it held before.
    return authCode;
  }

  public Map<String, String> buildSignedParams(String appId) {
    // The TreeMap keeps keys ascending (app_id, session_id, timestamp, user_name), giving a stable
    // order for the signed string. sign is added afterwards, so it is sent but is not part of what
    // was signed.
    SortedMap<String, String> params = new TreeMap<>();
    params.put(AuthCodeRequestKeys.USER_NAME, Account.getInstance().getUserName());
    params.put(AuthCodeRequestKeys.SESSION_ID, Account.getInstance().getSessionId());
    params.put(AuthCodeRequestKeys.TIMESTAMP, String.valueOf(System.currentTimeMillis()));
    params.put(AuthCodeRequestKeys.APP_ID, appId);
    String signStr = Util.getSortedParamStr(params);
    String sign = Account.getInstance().sign(signStr);
    params.put(AuthCodeRequestKeys.SIGN, sign);
    return params;
  }

  public class AuthCodeRequestKeys {

    public static final String USER_NAME = "user_name";
    public static final String SESSION_ID = "session_id";
    public static final String TIMESTAMP = "timestamp";
    public static final String PACKAGE_NAME = "package_name";
    public static final String PACKAGE_HASH = "package_hash";
    public static final String SIGN = "sign";
    public static final String APP_ID = "app_id";

  }

  public class AuthCodeResponseKeys {

    public static final String CODE = "code";
    public static final String MSG = "msg";
    public static final String BODY = "body";
    public static final String AUTHORIZATION_CODE = "authorization_code";
  }
}
