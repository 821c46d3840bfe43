/*
 * Opens the VIP page from the me tab's recharge entry and waits for its plans. It then taps
 * subscribe under the default billing. The retry toast appears, no purchase stays in progress, the
 * page stays open, and refreshed user info still reports is_vip false.
 */
package com.torbedor.read.purchase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;
import com.torbedor.read.account.AccountApp;
import com.torbedor.read.kt.ActivitySubscribeVip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import billing.PurchaseManager;

/** The VIP page from the me tab, and its purchase on the billing stand-in (unpaid). */
@RunWith(RobolectricTestRunner.class)
public class VipTest extends ServerTest {

    @Test
    public void vipPageListsThePlansAndAnUnpaidPurchaseMakesNoVip() {
        HomeActivity home = AccountApp.startHome();
        AccountApp.meTab(home).findViewById(R.id.user_center_recharge_item).performClick();
        ActivitySubscribeVip vip = AccountApp.follow(home, ActivitySubscribeVip.class);
        assertTrue("the plans load", AppTestSupport.waitUntil(() -> vip.binding.vipItems.getChildCount() > 1, 20000));

        vip.binding.vipSubscribeBtn.performClick();
        assertTrue(AccountApp.toastShown(vip.getString(R.string.recharge_no_gp_service_tip_and_retry)));
        assertFalse(PurchaseManager.getInstance().isPurchasing());
        // The page finishes only after a paid subscription, as ChapterFeeTest shows, so staying
        // open marks the failed purchase.
        assertFalse(vip.isFinishing());
        Account.getInstance().refreshUserInfo(true);
        assertTrue(AppTestSupport.waitUntil(() -> Account.getInstance().getUserInfo().contains("\"is_vip\":false"), 20000));
    }
}
