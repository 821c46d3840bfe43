/*
 * Checks that app screens send analytics events to the shared analytics SDK instance with the
 * expected properties. The field `seen` marks where this test's events start in the SDK's tracked
 * list, so events from earlier tests in the same process are ignored. Helper `event` polls that
 * list for the newest event of a name. `event2` checks the list once without waiting, so a test
 * can assert that an event is absent.
 */
package com.torbedor.read.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;
import com.torbedor.read.services.Start;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.track.ExposureTracker;

/** The events the app's own screens send reach the analytics SDK (its stand-in keeps them). */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends ServerTest {

    /**
     * Index of the first tracked event that belongs to the running test. Lower indices are events
     * from before it.
     */
    private int seen;

    @Before
    public void setUp() {
        // Snapshot taken before each test, because the shared instance keeps events across tests.
        seen = SensorsDataAPI.sharedInstance().getTrackedEvents().size();
    }

    /** The newest event of that name tracked during this test, waiting up to 20 s; null if none. */
    private JSONObject event(String name) {
        // A one-element array, because the lambda can only write to an effectively final local.
        JSONObject[] found = new JSONObject[1];
        AppTestSupport.waitUntil(() -> {
            List<SensorsDataAPI.TrackedEvent> all = SensorsDataAPI.sharedInstance().getTrackedEvents();
            // Scans from the newest event down to `seen`, so the latest match wins. For example,
            // with `seen` 3 and five events, only indices 4 and 3 are checked.
            for (int i = all.size() - 1; i >= seen; i--) {
                if (all.get(i).name.equals(name)) {
                    found[0] = all.get(i).properties;
                    return true;
                }
            }
            return false;
        }, 20000);
        // Still null if `waitUntil` timed out without a match.
        return found[0];
    }

    @Test
    public void startAndTabClicksAreTrackedWithThePublicProperties() throws Exception {
        // The extras make this look like a start from a push message, which the start event should
        // report as its source and key.
        HomeActivity home = Start.home(new Intent(Intent.ACTION_MAIN).putExtra("fromPush", true)
                .putExtra("pushMsgId", "m9").putExtra("title", "Weekend sale"));
        JSONObject start = event("start_App");
        assertNotNull("the start is tracked", start);
        assertEquals("push", start.getString("start_source"));
        assertEquals("m9", start.getString("launch_key"));
        assertEquals("1", start.getString("is_first"));
        assertTrue("public properties ride along", start.has("app_platform"));
        // After the start, the SDK's login id is the signed-in account's user name.
        assertEquals(Account.getInstance().getUserName(), SensorsDataAPI.sharedInstance().getLoginId());

        // A tap on the Me tab should both track a click with the tab title and switch
        // `currentTab`.
        home.findViewById(R.id.home_mine).performClick();
        JSONObject click = event("home_page_click");
        assertNotNull(click);
        assertEquals(HomeActivity.getTabTitle(), click.getString("page"));
        assertEquals(HomeActivity.TAB_MINE, HomeActivity.currentTab);
    }

    @Test
    public void viewMarkedForExposureIsReportedOnceWhenShown() throws Exception {
        HomeActivity home = Start.home(null);
        // Events are held until the device login, so the first pass is reported only once it is in.
        AppTestSupport.waitUntil(() -> Account.getInstance().isLogin(), 20000);
        // Lets delayed main-thread work run after the login, so the exposure pass can report.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        View card = home.findViewById(R.id.home_bottom_content);
        // Marks the bottom bar with an event name and its parameters. The next layout pass should
        // report it.
        ExposureTracker.Companion.setExposureEvent(card, "book_expose");
        ExposureTracker.Companion.setExposureParams(card, "book_id", "12", "position", "1");
        // Triggers the layout pass that the exposure check runs on.
        card.requestLayout();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        JSONObject shown = event("book_expose");
        assertNotNull("a marked view on screen is reported", shown);
        assertEquals("12", shown.getString("book_id"));

        // Unchanged properties are not reported again on the next pass.
        seen = SensorsDataAPI.sharedInstance().getTrackedEvents().size();
        // A second pass with the same parameters. Any event from it would appear after the new
        // `seen`.
        card.requestLayout();
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // The condition is never true, so this only lets the 500 ms timeout pass before checking.
        AppTestSupport.waitUntil(() -> false, 500);
        // Uses the non-waiting lookup, since `event` would spend 20 s waiting for an event that
        // should not come.
        assertEquals(null, event2("book_expose"));
    }

    /**
     * Same newest-first scan as `event`, but it runs once and returns null at once when nothing
     * matches.
     */
    private JSONObject event2(String name) {
        List<SensorsDataAPI.TrackedEvent> all = SensorsDataAPI.sharedInstance().getTrackedEvents();
        for (int i = all.size() - 1; i >= seen; i--) {
            if (all.get(i).name.equals(name)) {
                return all.get(i).properties;
            }
        }
        return null;
    }
}
