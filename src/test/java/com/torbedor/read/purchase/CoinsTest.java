/*
 * Checks the coin recharge page under two billing states. With the app's default billing, a tapped
 * package shows the retry toast and leaves no purchase in progress, and the account still reports
 * zero coins. With PaidBilling installed, the first package credits 100 coins and leaves one
 * recharge record. Both tests reach ActivityCharge through a web page's recharge command. Both
 * wait on the server-driven lists instead of assuming they are already filled.
 */
package com.torbedor.read.purchase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.account.ui.ActivityAccountDetail;
import com.torbedor.iReader.nativeBookStore.activity.ActivityCharge;
import com.torbedor.iReader.nativeBookStore.activity.ActivityChargeRecoder;
import com.torbedor.iReader.nativeBookStore.activity.ActivityRechargePack;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;
import com.torbedor.read.account.AccountApp;
import com.torbedor.read.account.AccountPageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import billing.PurchaseManager;

/**
 * The coin packages (ActivityCharge, opened by a web page's "recharge" command) and a
 * purchase on the billing stand-in, which answers unpaid: nothing is credited.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest extends ServerTest {

    @Test
    public void packagesAreListedAndAnUnpaidPurchaseCreditsNothing() {
        HomeActivity home = AccountApp.startHome();
        ActivityOnline page = AccountApp.webPage(home);
        page.webView.javascriptAction.do_command("{\"Action\":\"recharge\",\"Data\":{\"Source\":\"web\"}}");
        ActivityCharge charge = AccountApp.follow(page, ActivityCharge.class);
        // Three coin packages, the renewing pack and the VIP entry, in the order the server gives.
        assertTrue(AppTestSupport.waitUntil(() -> charge.chargeList.getChildCount() == 5, 20000));

        // Read once and reused for both the package check and the renewing-pack check.
        String unpaid = charge.getString(R.string.recharge_no_gp_service_tip_and_retry);
        charge.chargeList.getChildAt(0).performClick();
        assertTrue(AccountApp.toastShown(unpaid));
        // isPurchasing being false shows the failed attempt released the purchase manager, so a
        // later purchase can start.
        assertFalse(PurchaseManager.getInstance().isPurchasing());

        AccountApp.pause();
        // Clearing the toasts first means the next toastShown check cannot pass on the toast left
        // by the first tap.
        org.robolectric.shadows.ShadowToast.reset();
        // The second row is the renewing pack. It opens its own page instead of buying at once.
        charge.chargeList.getChildAt(1).performClick();
        ActivityRechargePack pack = AccountApp.follow(charge, ActivityRechargePack.class);
        AccountApp.pause();
        pack.binding.subscribeBtn.performClick();
        assertTrue(AccountApp.toastShown(unpaid));

        // Asks the server for user info again, so the coin check reads the server's balance after
        // the failed purchases.
        Account.getInstance().refreshUserInfo(true);
        assertTrue(AppTestSupport.waitUntil(() -> Account.getInstance().getUserInfo().contains("\"coin\":0,"), 20000));
    }

    @Test
    public void paidPackageCreditsItsCoinsAndIsRecorded() {
        HomeActivity home = AccountApp.startHome();
        PaidBilling.install(server);
        ActivityOnline page = AccountApp.webPage(home);
        page.webView.javascriptAction.do_command("{\"Action\":\"recharge\",\"Data\":{\"Source\":\"web\"}}");
        ActivityCharge charge = AccountApp.follow(page, ActivityCharge.class);
        assertTrue(AppTestSupport.waitUntil(() -> charge.chargeList.getChildCount() == 5, 20000));
        // The first package is the one worth 100 coins, which is the balance checked below.
        charge.chargeList.getChildAt(0).performClick();
        assertTrue(AccountApp.toastShown(charge.getString(R.string.vip_buy_succ)));

        ActivityAccountDetail account = AccountPageTest.openAccount(home);
        assertTrue(AppTestSupport.waitUntil(() -> "100".equals(account.iconValueText.getText().toString()), 20000));
        account.findViewById(R.id.account_detail_recharge_record).performClick();
        ActivityChargeRecoder records = AccountApp.follow(account, ActivityChargeRecoder.class);
        // One record, for the single paid purchase made above.
        assertTrue(AppTestSupport.waitUntil(() -> records.recordAdapter.getRecordCount() == 1, 20000));
    }
}
