/*
 * Signs account request parameters, parses login responses into the Account singleton and decides
 * whether a pending response may still be delivered. Staleness compares the static lastActionTime
 * with each instance's lastTouchTime: reset() sets both to the current uptime, while markActive()
 * or another instance's reset() moves only the static one, so an earlier request stops passing
 * isValid(). parseLoginResponse fills the public code, pcodeSid, newlyBound and mergedFlag fields,
 * and subclasses read them right after it returns to build their callbacks. A successful parse
 * ends with refreshAccountState, which may start auto-login or a zyeid request.
 */
package account;

import android.os.SystemClock;

import com.torbedor.iReader.JNI.runtime.Security;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.tools.Util;

import java.util.Map;

import org.json.JSONObject;

import util.StringUtil;

/**
 * 账号请求基类。
 *
 * <p>提供三类公共能力：
 * <ol>
 *   <li>TokenChecker 接口实现（有效性校验）</li>
 *   <li>账号切换拦截：写入账号前通过 interceptor 拦截</li>
 *   <li>签名工具与登录响应解析（供子类调用）</li>
 * </ol>
 * </p>
 *
 * <p>子类：{@link PhoneLoginRequest} / {@link EmailRequest}</p>
 */
public abstract class BaseAccountRequest implements TokenChecker {
    /**
     * Shared by all instances; every access here holds the class lock.
     */
    public static long lastActionTime;
    /**
     * Set by reset(); isValid() is true while it still equals lastActionTime.
     */
    public long lastTouchTime;

    public BaseAccountRequest() {
    }

    /**
     * Moves the shared timestamp without touching any instance copy, so a request reset earlier
     * fails isValid() afterwards unless both reads land in the same millisecond.
     */
    public static void markActive() {
        synchronized (BaseAccountRequest.class) {
            lastActionTime = SystemClock.uptimeMillis();
        }
    }

    /**
     * Returns "" in place of any stored value that StringUtil.isEmpty treats as empty.
     */
    public static String getStoredLanguage() {
        String language = SolutionConfig.getInstance().getLanguage();
        return StringUtil.isEmpty(language) ? "" : language;
    }

    public static String getStoredSolutionId() {
        return SolutionConfig.getInstance().getSolutionId();
    }

    /**
     * Called at the end of a successful parseLoginResponse: with no local account it starts
     * auto-login; with an account but no zyeid it asks a new ZyeIdRequester, which sends at most
     * one request per two minutes.
     */
    public static void refreshAccountState() {
        if (!Account.getInstance().hasAccount()) {
            new AutoLoginManager().autoLogin();
        } else if (!Account.getInstance().hasZyeId()) {
            new ZyeIdRequester().requestZyeId(Account.getInstance().getUserName());
        }
    }

    /**
     * Normally true only while neither markActive() nor another instance's reset() has run since
     * this instance's last reset(); PhoneLoginRequest uses it to drop responses for superseded
     * requests.
     */
    @Override
    public boolean isValid() {
        synchronized (BaseAccountRequest.class) {
            return lastActionTime == lastTouchTime;
        }
    }

    /**
     * Marks this request as the current one; it has to run before the request is sent so that its
     * response passes isValid().
     */
    @Override
    public void reset() {
        synchronized (BaseAccountRequest.class) {
            lastActionTime = lastTouchTime = SystemClock.uptimeMillis();
        }
    }

    /** 登录结果拦截器，返回 false 可阻止登录写入 */
    public AccountChangeListener interceptor;
    /** 待写入的登录账号（登录成功后写入本地） */
    public String phone;
    /** 当前登录类型 */
    public LoginType loginType;
    /** 接口返回码（CODE_CONFLICT 表示账号冲突） */
    public int code;
    /** 合并标记 */
    public boolean mergedFlag;
    /** 是否新绑定 */
    public boolean newlyBound;
    /** pcode 会话标识 */
    public String pcodeSid;

    /** 响应 JSON 字段名 */
    public static class ResponseKeys {
        // 响应码标识
        public static final String KEY_CODE = "code";
        public static final String KEY_MSG = "msg";

        public static final String KEY_BODY = "body";
        public static final String KEY_NAME = "name";
        public static final String KEY_REG_TYPE = "reg_type";
        public static final String KEY_NICK = "nick";
        public static final String KEY_AVATAR = "avatar";
        public static final String KEY_TOKEN = "token";
        public static final String KEY_NEW_PHONE = "newphone";
        public static final String KEY_PCODE_SID = "pcode_sid";
        public static final String KEY_NEWLY_BIND = "is_newly_bind";
        public static final String KEY_MERGED_FLAG = "merged_flag";
        public static final String KEY_ZYEID = "zyeid";
        public static final String KEY_FID = "fid";
        public static final String KEY_LANGUAGE = "language";
        public static final String KEY_AMOUNT = "amount";
    }


    /** 是否为常规登录类型（ChangePwd/BundPhone 例外，它们不走账号切换逻辑） */
    public boolean isRegularLogin() {
        // A null loginType also counts as regular, which is the case for EmailRequest because it
        // never assigns loginType.
        return loginType != LoginType.ChangePwd && loginType != LoginType.BundPhone;
    }

