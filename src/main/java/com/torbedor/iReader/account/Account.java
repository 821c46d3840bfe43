package com.torbedor.iReader.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.MD5;
import com.torbedor.iReader.tools.Util;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import account.AccountChangeListener;
import account.LoginType;
import account.ResultCallback2;
import account.UserInfoLoader;

/**
 * The signed-in user: user name, login kind, nick name, avatar, session token (also the session
 * id), account id (zyeid), balance and the profile the server last sent. Kept in the
 * SharedPreferences file "account", loaded by init.
 * <p>
 * Requests of the user are signed with the session token: the signature is the hex HMAC-SHA256
 * of the signed text keyed by the token ("" without a token).
 * <p>
 * Account-change listeners hear (on the main thread) every login that sets the user; avatar
 * listeners hear (user name, avatar url) whenever the avatar address changes.
 */
public class Account {

    public static final String PREFS_NAME = "account";

    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_REG_TYPE = "reg_type";
    private static final String KEY_NICK = "nick";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_ZYEID = "zyeid";
    private static final String KEY_LOGIN_PHONE = "login_phone";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_USER_INFO = "user_info";

    /** A profile refresh without force waits this long after the last one. */
    private static final long USER_INFO_INTERVAL_MS = 5 * 60 * 1000L;

    private static final Account INSTANCE = new Account();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AccountChangeListener> accountChangeListeners = new ArrayList<>();
    private final List<ResultCallback2> avatarListeners = new ArrayList<>();

    private SharedPreferences prefs;
    private String userName = "";
    private String regType = "";
    private String nickName = "";
    private String token = "";
    private String avatar = "";
    private String zyeId = "";
    private String loginPhone = "";
    private LoginType loginType = LoginType.Unkonw;
    private int amount = -1;
    private String userInfo = "";
    private long lastUserInfoRefresh;

    public static Account getInstance() {
        return INSTANCE;
    }

