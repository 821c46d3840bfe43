package com.torbedor.read.comments;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.tools.Util;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.nativeBookStore.fragment.HomePageView;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.StartSupport;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import account.AutoLoginManager;
import stubserver.StubServer;

/**
 * The app's start as the comment, story and activity tests take it: the launcher (optionally
 * with a link), a device login through the app's own auto login, then the home screen.
 */
public final class AppFlow {

    private AppFlow() {
    }

    /** Runs the launcher; with login, a device login follows the app's init. Returns home's intent. */
    public static Intent launch(Uri link, boolean login) {
        // Each test is a new start of the app: its once-a-process init runs again, on this test's
        // files, and a link is handled again.
        StartSupport.newProcess();
        Intent start = new Intent(Intent.ACTION_VIEW);
        start.setData(link);
        Intent home = StartSupport.launch(start);
        if (login) {
            login();
        }
        return home;
    }

    /** Waits for the device login that the app's init starts. */
    public static void login() {
        assertTrue("device login", AppTestSupport.waitUntil(() -> Account.getInstance().isLogin(), 20000));
    }

    /** A device login started now (after the start's one gave up). */
    public static void deviceLogin() {
        new AutoLoginManager().autoLogin();
        login();
    }

    /**
     * Starts the app while its server cannot be reached, so the start's device login gives up and
     * no one is signed in; then the given server is up again for what follows.
     */
    public static void launchLoggedOut(StubServer server) {
        System.setProperty("novelful.server", "http://127.0.0.1:9");
        launch(null, false);

        AppTestSupport.waitUntil(() -> AutoLoginManager.retryCount >= AutoLoginManager.MAX_RETRY_COUNT, 20000);
        AutoLoginManager.retryCount = 0;
        System.setProperty("novelful.server", server.baseUrl());
        assertTrue(!Account.getInstance().isLogin());
    }

    /** Starts the home screen from the launcher (with an optional link), logged in or not. */
    public static HomeActivity home(Uri link, boolean login) {
        Intent intent = launch(link, login);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** Taps the home screen's store tab; the store page once its tabs are there. */
    public static HomePageView storeTab(HomeActivity home) {
        BottomNavigationView nav = home.findViewById(com.torbedor.read.R.id.home_bottom_content);
        nav.setSelectedItemId(com.torbedor.read.R.id.home_store);
        HomePageView[] store = new HomePageView[1];
        assertTrue("the store tab shows its tabs", AppTestSupport.waitUntil(() -> {
            for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomePageView) {
                    store[0] = (HomePageView) f;
                }
            }
            return store[0] != null && store[0].pagerAdapter != null;
        }, 20000));
        return store[0];
    }

    /** Builds and shows the activity an intent names. */
    public static <T extends Activity> T open(Intent intent) {
        return AppFlow.<T>controller(intent).get();
    }

    /** Builds and shows the activity an intent names; its controller, to leave it later. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> controller(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the view under root showing the text of the string resource (after the click filter's pause). */
    public static void click(View root, int textRes) {
        List<TextView> found = new ArrayList<>();
        collect(root, root.getContext().getString(textRes), found);
        TextView view = null;
        for (TextView v : found) {
            if (view == null || v.hasOnClickListeners() && !view.hasOnClickListeners()) {
                view = v;
            }
        }
        assertNotNull("a view showing " + root.getContext().getString(textRes), view);
        Util.resetLastClickTime();
        view.performClick();
        AppTestSupport.waitUntil(() -> true, 0);
    }

    /** The first view under root showing exactly this text, or null. */
    public static TextView findText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), text, out);
            }
        }
    }
}
