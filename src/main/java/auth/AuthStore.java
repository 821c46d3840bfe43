package auth;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last authorisation of each third-party platform in the "third_party_auth"
 * preferences, keyed by the platform name.
 */
public final class AuthStore {

    public static final String PREFS_NAME = "third_party_auth";

    private AuthStore() {
    }

    public static void save(Context context, String platform, AuthResult result) {
        if (context == null || platform == null || result == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit()
                .putString(platform + "_token", result.accessToken)
                .putString(platform + "_open_id", result.openId)
                .putLong(platform + "_expires", result.expiresTime)
                .apply();
    }
}
