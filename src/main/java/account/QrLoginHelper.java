/*
 * Confirms a QR-code login for the signed-in account by posting caller-supplied parameters and
 * reports the outcome through StatusCallback. start adds user name, session id, timestamp and a
 * signature before sending. The HTTP listener routes a response body to handleResponse and event
 * type 0 to status 2. Code 0 becomes status 1; any other code or an unparsable body becomes status
 * 3. After cancel, no later status is delivered. parseParams separately builds such a parameter
 * map from a keys/values JSON.
 */
package account;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.Util;
import com.torbedor.net.OnHttpEventListener;
import com.torbedor.read.R;

import network.HttpEvent;
import net.jalvovia.AppHttpClient;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码登录协助类
 */
public class QrLoginHelper {
    /** 二维码请求的相应的key值 */
    public class ParamKeys {
        public static final String KEY_USER_NAME = "user_name";
        public static final String KEY_SESSION_ID = "session_id";
        public static final String KEY_TIMESTAMP = "timestamp";
        public static final String KEY_SIGN = "sign";
    }

    /**
     * start mutates this map, adding four entries to the caller's own object.
     */
    public HashMap<String, String> params;
    public StatusCallback callback;
    /**
     * Checked before every callback; it does not stop the HTTP request itself.
     */
    public boolean cancelled = false;
    public AppHttpClient httpRequest;

    public QrLoginHelper(HashMap<String, String> params) {
        this.params = params;
    }

    /**
     * 开始请求
     * 
     * @param callback
     *            回调
     */
    public void start(StatusCallback callback) {
        this.callback = callback;
        // With null or empty params nothing is sent and the callback is never called.
        if (params == null || params.isEmpty()) {
            return;
        }
        httpRequest = new AppHttpClient(new OnHttpEventListener() {
            @Override
            public void onHttpEvent(HttpEvent event, int eventType, Object obj) {
                // Event type 5 carries the body and type 0 becomes status 2; any other event type
                // is ignored.
                if (eventType == 5) {
                    handleResponse((String) obj);
                } else {
                    if (eventType == 0) {
                        notifyResult(2);
                    }
                }
            }
        });
        params.put(ParamKeys.KEY_USER_NAME, Account.getInstance()
                .getUserName());
        params.put(ParamKeys.KEY_SESSION_ID, Account.getInstance()
                .getSessionId());
        params.put(ParamKeys.KEY_TIMESTAMP,
                String.valueOf(System.currentTimeMillis()));
        // The signature covers the sorted params, including the timestamp, but is computed before
        // sign itself is added.
        String sign = Util.getSortedParamStr(params);
        sign = Account.getInstance().makeSign(sign);
        params.put(ParamKeys.KEY_SIGN, sign);
        String url = URL.processAndAppendParams("https://uc.books.example/user/slogin/setqrcode");
        httpRequest.postWithHeaders(url, params);
    }

    /**
     * 取消请求
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * 处理服务端响应
     * 
     * @param response
     */
    private void handleResponse(String response) {
        if (cancelled) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(response);
            int code = obj.getInt("code");
            // Code 0 is reported as status 1, and other codes as status 3. A body
            // without "code" throws and becomes status 3.
            if (code == 0) {
                APP.showToast(APP.getResources().getString(R.string.authorize_sucess));
                if (callback != null) {
                    callback.onStatus(1);
                }
            } else {
                notifyResult(3);
            }
        } catch (JSONException e) {
            notifyResult(3);
        }
    }

    private void notifyResult(int status) {
        if (cancelled) {
            return;
        }
        if (callback != null) {
            callback.onStatus(status);
        }
    }

    /**
     * 按json中的keys从values取值，组成请求参数；解析失败时返回null
     */
    public static HashMap<String, String> parseParams(JSONObject json) {
        HashMap<String, String> map = null;
        try {
            JSONArray keys =  json.getJSONArray("keys");
            JSONObject values = json.getJSONObject("values");
            // For example, keys ["a"] with values {"a":"x"} gives {a=x}.
            int l = keys == null ?  0 : keys.length();
            map = new HashMap<String, String>();
            for (int i = 0; i < l; i++) {
                String key =  keys.getString(i);
                // getString throws when a key has no value, so one missing key makes the whole
                // result null.
                String value = values.getString(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            map = null;
            e.printStackTrace();
        }
        return map;
    }
}
