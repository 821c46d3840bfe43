/*
 * Runs the phone, account-id, auth-code, email and phone-bind logins through one reusable HTTP
 * listener. doLogin records phone and login type, calls reset() so this instance becomes the
 * current request and picks the endpoint; buildParams then assembles and signs the body for that
 * type. httpListener ignores any event once isValid() fails, so a newer request or markActive()
 * silences older ones; otherwise it parses through parseLoginResponse and passes the result fields
 * to the ExpSyncCallback. The interceptor, merge flag, listener and extra parameters have to be
 * set before login() or doLogin(), because they are read while the body is built and the response
 * is parsed.
 */
package account;

import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.net.OnHttpEventListener;

import java.util.HashMap;
import java.util.Map;

import net.jalvovia.AppHttpClient;
import locale.LocaleUtil;
import network.HttpEvent;

/**
 * 手机号/账号/授权码/邮箱登录请求处理器。
 *
 * <p>支持多种登录方式，通过 {@link LoginType} 区分：
 * <ul>
 *   <li>Phone（手机号+验证码）</li>
 *   <li>TorbedorId（账号+密码）</li>
 *   <li>AuthCode（授权码）</li>
 *   <li>Email（邮箱+密码）</li>
 *   <li>ChangePwd / BundPhone / PhoneBind / Forget（特殊场景）</li>
 * </ul>
 * </p>
 *
 * <p>使用示例：
 * <pre>
 * PhoneLoginRequest request = new PhoneLoginRequest();
 * request.setInterceptor(callback);
 * request.setMergeAccount(false);
 * request.setListener(syncCallback);
 * request.doLogin(LoginType.Phone, phone, pcode);
 * </pre>
 * </p>
 *
 * @see LoginType
 */
public class PhoneLoginRequest extends BaseAccountRequest {

    /**
     * Set to true by the Forget login; in phone-type bodies true sends is_bindme "0" and false
     * sends "1".
     */
    public boolean bindMe;
    public AppHttpClient httpTask;
    /**
     * Adds is_mergeme "1" to TorbedorId and phone-type bodies only; Email and AuthCode send it
     * regardless.
     */
    public boolean mergeAccount;

    public Map<String, String> responseData;
    /**
     * Gets onFinish before sending and onBindResult with the outcome.
     */
    public ExpSyncCallback listener;
    /**
     * Merged last into every body, so its keys replace built ones with the same name and are still
     * signed.
     */
    public Map<String, String> extraParams;

    public PhoneLoginRequest() {
    }

