package com.torbedor.read.services;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.StartSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app's start as these tests use it: the launcher, then the home screen it opens. */
public final class Start {

    /** The application the app was last initialised for. */
    private static Object process;

    private Start() {
    }

    /** Runs the launcher with the given intent (null: a plain launch) and opens home as it asks. */
    public static HomeActivity home(Intent launch) {
        if (process != RuntimeEnvironment.getApplication()) {
            process = RuntimeEnvironment.getApplication();
            StartSupport.newProcess();
        }
        Intent home = StartSupport.launch(launch);
        AppTestSupport.waitUntil(() -> !android.text.TextUtils.isEmpty(Account.getInstance().getUserName()), 20000);
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    /** A launch by a link that another app or the system hands over (ACTION_VIEW with the link). */
    public static HomeActivity homeByLink(String link) {
        return home(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)));
    }

    /** The activity the given one starts next, created and resumed; fails when none starts. */
    public static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        Intent intent = AppTestSupport.nextStarted(from);
        assertNotNull("a screen is started", intent);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
