/*
 * Sends the email endpoints as signed POSTs and turns each HTTP event into a callback. Every
 * method notifies its callback first, then builds and signs a parameter map and posts it to a
 * session-tagged URL; the listener treats status 0 as a network failure and status 5 as response
 * text to parse. Only loginWithEmailCode writes to the Account singleton, through the inherited
 * parseLoginResponse and its result fields. No method here calls reset(), so responses are never
 * filtered by isValid().
 */
package account;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.net.OnHttpEventListener;

import java.util.HashMap;
import java.util.Map;

import net.jalvovia.AppHttpClient;
import network.HttpEvent;

import org.json.JSONObject;

/**
 * 邮箱服务请求处理器。
 *
 * <p>处理 {@code /user/smail/*} 接口的请求逻辑：
 * <ul>
 *   <li>{@link #loginWithEmailCode} ──[/user/smail/login/pcode]── 邮箱验证码登录</li>
 *   <li>{@link #bindWithEmailCode} ──[/user/smail/bind/pcode]── 邮箱绑定</li>
 *   <li>{@link #sendForgetPassword} ──[/user/smail/password/forget]── 忘记密码</li>
 *   <li>{@link #activateEmail} ──[/user/smail/activate]── 激活邮箱</li>
 *   <li>{@link #verifyEmail} ──[/user/smail/verify]── 验证邮箱</li>
 * </ul>
 * </p>
 */
public class EmailRequest extends BaseAccountRequest {

