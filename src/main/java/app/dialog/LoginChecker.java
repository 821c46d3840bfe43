package app.dialog;

import android.app.Activity;
import android.content.Intent;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.Login.ui.LoginActivity;

/**
 * Guards the actions that need a signed-in user (writing, replying, liking, deleting comments).
 */
public class LoginChecker {

    /** The request code the login screen is started with. */
    public static final int REQUEST_LOGIN = 28672;

    public static boolean isLoggedIn(Activity activity) {
        return Account.getInstance().isLogin();
    }

    /**
     * True when the user is signed in. Otherwise the login screen is opened from the given
     * activity (or the current one) and false is returned, so the action is not taken now.
     */
    public static boolean checkLogin(Activity activity) {
        if (isLoggedIn(activity)) {
            return true;
        }
        if (activity != null && !activity.isFinishing()) {
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_LOGIN);
        } else {
            LoginActivity.launchFromAnywhere();
        }
        return false;
    }
}
