package webaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.login.LoginManager;
import com.torbedor.iReader.Entrance.Online;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.LauncherByType;
import com.torbedor.iReader.account.Login.ui.AuthorActivity;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.AbsDownloadWebView;
import com.torbedor.read.R;

import org.json.JSONObject;

import account.AutoLoginManager;
import account.ExpSyncCallback;
import account.LoginResultListener;
import account.PasswordChanger;
import account.PhoneBindDialog;
import app.login.NumericCode;
import auth.AuthStore;
import auth.LoginHelper;

/**
 * Account commands of the web pages' script bridge. The JSON is the command's "Data" object,
 * except for setToken, which gets the whole command. Keys follow the pages' style ("UserName",
 * "Url"...).
 */
public class AccountActions {

    public static final int REQUEST_LOGIN = 28672;

    /**
     * setToken: {"Data": {"UserName", "Token", "RegType", "NickName"}} signs the app in as the
     * user the page signed in; the account tells its listeners.
     */
    public void setToken(JSONObject json) {
        JSONObject data = json == null ? null : json.optJSONObject("Data");
        if (data == null) {
            return;
        }
        String userName = data.optString("UserName");
        String token = data.optString("Token");
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(token)) {
            return;
        }
        Account.getInstance().setLoginInfo(userName, data.optString("RegType"), data.optString("NickName"), token);
    }

    /** Opens the phone binding dialog for the signed-in user. */
    public void bindPhoneNum(JSONObject data) {
        final Activity activity = APP.getCurrActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            final PhoneBindDialog dialog = PhoneBindDialog.create(PhoneBindDialog.TYPE_PHONE_LOGIN);
            dialog.init(activity, new ExpSyncCallback() {
                @Override
                public void onFinish() {
                    APP.showProgressDialog(APP.getString(R.string.progressing));
                }

                @Override
                public void onBindResult(boolean success, int errno, String returnKey, boolean isMergeme, boolean isBindme) {
                    APP.hideProgressDialog();
                    if (success) {
                        dialog.release();
                        APP.showToast(R.string.bind_status_success);
                    } else {
                        String message = LoginHelper.getErrorMessage(new NumericCode(), errno);
                        APP.showToast(TextUtils.isEmpty(message) ? APP.getString(R.string.bind_status_fail)
                                : APP.getString(R.string.bind_status_fail) + message);
                    }
                }
            });
        });
    }

    /** Signs the device in with its guest account when no account is there yet. */
    public void autoRegister(JSONObject data) {
        if (!Account.getInstance().hasAccount()) {
            new AutoLoginManager().autoLogin();
        }
    }

    /**
     * Lets another app sign in with this account: {"AppId", "PackageName", "PackageSign",
     * "ShowLogin", "AuthFlag"}.
     */
    public void openAuthor(Activity activity, JSONObject data) {
        if (activity == null || data == null) {
            return;
        }
        Intent intent = new Intent(activity, AuthorActivity.class);
        intent.putExtra(AuthorActivity.EXTRA_APP_ID, data.optString("AppId"));
        intent.putExtra(AuthorActivity.EXTRA_PACKAGE_NAME, data.optString("PackageName"));
        intent.putExtra(AuthorActivity.EXTRA_PACKAGE_SIGN, data.optString("PackageSign"));
        intent.putExtra(AuthorActivity.EXTRA_SHOW_LOGIN, data.optBoolean("ShowLogin", true));
        intent.putExtra(AuthorActivity.EXTRA_AUTH_FLAG, data.optInt("AuthFlag", 1));
        activity.startActivity(intent);
    }

    /**
     * {"OldPassword", "NewPassword"} changes the password of the signed-in user; without an
     * account the login screen opens instead.
     */
    public void modifyPassword(Activity activity, JSONObject data) {
        if (!Account.getInstance().hasToken()) {
            openLogin(activity, LauncherByType.JSChangePwd);
            return;
        }
        if (data == null) {
            return;
        }
        PasswordChanger changer = new PasswordChanger();
        changer.setListener(new LoginResultListener() {
            @Override
            public void onResult(boolean success, int code) {
                APP.hideProgressDialog();
                if (success) {
                    APP.showToast(R.string.change_password_success);
                } else {
                    String message = LoginHelper.getErrorMessage(null, code);
                    APP.showToast(TextUtils.isEmpty(message) ? APP.getString(R.string.change_password_fail) : message);
                }
            }

            @Override
            public void onStart() {
                APP.showProgressDialog(APP.getString(R.string.progressing));
            }
        });
        changer.changePassword(data.optString("OldPassword"), data.optString("NewPassword"));
    }

    /** Binds a phone number; without an account the login screen opens instead. */
    public void bindPhone(Activity activity, JSONObject data) {
        if (!Account.getInstance().hasToken()) {
            openLogin(activity, LauncherByType.JSBindPhone);
            return;
        }
        bindPhoneNum(data);
    }

    /**
     * Forgets the third-party sign-ins: {"Platform"} names one (facebook, google_plus...);
     * without it all are forgotten.
     */
    public void clearSdkOauth(JSONObject data) {
        Context context = APP.getAppContext();
        String platform = data == null ? "" : data.optString("Platform");
        if (TextUtils.isEmpty(platform)) {
            context.getSharedPreferences(AuthStore.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
        } else {
            context.getSharedPreferences(AuthStore.PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .remove(platform + "_token").remove(platform + "_open_id").remove(platform + "_expires")
                    .apply();
        }
        if (TextUtils.isEmpty(platform) || "facebook".equals(platform)) {
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * Lets the user pick a picture: {"CallBack"} names the page's function that the web page
     * (ActivityOnline) calls with the picture's address; onPhotoPicked when none is given.
     */
    public void photo(Activity activity, JSONObject data) {
        if (activity == null) {
            return;
        }
        photoCallback = data == null ? DEFAULT_PHOTO_CALLBACK : data.optString("CallBack", DEFAULT_PHOTO_CALLBACK);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        try {
            activity.startActivityForResult(pick, REQUEST_PICK_PHOTO);
        } catch (Exception e) {
            APP.showToast(R.string.photo_pick_unavailable);
        }
    }

    public static final int REQUEST_PICK_PHOTO = 4101;
    public static final String DEFAULT_PHOTO_CALLBACK = "onPhotoPicked";
    /** The page function waiting for the picked picture. */
    public static volatile String photoCallback = DEFAULT_PHOTO_CALLBACK;

    /** Opens the audio-book page given by {"Url"}. */
    public static void launchTing(Activity activity, AbsDownloadWebView webView, JSONObject data) {
        String url = data == null ? null : data.optString("Url", null);
        if (TextUtils.isEmpty(url) || activity == null) {
            return;
        }
        Online.startOnlineURL(activity, url, -1, "");
    }

    private static void openLogin(Activity activity, LauncherByType launcher) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("LauncherBy", launcher);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }
}
