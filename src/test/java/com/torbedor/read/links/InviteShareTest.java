/*
 * Robolectric tests of sharing the app. The Me tab's share row must open a chooser around an
 * ACTION_SEND intent whose text holds the store link. Invite links built by SharingInvite from a
 * JSON action are opened with Start.homeByLink and must lead to the matching screen.
 */
package com.torbedor.read.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.local.filelocal.ActivityLocalBook;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.Platform.Share.SharingInvite;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;
import com.torbedor.read.services.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sharing the app from the Me tab, and invite links that open the app at their action. */
@RunWith(RobolectricTestRunner.class)
public class InviteShareTest extends ServerTest {

    @Test
    public void meTabShareSendsTheStoreLinkThroughTheShareSheet() {
        HomeActivity home = Start.home(null);
        home.findViewById(R.id.home_mine).performClick();
        View[] share = new View[1];
        // The share row exists and shows only after the tab loads, so the lookup happens inside
        // the polled condition. The one-element array carries the view out of the lambda.
        assertTrue(AppTestSupport.waitUntil(() -> (share[0] = home.findViewById(R.id.found_share)) != null && share[0].isShown(), 20000));
        share[0].performClick();
        Intent chooser = AppTestSupport.nextStarted(home);
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(URL.URL_PLAY_STORE));
    }

    @Test
    public void inviteLinksOpenTheirActionAndAnUnknownBookItsWebPage() {
        // The openImport action must start the local book importer.
        HomeActivity home = Start.homeByLink(SharingInvite.getDeepLink("{\"Action\":\"openImport\"}"));
        Intent next = AppTestSupport.nextStarted(home);
        assertNotNull("an import invite opens the importer", next);
        assertEquals(ActivityLocalBook.class.getName(), next.getComponent().getClassName());

        home = Start.homeByLink(SharingInvite.getDeepLink("{\"Action\":\"bdetail\",\"bid\":10003}"));
        next = AppTestSupport.nextStarted(home);
        assertNotNull("a book not on the shelf opens its web page", next);
        assertEquals(ActivityOnline.class.getName(), next.getComponent().getClassName());
        // A bdetail invite for bid 10003, a book not on the shelf, opens ActivityOnline. Its url
        // must end with a key that ends in that bid.
        assertTrue(next.getStringExtra("url").endsWith("key=17B10003"));
    }
}
