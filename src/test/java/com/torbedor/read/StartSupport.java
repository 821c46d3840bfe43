package com.torbedor.read;

import android.content.Intent;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.fileDownload.apk.ApkReceiver;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.read.ui.activity.WelcomeActivity;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import account.BaseAccountRequest;
import app.backup.DeepLinkHandler;
import billing.PurchaseManager;
import story.db.StoryDatabase;

/**
 * The app's start as the shell's tests use it: the launcher, then the home screen it opens, with
 * the device account signed in on this test's stand-in server.
 */
public final class StartSupport {

    private StartSupport() {
    }

    /**
     * A new start of the app as a fresh process makes it, on this test's storage: the flags that
     * make the app's init, link handling and receivers once-a-process are cleared (the process
     * here is the test JVM, which outlives a test), and the account is read again.
     */
    public static void newProcess() {
        APP.isAppInitDone = false;
        DeepLinkHandler.handled.set(false);
        ApkReceiver.registered = false;
        PATH.externalAppDir = null;
        StoryDatabase.getInstance().close();
        PurchaseManager.getInstance().release();
        PurchaseManager.setPurchasing(PurchaseManager.getInstance(), false);
        Account.getInstance().init(RuntimeEnvironment.getApplication(), null);
    }

    /** Runs the launcher with the given intent (null: a plain launch); the home intent it starts. */
    public static Intent launch(Intent launch) {
        WelcomeActivity welcome = (launch == null
                ? Robolectric.buildActivity(WelcomeActivity.class)
                : Robolectric.buildActivity(WelcomeActivity.class, launch)).setup().get();
        Intent home = AppTestSupport.nextStarted(welcome);
        Assert.assertNotNull("the launcher opens the home screen", home);
        return home;
    }

    /**
     * Runs the launcher (with the given launch intent, or none) and returns the controller of the
     * home screen it opens, created and resumed. When an earlier test of this process already ran
     * the one-shot init, the account of this test's fresh storage is loaded and the device login
     * runs again, as the init does on a first start.
     */
    public static ActivityController<HomeActivity> startHome(Intent launch) {
        if (APP.isAppInitDone()) {
            Account.getInstance().init(RuntimeEnvironment.getApplication(), null);
            BaseAccountRequest.refreshAccountState();
        }
        Intent home = launch(launch);
        Assert.assertTrue("the device login answers",
                AppTestSupport.waitUntil(() -> Account.getInstance().hasToken(), 20000));
        return Robolectric.buildActivity(HomeActivity.class, home).setup();
    }
}
