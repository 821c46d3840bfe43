/*
 * Exercises the app's account request classes against the test server without any activity.
 * deviceLogin runs AutoLoginManager and waits for its result code. userInfo runs UserInfoLoader
 * and returns the callback's Bundle with a success flag added. Each test starts from setUp's
 * state, an initialised Account with empty login info, so a login must come first for user info to
 * succeed. Further tests cover URL rewriting with the session id and login retries against an
 * unreachable address. They also cover a token the server never issued.
 */
package com.torbedor.read.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.URL;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.AutoLoginManager;
import account.LoginCallback;
import account.LoginResultListener;
import account.UserInfoLoader;

/**
 * The session rules the app's account requests rest on, through the app's own request classes:
 * a device login gives a token that user-info accepts; an unknown token is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSessionTest extends ServerTest {

    @Before
    public void setUp() {
        Account.getInstance().init(RuntimeEnvironment.getApplication(), null);
        // Empty login info clears any session an earlier test left in the Account singleton.
        Account.getInstance().setLoginInfo("", "", "", "");
    }

    private Bundle userInfo() {
        // One-element arrays let the anonymous callback pass results back, since captured locals
        // must be effectively final.
        Bundle[] result = new Bundle[1];
        boolean[] ok = new boolean[1];
        UserInfoLoader loader = new UserInfoLoader();
        loader.setCallback(new LoginCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoginResult(boolean success, Bundle args) {
                ok[0] = success;
                // The success flag is stored in the Bundle itself, so callers get it together with
                // the server's fields.
                args.putBoolean("success", success);
                result[0] = args;
            }
        });
        loader.requestUserInfo();
        assertTrue(AppTestSupport.waitUntil(() -> result[0] != null, 20000));
        return result[0];
    }

    private void deviceLogin() {
        // MIN_VALUE marks that no result has arrived yet. A failure becomes -100, so it cannot be
        // mistaken for the success code 0 or for the initial mark.
        int[] code = {Integer.MIN_VALUE};
        AutoLoginManager login = new AutoLoginManager();
        login.setListener(new LoginResultListener() {
            @Override
            public void onResult(boolean success, int c) {
                code[0] = success ? c : -100;
            }

            @Override
            public void onStart() {
            }
        });
        login.autoLogin();
        assertTrue(AppTestSupport.waitUntil(() -> code[0] != Integer.MIN_VALUE, 20000));
        assertEquals(0, code[0]);
    }

    @Test
    public void deviceLoginTokenOpensUserInfo() {
        deviceLogin();
        Account account = Account.getInstance();
        assertTrue(account.isLogin());
        Bundle info = userInfo();
        assertTrue(info.getBoolean("success"));
        assertEquals(account.getNickName(), info.getString("nick"));
        assertTrue(account.getUserInfo().contains(account.getUserName()));

        // The same device signs in to the same account again, with a new token.
        String name = account.getUserName();
        String token = account.getSessionId();
        deviceLogin();
        assertEquals(name, account.getUserName());
        assertNotEquals(token, account.getSessionId());
    }

    @Test
    public void ownHostUrlsCarryTheSessionToTheServer() {
        deviceLogin();
        // A URL on the app's own API host is moved to the test server's base URL and gets query
        // parameters, among them sid.
        String own = URL.processAndAppendParams("https://api.bookhub.example/activity/sign/get_gift");
        assertTrue(own, own.startsWith(server.baseUrl() + "/activity/sign/get_gift?"));
        assertTrue(own, own.contains("sid=" + Account.getInstance().getSessionId()));
        // A URL on the other host is moved too but gets no parameters, so the result equals the
        // base URL plus the path exactly.
        String foreign = URL.processAndAppendParams("https://uc.books.example/user/slogin/setqrcode");
        assertEquals(server.baseUrl() + "/user/slogin/setqrcode", foreign);
    }

    @Test
    public void unreachableDeviceLoginIsTriedFourTimesThenReported() {
        // Loopback port 1 refuses connections, so every login attempt fails quickly.
        System.setProperty("novelful.server", "http://127.0.0.1:1");
        // retryCount is static and survives earlier tests in the same process. Resetting it gives
        // this login its full set of tries.
        AutoLoginManager.retryCount = 0;
        int[] starts = {0};
        int[] code = {Integer.MIN_VALUE};
        AutoLoginManager login = new AutoLoginManager();
        login.setListener(new LoginResultListener() {
            @Override
            public void onResult(boolean success, int c) {
                code[0] = success ? 0 : c;
            }

            @Override
            public void onStart() {
                starts[0]++;
            }
        });
        login.autoLogin();
        assertTrue(AppTestSupport.waitUntil(() -> code[0] != Integer.MIN_VALUE, 20000));
        // -1 is the code reported once the tries are used up. The four onStart calls are one per
        // try.
        assertEquals(-1, code[0]);
        assertEquals(4, starts[0]);
        // No account exists after every try failed.
        assertFalse(Account.getInstance().hasAccount());
    }

    @Test
    public void unreachableDeviceLoginIsTriedAgainOnceTheRetryIntervalHasPassed() {
        System.setProperty("novelful.server", "http://127.0.0.1:1");
        // The retries of an earlier login were used up longer ago than the retry interval.
        AutoLoginManager.retryCount = AutoLoginManager.MAX_RETRY_COUNT;
        // Sets the last retry exactly one interval ago, the boundary at which tries are allowed
        // again. With the count at its maximum, four starts below show a full new round ran
        // instead of an immediate refusal.
        AutoLoginManager.lastRetryTime = System.currentTimeMillis() - AutoLoginManager.RETRY_INTERVAL_MS;
        int[] starts = {0};
        boolean[] reported = {false};
        AutoLoginManager login = new AutoLoginManager();
        login.setListener(new LoginResultListener() {
            @Override
            public void onResult(boolean success, int c) {
                // Any result counts, success or not. The test only counts the tries.
                reported[0] = true;
            }

            @Override
            public void onStart() {
                starts[0]++;
            }
        });
        login.autoLogin();
        assertTrue(AppTestSupport.waitUntil(() -> reported[0], 20000));
        assertEquals(4, starts[0]);
    }

    @Test
    public void unknownTokenIsRefused() {
        deviceLogin();
        Account account = Account.getInstance();
        // Keeps the user name but swaps in a token the server never issued.
        account.setLoginInfo(account.getUserName(), "device", account.getNickName(), "not-a-token");
        Bundle info = userInfo();
        assertFalse(info.getBoolean("success"));
        // errno 7 is the server's code for the refused token, and errmsg must carry some text.
        assertEquals(7, info.getInt("errno"));
        assertFalse(info.getString("errmsg").isEmpty());
    }
}
