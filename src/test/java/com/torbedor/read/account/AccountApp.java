package com.torbedor.read.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.RequestUtil;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.StartSupport;
import com.torbedor.read.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** The account and purchase tests' way through the app: its start, its screens, its toasts. */
public final class AccountApp {

    private AccountApp() {
    }

    /** The home screen the last startHome reached. */
    public static HomeActivity lastHome;

    /** Runs the launcher to the home screen and waits for the device login and its profile. */
    public static HomeActivity startHome() {
        // The sandbox outlives a test: each test starts the app as a new process would, from that
        // test's empty storage.
        StartSupport.newProcess();
        Intent home = StartSupport.launch(null);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        lastHome = activity;
        assertTrue("the device signs in", AppTestSupport.waitUntil(
                () -> Account.getInstance().isLogin() && Account.getInstance().getUserInfo().contains("\"nick\""), 20000));
        return activity;
    }

    /**
     * The script bridge of an in-app web page (the help page, opened from the me tab), as the
     * page's script calls it.
     */
    public static ActivityOnline webPage(HomeActivity home) {
        meTab(home).findViewById(R.id.user_center_help_layout).performClick();
        return follow(home, ActivityOnline.class);
    }

    /** A user's pause between two taps: longer than the app's double-tap filters. */
    public static void pause() {
        AppTestSupport.waitUntil(() -> false, 1100);
    }

    /** A deep link reaching the running app (a push or a link the system hands to it). */
    public static void openLink(HomeActivity home, String link) {
        home.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /** Signs the user in for today and takes the lucky card drawn (as the sign-in page does); the vouchers won. */
    public static int signInToday() {
        int[] gift = {-1};
        RequestUtil.onPostData(URL.URL_SIGN_GIFT, new HashMap<>(), (event, what, data) -> {
            try {
                gift[0] = what == 5 ? new JSONObject((String) data).getJSONObject("body")
                        .getJSONObject("gift_info").getInt("current_gift") : 0;
            } catch (Exception e) {
                gift[0] = 0;
            }
        });
        assertTrue(AppTestSupport.waitUntil(() -> gift[0] >= 0, 20000));
        assertTrue("today's sign-in draws a card", gift[0] > 0);
        int[] taken = {-1};
        RequestUtil.onPostData(URL.URL_SIGN_GET_GIFT, new HashMap<>(), (event, what, data) -> {
            try {
                taken[0] = what == 5 ? new JSONObject((String) data).getJSONObject("body").getInt("amount") : 0;
            } catch (Exception e) {
                taken[0] = 0;
            }
        });
        assertTrue(AppTestSupport.waitUntil(() -> taken[0] >= 0, 20000));
        assertEquals("taking the card gives its vouchers", gift[0], taken[0]);
        return gift[0];
    }

    /** Switches the home screen to the "me" tab. */
    public static View meTab(HomeActivity home) {
        home.findViewById(R.id.home_mine).performClick();
        AppTestSupport.waitUntil(() -> home.findViewById(R.id.user_name_text) != null, 10000);
        return home.getWindow().getDecorView();
    }

    /** Starts the activity that from started next, which must be of the given class. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = AppTestSupport.nextStarted(from);
        assertNotNull(type.getSimpleName() + " is started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The first shown text view under root whose text is text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the text view under root that shows text. */
    public static void clickText(View root, String text) {
        View view = withText(root, text);
        assertNotNull("a view shows \"" + text + "\"", view);
        view.performClick();
    }

    /** Waits for a toast with the given text. */
    public static boolean toastShown(String text) {
        return AppTestSupport.waitUntil(() -> ShadowToast.showedToast(text), 20000);
    }
}
