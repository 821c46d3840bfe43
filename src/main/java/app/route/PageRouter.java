package app.route;

import android.app.Activity;
import android.net.Uri;

import com.torbedor.iReader.Entrance.Online;

import app.backup.DeepLinkHandler;

/**
 * Opens a page by url: web urls in the in-app browser, "native://" urls through the deep-link
 * router. Anything else is refused with an IllegalArgumentException.
 */
public class PageRouter {

    public static void open(Activity activity, String url) {
        if (activity == null || url == null) {
            throw new IllegalArgumentException("no activity or url");
        }
        String scheme = Uri.parse(url).getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            Online.startOnlineURL(activity, url, false);
        } else if (DeepLinkHandler.SCHEME_NATIVE.equals(scheme)) {
            if (!DeepLinkHandler.routeDeepLink(url, "", true)) {
                throw new IllegalArgumentException("unknown page: " + url);
            }
        } else {
            throw new IllegalArgumentException("unsupported url: " + url);
        }
    }
}
