package com.torbedor.read.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.ui.ActivityAccountDetail;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A6: my account (coins, vouchers), opened by the app's "native://account" link. */
@RunWith(RobolectricTestRunner.class)
public class AccountPageTest extends ServerTest {

    /** The account page, reached from the running app by its link. */
    public static ActivityAccountDetail openAccount(HomeActivity home) {
        AccountApp.openLink(home, "native://account");
        return AccountApp.follow(home, ActivityAccountDetail.class);
    }

    @Test
    public void showsTheCoinsAndVouchersOfTheAccount() {
        HomeActivity home = AccountApp.startHome();
        int vouchers = AccountApp.signInToday();
        ActivityAccountDetail page = openAccount(home);
        String expected = String.valueOf(vouchers);
        assertTrue(AppTestSupport.waitUntil(() -> expected.equals(page.voucherValueText.getText().toString()), 20000));
        assertEquals("0", page.iconValueText.getText().toString());
    }

    @Test
    public void withoutASessionTheLinkOpensNothing() {
        HomeActivity home = AccountApp.startHome();
        Account account = Account.getInstance();
        account.setLoginInfo(account.getUserName(), "device", account.getNickName(), "");
        AccountApp.openLink(home, "native://account");
        AppTestSupport.waitUntil(() -> false, 1000);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
