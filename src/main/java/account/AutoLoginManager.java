/*
 * Logs in automatically with the device's aaid and device id, retrying failed attempts a bounded
 * number of times per time window. autoLogin posts the request. The callback either parses the
 * reply through parseAutoLoginResponse, which updates Account and solution config, or hands off to
 * retryLogin, which calls autoLogin again. The retry counter and window start are static, so all
 * instances share them.
 */
package account;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.tools.RequestUtil;
import com.torbedor.read.kt.model.EventAccountReady;

import eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import util.StringUtil;

public class AutoLoginManager extends BaseAccountRequest {

  /**
   * Up to MAX_RETRY_COUNT retries follow a failed attempt, so at most four requests run in one
   * window before the listener gets false.
   */
  public static int retryCount = 0;
  public LoginResultListener listener;

  public static final int RETRY_INTERVAL_MS = 120 * 1000;
  public static final int MAX_RETRY_COUNT = 3;
  public static long lastRetryTime = 0;

  /**
   * Solution config is updated from fid and language before the interceptor runs, so it applies
   * even when the account change is vetoed. A veto or a non-zero code returns false, which the
   * caller treats as a failed attempt.
   */
  private boolean parseAutoLoginResponse(String data) {

    try {
      JSONObject json = new JSONObject(data);
      code = json.optInt("code");

      if (code == 0) {
        JSONObject body = json.getJSONObject("body");
        String userName = body.optString("name");
        String loginMode = body.optString("reg_type");
        String token = body.optString("token", "");
        String nick = body.optString("nick", "");
        String zyeId = body.optString("zyeid", "");
        int fid = body.optInt("fid", -1);
        String mLanguage = body.optString("language", "");
        if(fid != -1 && !StringUtil.isEmpty(mLanguage)){
          SolutionConfig.getInstance().updateSolution(fid+"", mLanguage);
        }

        if (interceptor != null && !interceptor
                .onBeforeAccountChange(Account.getInstance().getUserName(), userName)) {
          return false;
        }
        Account.getInstance().setLoginInfo(userName, loginMode, nick, token);
        Account.getInstance().setZyeId(zyeId);
        return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return false;
  }

  private void retryLogin() {
    if (retryCount < MAX_RETRY_COUNT) {
      retryCount++;
      autoLogin();
    } else {
      if (listener != null) {
        listener.onResult(false, -1);
      }
    }
  }

  public void autoLogin() {
    long currentTimeMs = System.currentTimeMillis();
    // The counter resets only when at least 120 s have passed since the window start. Example: a
    // first call at time T resets it, three failures within two minutes raise retryCount to 3, and
    // the fourth failure reports false with -1. abs() also resets the window if the clock moved
    // back by 120 s or more.
    if (Math.abs(currentTimeMs - lastRetryTime) >= RETRY_INTERVAL_MS) {
      lastRetryTime = currentTimeMs;
      retryCount = 0;
    }
    // onStart fires on every attempt, retries included.
    reset();
    if (listener != null) {
      listener.onStart();
    }
    Map<String, String> params = new HashMap<>();
    params.put("aaid", DeviceInfor.getAaid());
    params.put("device_id", DeviceInfor.getDeviceId());
    RequestUtil.onPostData("https://api.bookapp.example/user/login/auto", params, (httpEvent, msg, arg) -> {
      switch (msg) {
        case 0:
        // Replies are dropped when isValid() is false, so neither a retry nor a result follows.
        if (!AutoLoginManager.this.isValid()) {
          return;
        }
        retryLogin();
        break;
        case 5:
        if (!AutoLoginManager.this.isValid()) {
          return;
        }
        boolean success = AutoLoginManager.this.parseAutoLoginResponse((String) arg);
        if (!success) {
          retryLogin();
        } else {
          // The event is posted before the listener hears of success.
          EventBus.postSticky(new EventAccountReady());
          if (listener != null) {
            listener.onResult(success, code);
          }
        }
        break;
      }
    });
  }

  public void setListener(LoginResultListener listener) {
    this.listener = listener;
  }
}
