/*
 * Checks that failed third-party sign-ins leave the device account unchanged, on the login screen
 * and on the binding screen reached through settings. The Google sign-in activity is answered with
 * a cancelled result, and the tests then expect the failure toast and an unchanged user name or
 * bind list.
 */
package com.torbedor.read.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.setting.ui.ActivityAccountSetting;
import com.torbedor.iReader.setting.ui.ActivitySettingAbroad;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Google, Facebook and WeChat sign-in and binding, on their stand-ins, which answer "cancelled" and
 * "unavailable": the app reports the failure and its account stays as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyTest extends ServerTest {

    @Test
    public void googleAndFacebookSignInFailAndKeepTheAccount() {
        LoginActivity login = PhoneLoginTest.openLogin();
        // The user name before any attempt; it must be the same after all three providers fail.
        String user = Account.getInstance().getUserName();
        String failed = login.getString(R.string.authorize_failure);

        login.binding.googlePlayButton.performClick();
        Intent signIn = AppTestSupport.nextStarted(login);
        // Google's sign-in screen is matched by its class name, and a cancelled result with no
        // data must bring the authorize failure toast.
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", signIn.getComponent().getClassName());
        shadowOf(login).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertTrue(AccountApp.toastShown(failed));

        // The Facebook stand-in answers "unavailable"; the code reports only a successful sign-in.
        login.binding.facebookButton.performClick();
        // No toast is expected here, so the test only waits a second and checks that the login
        // screen stays open.
        AppTestSupport.waitUntil(() -> false, 1000);
        assertFalse(login.isFinishing());

        login.findViewById(R.id.login_wx_btn).performClick();
        assertTrue(AccountApp.toastShown(login.getString(R.string.weixin_not_install_or_support)));
        assertFalse(login.isFinishing());
        assertEquals(user, Account.getInstance().getUserName());
    }

    @Test
    public void bindingScreenListsTheBindingsAndABindEndsUnbound() {
        HomeActivity home = AccountApp.startHome();
        AccountApp.meTab(home).findViewById(R.id.home_user_center_setting_icon).performClick();
        ActivitySettingAbroad settings = AccountApp.follow(home, ActivitySettingAbroad.class);
        settings.findViewById(R.id.setting_abroad_account).performClick();
        ActivityAccountSetting binding = AccountApp.follow(settings, ActivityAccountSetting.class);
        // A Facebook row whose right text is enabled shows that the list has loaded with nothing
        // bound.
        assertTrue("the bind list loads: nothing is bound",
                AppTestSupport.waitUntil(() -> binding.facebookCheckBox.isRightTextEnable(), 20000));

        binding.googlePlusCheckBox.performClick();
        Intent signIn = AppTestSupport.nextStarted(binding);
        shadowOf(binding).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertTrue(AccountApp.toastShown(binding.getString(R.string.authorize_failure)));
        // After the cancelled Google bind, the row still offers binding and the list of bindings
        // stays empty.
        assertTrue(binding.googlePlusCheckBox.isRightTextEnable());
        assertTrue(binding.bindings.isEmpty());
    }
}
