/*
 * Asks the server to deliver a verification code to a phone number by SMS or by voice call, and
 * reports the result through a BindResultListener. sendSmsCode builds and signs the request, tells
 * the listener which mode is used, and posts it. The HTTP callback parses the reply with
 * parseSendResponse. That leaves code, interval and remains in fields, which the following
 * listener call then reads.
 */
package account;

import android.text.TextUtils;

import com.torbedor.iReader.app.URL;
import com.torbedor.net.OnHttpEventListener;

import network.HttpEvent;

import java.util.HashMap;
import java.util.Map;

import net.jalvovia.AppHttpClient;

import org.json.JSONObject;

public class SmsCodeSender {

  /**
   * Values for transMode, sent as their decimal string.
   */
  public static final int MODE_SMS = 0;
  public static final int MODE_VOICE = 1;

  public AppHttpClient http;
  public String countryCode;
  public BindResultListener listener;

  public int code;
  public int interval;
  public int remains;


  /**
   * code is set before the body is read, so it survives a later failure, and interval and remains
   * default to 120 when absent. If body itself is missing, optJSONObject gives null and the next
   * call throws. The empty catch then returns false, leaving interval and remains unchanged.
   * Success depends on code 0 alone.
   */
  private boolean parseSendResponse(String content) {

    try {
      JSONObject json = new JSONObject(content);
      code = json.getInt(SendCodeResponseKeys.CODE);

      JSONObject body = json.optJSONObject(SendCodeResponseKeys.BODY);
      interval = body.optInt(SendCodeResponseKeys.INTERVAL, 120);
      remains = body.optInt(SendCodeResponseKeys.REMAINS, 120);

      return code == 0;
    } catch (Exception e) {
    }
    return false;
  }

  public void sendSmsCode(String phone, final int transMode, boolean isRetry) {

    Map<String, String> params = new HashMap<>();

    // country_code is sent only when set and non-empty.
    if (!TextUtils.isEmpty(countryCode)) {
      params.put(SendCodeRequestKeys.COUNTRY_CODE, countryCode);
    }
    params.put(SendCodeRequestKeys.PHONE, phone);
    params.put(SendCodeRequestKeys.TRANS_MODE, String.valueOf(transMode));
    // isRetry true sends flag "1"; false sends "0".
    params.put(SendCodeRequestKeys.FLAG, isRetry
            ? SendCodeRequestKeys.FLAG_ON
            : SendCodeRequestKeys.FLAG_OFF);
    BaseAccountRequest.signParams(params);

    http = new AppHttpClient(new OnHttpEventListener() {
      @Override
      public void onHttpEvent(HttpEvent event, final int msg, Object arg) {
        switch (msg) {
          case 0:
            try {
              boolean bindSuccess = SmsCodeSender.this.parseSendResponse((String) arg);
              if (listener != null) {
                listener.onBindResult(bindSuccess, code, transMode, remains);
              }
            } catch (Exception e) {
              e.printStackTrace();
              if (listener != null) {
                listener.onBindResult(false, -1, transMode, interval);
              }
            }
            break;
          case 5:
            boolean success = SmsCodeSender.this.parseSendResponse((String) arg);
            if (listener != null) {
              // The listener receives remains, not interval, as its last argument.
              listener.onBindResult(success, code, transMode, remains);
            }
            break;
        }

      }
    });
    // onCode runs before the post, so the listener learns the mode before any result arrives.
    if (listener != null) {
      listener.onCode(transMode);
    }
    String url = URL.appendSessionParams("https://uc.bookapp.example/user/spcode/send");
    http.postWithHeaders(url, params);
  }

  public void setCountryCode(String countryCode) {
    this.countryCode = countryCode;
  }

  public void setListener(BindResultListener listener) {
    this.listener = listener;
  }

  public enum SendChannel {
    sms, phone
  }

  public class SendCodeResponseKeys {

    public static final String CODE = "code";
    public static final String MSG = "msg";
    public static final String BODY = "body";
    public static final String INTERVAL = "interval";
    public static final String REMAINS = "remains";
  }

  public class SendCodeRequestKeys {

    public static final String PHONE = "phone";
    public static final String TRANS_MODE = "trans_mode";
    public static final String FLAG = "flag";
    public static final String COUNTRY_CODE = "country_code";

    public static final String FLAG_ON = "1";
    public static final String FLAG_OFF = "0";

  }
}
