/*
 * Fetches the signed-in user's profile, stores it in Account, and reports the result with a few
 * profile fields through a LoginCallback. requestUserInfo signs the request and posts it. The
 * callback sends network failures straight to the LoginCallback and passes replies to
 * parseUserInfo. parseUserInfo saves the body, then fills a Bundle through parseExtras.
 */
package account;

import android.os.Bundle;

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

public class UserInfoLoader {

  public LoginCallback callback;
  public AppHttpClient http;

  /**
   * onStart fires before the post. A network failure reports false with errno -1 and no errmsg.
   */
  public void requestUserInfo() {
    Map<String, String> params = buildSignedParams();
    AppHttpClient client = new AppHttpClient(new OnHttpEventListener() {
      @Override
      public void onHttpEvent(HttpEvent event, int msg, Object arg) {
        switch (msg) {
          case 0:
            if (callback != null) {
              Bundle bundle = new Bundle();
              bundle.putInt("errno", -1);
              callback.onLoginResult(false, bundle);
            }
            break;
          case 5:
            UserInfoLoader.this.parseUserInfo((String)arg);
            break;
        }
      }
    });
    if (callback != null) {
      callback.onStart();
    }
    String url = URL.appendSessionParams("https://uc.bookapp.example/user/scomm/user_info");
    client.postWithHeaders(url, params);
  }

  public void setCallback(LoginCallback callback) {
    this.callback = callback;
  }

  /**
   * Keys sort as session_id, timestamp, user_name for the signed string; sign is added afterwards.
   */
  public Map<String, String> buildSignedParams() {
    SortedMap<String, String> params = new TreeMap<>();
    params.put(UserInfoRequestKeys.USER_NAME, Account.getInstance().getUserName());
    params.put(UserInfoRequestKeys.SESSION_ID, Account.getInstance().getSessionId());
    params.put(UserInfoRequestKeys.TIMESTAMP, String.valueOf(System.currentTimeMillis()));

    String signStr = Util.getSortedParamStr(params);
    String sign = Account.getInstance().sign(signStr);
    params.put(UserInfoRequestKeys.SIGN, sign);

    return params;
  }

  /**
   * Returns true only for code 0 with a body object. A non-zero code passes the server code and
   * msg to the callback, so {"code":5,"msg":"x"} gives errno 5 and errmsg "x". A parse failure
   * leaves errno at 0 and errmsg empty, so a malformed reply reports false with errno 0.
   */
  public boolean parseUserInfo(String data) {
    String errmsg = "";
    int errno = 0;
    Bundle bundle = new Bundle();
    try {
      JSONObject json = new JSONObject(data);
      errno = json.getInt(UserInfoResponseKeys.CODE);
      if (errno == 0 ){
        JSONObject body = json.getJSONObject(UserInfoResponseKeys.BODY);
        if (body != null) {
          // The profile is saved whether or not a callback is set.
          Account.getInstance().saveUserInfo(body.toString());
          if (callback != null) {
            parseExtras(body.toString(), bundle);
            callback.onLoginResult(true, bundle);
          }
          return true;
        }
      } else {
        errmsg = json.optString(UserInfoResponseKeys.MSG);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (callback != null) {
      bundle.putInt("errno", errno);
      bundle.putString("errmsg", errmsg);
      callback.onLoginResult(false, bundle);
    }
    return false;
  }

  /**
   * Re-parses the body text. Missing keys become empty strings or 0 through the opt methods, and
   * the upper-case SEX key is used both to read the value and to store it.
   */
  private void parseExtras(String data, Bundle bundle) {
    try {
      JSONObject json = new JSONObject(data);

      String nick = json.optString(UserInfoResponseKeys.NICK);
      String avatar = json.optString(UserInfoResponseKeys.AVATAR);
      String phone = json.optString(UserInfoResponseKeys.PHONE);
      int SEX = json.optInt(UserInfoResponseKeys.SEX);

      bundle.putString("nick", nick);
      bundle.putString("avatar", avatar);
      bundle.putString("phone", phone);
      bundle.putInt("SEX", SEX);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public class UserInfoRequestKeys {

    public static final String USER_NAME = "user_name";
    public static final String SESSION_ID = "session_id";
    public static final String TIMESTAMP = "timestamp";
    public static final String SIGN = "sign";
  }

  public class UserInfoResponseKeys {

    public static final String CODE = "code";
    public static final String MSG = "msg";
    public static final String BODY = "body";
    public static final String PHONE = "phone";
    public static final String SEX = "SEX";
    public static final String NICK = "nick";
    public static final String AVATAR = "avatar";
  }
}
