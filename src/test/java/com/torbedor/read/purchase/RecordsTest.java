/*
 * Walks the three record pages reachable from the account page after a day's sign-in with no
 * purchase. The voucher page must list exactly the sign-in's vouchers in its received tab and none
 * in its expired tab. The recharge and coupon pages must show their empty-state text. Each page is
 * opened by a tap on the account page and then polled until the server's answer has been drawn.
 */
package com.torbedor.read.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.torbedor.iReader.account.ui.ActivityAccountDetail;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.nativeBookStore.activity.ActivityChargeRecoder;
import com.torbedor.iReader.nativeBookStore.activity.ActivityCoupon;
import com.torbedor.iReader.nativeBookStore.activity.ActivityVoucherRecoder;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;
import com.torbedor.read.account.AccountApp;
import com.torbedor.read.account.AccountPageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import comment.VoucherListAdapter;

/** Recharge history, voucher records and coupons, from the account page. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends ServerTest {

    @Test
    public void recordsShowWhatTheAccountReceivedAndNothingUnpaid() {
        HomeActivity home = AccountApp.startHome();
        // signInToday returns how many vouchers the sign-in gave. That count is compared below
        // with the amount of the single received entry.
        int vouchers = AccountApp.signInToday();
        ActivityAccountDetail account = AccountPageTest.openAccount(home);

        account.findViewById(R.id.account_detail_voucher).performClick();
        ActivityVoucherRecoder voucherPage = AccountApp.follow(account, ActivityVoucherRecoder.class);
        // The received tab's adapter may not exist when the page opens, so the wait checks it for
        // null before counting.
        assertTrue(AppTestSupport.waitUntil(() -> voucherPage.pageAdapters.get(ActivityVoucherRecoder.TAB_GET) != null
                && voucherPage.pageAdapters.get(ActivityVoucherRecoder.TAB_GET).getCount() == 1, 20000));
        VoucherListAdapter received = voucherPage.pageAdapters.get(ActivityVoucherRecoder.TAB_GET);
        assertEquals(vouchers, received.getItem(0).amount);
        // Read only after the received tab has loaded, when the expired tab must be empty.
        assertEquals("nothing has expired", 0, voucherPage.pageAdapters.get(ActivityVoucherRecoder.TAB_EXPIRED).getCount());

        account.findViewById(R.id.account_detail_recharge_record).performClick();
        ActivityChargeRecoder rechargePage = AccountApp.follow(account, ActivityChargeRecoder.class);
        // The error view also serves as the empty view: it becomes visible when no records come
        // back, and its text tells which case it is.
        assertTrue(AppTestSupport.waitUntil(() -> rechargePage.loadingErrorView.getVisibility() == View.VISIBLE, 20000));
        assertEquals(rechargePage.getString(R.string.charge_empty), rechargePage.loadingErrorView.textView.getText().toString());
        assertEquals("no paid recharge", 0, rechargePage.recordAdapter.getRecordCount());
        assertFalse("the spinner is gone once the records show", rechargePage.refreshLayout.isRefreshing());

        account.findViewById(R.id.account_detail_discount).performClick();
        ActivityCoupon coupons = AccountApp.follow(account, ActivityCoupon.class);
        assertTrue(AppTestSupport.waitUntil(() -> coupons.loadingErrorView.getVisibility() == View.VISIBLE, 20000));
        assertEquals(coupons.getString(R.string.coupon_empty), coupons.loadingErrorView.textView.getText().toString());
        // items is the coupon list itself, so zero shows the empty text is not sitting over loaded
        // coupons.
        assertEquals(0, coupons.items.size());
    }
}
