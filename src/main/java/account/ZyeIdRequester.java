/*
 * Asks the server to assign a zyeid to the given user when the local account lacks one, and stores
 * the result. requestZyeId applies a process-wide two-minute gate through the static
 * lastRequestTime, signs a single user_name parameter and posts it; the HTTP listener parses the
 * reply, stores a non-empty zyeid on Account and posts EventAccountReady. The optional listener
 * hears onComplete before the post and onResult afterwards; BaseAccountRequest.refreshAccountState
 * creates instances without one.
 */
package account;

import eventbus.EventBus;

import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.URL;
import com.torbedor.net.OnHttpEventListener;
import com.torbedor.read.kt.model.EventAccountReady;

import java.util.HashMap;
import java.util.Map;

import net.jalvovia.AppHttpClient;
import network.HttpEvent;

import org.json.JSONObject;

/**
 * ZYEID 请求器
 *
 * <p>职责：
 * <ul>
 *   <li>当登录后本地没有 zyeid 时，请求生成</li>
 *   <li>接口：POST user/szyeid/get_on_empty_set</li>
 *   <li>使用参数签名</li>
 *   <li>内置 2 分钟 debounce，防止频繁请求</li>
 * </ul>
 * </p>
 */
public class ZyeIdRequester {

    /** 上次请求时间戳（全局 debounce） */
    public static long lastRequestTime;
    /** 防抖间隔：2 分钟 */
    public static final int MIN_INTERVAL_MS = 2 * 60 * 1000;

    public AppHttpClient httpTask;
    /**
     * Optional; assigned directly on the field before requestZyeId, as there is no setter.
     */
    public ResultCallback listener;
    /**
     * Server code from the last parse; keeps its earlier value when the reply has no code.
     */
    public int code;

    /**
     * 请求生成 ZYEID（带 2 分钟防抖）。
     *
     * @param userName 用户名
     */
    public void requestZyeId(String userName) {
        // Uses the absolute difference, so a clock that moved backwards is gated too: last request
        // at 100000 ms and now 200000 ms differ by 100000, under 120000, so nothing is sent and no
        // callback runs.
        long now = System.currentTimeMillis();
        if (Math.abs(now - lastRequestTime) < MIN_INTERVAL_MS) {
            return;
        }
        // Stamped before sending, so a failed request still blocks retries for two minutes.
        lastRequestTime = now;
        httpTask = new AppHttpClient(new OnHttpEventListener() {
            @Override
            public void onHttpEvent(HttpEvent httpEventImp, int status, Object obj) {
                switch (status) {
                    case 0:
                        if (listener != null)
                            listener.onResult(false, -1);
                        break;
                    case 5:
                        boolean success = parseResponse((String) obj);
                        if (listener != null)
                            listener.onResult(success, code);
                        break;
                }
            }
        });
        Map<String, String> paramMap = buildParams(userName);
        // onComplete fires before the post, not after the reply.
        if (listener != null)
            listener.onComplete();
        httpTask.postWithHeaders(URL.appendSessionParams("https://account.example/user/szyeid/get_on_empty_set"), paramMap);
    }

    private boolean parseResponse(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // getInt throws on a missing code, so the parse returns false with code unchanged.
            code = object.getInt(ZyeIdKeys.KEY_CODE);
            if (code != 0) {
                return false;
            }
            JSONObject body = object.getJSONObject(ZyeIdKeys.KEY_BODY);
            String zyeId = body.getString(ZyeIdKeys.KEY_ZYEID);
            // An empty zyeid returns false although code is 0, and the account is left untouched.
            if (!TextUtils.isEmpty(zyeId)) {
                Account.getInstance().setZyeId(zyeId);
                // Posted only after the zyeid is stored, so handlers find it on Account.
                EventBus.postSticky(new EventAccountReady());
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private Map<String, String> buildParams(String userName) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put(UserNameKeys.KEY_USER_NAME, userName);
        BaseAccountRequest.signParams(paramMap);
        return paramMap;
    }

    public class UserNameKeys {
        // 用户名 手机号&邮箱&账号
        public static final String KEY_USER_NAME = "user_name";
    }

    public class ZyeIdKeys {
        public static final String KEY_CODE = "code";
        public static final String KEY_BODY = "body";
        public static final String KEY_ZYEID = "zyeid";
    }
}
