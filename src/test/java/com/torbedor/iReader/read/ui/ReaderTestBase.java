package com.torbedor.iReader.read.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.ServerTest;
import com.torbedor.read.ui.activity.WelcomeActivity;

import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * Each reader test starts the stand-in server and the app through its launcher (APP.initApp),
 * and waits for the app's automatic login.
 */
public abstract class ReaderTestBase extends ServerTest {

    /** What the launcher opened: the home screen. */
    protected Intent home;

    @Before
    public void startApp() {
        // as in a new process: the one-shot start runs again against this test's server and data
        APP.setAppInitDone(false);
        home = AppTestSupport.nextStarted(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        assertNotNull(home);
        // the automatic (guest) login the start makes has come back
        assertTrue(AppTestSupport.waitUntil(() -> Account.getInstance().hasToken(), 20000));
    }
}
