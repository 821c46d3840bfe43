// Stand-in for the app's servers: accounts. Device (guest) login, phone + SMS code, e-mail and
// password logins, binding, passwords, sessions, profile and user info.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.State.User;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/** Account paths of the user-centre and API hosts. */
final class AccountApi {

    static final int CODE_WRONG_CODE = 20;
    static final int CODE_WRONG_PASSWORD = 6;
    static final int CODE_TAKEN = 5;
    static final int CODE_EMAIL_INACTIVE = 30001;
    static final int CODE_EMAIL_TAKEN = 30002;
    static final int CODE_NO_SUCH_EMAIL = 30003;
    static final int MAX_CODES_PER_DAY = 5;
    static final int CODE_INTERVAL_S = 60;

    /** E-mail registrations waiting for their code: e-mail to {password, user_name}. */
    private final Map<String, String[]> pendingEmail = new HashMap<>();
    /** One-time codes that sign another app or device in: code to user name. */
    private final Map<String, String> authCodes = new HashMap<>();
    private final StubServer s;

    private AccountApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        AccountApi a = new AccountApi(s);
        s.on("/user/login/auto", a::autoLogin);
        s.on("/user/spcode/send", a::sendPhoneCode);
        s.on("/user/slogin/phone", a::phoneLogin);
        s.on("/user/slogin/sms", a::phoneLogin);
        s.on("/user/sbind/phone", a::bindPhone);
        s.on("/user/slogin", a::passwordLogin);
        s.on("/user/slogin/authcode", a::authCodeLogin);
        s.on("/user/slogin/email", a::emailLogin);
        s.on("/user/smail/verify", a::emailVerify);
        s.on("/user/smail/activate", a::emailActivate);
        s.on("/user/smail/login/pcode", a::emailCodeLogin);
        s.on("/user/smail/bind/pcode", a::emailBind);
        s.on("/user/smail/password/forget", a::emailForget);
        s.on("/user/spassword/change_by_sid", a::resetBySid);
        s.on("/user/spassword/ssreset", a::resetBySid);
        s.on("/user/spassword/change", a::changePassword);
        s.on("/user/scomm/user_info", a::userInfo);
        s.on("/user/info", a::userInfoWithBalance);
        s.on("/user/info/v2", a::userInfoV2);
        s.on("/user/szyeid/get_on_empty_set", a::zyeid);
        s.on("/user/login/google", a::thirdLogin);
        s.on("/user/login/binding", a::thirdLogin);
        s.on("/user/sbind/third", a::thirdBind);
        s.on("/user/sbind/all", a::bindList);
        s.on("/user/slogin/setqrcode", a::qrConfirm);
        s.on("/user/slogin/genauthcode", a::genAuthCode);
        s.on("/open/authcode/generate", a::openAuthCode);
        s.on("/open/token/clientcred", a::clientCred);
        s.on("/user/profile/get", a::profileGet);
        s.on("/user/profile/update", a::profileUpdate);
        s.on("/user/ext/update", a::record);
        s.on("/smart/tag/save", a::record);
    }

    // ------------------------------------------------------------------ bodies

    /** The login body every login answers: the fields BaseAccountRequest.parseLoginResponse reads. */
    private JsonObject loginBody(Req r, User u, String token) {
        String lang = r.client.getOrDefault("lang", "");
        if (!lang.isEmpty()) {
            u.language = lang;
        }
        return J.o("name", u.name, "reg_type", u.regType, "nick", u.nick, "avatar", s.state.avatarOf(r.base, u),
                "token", token, "zyeid", u.zyeid, "fid", u.fid, "language", u.language, "amount", u.coins,
                "phone", u.phone, "email", u.email, "is_newly_bind", false, "merged_flag", false);
    }

    private Reply login(Req r, User u) {
        return Reply.ok(loginBody(r, u, s.state.login(u)));
    }

    /** The profile: the fields UserInfoLoader and Account read (nick, avatar, phone, SEX, email...). */
    JsonObject profile(Req r, User u) {
        List<Object> binds = new ArrayList<>();
        for (Map.Entry<String, String> b : u.binds.entrySet()) {
            binds.add(J.o("platform", b.getKey(), "nick", b.getValue()));
        }
        return J.o("name", u.name, "user_name", u.name, "nick", u.nick, "avatar", s.state.avatarOf(r.base, u),
                "phone", u.phone, "email", u.emailActive ? u.email : "", "SEX", u.sex, "sex", u.sex, "birth", u.birth,
                "reg_type", u.regType, "zyeid", u.zyeid, "coin", u.coins, "voucher", u.vouchers,
                "is_vip", u.isVip(), "vip_expire_time", u.isVip() ? new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(u.vipExpire)) : "",
                "subscription_sku", u.isVip() ? "vip_month" : "", "bind_list", binds, "create_time", u.createTime);
    }

    // ------------------------------------------------------------------ device login

    private Reply autoLogin(Req r) {
        String device = r.p("device_id").isEmpty() ? r.p("aaid") : r.p("device_id");
        if (device.isEmpty()) {
            throw new ApiError(StubServer.CODE_BAD_REQUEST, "device_id or aaid is needed");
        }
        User found = null;
        for (User u : s.state.users.values()) {
            if (device.equals(u.deviceId)) {
                found = u; // the latest account used on this device
            }
        }
        if (found == null) {
            found = s.state.newUser("device");
            found.deviceId = device;
            found.nick = "Guest " + found.name.substring(1);
        }
        return login(r, found);
    }

    // ------------------------------------------------------------------ phone

    private static String phoneKey(Req r) {
        return r.need("phone").replace(" ", "");
    }

    private Reply sendPhoneCode(Req r) {
        String phone = phoneKey(r);
        if (!phone.matches("\\+?[0-9]{5,15}")) {
            throw new ApiError(StubServer.CODE_BAD_REQUEST, "not a phone number: " + phone);
        }
        State.Code old = s.state.codes.get(phone);
        if (old != null && State.today().equals(old.day) && old.sentToday >= MAX_CODES_PER_DAY) {
            JsonObject env = J.o("code", 2, "msg", "too many codes today", "body", J.o("interval", 0, "remains", 0));
            return Reply.raw(env);
        }
        // remains: the seconds before another code may be sent to this number.
        long wait = old == null || old.code == null ? 0 : (old.expires - State.CODE_LIFE_MS + CODE_INTERVAL_S * 1000L - System.currentTimeMillis() + 999) / 1000;
        if (wait > 0) {
            return Reply.raw(J.o("code", 2, "msg", "wait before asking for another code", "body", J.o("interval", CODE_INTERVAL_S, "remains", wait)));
        }
        s.state.sendCode(phone, r.p("user_name"));
        return Reply.ok(J.o("interval", CODE_INTERVAL_S, "remains", CODE_INTERVAL_S, "trans_mode", r.i("trans_mode", 0)));
    }

    private State.Code checkCode(String target, Req r) {
        State.Code c = s.state.takeCode(target, r.need("pcode"));
        if (c == null) {
            throw new ApiError(CODE_WRONG_CODE, "the verification code is wrong or has expired");
        }
        return c;
    }

    private Reply phoneLogin(Req r) {
        String phone = phoneKey(r);
        checkCode(phone, r);
        User u = s.state.findBy(x -> phone.equals(x.phone));
        boolean newlyBound = false;
        if (u == null) {
            User current = s.state.users.get(r.p("user_name"));
            if (current != null && current.isGuest()) {
                u = current; // the guest becomes a phone account and keeps its data
            } else {
                u = s.state.newUser("phone");
            }
            u.phone = phone;
            u.regType = "phone";
            newlyBound = true;
        }
        String sid = s.state.newToken();
        s.state.pcodeSids.put(sid, u.name);
        JsonObject body = loginBody(r, u, s.state.login(u));
        body.addProperty("pcode_sid", sid);
        body.addProperty("is_newly_bind", newlyBound);
        body.addProperty("newphone", phone);
        return Reply.ok(body);
    }

    private Reply bindPhone(Req r) {
        String phone = phoneKey(r);
        User u = s.state.users.get(r.p("user_name"));
        if (u == null) {
            u = r.user();
        }
        checkCode(phone, r);
        User owner = s.state.findBy(x -> phone.equals(x.phone));
        if (owner != null && owner != u) {
            throw new ApiError(CODE_TAKEN, "this phone is bound to another account");
        }
        u.phone = phone;
        if (u.isGuest()) {
            u.regType = "phone";
        }
        JsonObject body = loginBody(r, u, s.state.login(u));
        body.addProperty("is_newly_bind", owner == null);
        return Reply.ok(body);
    }

    // ------------------------------------------------------------------ passwords

    private Reply passwordLogin(Req r) {
        String name = r.need("user_name");
        String pwd = r.need("password");
        User u = s.state.findBy(x -> name.equals(x.name) || name.equals(x.phone) || (x.emailActive && name.equalsIgnoreCase(x.email)));
        if (u == null || u.password.isEmpty() || !u.password.equals(pwd)) {
            throw new ApiError(CODE_WRONG_PASSWORD, "wrong account or password");
        }
        return login(r, u);
    }

    private Reply authCodeLogin(Req r) {
        String name = authCodes.remove(r.need("auth_code"));
        User u = name == null ? null : s.state.users.get(name);
        if (u == null || (r.has("user_name") && !r.p("user_name").equals(u.name))) {
            throw new ApiError(CODE_WRONG_CODE, "the authorisation code is wrong or used");
        }
        return login(r, u);
    }

    private User pcodeUser(Req r) {
        String name = s.state.pcodeSids.get(r.need("pcode_sid"));
        User u = name == null ? null : s.state.users.get(name);
        if (u == null) {
            throw new ApiError(CODE_WRONG_CODE, "the verification has expired, ask for a new code");
        }
        return u;
    }

    private static String checkPassword(String pwd) {
        if (pwd.length() < 6 || pwd.length() > 32) {
            throw new ApiError(StubServer.CODE_BAD_REQUEST, "a password has 6 to 32 characters");
        }
        return pwd;
    }

    private Reply resetBySid(Req r) {
        User u = pcodeUser(r);
        u.password = checkPassword(r.need("password"));
        s.state.pcodeSids.remove(r.p("pcode_sid"));
        return login(r, u);
    }

    private Reply changePassword(Req r) {
        User u = r.user();
        if (r.has("user_name") && !r.p("user_name").equals(u.name)) {
            throw new ApiError(StubServer.CODE_LOGIN, "the session belongs to another account");
        }
        if (!u.password.isEmpty() && !u.password.equals(r.p("old_pwd"))) {
            throw new ApiError(CODE_WRONG_PASSWORD, "the old password is wrong");
        }
        u.password = checkPassword(r.need("new_pwd"));
        return login(r, u);
    }

    // ------------------------------------------------------------------ e-mail

    private User emailOwner(String email) {
        return s.state.findBy(x -> email.equalsIgnoreCase(x.email));
    }

    private static String emailOf(Req r) {
        String email = r.need("email").toLowerCase(java.util.Locale.ROOT);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(StubServer.CODE_BAD_REQUEST, "not an e-mail address: " + email);
        }
        return email;
    }

    private Reply emailLogin(Req r) {
        String email = emailOf(r);
        User u = emailOwner(email);
        if (u == null && pendingEmail.containsKey(email)) {
            throw new ApiError(CODE_EMAIL_INACTIVE, "this e-mail has not been activated yet");
        }
        if (u == null) {
            throw new ApiError(CODE_NO_SUCH_EMAIL, "no account uses this e-mail");
        }
        if (!u.emailActive) {
            throw new ApiError(CODE_EMAIL_INACTIVE, "this e-mail has not been activated yet");
        }
        if (u.password.isEmpty() || !u.password.equals(r.need("password"))) {
            throw new ApiError(CODE_WRONG_PASSWORD, "wrong e-mail or password");
        }
        return login(r, u);
    }

    private Reply emailVerify(Req r) {
        User u = emailOwner(emailOf(r));
        return Reply.ok(J.o("signed", u != null && u.emailActive));
    }

    private Reply emailActivate(Req r) {
        String email = emailOf(r);
        User owner = emailOwner(email);
        if (owner != null && owner.emailActive) {
            throw new ApiError(CODE_EMAIL_TAKEN, "this e-mail is already registered");
        }
        pendingEmail.put(email, new String[]{checkPassword(r.need("password")), r.p("user_name")});
        s.state.sendCode(email, r.p("user_name"));
        return Reply.raw(J.o("code", 0, "msg", "a code was sent to " + email));
    }

    private Reply emailCodeLogin(Req r) {
        String email = emailOf(r);
        State.Code c = checkCode(email, r);
        User u = emailOwner(email);
        String[] pending = pendingEmail.remove(email);
        if (u == null) {
            if (pending == null) {
                throw new ApiError(CODE_NO_SUCH_EMAIL, "no account uses this e-mail");
            }
            User asker = s.state.users.get(pending[1]);
            u = asker != null && asker.isGuest() ? asker : s.state.newUser("email");
            u.regType = "email";
            u.email = email;
        }
        if (pending != null) {
            u.password = pending[0];
        }
        u.emailActive = true;
        String sid = s.state.newToken();
        s.state.pcodeSids.put(sid, u.name);
        JsonObject body = loginBody(r, u, s.state.login(u));
        body.addProperty("pcode_sid", sid);
        body.addProperty("is_newly_bind", pending != null);
        return Reply.ok(body);
    }

    private Reply emailBind(Req r) {
        String email = emailOf(r);
        State.Code c = checkCode(email, r);
        User u = s.state.users.get(c.userName == null ? "" : c.userName);
        if (u == null) {
            u = r.user();
        }
        User owner = emailOwner(email);
        if (owner != null && owner != u && owner.emailActive) {
            throw new ApiError(CODE_EMAIL_TAKEN, "this e-mail is bound to another account");
        }
        String[] pending = pendingEmail.remove(email);
        u.email = email;
        u.emailActive = true;
        if (pending != null) {
            u.password = pending[0];
        }
        return Reply.ok(J.o("successful", true, "email", email));
    }

    private Reply emailForget(Req r) {
        String email = emailOf(r);
        User u = emailOwner(email);
        if (u == null || !u.emailActive) {
            throw new ApiError(CODE_NO_SUCH_EMAIL, "no account uses this e-mail");
        }
        s.state.sendCode(email, u.name);
        return Reply.ok(J.o("successful", true));
    }

    // ------------------------------------------------------------------ info

    /** The user named by user_name must be the session's user. */
    private User sessionUser(Req r) {
        User u = r.user();
        if (r.has("user_name") && !r.p("user_name").equals(u.name)) {
            throw new ApiError(StubServer.CODE_LOGIN, "the session belongs to another account");
        }
        return u;
    }

    private Reply userInfo(Req r) {
        return Reply.ok(profile(r, sessionUser(r)));
    }

    /** The profile with the balance fields the account page reads. */
    private Reply userInfoWithBalance(Req r) {
        User u = sessionUser(r);
        JsonObject body = profile(r, u);
        for (Map.Entry<String, com.google.gson.JsonElement> e : PayApi.balance(u).entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        return Reply.ok(body);
    }

    private Reply userInfoV2(Req r) {
        User u = r.user();
        boolean purchased = false;
        for (java.util.Set<Integer> chs : u.purchased.values()) {
            purchased |= !chs.isEmpty();
        }
        return Reply.ok(J.o("coupon_consume_status", u.vouchers > 0 ? 1 : 0, "icoin_consume_status", purchased ? 1 : 0,
                "recharge_count", u.rechargeCount, "is_login", !u.isGuest(), "login_type", u.regType,
                "is_read", !u.readBooks.isEmpty(), "is_voucher", u.vouchers > 0, "is_recharge", u.rechargeCount > 0,
                "is_purchase", purchased, "create_time", u.createTime));
    }

    private Reply zyeid(Req r) {
        User u = s.state.users.get(r.need("user_name"));
        if (u == null) {
            throw new ApiError(StubServer.CODE_LOGIN, "no such account");
        }
        if (u.zyeid.isEmpty()) {
            u.zyeid = "zy" + s.state.nextId();
        }
        return Reply.ok(J.o("zyeid", u.zyeid));
    }

    // ------------------------------------------------------------------ third parties

    /**
     * A third-party sign-in (its bind info is encrypted for the real server, so the platform is
     * taken from the path): binds the platform to the session's account, or to a new one.
     */
    private Reply thirdLogin(Req r) {
        if (!r.has("bindinfo")) {
            throw new ApiError(StubServer.CODE_BAD_REQUEST, "missing parameter bindinfo");
        }
        String platform = r.path.endsWith("/google") ? "google_plus" : r.p("platform").isEmpty() ? "third" : r.p("platform");
        User u = r.userOrNull();
        if (u == null) {
            u = s.state.newUser(platform);
        }
        u.binds.put(platform, u.nick);
        if (u.isGuest()) {
            u.regType = platform;
        }
        return login(r, u);
    }

    private Reply thirdBind(Req r) {
        User u = s.state.users.get(r.p("user_name"));
        if (u == null) {
            u = r.user();
        }
        String platform = !r.p("platform").isEmpty() ? r.p("platform") : !r.p("oauth_type").isEmpty() ? r.p("oauth_type") : "third";
        u.binds.put(platform, r.p("nick").isEmpty() ? u.nick : r.p("nick"));
        return Reply.ok(J.o("successful", true, "platform", platform));
    }

    private Reply bindList(Req r) {
        User u = r.userOrNull();
        if (u == null) {
            u = s.state.users.get(r.need("user_name"));
        }
        if (u == null) {
            throw new ApiError(StubServer.CODE_LOGIN, "no such account");
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> b : u.binds.entrySet()) {
            list.add(J.o("platform", b.getKey(), "nick", b.getValue()));
        }
        return Reply.ok(J.o("phone", u.phone, "email", u.emailActive ? u.email : "", "bind_list", list));
    }

    private Reply qrConfirm(Req r) {
        User u = sessionUser(r);
        s.state.reports.add("qr-login " + u.name + " " + r.params);
        return Reply.ok(J.o("successful", true));
    }

    private String newAuthCode(User u) {
        String code = s.state.newToken().substring(0, 12);
        authCodes.put(code, u.name);
        return code;
    }

    private Reply genAuthCode(Req r) {
        return Reply.ok(J.o("auth_code", newAuthCode(sessionUser(r))));
    }

    private Reply openAuthCode(Req r) {
        User u = sessionUser(r);
        return Reply.ok(J.o("authorization_code", newAuthCode(u), "app_id", r.p("app_id")));
    }

    private Reply clientCred(Req r) {
        User u = sessionUser(r);
        String token = s.state.login(u);
        return Reply.ok(J.o("open_uid", "open-" + u.zyeid, "access_token", token, "expires_in", 7200));
    }

    // ------------------------------------------------------------------ profile

    /** Keeps what the user reported (extra profile fields, chosen tags). */
    private Reply record(Req r) {
        User u = r.user();
        s.state.reports.add(r.path + " " + u.name + " " + r.params);
        return Reply.ok(J.o("successful", true));
    }

    private Reply profileGet(Req r) {
        User u = r.user();
        return Reply.ok(J.o("name", u.name, "nick", u.nick, "sex", u.sex, "birth", u.birth, "avatar", s.state.avatarOf(r.base, u)));
    }

    private Reply profileUpdate(Req r) {
        User u = r.user();
        JsonObject d;
        try {
            d = JsonParser.parseString(r.need("data")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(StubServer.CODE_BAD_REQUEST, "data is not a JSON object");
        }
        String nick = J.str(d, "nick", u.nick).trim();
        int sex = J.num(d, "sex", u.sex);
        String birth = J.str(d, "birth", u.birth).trim();
        if (nick.isEmpty() || nick.length() > 30) {
            throw new ApiError(StubServer.CODE_BAD_REQUEST, "a nick name has 1 to 30 characters");
        }
        if (sex < 0 || sex > 2) {
            throw new ApiError(StubServer.CODE_BAD_REQUEST, "sex is 0, 1 or 2");
        }
        if (!birth.isEmpty()) {
            // The app's date picker writes months and days without leading zeros ("2001-3-5").
            try {
                if (java.time.LocalDate.parse(birth, java.time.format.DateTimeFormatter.ofPattern("y-M-d")).isAfter(java.time.LocalDate.now())) {
                    throw new ApiError(StubServer.CODE_BAD_REQUEST, "the birthday lies in the future");
                }
            } catch (java.time.format.DateTimeParseException e) {
                throw new ApiError(StubServer.CODE_BAD_REQUEST, "birth is year-month-day");
            }
        }
        u.nick = nick;
        u.sex = sex;
        u.birth = birth;
        return Reply.ok(J.o("successful", true));
    }
}
