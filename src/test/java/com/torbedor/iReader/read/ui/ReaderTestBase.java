package com.torbedor.iReader.read.ui;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.torbedor.read.AppTestSupport;
import com.torbedor.read.ui.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Each reader test starts the stand-in server and the app through its launcher (APP.initApp). */
public abstract class ReaderTestBase {

    protected StubServer server;
    /** What the launcher opened: the home screen. */
    protected Intent home;

    @Before
    public void startApp() {
        server = AppTestSupport.startServer();
        home = AppTestSupport.nextStarted(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        assertNotNull(home);
    }

    @After
    public void stopServer() {
        AppTestSupport.stopServer(server);
    }
}
