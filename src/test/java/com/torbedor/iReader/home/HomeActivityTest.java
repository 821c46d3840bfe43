/*
 * Robolectric tests that start HomeActivity through StartSupport.startHome, with or without a
 * launch intent, and drive it by tab clicks, back key events and onNewIntent. After each action
 * the main looper is idled, so posted work has run before the asserts. Links and pushes are
 * checked by reading the intent home starts and handing it back by hand. First-run picks and the
 * version record are read back from the SPHelper preferences.
 */
package com.torbedor.iReader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.home.fragment.HomeBookShelfFragment;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.gcm.GCMMessage;
import com.torbedor.iReader.nativeBookStore.fragment.HomePageView;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;
import com.torbedor.read.StartSupport;
import com.torbedor.read.kt.fragment.HomeUserCenterFragment;
import com.torbedor.read.kt.receiver.PushActionReceiver;
import com.torbedor.read.ui.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import app.backup.DeepLinkHandler;
import newuser.NewUserTags;

/** The home screen's tabs, back to exit, a launch deep link, first-run data and the version record. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends ServerTest {

    /**
     * DeepLinkHandler.handled is a static flag, so it is cleared after every test; otherwise a
     * link routed in one test would count as handled in the next.
     */
    @After
    public void forgetHandledLink() {
        DeepLinkHandler.handled.set(false);
    }

    /**
     * Clicks the bottom tab with this id, then runs the main looper until idle so the fragment
     * switch has finished before the asserts.
     */
    private static void clickTab(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Home opens on the shelf tab; each tab click makes its fragment current and visible, hides
     * the previous one kept in fragmentCache and checks the matching bottom-nav item.
     */
    @Test
    public void bottomTabsSwitchThePages() {
        HomeActivity home = StartSupport.startHome(null).get();
        assertTrue(home.currentFragment instanceof HomeBookShelfFragment);

        clickTab(home, R.id.home_mine);
        assertEquals(HomeActivity.TAB_MINE, HomeActivity.currentTab);
        assertTrue(home.currentFragment instanceof HomeUserCenterFragment);
        assertTrue(home.currentFragment.isVisible());
        assertTrue(home.bottomNav.getMenu().findItem(R.id.home_mine).isChecked());

        clickTab(home, R.id.home_store);
        assertTrue(home.currentFragment instanceof HomePageView);
        // The user-center fragment stays in fragmentCache after another tab is shown; it is
        // hidden, not removed.
        assertTrue(home.fragmentCache.get(HomeUserCenterFragment.class).isHidden());

        clickTab(home, R.id.home_shelf);
        assertTrue(home.currentFragment instanceof HomeBookShelfFragment);
        assertTrue(home.bottomNav.getMenu().findItem(R.id.home_shelf).isChecked());
    }

    /**
     * Sends only an ACTION_DOWN back key through dispatchKeyEvent, then idles the looper so the
     * toast or the finish has been applied.
     */
    private static void back(HomeActivity home) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first back shows the app_exist warning and keeps home open; a second press within three
     * seconds finishes it.
     */
    @Test
    public void backTwiceWithinThreeSecondsExits() {
        HomeActivity home = StartSupport.startHome(null).get();
        String warning = home.getString(R.string.app_exist);

        back(home);
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // After three seconds the first press is forgotten: the next one only warns again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // Clearing the recorded toasts makes the next assertion see a new warning rather than the
        // first one.
        ShadowToast.reset();
        back(home);
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // No looper time passes after the previous press, so this one falls inside the window and
        // finishes home.
        back(home);
        assertTrue(home.isFinishing());
    }

    /**
     * A VIEW intent carrying the bookstore link is passed to the router, which starts an intent
     * with openStore; delivering that intent back to home switches to the store tab.
     */
    @Test
    public void launchDeepLinkIsHandedToTheRouter() {
        // Cleared before the start so that this launch's link is routed even if an earlier link
        // set the flag.
        DeepLinkHandler.handled.set(false);
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("native://bookstore"));
        HomeActivity home = StartSupport.startHome(launch).get();
        assertEquals(Uri.parse("native://bookstore"), home.getIntent().getData());

        // Robolectric records started intents without delivering them, so the test takes the
        // router's intent and feeds it to onNewIntent itself.
        Intent next = AppTestSupport.nextStarted(home);
        assertNotNull("the store link opens the store", next);
        assertTrue(next.getBooleanExtra("openStore", false));
        home.onNewIntent(next);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.TAB_STORE, HomeActivity.currentTab);
        assertTrue(home.currentFragment instanceof HomePageView);
    }

    @Test
    public void aPushClickOpensItsPageThroughTheLauncher() {
        StartSupport.startHome(null);
        DeepLinkHandler.handled.set(false);
        // The message carries the bookstore link and push id 77, which the checks below look for.
        GCMMessage message = GCMMessage.parse("{\"type\":\"1\",\"nativeUrl\":\"native://bookstore\"}",
                "{\"pushId\":\"77\",\"title\":\"New chapters\",\"pushModel\":\"2\"}", "2");
        // setPackage limits the broadcast to this app's receiver; the message and its push id
        // travel as extras.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushActionReceiver.ACTION_CLICK)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(PushActionReceiver.EXTRA_MESSAGE, message)
                .putExtra(PushActionReceiver.EXTRA_PUSH_ID, "77"));
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent is read from the application's shadow, not an activity's, since no
        // activity sent the broadcast.
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

        // Home is started with WelcomeActivity's intent and must expose the push id as the pushId
        // extra, then route the message's link to an openStore intent.
        HomeActivity home = StartSupport.startHome(launch).get();
        assertEquals("77", home.getIntent().getStringExtra("pushId"));
        Intent next = AppTestSupport.nextStarted(home);
        assertNotNull("the push's page opens", next);
        assertTrue(next.getBooleanExtra("openStore", false));
    }

    /**
     * A new intent with isRestart true must finish home and start WelcomeActivity.
     */
    @Test
    public void aRestartRequestRelaunchesTheApp() {
        HomeActivity home = StartSupport.startHome(null).get();
        home.onNewIntent(new Intent(home, HomeActivity.class).putExtra("isRestart", true));
        assertTrue(home.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), AppTestSupport.nextStarted(home).getComponent().getClassName());
    }

    /**
     * On a first run the gender and tags picks are saved under the NewUserTags keys, hasShowSetSex
     * is set and the version name and code are recorded; a second start with another gender keeps
     * the first pick.
     */
    @Test
    public void firstRunPicksAreKeptOnceAndTheVersionIsRecorded() {
        // A false set-sex flag and a stored version of 0 make this start look like a first run
        // after an older version.
        SPHelper.getInstance().setBoolean("hasShowSetSex", false);
        SPHelper.getInstance().setString("iReader_version", "0");
        HashMap<String, String> picks = new HashMap<>();
        picks.put("gender", "female");
        picks.put("tags", "romance,fantasy");
        Intent launch = new Intent();
        launch.putExtra("newUserSelectedParams", picks);
        StartSupport.startHome(launch);
        assertEquals("female", SPHelper.getInstance().getString(NewUserTags.KEY_GENDER, null));
        assertEquals("romance,fantasy", SPHelper.getInstance().getString(NewUserTags.KEY_TAGS, null));
        assertTrue(SPHelper.getInstance().getBoolean("hasShowSetSex", false));
        // The test build's version name is pinned to 1.0.0, and the stored values below are
        // compared with Device.VERSION_NAME.
        assertEquals("1.0.0", Device.VERSION_NAME);
        assertEquals(Device.VERSION_NAME, SPHelper.getInstance().getString("iReader_version", null));
        assertEquals(1, SPHelper.getInstance().getInt("last_version_code", 0));
        assertEquals(Device.VERSION_NAME, SPHelper.getInstance().getString("iReader_version_task_use", null));

        // The same launch intent is started again with gender changed to male, and the stored
        // gender must still be female because the picks are kept only once.
        picks.put("gender", "male");
        StartSupport.startHome(launch);
        assertEquals("female", SPHelper.getInstance().getString(NewUserTags.KEY_GENDER, null));
    }
}
