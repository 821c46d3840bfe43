/*
 * Tests phone-number login on the login screen reached through openLogin, which starts the app
 * fresh, opens the profile from the me tab and taps its logout view to follow LoginActivity;
 * EmailLoginTest reuses it. sendCode types PHONE, submits, waits for the form to switch state and
 * returns the code the server recorded for the number. One test chooses the first region, types
 * the code and expects the guest account to keep its user name. The other checks that bad input is
 * refused.
 */
package com.torbedor.read.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.Login.ui.ChooseRegionActivity;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.account.Login.ui.LoginViewPhone;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.nativeBookStore.activity.ActivityUserEdit;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Phone number and SMS code login on the login screen, with its region. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest extends ServerTest {

    private static final String PHONE = "912345678";

    /** Me tab, the profile, "switch account": the login screen. */
    static LoginActivity openLogin() {
        HomeActivity home = AccountApp.startHome();
        AccountApp.meTab(home).findViewById(R.id.user_center_head_content).performClick();
        ActivityUserEdit edit = AccountApp.follow(home, ActivityUserEdit.class);
        edit.findViewById(R.id.tv_login_out).performClick();
        return AccountApp.follow(edit, LoginActivity.class);
    }

    private String sendCode(LoginActivity login) {
        LoginViewPhone form = login.phoneView;
        form.phoneEdit.setText(PHONE);
        form.submitButton.performClick();
        // The request is asynchronous; polling the form's mode lets it finish before the send
        // view's state is checked.
        assertTrue(AppTestSupport.waitUntil(() -> form.mode == 120, 20000));
        assertFalse("the code can be asked again only after the wait", form.sendCodeView.isEnabled());
        return server.sentCode(PHONE);
    }

    @Test
    public void codeSentToThePhoneSignsIn() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_region).performClick();
        ChooseRegionActivity regions = AccountApp.follow(login, ChooseRegionActivity.class);
        ListView list = regions.mRegionList;
        // The first row of the region list is clicked, and the region screen keeps its choice in
        // its result intent.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent chosen = shadowOf(regions).getResultIntent();
        // The two activities are built separately, so the result is handed to the login screen by
        // hand, with the request code it uses for regions.
        login.onActivityResult(LoginActivity.REQUEST_REGION, Activity.RESULT_OK, chosen);
        // The region code from the result must be the one the login screen now shows.
        assertEquals(chosen.getStringExtra("region_code"), login.regionCodeView.getText().toString());

        // The guest's user name before login; it must be unchanged afterwards, so the phone joins
        // that account.
        String guest = Account.getInstance().getUserName();
        String code = sendCode(login);
        login.phoneView.pwdEdit.setText(code);
        login.phoneView.submitButton.performClick();
        assertTrue(AppTestSupport.waitUntil(login::isFinishing, 20000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("the guest account becomes the phone's", guest, Account.getInstance().getUserName());
        // The server no longer has a code for the number once it has been used to sign in.
        assertNull("the code is used up", server.sentCode(PHONE));
    }

    @Test
    public void wrongOrMissingInputIsRefused() {
        LoginActivity login = openLogin();
        LoginViewPhone form = login.phoneView;
        form.phoneEdit.setText("12");
        // "12" is too short to count as a number, so the button stays disabled and no code is
        // requested.
        assertFalse("no code for a number that is not one", form.submitButton.isEnabled());

        String code = sendCode(login);
        assertFalse("no login without a code", form.submitButton.isEnabled());
        // Same choice as in the e-mail test: a code sure to differ from the one sent.
        form.pwdEdit.setText(code.equals("000000") ? "111111" : "000000");
        form.submitButton.performClick();
        assertTrue(AccountApp.toastShown(login.getString(R.string.login_errno_30002)));
        assertFalse(login.isFinishing());
        // A wrong try must not use up the code: the server still holds the same one.
        assertEquals("a wrong try leaves the code in force", code, server.sentCode(PHONE));
    }
}
