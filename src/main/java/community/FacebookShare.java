package community;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.torbedor.iReader.Entrance.Online;

/**
 * Opens the app's community page on Facebook.
 */
public class FacebookShare {

    public static final String PAGE_URL = "https://facebook.example/reader.app";

    /**
     * With inApp the page opens in the app's browser page; otherwise outside the app (the
     * Facebook app or a browser), falling back to the app's browser page when nothing outside can.
     */
    public static void openPage(Activity activity, boolean inApp) {
        if (activity == null) {
            return;
        }
        if (!inApp) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE_URL)));
                return;
            } catch (ActivityNotFoundException e) {
                // No app outside takes the link.
            }
        }
        Online.startOnlineURL(activity, PAGE_URL, -1, "");
    }
}
