package applinks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Reads the deep link an intent started the app with. Three forms are understood: app-link data
 * (the "al_applink_data" bundle with "target_url" and the referring app), a push click (the
 * "data" extra, a JSON payload whose "nativeUrl" is the page to open) and a plain data uri.
 */
public class DeepLinkParser {

    public static final String KEY_APP_LINK_DATA = "al_applink_data";
    public static final String KEY_TARGET_URL = "target_url";
    public static final String KEY_REFERER_APP_LINK = "referer_app_link";

    /**
     * The link to open: the app-link target, else the push payload's native url, else the
     * intent's data uri. Null when the intent carries none.
     */
    public static Uri parse(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        Uri target = getTargetUri(context, intent);
        if (target != null) {
            return target;
        }
        Uri push = getPushUri(intent);
        if (push != null) {
            return push;
        }
        return intent.getData();
    }

    /**
     * The app-link target url, or null when the intent has no app-link data.
     */
    public static Uri getTargetUri(Context context, Intent intent) {
        Bundle appLinkData = getAppLinkData(intent);
        if (appLinkData == null) {
            return null;
        }
        String target = appLinkData.getString(KEY_TARGET_URL);
        return TextUtils.isEmpty(target) ? null : Uri.parse(target);
    }

    public static Bundle getAppLinkData(Intent intent) {
        return intent == null ? null : intent.getBundleExtra(KEY_APP_LINK_DATA);
    }

    /**
     * The url of the app that sent the link, when the app-link data names one.
     */
    public static Uri getReferrer(Intent intent) {
        Bundle appLinkData = getAppLinkData(intent);
        if (appLinkData == null) {
            return null;
        }
        Bundle referer = appLinkData.getBundle(KEY_REFERER_APP_LINK);
        if (referer == null) {
            return null;
        }
        String url = referer.getString("url");
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    private static Uri getPushUri(Intent intent) {
        String data = intent.getStringExtra("data");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            Object nativeUrl = new JSONObject(data).opt("nativeUrl");
            if (nativeUrl instanceof String && !TextUtils.isEmpty((String) nativeUrl)) {
                return Uri.parse((String) nativeUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
