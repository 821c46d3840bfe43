/*
 * Checks the discover entries of the me tab and of the discover page opened from it, each by
 * clicking an entry and reading the class of the activity it starts. meTab switches the bottom
 * navigation to the me item and polls the fragment manager until that fragment has a view, and
 * started turns a click into the started class name. The discover page's night switch is checked
 * against ConfigMgr's general config.
 */
package com.torbedor.read.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torbedor.iReader.active.welfare.ActivityUserWelfare;
import com.torbedor.iReader.cloud3.ui.ActivityCloud;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.home.fragment.HomeFoundFragment;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.nativeBookStore.BookStoreMainActivity;
import com.torbedor.iReader.nativeBookStore.activity.ActivitySign;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;
import com.torbedor.read.comments.AppFlow;
import com.torbedor.read.kt.fragment.HomeUserCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The discover page and the discover entries of the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest extends ServerTest {

    /**
     * The fragment appears only after the navigation change, so the manager is polled for up to 20
     * seconds; a one-slot array lets the lambda hand the fragment out, and the last match with a
     * view wins.
     */
    private static HomeUserCenterFragment meTab(HomeActivity home) {
        ((BottomNavigationView) home.findViewById(R.id.home_bottom_content)).setSelectedItemId(R.id.home_mine);
        HomeUserCenterFragment[] me = new HomeUserCenterFragment[1];
        assertTrue(AppTestSupport.waitUntil(() -> {
            for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof HomeUserCenterFragment && f.getView() != null) {
                    me[0] = (HomeUserCenterFragment) f;
                }
            }
            return me[0] != null;
        }, 20000));
        return me[0];
    }

    /**
     * Fails the test when the click started no activity; otherwise returns the started class name.
     */
    private static String started(android.app.Activity from, View entry) {
        entry.performClick();
        Intent next = AppTestSupport.nextStarted(from);
        assertNotNull("an entry opens a screen", next);
        return next.getComponent().getClassName();
    }

    @Test
    public void meTabOpensTheDiscoverPageWhoseEntriesWork() {
        HomeActivity home = AppFlow.home(null, true);
        View me = meTab(home).getView();
        assertEquals(ActivitySign.class.getName(), started(home, me.findViewById(R.id.found_sign)));
        assertEquals(ActivityUserWelfare.class.getName(), started(home, me.findViewById(R.id.found_welfare)));

        me.findViewById(R.id.found_task).performClick();
        Intent intent = AppTestSupport.nextStarted(home);
        // The task entry opens the book store screen in discover mode, and that screen's page must
        // be the discover fragment.
        assertEquals(BookStoreFragmentManager.TYPE_DISCOVER, intent.getIntExtra(BookStoreFragmentManager.KEY_TYPE, 0));
        BookStoreMainActivity screen = AppFlow.open(intent);
        assertTrue(screen.page instanceof HomeFoundFragment);
        View found = screen.page.getView();
        assertEquals(ActivitySign.class.getName(), started(screen, found.findViewById(R.id.found_sign)));
        assertEquals(ActivityCloud.class.getName(), started(screen, found.findViewById(R.id.found_cloud)));

        // The flag is read before the click, so the check holds whichever theme the test starts
        // with.
        boolean night = ConfigMgr.getInstance().getGeneralConfig().mEnableNight;
        found.findViewById(R.id.found_night).performClick();
        assertEquals("the night switch flips the reading theme", !night, ConfigMgr.getInstance().getGeneralConfig().mEnableNight);
    }
}
