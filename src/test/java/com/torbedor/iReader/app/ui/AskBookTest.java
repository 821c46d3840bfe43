/*
 * Opens the ask-for-a-book form through the me tab of the home screen, fills it in, presses send,
 * then checks the toast and what reached the server's feedback log. openForm must run first in
 * each test, since it sets the home and form controllers that send() uses. A blank message is
 * refused without closing the form, and a send with the server stopped reports failure.
 */
package com.torbedor.iReader.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;
import com.torbedor.read.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Ask for a book, from the "me" tab. */
@RunWith(RobolectricTestRunner.class)
public class AskBookTest extends ServerTest {

    private ActivityController<HomeActivity> home;
    private ActivityController<ActivityAskBook> form;

    private ActivityAskBook openForm() {
        home = StartSupport.startHome(null);
        // The me tab's fragment exists only after the looper runs, so idle comes before reading
        // currentFragment.
        home.get().findViewById(R.id.home_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.get().currentFragment.getView().findViewById(R.id.user_center_ask_book).performClick();
        // The tap only records the start request, so the form activity is built here from the
        // recorded intent.
        Intent next = AppTestSupport.nextStarted(home.get());
        form = Robolectric.buildActivity(ActivityAskBook.class, next).setup();
        return form.get();
    }

    private void send() {
        // Child 0 of the form's bottom button row is the one used as send.
        form.get().groupButton.getBottomLayout().getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean toastIs(ActivityAskBook form, int text) {
        return form.getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRequestIsSentAndAcknowledged() {
        ActivityAskBook form = openForm();
        form.phoneNumberBox.setText("5550100");
        form.messageBox.setText("The Lighthouse Keeper by A. Author");
        send();
        // The form closes right after sending, before the server answers; the acknowledgement
        // toast is awaited separately.
        assertTrue(form.isFinishing());
        assertTrue("the server takes the request",
                AppTestSupport.waitUntil(() -> toastIs(form, R.string.feedback_ok), 20000));
        // The form carries no account (the stand-in's address gets no account parameters).
        assertTrue(server.feedback("").contains("[findBook] The Lighthouse Keeper by A. Author"));
    }

    @Test
    public void aRequestWithAnAmpersandAndALineBreakArrivesWhole() {
        ActivityAskBook form = openForm();
        form.messageBox.setText("Tom & Jerry\nannual 1999");
        send();
        assertTrue(AppTestSupport.waitUntil(() -> toastIs(form, R.string.feedback_ok), 20000));
        // The ampersand arrives unsplit and the line break arrives as a space, so the whole text
        // is one request.
        assertTrue(server.feedback("").contains("[findBook] Tom & Jerry annual 1999"));
    }

    @Test
    public void anEmptyFormIsRefusedAndAFailedSendIsReported() {
        ActivityAskBook form = openForm();
        form.messageBox.setText("   ");
        send();
        assertTrue(toastIs(form, R.string.feedback_no_message));
        assertFalse(form.isFinishing());

        // With the server stopped, the same form's next send cannot connect and must show the
        // failure toast.
        AppTestSupport.stopServer(server);
        server = null;
        form.messageBox.setText("Any book on lighthouses");
        send();
        assertTrue("an unreachable server is reported",
                AppTestSupport.waitUntil(() -> toastIs(form, R.string.feedback_false), 20000));
    }
}
