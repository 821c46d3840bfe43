/*
 * Sends password reset and change requests for the current account and reports each outcome
 * through a LoginResultListener. Each of the three request methods builds a field map, signs it
 * and creates a fresh AppHttpClient bound to the shared httpListener. It then announces onStart
 * and posts. httpListener turns the reply into a success flag and code. Only one client reference
 * is kept, so each new request replaces the http field of the previous one.
 */
package account;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.net.OnHttpEventListener;

import network.HttpEvent;

import java.util.HashMap;
import java.util.Map;

import net.jalvovia.AppHttpClient;

public class PasswordChanger extends BaseAccountRequest {

  public AppHttpClient http;
  public LoginResultListener listener;

  /**
   * Shared by every request method. Type 0 reports failure with code -1. Type 5 parses the reply
   * through parseLoginResponse and passes that result with the code field, read after parsing.
   */
  public OnHttpEventListener httpListener = new OnHttpEventListener() {
    @Override
    public void onHttpEvent(HttpEvent event, int msg, Object arg) {
      switch (msg) {
        case 0:
          if (listener != null) {
            listener.onResult(false, -1);
          }
          break;
        case 5:
          boolean success = parseLoginResponse((String) arg);
          if (listener != null) {
            listener.onResult(success, code);
          }
          break;
      }
    }
  };

  /**
   * Sends a pcode session id and the new password, adding session, device, version and channel
   * fields. signParams runs once the map holds every field to be sent.
   */
  public void resetPasswordBySid(String pcodeSid, String password) {

    Map<String, String> params = new HashMap<>();
    params.put(PasswordRequestKeys.PCODE_SID, pcodeSid);
    params.put(PasswordRequestKeys.PASSWORD, password);
    params.put(PasswordRequestKeys.SESSION_ID, Account.getInstance().getSessionId());
    params.put(PasswordRequestKeys.DEVICE, DeviceInfor.DEVICE_MODEL);
    params.put(PasswordRequestKeys.VERSION_ID, Device.getVersionId());
    params.put(PasswordRequestKeys.CHANNEL_ID, Device.getChannelId());
    signParams(params);

    // A new client per call binds to httpListener; onStart fires after signing, right before the
    // post.
    http = new AppHttpClient(httpListener);
    if (listener != null) {
      listener.onStart();
    }
    String url = URL.appendSessionParams("https://uc.bookapp.example/user/spassword/change_by_sid");
    http.postWithHeaders(url, params);
  }

  /**
   * Sends only pcode_sid and password before signing, without the session or device fields the
   * other two methods add.
   */
  public void resetPasswordByPcode(String pcodeSid, String password) {
    Map<String, String> params = new HashMap<>();
    params.put(PasswordRequestKeys.PCODE_SID, pcodeSid);
    params.put(PasswordRequestKeys.PASSWORD, password);
    signParams(params);

    http = new AppHttpClient(httpListener);
    if (listener != null) {
      listener.onStart();
    }

    String url = URL.appendSessionParams("https://uc.bookapp.example/user/spassword/ssreset");
    http.postWithHeaders(url, params);
  }

  /**
   * Needs the old and new password, and takes the user name and session from Account.
   */
  public void changePassword(String oldPwd, String newPwd) {

    Map<String, String> params = new HashMap<>();
    params.put(PasswordRequestKeys.USER_NAME, Account.getInstance().getUserName());
    params.put(PasswordRequestKeys.OLD_PWD, oldPwd);
    params.put(PasswordRequestKeys.NEW_PWD, newPwd);
    params.put(PasswordRequestKeys.SESSION_ID, Account.getInstance().getSessionId());
    params.put(PasswordRequestKeys.DEVICE, DeviceInfor.DEVICE_MODEL);
    params.put(PasswordRequestKeys.VERSION_ID, Device.getVersionId());
    params.put(PasswordRequestKeys.CHANNEL_ID, Device.getChannelId());
    signParams(params);

    http = new AppHttpClient(httpListener);
    if (listener != null) {
      listener.onStart();
    }

    String url = URL.appendSessionParams("https://uc.bookapp.example/user/spassword/change");
    http.postWithHeaders(url, params);
  }

  public void setListener(LoginResultListener listener) {
    this.listener = listener;
  }

  public enum PasswordChangeMode {
    RestByPcodeSid, ChangeByOldPwd, ChangeByPcode
  }

  public class PasswordRequestKeys {

    public static final String PCODE_SID = "pcode_sid";
    public static final String PASSWORD = "password";
    public static final String USER_NAME = "user_name";
    public static final String PHONE = "phone";
    public static final String PCODE = "pcode";
    public static final String OLD_PWD = "old_pwd";
    public static final String NEW_PWD = "new_pwd";
    public static final String DEVICE = "device";
    public static final String SESSION_ID = "session_id";
    public static final String VERSION_ID = "version_id";
    public static final String CHANNEL_ID = "channel_id";

  }

  public class PasswordResponseKeys {

    public static final String CODE = "code";
    public static final String MSG = "msg";
    public static final String BODY = "body";

  }
}
