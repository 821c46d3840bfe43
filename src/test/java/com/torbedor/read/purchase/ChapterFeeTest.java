/*
 * Drives the chapter-purchase path end to end. Each test starts the home screen, opens a store web
 * page and sends it an order command as JSON. It then checks what follows: a chapter file on disk,
 * a started paywall activity, or the account's coin balance and spending records. The helpers
 * order and fetched are shared: one builds the command, the other waits for the downloaded file.
 * Tests that need coins or a subscription to be credited install PaidBilling on the server before
 * the web page opens.
 */
package com.torbedor.read.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torbedor.iReader.account.fragment.AssetDetailFragment;
import com.torbedor.iReader.account.ui.ActivityAccountAsset;
import com.torbedor.iReader.account.ui.ActivityAccountDetail;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.nativeBookStore.activity.ActivityCharge;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;
import com.torbedor.read.account.AccountApp;
import com.torbedor.read.account.AccountPageTest;
import com.torbedor.read.kt.ActivitySubscribeVip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Buying a chapter from a store web page's "order" command. The server gives the price and
 * what the user may read: a chapter the user may read is fetched; one that must be paid for leads
 * to the paywall (the VIP page); coins that cover the price buy it, and a paid subscription opens
 * every chapter.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterFeeTest extends ServerTest {

    /**
     * Ids sent in the order command. Chapter numbers here are one-based, and fetched turns them
     * into the zero-based index the file path uses.
     */
    private static final int BOOK = 10001;
    private static final int FREE_CHAPTER = 1;
    private static final int PAID_CHAPTER = 3;

    /**
     * Builds the command by string concatenation. BOOK 10001 and chapter 3 give
     * {"Action":"order","Data":{"BookId":"10001","ChapterId":"3"}}, with both ids written as JSON
     * strings.
     */
    private static void order(ActivityOnline page, int chapter) {
        AccountApp.pause();
        page.webView.javascriptAction.do_command("{\"Action\":\"order\",\"Data\":{\"BookId\":\"" + BOOK
                + "\",\"ChapterId\":\"" + chapter + "\"}}");
    }

    /**
     * Polls FILE.isExist for the chapter's file for up to 20000 ms and returns false if it never
     * appears. getChap2Path takes the chapter less one, so chapter 3 is looked up at index 2.
     */
    private static boolean fetched(int chapter) {
        String path = PATH.getChap2Path(BOOK, chapter - 1);
        return AppTestSupport.waitUntil(() -> FILE.isExist(path), 20000);
    }

    @Test
    public void aFreeChapterIsFetchedAndAPaidOneMeetsThePaywall() {
        HomeActivity home = AccountApp.startHome();
        ActivityOnline page = AccountApp.webPage(home);
        order(page, FREE_CHAPTER);
        assertTrue(fetched(FREE_CHAPTER));

        order(page, PAID_CHAPTER);
        // For the paid chapter the page starts the VIP page instead of downloading.
        Intent paywall = AppTestSupport.nextStarted(page);
        assertNotNull(paywall);
        assertEquals(ActivitySubscribeVip.class.getName(), paywall.getComponent().getClassName());
        // Checked at once with no wait, to show that no download of the paid chapter began.
        assertFalse(FILE.isExist(PATH.getChap2Path(BOOK, PAID_CHAPTER - 1)));
    }

    @Test
    public void enoughCoinsBuyThePaidChapter() {
        HomeActivity home = AccountApp.startHome();
        // Installed before the page opens, so that the recharge below completes as paid.
        PaidBilling.install(server);
        ActivityOnline page = AccountApp.webPage(home);
        page.webView.javascriptAction.do_command("{\"Action\":\"recharge\",\"Data\":{}}");
        ActivityCharge charge = AccountApp.follow(page, ActivityCharge.class);
        // The same five rows as in CoinsTest. The first row is the coin package bought here.
        assertTrue(AppTestSupport.waitUntil(() -> charge.chargeList.getChildCount() == 5, 20000));
        charge.chargeList.getChildAt(0).performClick();
        assertTrue(AccountApp.toastShown(charge.getString(R.string.vip_buy_succ)));

        // With the coins credited, the same order now downloads the paid chapter, and the reader
        // is started from home.
        order(page, PAID_CHAPTER);
        assertTrue(fetched(PAID_CHAPTER));
        Intent reader = AppTestSupport.nextStarted(home);
        assertEquals("the bought chapter opens", Activity_BookBrowser_TXT.class.getName(), reader.getComponent().getClassName());
        ActivityAccountDetail account = AccountPageTest.openAccount(home);
        assertTrue("100 coins less the chapter's 12",
                AppTestSupport.waitUntil(() -> "88".equals(account.iconValueText.getText().toString()), 20000));
        account.findViewById(R.id.account_detail_consume_record).performClick();
        ActivityAccountAsset spent = AccountApp.follow(account, ActivityAccountAsset.class);
        // The consumption list is the activity's first fragment. Its adapter appears later, hence
        // the null check inside the wait. One entry is expected: the chapter just bought.
        AssetDetailFragment list = (AssetDetailFragment) spent.getSupportFragmentManager().getFragments().get(0);
        assertTrue(AppTestSupport.waitUntil(() -> list.adapter != null && list.adapter.getCount() == 1, 20000));
    }

    @Test
    public void aPaidSubscriptionOpensThePaidChapter() {
        HomeActivity home = AccountApp.startHome();
        PaidBilling.install(server);
        ActivityOnline page = AccountApp.webPage(home);
        order(page, PAID_CHAPTER);
        Intent paywall = AppTestSupport.nextStarted(page);
        // Robolectric does not launch started activities by itself, so the paywall intent is built
        // into a live activity here.
        ActivitySubscribeVip vip = Robolectric.buildActivity(ActivitySubscribeVip.class, paywall).setup().get();
        // Waiting for more than one plan row ensures the plans are loaded before subscribe is
        // tapped.
        assertTrue(AppTestSupport.waitUntil(() -> vip.binding.vipItems.getChildCount() > 1, 20000));
        AccountApp.pause();
        vip.binding.vipSubscribeBtn.performClick();
        assertTrue("the paid subscription closes the page", AppTestSupport.waitUntil(vip::isFinishing, 20000));
        // RESULT_OK is what tells the caller that the subscription went through.
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());

        // The second order of the same chapter now downloads: the subscription opens it without
        // spending coins.
        order(page, PAID_CHAPTER);
        assertTrue(fetched(PAID_CHAPTER));
    }
}
