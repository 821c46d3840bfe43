package com.torbedor.read.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.torbedor.iReader.account.ui.ActivityAccountDetail;
import com.torbedor.iReader.active.welfare.ActivityUserWelfare;
import com.torbedor.iReader.feedback.ActivityFeedBack;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.nativeBookStore.BookStoreMainActivity;
import com.torbedor.iReader.nativeBookStore.activity.ActivityChargeRecoder;
import com.torbedor.iReader.nativeBookStore.activity.ActivityCoupon;
import com.torbedor.iReader.nativeBookStore.activity.ActivitySign;
import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.ServerTest;
import com.torbedor.read.services.Start;
import com.torbedor.read.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.backup.DeepLinkHandler;

/** native:// links open their screens, from another app's link and from a web page. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends ServerTest {

    @Test
    public void linkFromAnotherAppOpensTheBookOnce() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("native://bookdetail?id=10003&name=Letters"));
        // resolveActivity with flags 0 reads the manifest's intent filters, so this fails if
        // WelcomeActivity stops declaring the native scheme.
        assertEquals("the launcher takes native links",
                WelcomeActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0)
                        .activityInfo.name);
        HomeActivity home = Start.home(view);
        Intent detail = AppTestSupport.nextStarted(home);
        assertNotNull(detail);
        assertEquals(BookStoreMainActivity.class.getName(), detail.getComponent().getClassName());
        // The link's id parameter reaches the detail screen as the book id, with type 1; the name
        // parameter is not checked.
        assertEquals(1, detail.getIntExtra(BookStoreFragmentManager.KEY_TYPE, -1));
        assertEquals("10003", detail.getStringExtra(com.torbedor.iReader.nativeBookStore.fragment.BookDetailFragment.BOOK_ID_KEY));

        // A deep link jumps once per start: a later one is not followed.
        DeepLinkHandler.handleDeepLinkUrl("fb_dp", "native://sign");
        // A condition that is never true makes waitUntil simply wait 1000 ms, giving a late jump
        // time to start before the null check.
        AppTestSupport.waitUntil(() -> false, 1000);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void linksInAWebPageOpenTheirScreensAndUnknownOnesNothing() {
        Start.home(null);
        ActivityOnline page = WebPages.open("https://act.reading.example/feedback");
        JavascriptAction bridge = WebPages.bridge(page);
        // Pairs of a link and the activity class it must start. The last entry is an https
        // address, which the bridge opens in ActivityOnline.
        Object[][] links = {
                {"native://sign", ActivitySign.class},
                {"native://rechargerecord", ActivityChargeRecoder.class},
                {"native://feedbackproblemdetail?id=5", ActivityFeedBack.class},
                {"native://welfaretask", ActivityUserWelfare.class},
                {"native://channel?id=2&name=Fantasy", BookStoreMainActivity.class},
                {"native://account", ActivityAccountDetail.class},
                {"https://abs.bookapp.example/zyhw/app/app.php?ca=Task.Index", ActivityOnline.class},
        };
        // Each link's started intent is checked before the next link is sent, and the link text is
        // the assertion message, so a failure names the link.
        for (Object[] link : links) {
            bridge.doNativeAction((String) link[0]);
            Intent next = AppTestSupport.nextStarted(page);
            assertNotNull((String) link[0], next);
            assertEquals((String) link[0], ((Class<?>) link[1]).getName(), next.getComponent().getClassName());
        }
        // openDeepLink returns false for an unknown native path and for a non-web scheme; the null
        // check then confirms that neither started anything on the page.
        assertFalse(DeepLinkHandler.openDeepLink("native://nosuchpage?id=1", "web_js"));
        assertFalse(DeepLinkHandler.openDeepLink("ftp://files.example/book.txt", "web_js"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aLinkThatOpensItsScreenIsReportedHandled() {
        HomeActivity home = Start.home(null);
        // The true result must match a real start of the coupon screen, which the checks below
        // confirm.
        assertTrue(DeepLinkHandler.openDeepLink("native://mycoupon", "web_js"));
        Intent next = AppTestSupport.nextStarted(home);
        assertNotNull(next);
        assertEquals(ActivityCoupon.class.getName(), next.getComponent().getClassName());
    }
}