    public void setInterceptor(AccountChangeListener requestCallback) {
        this.interceptor = requestCallback;
    }

    /**
     * True when the name in the response differs from the local account's user name.
     */
    public boolean isOtherUser(String newToken) {
        return !Account.getInstance().getUserName().equals(newToken);
    }

    /**
     * 解析登录响应 JSON，写入 Account 单例。
     *
     * <p>关键逻辑：
     * <ul>
     *   <li>code != 0 直接失败</li>
     *   <li>非常规登录且用户名与本地不同 → CODE_CONFLICT</li>
     *   <li>调用 interceptor.onBeforeAccountChange() 拦截</li>
     *   <li>写入 Account 与语言设置，触发 refreshAccountState()</li>
     * </ul>
     * </p>
     *
     * @param result 登录接口返回的 JSON 字符串
     * @return true 表示写入成功
     */
    public boolean parseLoginResponse(String result) {
        try {
            JSONObject root = new JSONObject(result);
            // code is kept on the field even on failure so callers can report the server's value;
            // a missing code reads as 0.
            code = root.optInt(ResponseKeys.KEY_CODE);

            // Any non-zero server code ends here, before the body is read or any local state
            // changes.
            if (code != 0) return false;

            // getJSONObject throws when body is missing, and the catch turns that into false while
            // code stays 0.
            JSONObject bodyObj = root.getJSONObject(ResponseKeys.KEY_BODY);
            String phoneOrUserName = bodyObj.optString(ResponseKeys.KEY_NAME);
            String regType = bodyObj.optString(ResponseKeys.KEY_REG_TYPE);
            String token = bodyObj.optString(ResponseKeys.KEY_TOKEN, "");
            String nickName = bodyObj.optString(ResponseKeys.KEY_NICK, "");
            String headImg = bodyObj.optString(ResponseKeys.KEY_AVATAR, "");
            String zyeId = bodyObj.optString(ResponseKeys.KEY_ZYEID, "");
            // pcodeSid defaults to null; it and the two flags below are handed to the caller's
            // callback after the parse.
            pcodeSid = bodyObj.optString(ResponseKeys.KEY_PCODE_SID, null);
            newlyBound = bodyObj.optBoolean(ResponseKeys.KEY_NEWLY_BIND, false);
            mergedFlag = bodyObj.optBoolean(ResponseKeys.KEY_MERGED_FLAG, false);
            // A missing amount is stored as -1.
            int accountStatus = bodyObj.optInt(ResponseKeys.KEY_AMOUNT, -1);

            int fid = bodyObj.optInt(ResponseKeys.KEY_FID, -1);
            String lang = bodyObj.optString(ResponseKeys.KEY_LANGUAGE, "");
            // Runs before the conflict and interceptor checks, so it is applied even when those
            // reject the login; fid 12 with language "en" is stored as ("12", "en").
            if (fid != -1 && !StringUtil.isEmpty(lang)) {
                SolutionConfig.getInstance().updateSolution("" + fid, lang);
            }

            // ChangePwd and BundPhone must stay on the local account: local user "a" with response
            // name "b" sets code to CODE_CONFLICT (-2) and writes nothing.
            if (!isRegularLogin() && isOtherUser(phoneOrUserName)) {
                code = CODE_CONFLICT;
                return false;
            }

            // 拦截账号切换
            if (interceptor != null && isRegularLogin()) {
                // Only regular logins reach the interceptor, which gets the old and new user
                // names; returning false leaves the account unchanged while code stays 0.
                if (!interceptor.onBeforeAccountChange(Account.getInstance().getUserName(), phoneOrUserName)) {
                    return false;
                }
            }

            // Writes happen only after every check has passed; phone and loginType are the fields
            // the subclass set before sending.
            Account.getInstance().setAccountInfo(phoneOrUserName, regType, nickName, token, headImg);
            Account.getInstance().setZyeId(zyeId);
            Account.getInstance().setLoginInfo(phone, loginType);
            Account.getInstance().setAmount(accountStatus);
            // Runs last so it sees the new account and zyeid.
            refreshAccountState();
            return true;

        } catch (Exception e) {
            // Any JSON or runtime failure is only logged and falls through to false.
            e.printStackTrace();
        }

        return false;
    }

    /** 生成带时间戳和签名的参数 */
    public static void signParams(Map<String, String> params) {
        // The timestamp goes in before sorting so it is part of the signed string, while the sign
        // is added after hashing and is not covered; callers must add every other parameter first,
        // since a key added later is left out of the sign.
        params.put(KEY_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        String paramStr = Util.getSortedParamStr(params);
        String sign = Security.hash(paramStr);
        params.put(KEY_SIGN, sign);
    }

    /** 账号冲突错误码 */
    public static final int CODE_CONFLICT = -2;
    /** 错误码 */
    public static final int CODE_INVALID = -10;

    /** 时间戳参数 key（签名时使用） */
    public static final String KEY_TIMESTAMP = "timestamp";
    /** 签名参数 key */
    public static final String KEY_SIGN = "sign";
    public static final int CODE_UNKNOWN = -1;
}