    /**
     * 构建登录请求参数 Map。
     *
     * <p>根据 {@link LoginType} 填充不同字段集：
     * <ul>
     *   <li>Phone → [locale] + phone/pcode/ver/channel_id/version_id/imei/device/user_name/is_bindme/is_mergeme</li>
     *   <li>TorbedorId → [locale] + user_name/password/imei/ver/channel_id/version_id/device/is_mergeme</li>
     *   <li>AuthCode → [locale] + user_name/auth_code/imei/ver/channel_id/version_id/refresh_mytoken/is_mergeme/p1</li>
     *   <li>Email → [locale] + email/password/ver/channel_id/version_id/imei/device/refresh_mytoken/is_mergeme/p1</li>
     * </ul>
     * </p>
     *
     * @param loginType 登录类型
     * @param param1    第一参数（手机号/用户名/邮箱）
     * @param param2    第二参数（密码/授权码/验证码）
     * @return 签名后的参数 Map
     */
    private Map<String, String> buildParams(LoginType loginType, String param1, String param2) {
        // locale is sent for every login type.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("locale", LocaleUtil.getLocale()); // 国际化
        // Switches on the type argument rather than the loginType field; doLogin sets both to the
        // same value.
        switch (loginType) {
            case TorbedorId:
                paramMap.put(AccountIdParams.KEY_USER_NAME, param1);
                paramMap.put(AccountIdParams.KEY_PASSWORD, param2);
                paramMap.put(AccountIdParams.KEY_IMEI, DeviceInfor.getIMEI());
                paramMap.put(AccountIdParams.KEY_VER, "1.0");
                paramMap.put(AccountIdParams.KEY_CHANNEL_ID, Device.CUSTOMER_ID);
                paramMap.put(AccountIdParams.KEY_VERSION_ID, Device.VERSION_ID);
                paramMap.put(AccountIdParams.KEY_DEVICE, DeviceInfor.DEVICE_MODEL);
                // Merge is opt-in here, unlike Email and AuthCode below.
                if (mergeAccount)
                    paramMap.put(AccountIdParams.KEY_IS_MERGEME, "1");
                break;
            case Email:
                paramMap.put(EmailParams.KEY_EMAIL, param1);
                paramMap.put(EmailParams.KEY_PASSWORD, param2);
                paramMap.put(EmailParams.KEY_VER, "1.0");
                paramMap.put(EmailParams.KEY_CHANNEL_ID, Device.CUSTOMER_ID);
                paramMap.put(EmailParams.KEY_VERSION_ID, Device.VERSION_ID);
                paramMap.put(EmailParams.KEY_IMEI, DeviceInfor.getIMEI());
                paramMap.put(EmailParams.KEY_DEVICE, DeviceInfor.DEVICE_MODEL);
                paramMap.put(EmailParams.KEY_REFRESH_MYTOKEN, "0");
                // Email always asks to merge and sends the account's p1 value.
                paramMap.put(EmailParams.KEY_IS_MERGEME, "1");
                paramMap.put(EmailParams.KEY_P1, Account.getInstance().getP1());
                break;
            case AuthCode:
                // param1 is the user name and param2 the auth code.
                paramMap.put(AuthCodeParams.KEY_USER_NAME, param1);
                paramMap.put(AuthCodeParams.KEY_AUTH_CODE, param2);
                paramMap.put(AuthCodeParams.KEY_IMEI, DeviceInfor.getIMEI());
                paramMap.put(AuthCodeParams.KEY_VER, "1.0");
                paramMap.put(AuthCodeParams.KEY_CHANNEL_ID, Device.CUSTOMER_ID);
                paramMap.put(AuthCodeParams.KEY_VERSION_ID, Device.VERSION_ID);
                paramMap.put(AuthCodeParams.KEY_REFRESH_MYTOKEN, "0");
                paramMap.put(AuthCodeParams.KEY_IS_MERGEME, "1");
                paramMap.put(AuthCodeParams.KEY_P1, Account.getInstance().getP1());
                break;
            case BundPhone:
            case PhoneBind:
            case Forget:
            case ChangePwd:
            // Every phone-number flow shares this body: param1 is the phone, param2 the SMS code,
            // plus the current local user name; the case falls through into default, which only
            // breaks.
            case Phone:
                paramMap.put(PhoneParams.KEY_PHONE, param1);
                // 手机验证码
                paramMap.put(PhoneParams.KEY_PCODE, param2);
                paramMap.put(PhoneParams.KEY_VER, "1.0");
                paramMap.put(PhoneParams.KEY_CHANNEL_ID, Device.CUSTOMER_ID);
                // 客户版本Id
                paramMap.put(PhoneParams.KEY_VERSION_ID, Device.VERSION_ID);
                // 设备手机 IMEI
                paramMap.put(PhoneParams.KEY_IMEI, DeviceInfor.getIMEI());
                // 设备手机信息
                paramMap.put(PhoneParams.KEY_DEVICE, DeviceInfor.DEVICE_MODEL);
                // 用户名
                paramMap.put(PhoneParams.KEY_USER_NAME, Account.getInstance().getUserName());
                // 是否绑定，参数值为 0 或 1
                paramMap.put(PhoneParams.KEY_IS_BINDME, bindMe ? "0" : "1");

                // Opt-in merge, as for TorbedorId.
                if (mergeAccount)
                    paramMap.put(PhoneParams.KEY_IS_MERGEME, "1");
            default:
                break;
        }

        // Applied after the type fields so same-named keys are replaced, and before signing so
        // they are covered by the sign.
        if (extraParams != null && !extraParams.isEmpty()) {
            paramMap.putAll(extraParams);
        }
        // Signing must come last; see signParams.
        BaseAccountRequest.signParams(paramMap);
        return paramMap;
    }

