/*
 * Robolectric tests of the Me tab of the home screen. Each test starts HomeActivity through
 * StartSupport and switches to the tab with openMeTab. It then checks visibility and text, and
 * uses clickAndGetNext to check which activity each tap starts. The signed-in account comes from
 * the Account singleton. One test empties its session first, and another seeds comments through
 * post so that a reply notice reaches the notification icon.
 */
package com.torbedor.read.kt.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.ui.ActivityAskBook;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.messageCenter.MessageCenterActivity;
import com.torbedor.iReader.setting.ui.ActivitySettingAbroad;
import com.torbedor.iReader.ui.extension.view.DotImageView;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;
import com.torbedor.read.StartSupport;
import com.torbedor.read.kt.ActivitySubscribeVip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The "me" tab with the signed-in device account, its VIP card and its entries. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends ServerTest {

    private static View openMeTab(HomeActivity home) {
        home.findViewById(R.id.home_mine).performClick();
        // Idling the main looper runs the work posted by the click, so currentFragment and its
        // view are read after the tab switch.
        shadowOf(Looper.getMainLooper()).idle();
        return home.currentFragment.getView();
    }

    /**
     * Taps the view and returns the class name of the activity the tap started, as
     * AppTestSupport.nextStarted reports it for home; the assert fails the test when the tap
     * started nothing.
     */
    private static String clickAndGetNext(HomeActivity home, View page, int id) {
        page.findViewById(id).performClick();
        Intent next = AppTestSupport.nextStarted(home);
        assertNotNull(next);
        return next.getComponent().getClassName();
    }

    @Test
    public void meTabShowsTheAccountAndVipCardAndOpensItsEntries() {
        HomeActivity home = StartSupport.startHome(null).get();
        View page = openMeTab(home);
        assertTrue(home.currentFragment instanceof HomeUserCenterFragment);

        assertEquals(View.GONE, page.findViewById(R.id.person_login).getVisibility());
        // The name row shows the nickname, or the user name when the nickname is empty, so the
        // expected text is computed the same way.
        String shown = Account.getInstance().getNickName().isEmpty()
                ? Account.getInstance().getUserName() : Account.getInstance().getNickName();
        assertEquals(shown, ((TextView) page.findViewById(R.id.user_name_text)).getText().toString());

        View vipCard = page.findViewById(R.id.user_center_recharge_item);
        // The VIP card appears only after the server replies, so its visibility is polled for up
        // to 20000 ms.
        assertTrue("the VIP card arrives", AppTestSupport.waitUntil(() -> vipCard.getVisibility() == View.VISIBLE, 20000));
        assertEquals("SUBSCRIBE 4.99/WEEK", ((TextView) page.findViewById(R.id.vip_renew_btn)).getText().toString());

        assertEquals(ActivitySettingAbroad.class.getName(), clickAndGetNext(home, page, R.id.home_user_center_setting_icon));
        assertEquals(MessageCenterActivity.class.getName(), clickAndGetNext(home, page, R.id.home_user_center_notification_icon));
        assertEquals(ActivitySubscribeVip.class.getName(), clickAndGetNext(home, page, R.id.user_center_recharge_item));
        assertEquals(ActivityAskBook.class.getName(), clickAndGetNext(home, page, R.id.user_center_ask_book));
    }

    @Test
    public void withoutASessionTheTabOffersLoginAndTheVipEntryAsksForIt() {
        HomeActivity home = StartSupport.startHome(null).get();
        // Keeps the user name but empties the other three login fields. The assertions below treat
        // that as no session: the login entry shows and the name row is gone.
        Account.getInstance().setLoginInfo(Account.getInstance().getUserName(), "", "", "");
        View page = openMeTab(home);

        assertEquals(View.VISIBLE, page.findViewById(R.id.person_login).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.user_name_layout).getVisibility());
        assertEquals(LoginActivity.class.getName(), clickAndGetNext(home, page, R.id.person_login));
        // Without a session the VIP card leads to login rather than to ActivitySubscribeVip.
        assertEquals(LoginActivity.class.getName(), clickAndGetNext(home, page, R.id.user_center_recharge_item));
    }

    /** A form POST to the stand-in server, as another device would send it; the reply's body. */
    private JsonObject post(String path, String... params) throws Exception {
        // Builds a form body from name, value pairs. Even indices are names, appended as they are;
        // odd indices are URL-encoded values, so ("sid", "a b") gives sid=a+b. An odd number of
        // params throws ArrayIndexOutOfBoundsException on params[i + 1].
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // Returns only the reply's body member; Gson throws if the reply or its body is not a
            // JSON object.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("body");
        }
    }

    @Test
    public void aReplyToTheUsersCommentShowsTheMessageDot() throws Exception {
        // This device signs in and comments on topic 10001. A second device id then signs in and
        // replies to that comment through comment_id, which should give this account one notice.
        String mine = post("/user/login/auto", "device_id", DeviceInfor.getDeviceId()).get("token").getAsString();
        String comment = post("/store/comment/add", "sid", mine, "topic_id", "10001", "content", "A fine book")
                .get("id").getAsString();
        String other = post("/user/login/auto", "device_id", "another-reader").get("token").getAsString();
        post("/store/comment/add", "sid", other, "topic_id", "10001", "content", "Agreed", "comment_id", comment);

        HomeActivity home = StartSupport.startHome(null).get();
        View page = openMeTab(home);
        DotImageView dot = page.findViewById(R.id.home_user_center_notification_icon);
        // Notices arrive in the background, so the dot is polled; one reply must give a count of
        // exactly 1.
        assertTrue("the notices arrive", AppTestSupport.waitUntil(() -> dot.dotShown, 20000));
        assertEquals(1, dot.dotCount);
    }
}
