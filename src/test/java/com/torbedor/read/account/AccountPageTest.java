package com.torbedor.read.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.ui.ActivityAccountAsset;
import com.torbedor.iReader.account.ui.ActivityAccountDetail;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.nativeBookStore.activity.ActivityChargeRecoder;
import com.torbedor.iReader.nativeBookStore.activity.ActivityCoupon;
import com.torbedor.iReader.nativeBookStore.activity.ActivityVoucherRecoder;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My account (coins, vouchers), opened by the app's "native://account" link. */
@RunWith(RobolectricTestRunner.class)
public class AccountPageTest extends ServerTest {

    /** The account page, reached from the running app by its link. */
    public static ActivityAccountDetail openAccount(HomeActivity home) {
        // onNewIntent is called directly, so the link takes the path of a link handed to the
        // already running home screen, not a fresh launch.
        AccountApp.openLink(home, "native://account");
        // follow asserts that the next started intent names ActivityAccountDetail before building
        // it, so a link that opens nothing or another screen fails here.
        return AccountApp.follow(home, ActivityAccountDetail.class);
    }

    @Test
    public void showsTheCoinsAndVouchersOfTheAccount() {
        HomeActivity home = AccountApp.startHome();
        // Signing in first gives a non-zero voucher count; signInToday already fails if the card
        // drawn is zero.
        int vouchers = AccountApp.signInToday();
        ActivityAccountDetail page = openAccount(home);
        String expected = String.valueOf(vouchers);
        // The figures arrive asynchronously, so the text is polled for up to 20 seconds until it
        // equals the count won: 5 vouchers won must show "5".
        assertTrue(AppTestSupport.waitUntil(() -> expected.equals(page.voucherValueText.getText().toString()), 20000));
        // Nothing was bought in this test, so the coin figure must read "0" once the vouchers are
        // shown.
        assertEquals("0", page.iconValueText.getText().toString());
        assertFalse("the spinner is gone once the numbers show", page.swipeRefreshLayout.isRefreshing());
    }

    /** A finger's tap on the middle of the shown text: it lands on whatever is drawn there. */
    private static void tapText(Activity page, int text) {
        View label = AccountApp.withText(page.getWindow().getDecorView(), page.getString(text));
        assertNotNull(page.getString(text) + " is shown", label);
        // A label that is not laid out would put the tap at its corner, so it must have a size
        // before its centre is computed.
        assertTrue(label.getWidth() > 0 && label.getHeight() > 0);
        int[] at = new int[2];
        label.getLocationInWindow(at);
        // Example: a label at (40, 300) in the window, 200 by 48, is tapped at (140, 324).
        float x = at[0] + label.getWidth() / 2f;
        float y = at[1] + label.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap. Sent through the activity, it
        // reaches whatever view lies under that point, such as the row around the label.
        page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void recordRowsAreShownAndATapOpensTheirPages() {
        ActivityAccountDetail page = openAccount(AccountApp.startHome());
        tapText(page, R.string.account_detail_recharge_record);
        // follow takes the next started intent each time, so each check sees only the screen its
        // own tap opened.
        AccountApp.follow(page, ActivityChargeRecoder.class);
        tapText(page, R.string.account_detail_voucher_record);
        AccountApp.follow(page, ActivityVoucherRecoder.class);
        tapText(page, R.string.coupon_title);
        AccountApp.follow(page, ActivityCoupon.class);
        tapText(page, R.string.account_consume_record);
        AccountApp.follow(page, ActivityAccountAsset.class);
    }

    @Test
    public void withoutASessionTheLinkOpensNothing() {
        HomeActivity home = AccountApp.startHome();
        Account account = Account.getInstance();
        // Keeps the user name and nick name but passes an empty last value; this is how the test
        // drops the session.
        account.setLoginInfo(account.getUserName(), "device", account.getNickName(), "");
        AccountApp.openLink(home, "native://account");
        // There is no event to wait for, so one second is let pass for any late start before
        // checking that nothing started.
        AppTestSupport.waitUntil(() -> false, 1000);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