    /**
     * Notifies the listener before sending and turns an exception thrown by doLogin into
     * onBindResult(false, -1, "", false, false); network results still arrive through
     * httpListener. If doLogin returns early on empty input, no result callback follows onFinish.
     */
    public void login(LoginType type, String param1, String param2) {
        try {
            // 发起请求前通知回调
            if (listener != null)
                listener.onFinish();

            doLogin(type, param1, param2);

        } catch (Exception e) {
            if (listener != null) {
                listener.onBindResult(false, -1, "", false, false);
            }
            e.printStackTrace();
        }
    }

    public void doLogin(LoginType type, String param1, String param2) {
        // An empty first or second parameter returns without reset, request or callback.
        if (TextUtils.isEmpty(param1) || TextUtils.isEmpty(param2))
            return;
        // Must run before posting so this request's response passes isValid() and earlier pending
        // requests no longer do.
        reset();
        String url = null;
        switch (type) {
            case Phone:
                phone = param1;
                loginType = LoginType.Phone;
                url = "https://account.example/user/slogin/phone";
                url = URL.appendSessionParams(url);
                break;
            case TorbedorId:
                phone = param1;
                loginType = LoginType.TorbedorId;
                url = "https://account.example/user/slogin";
                url = URL.appendSessionParams(url);
                break;
            // AuthCode leaves phone as it was, so parseLoginResponse stores whatever phone an
            // earlier call set, or null on a new instance.
            case AuthCode:
                loginType = LoginType.AuthCode;
                url = "https://account.example/user/slogin/authcode";
                url = URL.appendSessionParams(url);
                break;
            // Forget forces bindMe to true, so its body carries is_bindme "0", and it stays true
            // for later calls on this instance.
            case Forget:
                phone = param1;
                bindMe = true;
                loginType = LoginType.Forget;
                url = "https://account.example/user/slogin/phone";
                url = URL.appendSessionParams(url);
                break;
            // ChangePwd and BundPhone are non-regular logins: a response for a different user
            // becomes CODE_CONFLICT instead of replacing the account.
            case ChangePwd:
                phone = param1;
                loginType = LoginType.ChangePwd;
                url = "https://account.example/user/slogin/phone";
                url = URL.appendSessionParams(url);
                break;
            case BundPhone:
                phone = param1;
                loginType = LoginType.BundPhone;
                url = "https://account.example/user/slogin/phone";
                url = URL.appendSessionParams(url);
                break;
            // PhoneBind is the only type posted to the sbind endpoint; Forget, ChangePwd and
            // BundPhone reuse the phone login endpoint.
            case PhoneBind:
                phone = param1;
                loginType = LoginType.PhoneBind;
                url = "https://account.example/user/sbind/phone";
                url = URL.appendSessionParams(url);
                break;
            case Email:
                phone = param1;
                loginType = LoginType.Email;
                url = "https://account.example/user/slogin/email";
                url = URL.appendSessionParams(url);
                break;
        }

        // A new client per call, all sharing httpListener, so staleness is decided by isValid()
        // and not by which client answered.
        httpTask = new AppHttpClient(httpListener);
        Map<String, String> params = buildParams(type, param1, param2);
        httpTask.postWithHeaders(url, params);

    }

    public Map<String, String> getResponseData() {
        return responseData;
    }

