package com.torbedor.read.services;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.fileDownload.apk.ApkReceiver;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.ui.activity.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app's start as these tests use it: the launcher, then the home screen it opens. */
final class Start {

    /** The application the app was last initialised for. */
    private static Object process;

    private Start() {
    }

    /**
     * A fresh process: each test has a new application and a new server, so the one-shot init
     * runs again for them (the flags that make it one-shot are per process, which here is the
     * test JVM).
     */
    static void newProcess() {
        APP.isAppInitDone = false;
        ApkReceiver.registered = false;
    }

    /** Runs the launcher with the given intent (null: a plain launch) and opens home as it asks. */
    static HomeActivity home(Intent launch) {
        if (process != RuntimeEnvironment.getApplication()) {
            process = RuntimeEnvironment.getApplication();
            newProcess();
        }
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        Intent home = AppTestSupport.nextStarted(welcome);
        assertNotNull("the launcher opens home", home);
        AppTestSupport.waitUntil(() -> !android.text.TextUtils.isEmpty(Account.getInstance().getUserName()), 20000);
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }
}
