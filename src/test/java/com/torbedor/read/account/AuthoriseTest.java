/*
 * Covers another app asking AccountService for authorisation, and a QR login. askService binds the
 * service, sends it an MSG_AUTHORIZE message holding an app id, a package name, a signature and a
 * flag from a uid mapped to that package, and collects the reply through a main-looper messenger.
 * authorScreen then builds the activity the application started next, which must be
 * AuthorActivity. One test installs the package and submits, expecting a token. Another leaves it
 * uninstalled, then sends an empty signature, expecting refusals and no token stored for "app-7".
 */
package com.torbedor.read.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.torbedor.iReader.account.AccountService;
import com.torbedor.iReader.account.AuthToken;
import com.torbedor.iReader.account.Login.ui.AuthorActivity;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

/** Another app asks (through AccountService) to be authorised; a QR login is confirmed. */
@RunWith(RobolectricTestRunner.class)
public class AuthoriseTest extends ServerTest {

    /**
     * Package and uid of the requesting app; askService ties the uid to this package in the
     * package manager.
     */
    private static final String OTHER_APP = "com.example.otherreader";
    private static final int OTHER_APP_UID = 10123;

    /** Sends AccountService the other app's request, from its uid; the reply lands in the returned holder. */
    private static Bundle[] askService(String packageName, String packageSign) throws RemoteException {
        AccountService service = Robolectric.buildService(AccountService.class).create().get();
        // A one-slot array lets the handler store the reply and the test poll for it.
        Bundle[] reply = new Bundle[1];
        // The handler runs on the main looper, so reply[0] is filled only when that looper handles
        // the message, which is why callers wait for it.
        Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.getData();
            }
        });
        Bundle request = new Bundle();
        request.putString(AuthorActivity.EXTRA_APP_ID, "app-7");
        request.putString(AuthorActivity.EXTRA_PACKAGE_NAME, packageName);
        request.putString(AuthorActivity.EXTRA_PACKAGE_SIGN, packageSign);
        request.putInt(AuthorActivity.EXTRA_AUTH_FLAG, 1);
        Message msg = Message.obtain(null, AccountService.MSG_AUTHORIZE);
        msg.setData(request);
        msg.replyTo = replyTo;
        // After this, looking up the packages of the uid yields packageName, matching the name in
        // the request.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackagesForUid(OTHER_APP_UID, packageName);
        // The calling uid is set only around the send and reset right after, so later binder calls
        // in the test do not carry it.
        ShadowBinder.setCallingUid(OTHER_APP_UID);
        // A Messenger over the binder from onBind hands msg to the service's own handler.
        new Messenger(service.onBind(new Intent())).send(msg);
        ShadowBinder.reset();
        // The holder is still empty here; it is filled when the reply arrives.
        return reply;
    }

    private static AuthorActivity authorScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        assertTrue("the service opens the authorise screen", AppTestSupport.waitUntil(
                () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 20000));
        assertEquals(AuthorActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(AuthorActivity.class, next[0]).setup().get();
    }

    @Test
    public void anotherAppGetsATokenWhenTheUserAuthorisesIt() throws Exception {
        AccountApp.startHome();
        // A package record for the other app is installed; the refusal test leaves this out.
        PackageInfo other = new PackageInfo();
        other.packageName = OTHER_APP;
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = OTHER_APP;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);

        Bundle[] reply = askService(OTHER_APP, "ab12");
        AuthorActivity author = authorScreen();
        // The submit button is the user's consent to authorise the app.
        author.submitButton.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> reply[0] != null, 20000));
        assertTrue(reply[0].getBoolean(AccountService.KEY_SUCCEED));
        // The bundle needs a class loader that knows AuthToken before getParcelable can unparcel
        // it.
        reply[0].setClassLoader(AuthToken.class.getClassLoader());
        AuthToken token = reply[0].getParcelable(AccountService.KEY_AUTH_TOKEN);
        assertNotNull(token);
        assertEquals(0, token.errorCode);
        assertFalse(token.accessToken.isEmpty());
        assertTrue(token.expiresIn > 0);
    }

    @Test
    public void anAppThatIsNotInstalledOrUnsignedIsRefused() throws Exception {
        AccountApp.startHome();
        Bundle[] reply = askService(OTHER_APP, "ab12");
        AuthorActivity author = authorScreen();
        // Without the package installed, the screen is already finishing after setup, before any
        // tap.
        assertTrue(author.isFinishing());
        assertTrue(AppTestSupport.waitUntil(() -> reply[0] != null, 20000));
        assertFalse(reply[0].getBoolean(AccountService.KEY_SUCCEED));

        // Same package, but with an empty signature; the screen is built again to run its check,
        // and it is not used further.
        Bundle[] unsigned = askService(OTHER_APP, "");
        authorScreen();
        assertTrue(AppTestSupport.waitUntil(() -> unsigned[0] != null, 20000));
        assertFalse(unsigned[0].getBoolean(AccountService.KEY_SUCCEED));
        // After both refusals, no token is stored under the app id "app-7".
        assertNull(AccountService.authTokens.get("app-7"));
    }

    @Test
    public void qrLoginIsConfirmedFromTheWebPage() {
        HomeActivity home = AccountApp.startHome();
        JavascriptAction page = AccountApp.webPage(home).webView.javascriptAction;
        // The command names the QRAuthorize action and passes the qrcode value "pc-42", listed in
        // keys and given in values.
        page.do_command("{\"Action\":\"QRAuthorize\",\"Data\":{\"keys\":[\"qrcode\"],\"values\":{\"qrcode\":\"pc-42\"}}}");
        // Both toasts must be shown, one for the authorisation and one for the QR login.
        assertTrue(AccountApp.toastShown(home.getString(R.string.authorize_sucess)));
        assertTrue(AccountApp.toastShown(home.getString(R.string.login_QR_success)));
    }
}
