/*
 * Robolectric tests of server-driven promotions: the popup on the store tab, the floating icon on
 * the Me tab and the bookshelf banner. Each test waits for the item to show, taps it and checks
 * the started activity and its book id. The popup test also checks the server's report log, and
 * the icon test checks the analytics event list through tracked.
 */
package com.torbedor.read.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.nativeBookStore.BookStoreMainActivity;
import com.torbedor.iReader.nativeBookStore.activity.ActivitySign;
import com.torbedor.iReader.nativeBookStore.fragment.BookDetailFragment;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;
import com.torbedor.read.kt.floatviewandbanner.view.ImageWithDelete;
import com.torbedor.read.services.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The server's popup on the store tab, the floating icon on the Me tab and the shelf's banner, their clicks and reports. */
@RunWith(RobolectricTestRunner.class)
public class PopupBannerTest extends ServerTest {

    /**
     * Polls the analytics event list for up to 20000 ms for an event with this name. It looks only
     * from index from onward, so events recorded before the caller's tap cannot satisfy the check.
     */
    private boolean tracked(String name, int from) {
        return AppTestSupport.waitUntil(() -> {
            java.util.List<SensorsDataAPI.TrackedEvent> all = SensorsDataAPI.sharedInstance().getTrackedEvents();
            for (int i = from; i < all.size(); i++) {
                if (all.get(i).name.equals(name)) {
                    return true;
                }
            }
            return false;
        }, 20000);
    }

    /** The view with that id that is on screen (the shelf has a hidden one too), or null. */
    private static View shown(View root, int id) {
        // Searches depth-first in child order and returns the first matching view that is shown. A
        // hidden view with the id is skipped, but its children are still searched.
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void storeTabPopupShowsOnceIsReportedAndItsTapOpensTheGiftBook() {
        HomeActivity home = Start.home(null);
        // The server's popup is for the store tab.
        home.findViewById(R.id.home_store).performClick();
        // popupHost is null-checked first because the poll can run before it exists.
        assertTrue("the server's popup shows", AppTestSupport.waitUntil(() -> home.popupHost != null && home.popupHost.isShowing(), 20000));
        String user = Account.getInstance().getUserName();
        // The report must hold popup, the user name and 1 followed by a space. The trailing space
        // keeps, for example, a 10 from matching.
        assertTrue("its showing is reported", AppTestSupport.waitUntil(() -> server.reports().contains("popup " + user + " 1 "), 20000));

        home.popupHost.getContentView().findViewById(R.id.iv_cover).performClick();
        assertFalse(home.popupHost.isShowing());
        Intent detail = AppTestSupport.nextStarted(home);
        assertNotNull(detail);
        assertEquals(BookStoreMainActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10003", detail.getStringExtra(BookDetailFragment.BOOK_ID_KEY));

        // Shown once: the server offers it no more, so home has nothing to show on return.
        home.popupHost.observePopups(null);
        // The 1500 ms wait gives the renewed popup request time to be answered before the test
        // checks that nothing shows.
        AppTestSupport.waitUntil(() -> false, 1500);
        assertFalse(home.popupHost.isShowing());
    }

    @Test
    public void floatingIconOnTheMeTabOpensItsLinkAndIsTracked() {
        HomeActivity home = Start.home(null);
        // The event count before the tap becomes the starting index passed to tracked.
        int seen = SensorsDataAPI.sharedInstance().getTrackedEvents().size();
        home.findViewById(R.id.home_mine).performClick();
        View[] icon = new View[1];
        assertTrue("the icon for the Me tab shows", AppTestSupport.waitUntil(() ->
                (icon[0] = shown(home.getWindow().getDecorView(), R.id.float_image_view_id)) != null, 20000));

        ((ViewGroup) icon[0]).getChildAt(0).performClick();
        Intent sign = AppTestSupport.nextStarted(home);
        assertNotNull(sign);
        assertEquals(ActivitySign.class.getName(), sign.getComponent().getClassName());
        assertTrue(tracked("operation_click", seen));
    }

    @Test
    public void shelfBannerOpensItsLinkAndItsDeleteHidesIt() {
        HomeActivity home = Start.home(null);
        ImageWithDelete banner = home.findViewById(R.id.bookshelf_banner);
        assertTrue("the server's shelf banner shows", AppTestSupport.waitUntil(banner::isShown, 20000));

        banner.getImageSource().performClick();
        Intent detail = AppTestSupport.nextStarted(home);
        assertNotNull(detail);
        assertEquals(BookStoreMainActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10011", detail.getStringExtra(BookDetailFragment.BOOK_ID_KEY));

        // Its delete button hides it.
        banner.getChildAt(1).performClick();
        // The delete click hides the banner synchronously, so its visibility is read without
        // polling.
        assertEquals(View.GONE, banner.getVisibility());
    }
}
