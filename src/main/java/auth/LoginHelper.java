package auth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;

import java.util.HashMap;
import java.util.Map;

import app.login.NumericCode;

/**
 * Third-party sign-in bookkeeping. authorize() registers who waits for a platform's answer; the
 * screen that ran the platform's own sign-in then reports the outcome through notifyAuthSuccess,
 * notifyAuthFailure or cancelBind, and the waiting listener is called once and forgotten.
 * It also maps server error numbers of the account requests to their messages.
 */
public final class LoginHelper {

    public static final int RESULT_FAIL = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_CANCEL = 2;

    /** Manifest meta-data holding a platform's app id is named "<platform>_app_id". */
    public static final String APP_ID_META_SUFFIX = "_app_id";

    /** Error messages are the strings named "login_errno_<code>". */
    public static final String ERROR_STRING_PREFIX = "login_errno_";

    private static final Map<String, AuthListener> pending = new HashMap<>();

    private LoginHelper() {
    }

    /**
     * Registers listener as the receiver of the next outcome reported for platform. A listener
     * registered earlier for the same platform is replaced.
     */
    public static void authorize(Context context, String platform, AuthListener listener) {
        synchronized (pending) {
            pending.put(platform, listener);
        }
    }

    public static void notifyAuthSuccess(String platform, AuthResult authResult) {
        dispatch(platform, RESULT_SUCCESS, authResult, null);
    }

    public static void notifyAuthFailure(String platform, String errorMessage) {
        dispatch(platform, RESULT_FAIL, null, errorMessage);
    }

    public static void cancelBind(String platform) {
        dispatch(platform, RESULT_CANCEL, null, null);
    }

    private static void dispatch(String platform, int result, AuthResult authResult, String error) {
        AuthListener listener;
        synchronized (pending) {
            listener = pending.remove(platform);
        }
        if (listener != null) {
            listener.onAuthComplete(platform, result, authResult, error);
        }
    }

    /**
     * The app id that the platform gave this app, read from the application's manifest
     * meta-data "<platform>_app_id"; null when the app declares none.
     */
    public static String getAppId(Context context, String platform) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null) {
                return null;
            }
            Object value = meta.get(platform + APP_ID_META_SUFFIX);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The message for a server error number, or null when the app has none for it. A message
     * with a number placeholder gets the value of mode (for example the seconds left before a
     * new code may be requested).
     */
    public static String getErrorMessage(NumericCode mode, int code) {
        Context context = APP.getAppContext();
        int id = context.getResources().getIdentifier(ERROR_STRING_PREFIX + code, "string",
                context.getPackageName());
        if (id == 0) {
            return null;
        }
        String message = context.getString(id);
        if (mode != null && !TextUtils.isEmpty(message) && message.contains("%d")) {
            message = String.format(message, mode.getValue());
        }
        return message;
    }
}