    /** Loads the stored account; a listener given here is added to the account-change listeners. */
    public synchronized void init(Context context, AccountChangeListener listener) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        userName = prefs.getString(KEY_USER_NAME, "");
        regType = prefs.getString(KEY_REG_TYPE, "");
        nickName = prefs.getString(KEY_NICK, "");
        token = prefs.getString(KEY_TOKEN, "");
        avatar = prefs.getString(KEY_AVATAR, "");
        zyeId = prefs.getString(KEY_ZYEID, "");
        loginPhone = prefs.getString(KEY_LOGIN_PHONE, "");
        loginType = LoginType.fromCode(prefs.getInt(KEY_LOGIN_TYPE, 0));
        amount = prefs.getInt(KEY_AMOUNT, -1);
        userInfo = prefs.getString(KEY_USER_INFO, "");
        if (listener != null) {
            addAccountChangeListener(listener);
        }
    }

    public synchronized void addAccountChangeListener(AccountChangeListener listener) {
        if (listener != null && !accountChangeListeners.contains(listener)) {
            accountChangeListeners.add(listener);
        }
    }

    public synchronized void addAvatarUploadListener(ResultCallback2 listener) {
        if (listener != null && !avatarListeners.contains(listener)) {
            avatarListeners.add(listener);
        }
    }

    /** Saves the account and drops the listeners (the app is closing). */
    public synchronized void release() {
        saveAccount();
        accountChangeListeners.clear();
        avatarListeners.clear();
    }

    // ------------------------------------------------------------------ state

    public synchronized String getUserName() {
        return userName;
    }

    /** The user's id as the app reports it: the user name, "" without an account. */
    public synchronized String getUserId() {
        return userName;
    }

    /** The current user, sent as p1 so the server can merge this user's data into a new login. */
    public synchronized String getP1() {
        return userName;
    }

    public synchronized String getNickName() {
        return nickName;
    }

    public synchronized String getUserAvatar() {
        return avatar;
    }

    public synchronized String getSessionId() {
        return token;
    }

    public String getSid() {
        return getSessionId();
    }

    public String getZysid() {
        return getSessionId();
    }

    public synchronized boolean hasAccount() {
        return !TextUtils.isEmpty(userName);
    }

    public synchronized boolean hasToken() {
        return !TextUtils.isEmpty(token);
    }

    public synchronized boolean hasZyeId() {
        return !TextUtils.isEmpty(zyeId);
    }

    /** An account with a session. */
    public boolean isLogin() {
        return hasAccount() && hasToken();
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    /** The user signed in by e-mail, or the profile names an e-mail address. */
    public synchronized boolean hasEmailAccount() {
        if (loginType == LoginType.Email) {
            return true;
        }
        return !TextUtils.isEmpty(readUserInfo().optString("email"));
    }

    /** The Play subscription the profile names ("subscription_sku"), "" when there is none. */
    public synchronized String getSubscriptionSku() {
        return readUserInfo().optString("subscription_sku");
    }

    /** The profile the server last sent, as JSON text ("{}" before any). */
    public synchronized String getUserInfo() {
        return TextUtils.isEmpty(userInfo) ? "{}" : userInfo;
    }

    /** The key that locally stored records of this user are encoded with. */
    public synchronized String getDataKey() {
        return MD5.getMD5("data:" + userName);
    }

    /** The account part of a request's query: p1 the user name, sid the session. */
    public synchronized String getAccountParams() {
        return "p1=" + Util.urlEncode(userName) + "&sid=" + Util.urlEncode(token);
    }

    // ------------------------------------------------------------------ signing

    /** The hex HMAC-SHA256 of the text keyed by the session token. */
    public String sign(String text) {
        String key;
        synchronized (this) {
            key = token;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    public String signParams(String sortedParams) {
        return sign(sortedParams);
    }

    public String makeSign(String sortedParams) {
        return sign(sortedParams);
    }

    public String signUrl(String url) {
        return sign(url);
    }

    // ------------------------------------------------------------------ changes

    /** A login answered: the user, login kind, nick name, token and avatar. */
    public void setAccountInfo(String name, String regType, String nickName, String token, String avatarUrl) {
        String old;
        boolean avatarChanged;
        synchronized (this) {
            old = this.userName;
            this.userName = nonNull(name);
            this.regType = nonNull(regType);
            this.nickName = nonNull(nickName);
            this.token = nonNull(token);
            avatarChanged = !nonNull(avatarUrl).equals(this.avatar);
            this.avatar = nonNull(avatarUrl);
            saveAccount();
        }
        notifyAccountChanged(old, nonNull(name));
        if (avatarChanged) {
            notifyAvatar();
        }
    }

    /** An automatic (device) login answered: the user, login kind, nick name and token. */
    public void setLoginInfo(String name, String regType, String nickName, String token) {
        String old;
        synchronized (this) {
            old = this.userName;
            this.userName = nonNull(name);
            this.regType = nonNull(regType);
            this.nickName = nonNull(nickName);
            this.token = nonNull(token);
            saveAccount();
        }
        notifyAccountChanged(old, nonNull(name));
    }

    /** The phone (or name) the user signed in with and how. */
    public synchronized void setLoginInfo(String phone, LoginType type) {
        loginPhone = nonNull(phone);
        loginType = type == null ? LoginType.Unkonw : type;
        saveAccount();
    }

    public synchronized void setZyeId(String zyeId) {
        this.zyeId = nonNull(zyeId);
        saveAccount();
    }

    /** The account balance state the login answered (-1 unknown). */
    public synchronized void setAmount(int amount) {
        this.amount = amount;
        saveAccount();
    }

    public synchronized void setNickName(String nickName) {
        this.nickName = nonNull(nickName);
        saveAccount();
    }

    public void setAvatarUrl(String avatarUrl) {
        boolean changed;
        synchronized (this) {
            changed = !nonNull(avatarUrl).equals(avatar);
            avatar = nonNull(avatarUrl);
            saveAccount();
        }
        if (changed) {
            notifyAvatar();
        }
    }

    /** Keeps the profile the server sent; its nick name and avatar become the account's. */
    public void saveUserInfo(String json) {
        boolean avatarChanged = false;
        synchronized (this) {
            userInfo = nonNull(json);
            lastUserInfoRefresh = System.currentTimeMillis();
            JSONObject info = readUserInfo();
            String nick = info.optString("nick");
            if (!TextUtils.isEmpty(nick)) {
                nickName = nick;
            }
            String url = info.optString("avatar");
            if (!TextUtils.isEmpty(url) && !url.equals(avatar)) {
                avatar = url;
                avatarChanged = true;
            }
            saveAccount();
        }
        if (avatarChanged) {
            notifyAvatar();
        }
    }

    /** Asks the server for the profile; without force only when the last answer is older than 5 minutes. */
    public void refreshUserInfo(boolean force) {
        synchronized (this) {
            if (!hasToken()) {
                return;
            }
            if (!force && System.currentTimeMillis() - lastUserInfoRefresh < USER_INFO_INTERVAL_MS) {
                return;
            }
        }
        new UserInfoLoader().requestUserInfo();
    }

    /** Switches to another user the web page signed in (no session yet). */
    public void changeUser(String name, String regType) {
        changeUserWithNick(name, regType, "", null);
    }

    public void changeUserWithNick(String name, String regType, String nickName, String avatarUrl) {
        setAccountInfo(name, regType, nickName, "", avatarUrl);
    }

    /** Writes the account to its preferences file. */
    public synchronized void saveAccount() {
        if (prefs == null) {
            prefs = APP.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        prefs.edit()
                .putString(KEY_USER_NAME, userName)
                .putString(KEY_REG_TYPE, regType)
                .putString(KEY_NICK, nickName)
                .putString(KEY_TOKEN, token)
                .putString(KEY_AVATAR, avatar)
                .putString(KEY_ZYEID, zyeId)
                .putString(KEY_LOGIN_PHONE, loginPhone)
                .putInt(KEY_LOGIN_TYPE, loginType.ordinal())
                .putInt(KEY_AMOUNT, amount)
                .putString(KEY_USER_INFO, userInfo)
                .apply();
    }

    // ------------------------------------------------------------------ internals

    private JSONObject readUserInfo() {
        try {
            return TextUtils.isEmpty(userInfo) ? new JSONObject() : new JSONObject(userInfo);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private void notifyAccountChanged(final String from, final String to) {
        final List<AccountChangeListener> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(accountChangeListeners);
        }
        mainHandler.post(() -> {
            for (AccountChangeListener listener : listeners) {
                listener.onAfterAccountChange(from, to);
            }
        });
    }

    private void notifyAvatar() {
        final List<ResultCallback2> listeners;
        final String name;
        final String url;
        synchronized (this) {
            listeners = new ArrayList<>(avatarListeners);
            name = userName;
            url = avatar;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        for (ResultCallback2 listener : listeners) {
            listener.onResult(name, url);
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