    /**
     * Created with the instance and shared by every doLogin call on it.
     */
    public OnHttpEventListener httpListener = new OnHttpEventListener() {
        @Override
        public void onHttpEvent(HttpEvent httpEventImp, int status, Object obj) {
            switch (status) {
                case 0:
                    // A superseded request reports nothing, not even a failure.
                    if (!isValid()) return;
                    if (listener != null)
                        listener.onBindResult(false, -1, null, false, false);
                    break;
                case 5: {
                    if (!isValid()) return;
                    // The parse writes code, pcodeSid, newlyBound and mergedFlag before they are
                    // read below.
                    boolean isSuccess = parseLoginResponse((String) obj);
                    if (listener != null) {
                        // A login refused by the interceptor arrives as (false, 0, ...), a
                        // conflict as (false, -2, ...).
                        listener.onBindResult(isSuccess, code, pcodeSid, newlyBound, mergedFlag);
                    }
                }
                break;
            }
        }
    };

    public void setListener(ExpSyncCallback listener) {
        this.listener = listener;
    }

    public void setMergeAccount(boolean mergeAccount) {
        this.mergeAccount = mergeAccount;
    }

    /**
     * The map is kept by reference and read when the body is built, so changes made to it before
     * doLogin are included.
     */
    public void setExtraParams(Map<String, String> isForceCloseMap) {
        extraParams = isForceCloseMap;
    }


    /**
     * 手机号登录接口字段
     */
    public class PhoneParams {
        /* 手机号*/
        public static final String KEY_PHONE = "phone";
        /*手机短信验证码*/
        public static final String KEY_PCODE = "pcode";
        public static final String KEY_IMEI = "imei";
        public static final String KEY_DEVICE = "device";
        public static final String KEY_CHANNEL_ID = "channel_id";
        public static final String KEY_VERSION_ID = "version_id";
        public static final String KEY_VER = "ver";
        public static final String KEY_USER_NAME = "user_name";
        public static final String KEY_IS_BINDME = "is_bindme";
        public static final String KEY_IS_MERGEME = "is_mergeme";
        public static final String KEY_IP = "ip";
    }

    /**
     * Body keys for the TorbedorId login.
     */
    public class AccountIdParams {
        public static final String KEY_USER_NAME = "user_name";
        public static final String KEY_PASSWORD = "password";
        public static final String KEY_IMEI = "imei";
        public static final String KEY_DEVICE = "device";
        public static final String KEY_CHANNEL_ID = "channel_id";
        public static final String KEY_VERSION_ID = "version_id";
        public static final String KEY_VER = "ver";
        public static final String KEY_IS_MERGEME = "is_mergeme";
    }

    /**
     * Body keys for the AuthCode login.
     */
    public class AuthCodeParams {
        public static final String KEY_USER_NAME = "user_name";
        public static final String KEY_AUTH_CODE = "auth_code";
        public static final String KEY_IMEI = "imei";
        public static final String KEY_DEVICE = "device";
        public static final String KEY_CHANNEL_ID = "channel_id";
        public static final String KEY_VERSION_ID = "version_id";
        public static final String KEY_VER = "ver";
        public static final String KEY_REFRESH_MYTOKEN = "refresh_mytoken";
        public static final String KEY_IS_MERGEME = "is_mergeme";
        public static final String KEY_P1 = "p1";
    }

    /**
     * Body keys for the Email login.
     */
    public class EmailParams {
        public static final String KEY_EMAIL = "email";
        public static final String KEY_PASSWORD = "password";
        public static final String KEY_IMEI = "imei";
        public static final String KEY_DEVICE = "device";
        public static final String KEY_CHANNEL_ID = "channel_id";
        public static final String KEY_VERSION_ID = "version_id";
        public static final String KEY_VER = "ver";
        public static final String KEY_REFRESH_MYTOKEN = "refresh_mytoken";
        public static final String KEY_IS_MERGEME = "is_mergeme";
        public static final String KEY_P1 = "p1";
    }

}
