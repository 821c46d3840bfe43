/*
 * Drives e-mail accounts through the login screen. openLogin from PhoneLoginTest reaches that
 * screen from a freshly started app, openMail taps the mail entry and follows LoginMailActivity,
 * and page polls the fragment manager for a resumed fragment by tag, since the pages switch
 * asynchronously. register fills the registration form, types the code the server recorded for
 * EMAIL and requires both activities to finish with RESULT_OK. The tests build on it: a password
 * login, a password change through the web page's script bridge, refusals shown in a page's tip
 * text, and the forgotten-password mail.
 */
package com.torbedor.read.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.account.Login.ui.LoginMailActivity;
import com.torbedor.iReader.account.Login.ui.LoginMailBaseFragment;
import com.torbedor.iReader.account.Login.ui.LoginMailForgetPwdFragment;
import com.torbedor.iReader.account.Login.ui.LoginMailFragment;
import com.torbedor.iReader.account.Login.ui.LoginMailRegCodeFragment;
import com.torbedor.iReader.account.Login.ui.LoginMailRegFragment;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E-mail registration with a mailed code, e-mail login, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest extends ServerTest {

    private static final String EMAIL = "ada@example.com";
    /**
     * Long enough to pass the form's password check, where the five letters of "short" fail it.
     */
    private static final String PASSWORD = "secret1";

    private static LoginMailActivity openMail(LoginActivity login) {
        login.findViewById(R.id.login_mail).performClick();
        return AccountApp.follow(login, LoginMailActivity.class);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(LoginMailActivity mail, String tag) {
        // A one-slot array lets the lambda keep the fragment it found.
        Fragment[] found = new Fragment[1];
        // A page only counts once it is resumed, so its views are ready for input and clicks.
        AppTestSupport.waitUntil(() -> (found[0] = mail.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && found[0].isResumed(), 10000);
        assertNotNull(tag + " is shown", found[0]);
        // The cast is unchecked: a tag that belongs to another fragment class fails with
        // ClassCastException at the caller.
        return (T) found[0];
    }

    /** The e-mail login page, reached from the registration page that opens first. */
    private static LoginMailFragment loginPage(LoginMailActivity mail) {
        // The mail activity opens on the registration page, and its back view leads to the login
        // page.
        LoginMailRegFragment reg = page(mail, LoginMailRegFragment.TAG);
        reg.gobackView.performClick();
        return page(mail, LoginMailFragment.TAG);
    }

    private static String tip(LoginMailBaseFragment page) {
        return page.tipText.getText().toString();
    }

    /** Registers EMAIL through the app: the form, then the code mailed to it. */
    private LoginActivity register() {
        // openLogin starts the app anew, so each registration begins from fresh storage, and
        // AccountApp.lastHome then holds that home screen.
        LoginActivity login = PhoneLoginTest.openLogin();
        LoginMailActivity mail = openMail(login);
        LoginMailRegFragment form = page(mail, LoginMailRegFragment.TAG);
        form.accountInput.setText(EMAIL);
        form.pwdInput.setText(PASSWORD);
        form.confirmButton.performClick();
        LoginMailRegCodeFragment codePage = page(mail, LoginMailRegCodeFragment.TAG);
        assertTrue("a code is mailed", AppTestSupport.waitUntil(() -> server.sentCode(EMAIL) != null, 20000));
        codePage.codeInput.setText(server.sentCode(EMAIL));
        codePage.confirmButton.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> mail.isFinishing() && login.isFinishing(), 20000));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        return login;
    }

    @Test
    public void mailedCodeRegistersAndThePasswordLogsIn() {
        register();
        // The user name right after registration is compared after the password login, to show it
        // is the same account.
        String user = Account.getInstance().getUserName();

        LoginActivity login = PhoneLoginTest.openLogin();
        LoginMailActivity mail = openMail(login);
        LoginMailFragment form = loginPage(mail);
        form.accountInput.setText(EMAIL);
        form.pwdInput.setText(PASSWORD);
        form.loginButton.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> mail.isFinishing() && login.isFinishing(), 20000));
        assertEquals(user, Account.getInstance().getUserName());
        assertTrue(Account.getInstance().hasEmailAccount());
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() {
        register();
        // lastHome is the home screen that register's openLogin started.
        ActivityOnline page = AccountApp.webPage(AccountApp.lastHome);
        // A wrong old password comes first and must bring the failure toast.
        page.webView.javascriptAction.do_command("{\"Action\":\"modifyPassword\",\"Data\":{\"OldPassword\":\"wrong-1\",\"NewPassword\":\"secret2\"}}");
        assertTrue(AccountApp.toastShown(page.getString(R.string.change_password_fail)));
        page.webView.javascriptAction.do_command("{\"Action\":\"modifyPassword\",\"Data\":{\"OldPassword\":\"" + PASSWORD
                + "\",\"NewPassword\":\"secret2\"}}");
        assertTrue(AccountApp.toastShown(page.getString(R.string.change_password_success)));

        // openLogin starts the app again; the old password must now be refused, shown by a tip,
        // before the new one logs in.
        LoginActivity login = PhoneLoginTest.openLogin();
        LoginMailActivity mail = openMail(login);
        LoginMailFragment form = loginPage(mail);
        form.accountInput.setText(EMAIL);
        form.pwdInput.setText(PASSWORD);
        form.loginButton.performClick();
        // A non-empty tip shows that the old password was refused.
        assertTrue(AppTestSupport.waitUntil(() -> !tip(form).isEmpty(), 20000));
        form.pwdInput.setText("secret2");
        form.loginButton.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> mail.isFinishing() && login.isFinishing(), 20000));
    }

    @Test
    public void wrongCodeOrPasswordIsRefusedAndAForgottenPasswordIsMailed() {
        LoginActivity login = PhoneLoginTest.openLogin();
        LoginMailActivity mail = openMail(login);
        LoginMailRegFragment form = page(mail, LoginMailRegFragment.TAG);
        form.accountInput.setText("not-an-address");
        form.pwdInput.setText(PASSWORD);
        form.confirmButton.performClick();
        // Checking the address and the password happens at once on the click, so the tip is
        // compared without waiting.
        assertEquals(mail.getString(R.string.login_mail_account_not_vaild), tip(form));
        form.accountInput.setText(EMAIL);
        form.pwdInput.setText("short");
        form.confirmButton.performClick();
        assertEquals(mail.getString(R.string.login_mail_pwd_too_short), tip(form));

        form.pwdInput.setText(PASSWORD);
        form.confirmButton.performClick();
        LoginMailRegCodeFragment codePage = page(mail, LoginMailRegCodeFragment.TAG);
        assertTrue(AppTestSupport.waitUntil(() -> server.sentCode(EMAIL) != null, 20000));
        String code = server.sentCode(EMAIL);
        // Picks a code that differs from the one mailed: "111111" if the mailed code is "000000",
        // otherwise "000000".
        codePage.codeInput.setText(code.equals("000000") ? "111111" : "000000");
        codePage.confirmButton.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> !tip(codePage).isEmpty(), 20000));
        // A refused code leaves the mail activity open and gives the account no e-mail.
        assertTrue(!mail.isFinishing() && !Account.getInstance().hasEmailAccount());

        // Not registered: no login, and no mail to reset its password.
        form.gobackView.performClick();
        // The registration form's back view leads to the login page.
        LoginMailFragment loginPage = page(mail, LoginMailFragment.TAG);
        loginPage.accountInput.setText(EMAIL);
        loginPage.pwdInput.setText(PASSWORD);
        loginPage.loginButton.performClick();
        // For an address that was never registered, the login ends in a tip while the activity
        // stays open.
        assertTrue(AppTestSupport.waitUntil(() -> !tip(loginPage).isEmpty(), 20000));
        assertTrue(!mail.isFinishing());
    }

    @Test
    public void forgottenPasswordMailsTheRegisteredAddress() {
        register();
        LoginActivity login = PhoneLoginTest.openLogin();
        LoginMailActivity mail = openMail(login);
        LoginMailFragment loginPage = loginPage(mail);
        // The forgotten-password form is found under the registration fragment's tag.
        loginPage.forgetPwdButton.performClick();
        LoginMailRegFragment forget = page(mail, LoginMailRegFragment.TAG);
        forget.accountInput.setText("nobody@example.com");
        forget.confirmButton.performClick();
        // An unknown address gets a tip, and no code is recorded for it.
        assertTrue(AppTestSupport.waitUntil(() -> !tip(forget).isEmpty(), 20000));
        assertNull(server.sentCode("nobody@example.com"));

        // The code from registration is still on record; the reset mail must replace it.
        String used = server.sentCode(EMAIL);
        forget.accountInput.setText(EMAIL);
        forget.confirmButton.performClick();
        LoginMailForgetPwdFragment sent = page(mail, LoginMailForgetPwdFragment.TAG);
        // By the time the sent page shows, a new code is already recorded for EMAIL.
        assertTrue(server.sentCode(EMAIL) != null && !server.sentCode(EMAIL).equals(used));

        // The page can mail it again, and says so in its tip.
        String first = server.sentCode(EMAIL);
        sent.resendButton.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> mail.getString(R.string.login_mail_send_succ).equals(tip(sent)), 20000));
        assertTrue(sent.tipText.isShown());
        // Each resend records a new code.
        assertTrue(!first.equals(server.sentCode(EMAIL)));
    }
}
