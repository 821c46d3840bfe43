/*
 * Checks the daily sign-in page, reached from the shelf's welfare icon or from the sign link. It
 * covers signing in and taking a card, making up missed days until the recharge offer, the
 * guess-you-like books, the reminder switch and the redirect to login. signInfo reads the sign
 * state from the server for the current session, so results are checked there, while makeUpCells
 * and text read the screen.
 */
package com.torbedor.read.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.home.fragment.HomeBookShelfFragment;
import com.torbedor.iReader.nativeBookStore.activity.ActivitySign;
import com.torbedor.iReader.nativeBookStore.model.SignBean;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;
import com.torbedor.read.comments.Api;
import com.torbedor.read.comments.AppFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The daily sign-in page, from the shelf's welfare icon and the sign link. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ServerTest {

    private JsonObject signInfo() {
        return Api.body(server, "/activity/sign/info", Account.getInstance().getSessionId());
    }

    /** The shelf tab's welfare icon: the sign-in page, once its card loaded. */
    static ActivitySign openFromShelf(HomeActivity home) {
        // The last shelf fragment in the manager is the one used, and the welfare icon must start
        // the sign page.
        HomeBookShelfFragment shelf = null;
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeBookShelfFragment) {
                shelf = (HomeBookShelfFragment) f;
            }
        }
        assertNotNull(shelf);
        shelf.binding.headWelfareIcon.performClick();
        Intent intent = AppTestSupport.nextStarted(home);
        assertEquals(ActivitySign.class.getName(), intent.getComponent().getClassName());
        ActivitySign sign = AppFlow.open(intent);
        assertTrue("the sign-in card loads", AppTestSupport.waitUntil(
                () -> sign.findViewById(R.id.top_content).getVisibility() == View.VISIBLE, 20000));
        return sign;
    }

    private static String text(ActivitySign sign, int id) {
        return ((TextView) sign.findViewById(id)).getText().toString();
    }

    @Test
    public void welfareIconSignsInTodayAndTheLuckyCardIsTaken() {
        ActivitySign sign = openFromShelf(AppFlow.home(null, true));
        assertEquals(str(R.string.sign), text(sign, R.id.sign_btn_title));
        // The voucher count before signing, so the picked card's credit can be seen.
        int vouchers = signInfo().get("voucher").getAsInt();

        // Signing in opens the card dialog, and the server must already mark today as signed
        // before a card is picked.
        sign.findViewById(R.id.sign_view).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> ActivitySign.getCardDialog(sign) != null
                && ActivitySign.getCardDialog(sign).isShowing(), 20000));
        assertTrue(signInfo().get("is_signed").getAsBoolean());
        ViewGroup cards = ActivitySign.getCardDialog(sign).findViewById(R.id.sign_gift_grid_layout);
        // After the third card is picked, the draw count must fall to zero with more vouchers, and
        // the button then shows the signed text and has no click listener.
        cards.getChildAt(2).performClick();
        assertTrue("the picked card's vouchers are credited", AppTestSupport.waitUntil(
                () -> signInfo().get("voucher").getAsInt() > vouchers && signInfo().get("draw_times").getAsInt() == 0, 20000));
        assertTrue(AppTestSupport.waitUntil(() -> str(R.string.sign_signed).equals(text(sign, R.id.sign_btn_text)), 20000));
        assertFalse("signed: the button takes no more taps", sign.findViewById(R.id.sign_view).hasOnClickListeners());
    }

    /** The day cells that offer a make-up sign-in (their images take taps). */
    private static java.util.List<View> makeUpCells(ActivitySign sign) {
        // The list is rebuilt on every call, so it follows the screen as make-up cells disappear.
        java.util.List<View> cells = new java.util.ArrayList<>();
        ViewGroup days = sign.findViewById(R.id.sign_item_content);
        for (int i = 0; i < days.getChildCount(); i++) {
            View image = days.getChildAt(i).findViewById(R.id.sign_item_image);
            if (str(R.string.sign_supplementary).contentEquals(((TextView) days.getChildAt(i).findViewById(R.id.sign_item_state)).getText())) {
                cells.add(image);
            }
        }
        return cells;
    }

    @Test
    public void signLinkMakesUpMissedDaysUntilNoneAreLeftThenOffersRecharge() {
        Intent intent = AppTestSupport.nextStarted(AppFlow.home(Uri.parse("native://sign"), true));
        assertEquals(ActivitySign.class.getName(), intent.getComponent().getClassName());
        ActivitySign sign = AppFlow.open(intent);
        // Six make-up cells and a tip that reports two chances left are expected from the server.
        assertTrue(AppTestSupport.waitUntil(() -> makeUpCells(sign).size() == 6, 20000));
        assertEquals(String.format(str(R.string.sign_resign_tip), 2), text(sign, R.id.sign_to_charge_tip));

        // Each pass taps the first make-up cell and waits until the server's resign_times equals
        // left and one fewer cell is offered, so the passes see 1 and then 0; the card dialog each
        // make-up opens is closed before the next tap.
        for (int left = 1; left >= 0; left--) {
            int cells = makeUpCells(sign).size();
            makeUpCells(sign).get(0).performClick();
            int resigns = left;
            assertTrue(AppTestSupport.waitUntil(() -> signInfo().get("resign_times").getAsInt() == resigns
                    && makeUpCells(sign).size() == cells - 1, 20000));
            ActivitySign.getCardDialog(sign).findViewById(R.id.sign_gift_close).performClick();
        }
        // Two make-ups bring signed_count to two, and the tip switches to the recharge text.
        assertEquals("a missed day signed late counts", 2, signInfo().get("signed_count").getAsInt());
        assertEquals(str(R.string.sign_tocharge_1), text(sign, R.id.sign_to_charge_tip));

        // With no chances left, a tap opens the recharge dialog and signed_count stays at two.
        makeUpCells(sign).get(0).performClick();
        AppTestSupport.waitUntil(() -> false, 300);
        assertTrue("no make-ups left: the recharge offer", ActivitySign.getSupplementaryDialog(sign).isShowing());
        assertEquals(2, signInfo().get("signed_count").getAsInt());
    }

    @Test
    public void guessYouLikeOpensABookAndTheReminderSwitchIsKept() {
        HomeActivity home = AppFlow.home(null, true);
        ActivitySign sign = openFromShelf(home);
        ViewGroup books = sign.findViewById(R.id.sign_guess_like);
        assertEquals(3, books.getChildCount());
        books.getChildAt(1).performClick();
        Intent book = AppTestSupport.nextStarted(sign);
        assertEquals(1, book.getIntExtra(com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager.KEY_TYPE, 0));
        assertEquals("10002", book.getStringExtra(com.torbedor.iReader.nativeBookStore.fragment.BookDetailFragment.BOOK_ID_KEY));

        // The switch is toggled and a newly opened sign page must show the flipped state, so the
        // setting outlives the screen.
        android.widget.CompoundButton reminder = sign.findViewById(R.id.sign_notify);
        boolean was = reminder.isChecked();
        reminder.performClick();
        ActivitySign again = openFromShelf(home);
        assertEquals(!was, ((android.widget.CompoundButton) again.findViewById(R.id.sign_notify)).isChecked());
    }

    @Test
    public void withoutAnAccountOrWithAnExpiredSessionTheLoginOpens() {
        AppFlow.launchLoggedOut(server);
        HomeActivity home = org.robolectric.Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeBookShelfFragment shelf = null;
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeBookShelfFragment) {
                shelf = (HomeBookShelfFragment) f;
            }
        }
        shelf.binding.headWelfareIcon.performClick();
        assertEquals(com.torbedor.iReader.account.Login.ui.LoginActivity.class.getName(),
                AppTestSupport.nextStarted(home).getComponent().getClassName());

        // A device login gives a session, but the app is then pointed at a second server that
        // never issued it, so the sign page must start the login screen and finish.
        AppFlow.deviceLogin();
        StubServer other = StubServer.start(0); // a server that never gave out this session
        System.setProperty("novelful.server", other.baseUrl());
        try {
            ActivitySign sign = org.robolectric.Robolectric.buildActivity(ActivitySign.class).setup().get();
            Intent login = AppTestSupport.nextStarted(sign);
            assertEquals(com.torbedor.iReader.account.Login.ui.LoginActivity.class.getName(), login.getComponent().getClassName());
            assertTrue(sign.isFinishing());
        } finally {
            // Stops the second server even if a check fails.
            other.stop();
        }
    }

    static String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }
}
