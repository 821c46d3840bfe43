/*
 * Binds a phone number from the help web page's "bindPhone" script command. The dialog it shows
 * takes the number, the get-code button opens a popup listing ways to send the code, the first one
 * is chosen, and the code the server recorded for the number is typed back. The toast and the
 * phone in the re-fetched user info confirm the binding.
 */
package com.torbedor.read.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Binding a phone to the account, from a web page's "bindPhone" command. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest extends ServerTest {

    private static final String PHONE = "987654321";

    @Test
    public void codeSentToThePhoneBindsIt() {
        HomeActivity home = AccountApp.startHome();
        ActivityOnline page = AccountApp.webPage(home);
        page.webView.javascriptAction.do_command("{\"Action\":\"bindPhone\",\"Data\":{}}");
        // The dialog appears asynchronously, so the latest one may be null or not yet showing at
        // first.
        assertTrue(AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.bind_phone)).setText(PHONE);
        dialog.findViewById(R.id.bind_get_pcode).performClick();
        // The get-code button opens a popup window whose content is a list, taken from the
        // application's shadow.
        ListView ways = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // performItemClick needs a row view, so the adapter builds the first row afresh; position
        // 0 picks the first way to send the code.
        ways.performItemClick(ways.getAdapter().getView(0, null, ways), 0, 0);
        assertTrue("a code is sent by SMS", AppTestSupport.waitUntil(() -> server.sentCode(PHONE) != null, 20000));

        ((EditText) dialog.findViewById(R.id.bind_pcode)).setText(server.sentCode(PHONE));
        dialog.findViewById(R.id.bind_ok).performClick();
        assertTrue(AccountApp.toastShown(page.getString(R.string.bind_status_success)));
        // The profile is fetched again so that getUserInfo holds the bound phone, for example
        // "phone":"987654321".
        Account.getInstance().refreshUserInfo(true);
        assertTrue(AppTestSupport.waitUntil(() -> Account.getInstance().getUserInfo().contains("\"phone\":\"" + PHONE + "\""), 20000));
    }
}
