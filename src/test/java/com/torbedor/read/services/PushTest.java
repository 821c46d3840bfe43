/*
 * Drives the app's FCM messaging service with intents built here and checks, through Robolectric's
 * shadows, what follows: the notification posted, the launcher its click starts, the store screen
 * home then opens, and the token registered for the signed-in user. deliver hands each push to a
 * newly created service, and notifications() reads everything posted so far, so counts add up
 * across deliveries within one test. Every test first calls Start.home, which initialises the app
 * once per application, runs the launcher and waits for an account user name before home is built.
 */
package com.torbedor.read.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.fcm.FcmMessagingService;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.ServerTest;
import com.torbedor.read.ui.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A push from FCM to the app's messaging service, its notification, its click; the token. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends ServerTest {

    /**
     * The Robolectric application, fetched in setUp because each test runs with its own
     * application object.
     */
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The extras are the message data the service reads, with notification and data each carried
     * as a JSON string; category and nativeUrl are spliced in unescaped, so they must not contain
     * quotes.
     */
    private void deliver(String category, String nativeUrl) {
        Intent push = new Intent(FirebaseMessagingService.ACTION_RECEIVE)
                .putExtra("from", "fcm")
                .putExtra("action", "2")
                .putExtra("notification", "{\"pushId\":\"m7\",\"title\":\"New chapter\",\"content\":\"Read it now\","
                        + "\"pushModel\":\"2\",\"category\":\"" + category + "\",\"msgType\":\"book\"}")
                .putExtra("data", "{\"type\":\"1\",\"url\":\"\",\"nativeUrl\":\"" + nativeUrl + "\"}");
        // startCommand hands the intent to the created service as a start request with no flags
        // and start id 1.
        Robolectric.buildService(FcmMessagingService.class, push).create().startCommand(0, 1);
    }

    private List<Notification> notifications() {
        // Nothing clears this list between deliver calls, so a second push in the same test adds
        // to the count of the first.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushShowsNotificationWhoseClickOpensTheAppAtThePushTarget() throws Exception {
        Start.home(null);
        deliver("update", "native://bookstore");
        // One push gives exactly one notification; its title comes from the title field of the
        // notification JSON.
        assertEquals(1, notifications().size());
        Notification n = notifications().get(0);
        assertEquals("New chapter", shadowOf(n).getContentTitle().toString());

        // The click broadcast reaches PushActionReceiver, which opens the launcher with the push.
        PendingIntent click = n.contentIntent;
        // Sending the content intent fires whatever the notification was built with; the checks
        // below expect it to end in a start of WelcomeActivity.
        click.send();
        // The condition never holds, so this only lets up to 300 ms pass before the started
        // activity is read.
        AppTestSupport.waitUntil(() -> false, 300);
        // getNextStartedActivity takes the next recorded start off the application's queue, so it
        // is null if the click started nothing.
        Intent started = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        // The fromPush extra marks the launcher intent as coming from a notification.
        assertTrue(started.getBooleanExtra("fromPush", false));

        // The launcher hands the push on to home, which opens the push's native url.
        HomeActivity home = Start.home(started);
        Intent store = AppTestSupport.nextStarted(home);
        assertNotNull("the push's native://bookstore opens the store", store);
        assertTrue(store.getBooleanExtra("openStore", false));
    }

    @Test
    public void aPushClickOpensTheLauncherOverTheActivitiesAboveIt() throws Exception {
        Start.home(null);
        deliver("update", "native://bookstore");
        notifications().get(0).contentIntent.send();
        AppTestSupport.waitUntil(() -> false, 300);
        Intent started = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        // Both flag bits must be set: CLEAR_TOP finishes activities above an existing launcher
        // instance, and NEW_TASK is required to start an activity from outside an activity
        // context.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void newTokenIsRegisteredForTheSignedInAccount() {
        Start.home(null);
        // ACTION_NEW_TOKEN with EXTRA_TOKEN is the intent form FirebaseMessagingService turns into
        // a new-token callback.
        Intent token = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra(FirebaseMessagingService.EXTRA_TOKEN, "tok-42");
        Robolectric.buildService(FcmMessagingService.class, token).create().startCommand(0, 1);
        String user = Account.getInstance().getUserName();
        // Polls for up to 20 s until the server holds tok-42 for the user name read from Account.
        assertTrue(AppTestSupport.waitUntil(() -> "tok-42".equals(server.pushToken(user)), 20000));
    }

    @Test
    public void categorySwitchedOffInSettingsShowsNothing() {
        Start.home(null);
        // The old value is saved because GeneralConfig is a shared singleton; finally restores it
        // for later tests even when an assertion fails.
        boolean old = ConfigMgr.getInstance().getGeneralConfig().pushRecommendEnabled;
        ConfigMgr.getInstance().getGeneralConfig().pushRecommendEnabled = false;
        try {
            deliver("recommend", "native://bookstore");
            // With recommend switched off, the recommend push posts nothing.
            assertEquals(0, notifications().size());
            deliver("sign", "native://sign");
            // A sign push still shows, and the count is one because the recommend push before it
            // added nothing.
            assertEquals(1, notifications().size());
        } finally {
            ConfigMgr.getInstance().getGeneralConfig().pushRecommendEnabled = old;
        }
    }
}