    /**
     * 构建邮箱请求参数（唯一参数 email），签名后返回。
     *
     * @param email 邮箱地址
     * @return 签名后的参数 Map
     */
    private Map<String, String> buildEmailParams(String email) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("email", email);
        BaseAccountRequest.signParams(paramMap);
        return paramMap;
    }



    /**
     * 邮箱验证码登录。
     *
     * <p>调用父类 {@link BaseAccountRequest#parseLoginResponse(String)} 解析后写入 Account 单例，
     * 并通过 {@link ExpSyncCallback#onBindResult(boolean, int, String, boolean, boolean)}
     * 回调结果给上层（含 pcodeSid、newlyBound、mergedFlag）。</p>
     *
     * @param email      邮箱
     * @param pcode      验证码
     * @param listener   登录结果回调，code=-1 表示网络错误
     */
    public void loginWithEmailCode(String email, String pcode, final ExpSyncCallback listener) {
        // The listener is told before the request is posted; the outcome arrives later through
        // onBindResult.
        if (listener != null)
            listener.onFinish();
        AppHttpClient httpTask = new AppHttpClient(new OnHttpEventListener() {
            @Override
            public void onHttpEvent(HttpEvent httpEventImp, int status, Object obj) {
                switch (status) {
                    case 0:
                        // Network failure is reported with code -1 and empty session fields.
                        if (listener != null)
                            listener.onBindResult(false, -1, null, false, false);
                        break;
                    case 5:
                        // phone and loginType are never assigned in this class, so the parse
                        // stores their current values and treats the login as regular, offering it
                        // to any interceptor.
                        boolean success = parseLoginResponse((String) obj);
                        if (listener != null)
                            listener.onBindResult(success, code, pcodeSid, newlyBound, mergedFlag);
                        break;
                }
            }
        });
        // The login body is email and pcode plus timestamp and sign.
        Map<String, String> paramMap = buildCodeParams(email, pcode);
        httpTask.postWithHeaders(URL.appendSessionParams("https://account.example/user/smail/login/pcode"), paramMap);
    }

    /**
     * Returns body.signed; a missing body, a missing flag or malformed JSON all give false.
     */
    private boolean checkSigned(String result) {
        try {
            JSONObject root = new JSONObject(result);
            JSONObject body = root.optJSONObject("body");
            if (body != null)
                return body.optBoolean("signed", false);
        } catch (Exception e) {
            e.printStackTrace();
    }
        return false;
}

    // ==================== 邮箱绑定接口 ====================

    /**
     * 邮箱验证码绑定。
     *
     * <p>POST /user/smail/bind/pcode</p>
     * <p>参数：email, pcode, timestamp, sign</p>
     *
     * @param email    邮箱
     * @param pcode    验证码
     * @param listener 回调：code=-1 网络错误或解析失败, code=0 成功
     */
    public void bindWithEmailCode(String email, String pcode, final ExpSyncCallback listener) {
        if (listener != null)
            listener.onFinish();
        AppHttpClient httpTask = new AppHttpClient(new OnHttpEventListener() {
            @Override
            public void onHttpEvent(HttpEvent httpEventImp, int status, Object obj) {
                switch (status) {
                    case 0:
                        if (listener != null)
                            listener.onBindResult(false, -1, null, false, false);
                        break;
                    case 5:
                        // A local code: a bind does not update the inherited code field, and a
                        // missing or unparsable code stays -1.
                        int code = -1;
                        try {
                            JSONObject root = new JSONObject((String) obj);
                            code = root.optInt("code", -1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (listener != null)
                            listener.onBindResult(code == 0, code, null, false, false);
                        break;
                }
            }
        });
        Map<String, String> paramMap = buildBindParams(email, pcode);
        httpTask.postWithHeaders(URL.appendSessionParams("https://account.example/user/smail/bind/pcode"), paramMap);
    }

    /** 构建邮箱登录参数（email + pcode） */
    private Map<String, String> buildCodeParams(String email, String pcode) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("email", email);
        paramMap.put("pcode", pcode);
        BaseAccountRequest.signParams(paramMap);
        return paramMap;
    }

    /** 构建邮箱绑定参数（email + pcode） */
    private Map<String, String> buildBindParams(String email, String pcode) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("email", email);
        paramMap.put("pcode", pcode);
        BaseAccountRequest.signParams(paramMap);
        return paramMap;
    }

    // ==================== 忘记密码接口 ====================

    /**
     * 忘记密码。
     *
     * <p>POST /user/smail/password/forget</p>
     *
     * @param email  邮箱
     * @param callback 回调：返回 code，网络错误或解析失败时回调 onError
     */
    public void sendForgetPassword(String email, final AccountCallback callback) {
        // onStart here, then onResult or onError once a status 0 or 5 event arrives.
        if (callback != null)
            callback.onStart();
        AppHttpClient httpTask = new AppHttpClient(new OnHttpEventListener() {
            @Override
            public void onHttpEvent(HttpEvent httpEventImp, int status, Object obj) {
                switch (status) {
                    case 0:
                        // The progress dialog is hidden on both outcomes before the callback runs.
                        APP.hideProgressDialog();
                        if (callback != null)
                            callback.onError();
                        break;
                    case 5:
                        APP.hideProgressDialog();
                        // A null body is handled like a network error.
                        if (obj != null) {
                            try {
                                JSONObject root = new JSONObject((String) obj);
                                // A missing code reads as 0.
                                int code = root.optInt("code");
                                // success is always false here, so callers must judge the outcome
                                // from code alone.
                                if (callback != null)
                                    callback.onResult(false, code);
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (callback != null)
                                    callback.onError();
                            }
                        } else {
                            if (callback != null)
                                callback.onError();
                        }
                        break;
                }
            }
        });
        // Signed map holding only email, timestamp and sign.
        Map<String, String> paramMap = buildEmailParams(email);
        httpTask.postWithHeaders(URL.appendSessionParams("https://account.example/user/smail/password/forget"), paramMap);
    }

    // ==================== 邮箱激活接口 ====================

    /**
     * 邮箱激活。
     *
     * <p>POST /user/smail/activate</p>
     *
     * @param email      邮箱
     * @param pswd       登录密码
     * @param activeType 激活方式
     * @param callback   回调：返回 code 与 msg，网络错误或解析失败时回调 onCancel
     */
    public void activateEmail(String email, String pswd, String activeType, final SyncCallback callback) {
        if (callback != null)
            callback.onStart();
        AppHttpClient httpTask = new AppHttpClient(new OnHttpEventListener() {
            @Override
            public void onHttpEvent(HttpEvent httpEventImp, int status, Object obj) {
                switch (status) {
                    case 0:
                        // Network failure is reported through onCancel, not onError.
                        APP.hideProgressDialog();
                        if (callback != null)
                            callback.onCancel();
                        break;
                    case 5:
                        APP.hideProgressDialog();
                        try {
                            JSONObject root = new JSONObject((String) obj);
                            int code = root.optInt("code");
                            String msg = root.optString("msg");
                            // Every parsed response, code 0 included, goes through onError(code,
                            // msg); a missing code is 0 and a missing msg is an empty string.
                            if (callback != null)
                                callback.onError(code, msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null)
                                callback.onCancel();
                        }
                        break;
                }
            }
        });
        Map<String, String> paramMap = buildActivateParams(email, pswd, activeType);
        httpTask.postWithHeaders(URL.appendSessionParams("https://account.example/user/smail/activate"), paramMap);
    }

    /** 构建邮箱激活参数（email + password + type + 设备信息），签名后返回 */
    private Map<String, String> buildActivateParams(String email, String pswd, String activeType) {
        // Device fields and refresh_mytoken "0" match the email login body; user_name is the
        // current local account.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("email", email);
        paramMap.put("password", pswd);
        paramMap.put("imei", DeviceInfor.getIMEI());
        paramMap.put("device", DeviceInfor.DEVICE_MODEL);
        paramMap.put("channel_id", Device.CUSTOMER_ID);
        paramMap.put("version_id", Device.VERSION_ID);
        paramMap.put("refresh_mytoken", "0");
        paramMap.put("type", activeType);
        paramMap.put("user_name", Account.getInstance().getUserName());
        BaseAccountRequest.signParams(paramMap);
        return paramMap;
    }

    // ==================== 邮箱验证接口 ====================

    /**
     * 验证邮箱。
     *
     * <p>POST /user/smail/verify</p>
     *
     * @param email    邮箱
     * @param callback 回调：结果为 body.signed，网络错误时回调 onError
     */
    public void verifyEmail(final String email, final AccountCallback callback) {
        if (callback != null)
            callback.onStart();
        AppHttpClient httpTask = new AppHttpClient(new OnHttpEventListener() {
            @Override
            public void onHttpEvent(HttpEvent httpEventImp, int status, Object obj) {
                switch (status) {
                    case 0:
                        if (callback != null)
                            callback.onError();
                        break;
                    case 5:
                        APP.hideProgressDialog();
                        // A null body is handled like a network error.
                        if (obj != null) {
                            // The code passed on is always 0, so only signed tells the caller the
                            // outcome; a body without signed gives false.
                            boolean signed = checkSigned((String) obj);
                            if (callback != null)
                                callback.onResult(signed, 0);
                        } else {
                            if (callback != null)
                                callback.onError();
                        }
                        break;
                }
            }
        });
        // Same email-only signed map as the forgot-password call.
        Map<String, String> paramMap = buildEmailParams(email);
        httpTask.postWithHeaders(URL.appendSessionParams("https://account.example/user/smail/verify"), paramMap);
    }
}
