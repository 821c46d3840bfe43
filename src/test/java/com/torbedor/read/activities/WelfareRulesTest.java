/*
 * Checks the welfare rules against the server's voucher balance: a task gift only once and only
 * after the task is done, a failed task list that reloads through retry, a single pre-sale
 * reservation and a single campaign gift. Each test reads the balance with vouchers before and
 * after its taps; where nothing should change, it waits a fixed time and then compares. Fragments
 * are found with WelfareTest.page.
 */
package com.torbedor.read.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.active.welfare.ActivityMissionDetail;
import com.torbedor.iReader.active.welfare.ActivityUserWelfare;
import com.torbedor.iReader.active.welfare.fragment.MissionRewardFragment;
import com.torbedor.iReader.active.welfare.fragment.PreSaleBookDetailFragment;
import com.torbedor.iReader.active.welfare.fragment.WelfareGiftFragment;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;
import com.torbedor.read.comments.Api;
import com.torbedor.read.comments.AppFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules welfare keeps: a gift only for a done task, once; one reservation; one campaign gift. */
@RunWith(RobolectricTestRunner.class)
public class WelfareRulesTest extends ServerTest {

    private static String sid() {
        return Account.getInstance().getSessionId();
    }

    private static String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    private int vouchers() {
        return Api.body(server, "/activity/sign/info", sid()).get("voucher").getAsInt();
    }

    /**
     * Opens a task detail screen and waits until its single gift row exists.
     */
    private static ActivityMissionDetail taskDetail(Intent intent) {
        ActivityMissionDetail detail = AppFlow.open(intent);
        assertTrue(AppTestSupport.waitUntil(() -> detail.giftList.getChildCount() == 1, 20000));
        return detail;
    }

    private static String giftState(ActivityMissionDetail detail) {
        return ((TextView) detail.giftList.getChildAt(0).findViewById(R.id.mission_detail_gift_status)).getText().toString();
    }

    @Test
    public void aTaskGivesItsGiftOnlyWhenDoneAndOnlyOnce() {
        Intent intent = AppTestSupport.nextStarted(AppFlow.home(Uri.parse("native://welfaretaskdetail?id=3"), true));
        assertEquals("3", intent.getStringExtra(ActivityMissionDetail.EXTRA_TASK_ID));
        ActivityMissionDetail detail = taskDetail(intent);
        int before = vouchers();
        // Task 3 is not done yet, so its gift shows as locked and a tap must leave the balance
        // unchanged.
        assertEquals(str(R.string.mission_state_locked), giftState(detail));
        detail.giftList.getChildAt(0).performClick();
        AppTestSupport.waitUntil(() -> false, 500);
        assertEquals("a task not done gives nothing", before, vouchers());

        Api.body(server, "/store/comment/add", sid(), "topic_id", "10001", "content", "Done: a comment"); // the task is done
        // A new detail screen reloads the task, which now offers its reward.
        ActivityMissionDetail again = taskDetail(intent);
        assertEquals(str(R.string.mission_state_reward), giftState(again));
        again.giftList.getChildAt(0).performClick();
        // Claiming shows the done state and adds 10 vouchers; a second tap must keep the balance
        // at before + 10.
        assertTrue(AppTestSupport.waitUntil(() -> str(R.string.mission_state_done).equals(giftState(again)), 20000));
        assertEquals(before + 10, vouchers());
        again.giftList.getChildAt(0).performClick();
        AppTestSupport.waitUntil(() -> false, 500);
        assertEquals("claimed once", before + 10, vouchers());
    }

    @Test
    public void aFailedTaskListShowsTheRetryWhichLoadsIt() {
        Intent home = AppFlow.launch(Uri.parse("native://welfaretask"), true);
        Intent intent = AppTestSupport.nextStarted(Robolectric.buildActivity(HomeActivity.class, home).setup().get());
        // The address is changed after the home screen has run but before the welfare screen
        // opens, so the task list fails and shows its error view.
        System.setProperty("novelful.server", "http://127.0.0.1:9"); // no network
        ActivityUserWelfare welfare = AppFlow.open(intent);
        MissionRewardFragment tasks = WelfareTest.page(welfare, MissionRewardFragment.class);
        assertTrue(AppTestSupport.waitUntil(() -> tasks.loadingErrorView.getVisibility() == View.VISIBLE, 20000));

        // Pointing back at the test server before the retry lets the reload succeed, after which
        // the list has rows and the error view is hidden.
        System.setProperty("novelful.server", server.baseUrl());
        tasks.loadingErrorView.performClick();
        tasks.loadingErrorView.findViewById(R.id.online_error_btn_retry).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> tasks.listAdapter.getItemCount() > 0
                && tasks.loadingErrorView.getVisibility() != View.VISIBLE, 20000));
    }

    @Test
    public void aPreSaleIsReservedOnceAndItsLinkOpensOverTheHomeScreen() {
        Intent start = AppFlow.launch(Uri.parse("native://newbookdetail?id=701&bookid=10013"), true);
        // The first reservation is made through the API, so the second is refused and the detail
        // page opened from the link shows a disabled button with the reserved text.
        Api.body(server, "/store/presale/pre_order", sid(), "book_id", "10013");
        assertFalse("a second reservation is refused",
                Api.body(server, "/store/presale/pre_order", sid(), "book_id", "10013").get("successful").getAsBoolean());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, start).setup().get();
        PreSaleBookDetailFragment detail = WelfareTest.page(home, PreSaleBookDetailFragment.class);
        assertTrue(AppTestSupport.waitUntil(() -> "The Lantern Road".contentEquals(detail.bookNameText.getText()), 20000));
        assertFalse("reserved already: the button is off", detail.orderButton.isEnabled());
        assertEquals(str(R.string.pre_sale_btn_1), detail.orderButton.getText().toString());
    }

    @Test
    public void aCampaignGivesOneGiftPerAccount() {
        HomeActivity home = AppFlow.home(Uri.parse("native://welfareoncedraw?id=801&name=Reading%20week"), true);
        WelfareGiftFragment draw = WelfareTest.page(home, WelfareGiftFragment.class);
        assertTrue(AppTestSupport.waitUntil(() -> draw.giftList.getChildCount() == 2, 20000));
        int before = vouchers();
        // The first gift is drawn; a tap on the second must only bring the already-drawn toast, so
        // the balance grows by the 20 vouchers of one gift.
        draw.giftList.getChildAt(0).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> draw.drawn, 20000));
        draw.giftList.getChildAt(1).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> str(R.string.welfare_gift_drawn).equals(ShadowToast.getTextOfLatestToast()), 5000));
        AppTestSupport.waitUntil(() -> false, 500);
        assertEquals("one gift of 20 vouchers", before + 20, vouchers());
    }
}
