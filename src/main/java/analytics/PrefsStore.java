package analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.RequestUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Values the app keeps for itself in one SharedPreferences file ("prefs_store"), among them the
 * push token last registered with the server and the user it was registered for. The
 * preferences and their editor are opened on first use.
 */
public final class PrefsStore {

    public static final String PREFS_NAME = "prefs_store";

    private static final String KEY_PUSH_TOKEN = "push_token";
    private static final String KEY_PUSH_USER = "push_token_user";

    private static final PrefsStore INSTANCE = new PrefsStore();

    private SharedPreferences mSP;
    private SharedPreferences.Editor mEditor;

    private PrefsStore() {
    }

    public static PrefsStore getInstance() {
        return INSTANCE;
    }

    public static SharedPreferences getSharedPreferences2(PrefsStore store) {
        return store.prefs();
    }

    public static void setSharedPreferences(PrefsStore store, SharedPreferences sp) {
        store.mSP = sp;
    }

    public static SharedPreferences.Editor getEditor(PrefsStore store) {
        return store.editor();
    }

    public static void setEditor(PrefsStore store, SharedPreferences.Editor editor) {
        store.mEditor = editor;
    }

    private synchronized SharedPreferences prefs() {
        if (mSP == null) {
            mSP = APP.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return mSP;
    }

    private synchronized SharedPreferences.Editor editor() {
        if (mEditor == null) {
            mEditor = prefs().edit();
        }
        return mEditor;
    }

    /**
     * Registers the push token with the server for the signed-in user unless that token is
     * already registered for that user. The pair is stored once the server accepts it (code 0).
     * True when a registration was sent.
     */
    public boolean updateToken(String token) {
        final String userName = Account.getInstance().getUserName();
        if (token == null || token.length() == 0 || userName == null || userName.length() == 0) {
            return false;
        }
        if (token.equals(prefs().getString(KEY_PUSH_TOKEN, null))
                && userName.equals(prefs().getString(KEY_PUSH_USER, null))) {
            return false;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("user_name", userName);
        RequestUtil.onPostData(URL.URL_PUSH_REGISTER, params, (event, what, result) -> {
            if (what != 5 || !(result instanceof String)) {
                return;
            }
            try {
                if (new JSONObject((String) result).optInt("code", -1) == 0) {
                    editor().putString(KEY_PUSH_TOKEN, token).putString(KEY_PUSH_USER, userName).apply();
                }
            } catch (Exception ignored) {
            }
        });
        return true;
    }
}
