package update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.RequestUtil;
import com.torbedor.read.R;

import org.json.JSONObject;

import util.AppVersionUtil;

/**
 * Checks the version service for a newer app version and offers it.
 *
 * The check (GET URL.getVersionUpdateUrl(), answering {"code":0,"body":{"version_code":n,
 * "version_name":"..","url":"..","desc":".."}}) ends by sending message 1111113 to the current
 * activity. The home screen answers that message with checkUpdate(activity), which then offers
 * a newer version once per run; the settings screen answers with handleUpdateMessage(activity),
 * which also says when the app is up to date after a check the user asked for. The home screen
 * runs a check at most once a day, from resume().
 */
public class UpdateManager {

    public static final int MSG_UPDATE = 1111113;

    private static final String KEY_LAST_CHECK = "update_last_check_time";
    private static final long CHECK_INTERVAL = 24L * 60 * 60 * 1000;

    private static volatile int latestCode = -1;
    private static volatile String latestName = "";
    private static volatile String latestUrl = "";
    private static volatile String latestDesc = "";
    private static volatile boolean userAsked;
    private static boolean offered;

    /**
     * Home screen: offers a known newer version once; fetches the version first if unknown.
     */
    public static void checkUpdate(Activity activity) {
        if (latestCode < 0) {
            request();
            return;
        }
        if (hasNewVersion() && !offered) {
            offered = true;
            offerUpdate(activity);
        }
    }

    /**
     * Settings screen: a check the user asked for.
     */
    public static void checkUpdate() {
        userAsked = true;
        request();
    }

    public static boolean hasNewVersion() {
        return latestCode > AppVersionUtil.getVersionCode(APP.getAppContext());
    }

    public static void handleUpdateMessage(Activity activity) {
        boolean asked = userAsked;
        userAsked = false;
        if (hasNewVersion()) {
            offerUpdate(activity);
        } else if (asked) {
            APP.showToast(R.string.update_is_newest);
        }
    }

    /**
     * Starts the daily check when the last one is a day old.
     */
    public static void resume() {
        long last = SPHelper.getInstance().getLong(KEY_LAST_CHECK, 0);
        if (System.currentTimeMillis() - last >= CHECK_INTERVAL) {
            APP.sendEmptyMessage(MSG_UPDATE);
        }
    }

    private static void request() {
        RequestUtil.onGetData(true, false, URL.getVersionUpdateUrl(), (isCache, eventType, data) -> {
            if (eventType == 0) {
                if (userAsked) {
                    userAsked = false;
                    APP.showToast(R.string.tip_net_error);
                }
                return;
            }
            if (eventType != 5 || !(data instanceof String)) {
                return;
            }
            try {
                JSONObject json = new JSONObject((String) data);
                JSONObject body = json.optJSONObject("body");
                if (json.optInt("code", -1) != 0 || body == null) {
                    return;
                }
                latestName = body.optString("version_name");
                latestUrl = body.optString("url");
                latestDesc = body.optString("desc");
                latestCode = body.optInt("version_code", 0);
                SPHelper.getInstance().setLong(KEY_LAST_CHECK, System.currentTimeMillis());
                APP.sendEmptyMessage(MSG_UPDATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private static void offerUpdate(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String message = latestName;
        if (!TextUtils.isEmpty(latestDesc)) {
            message = message + "\n" + latestDesc;
        }
        APP.showConfirmDialog(APP.getString(R.string.new_version_tip), message,
                (eventType, positive, extra, code) -> {
                    if (eventType == 1 && Boolean.TRUE.equals(positive)) {
                        String url = TextUtils.isEmpty(latestUrl) ? URL.URL_PLAY_STORE : latestUrl;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
    }
}
