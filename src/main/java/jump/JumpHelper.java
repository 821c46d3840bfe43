package jump;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torbedor.iReader.Entrance.Online;

/**
 * Opens a link: outside the app (the system's handler for it, e.g. the browser or the store)
 * or in the app's own web page.
 */
public class JumpHelper {

    /** With external the system opens the link, else the app's web page shows it. */
    public static void open(Activity activity, boolean external, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (external) {
            openUrl(activity, url);
        } else {
            Online.startOnlineURL(activity, url, false);
        }
    }

    /** Lets the system open the link; nothing happens when no app can. */
    public static void openUrl(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
