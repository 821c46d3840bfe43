package md;

import android.app.Activity;

import app.backup.DeepLinkHandler;

/**
 * Routes an "iReaderApp://" link found in a book: it names a page of the app the same way a
 * "native://" deep link does, so it goes through the deep-link router under that scheme.
 */
public class SchemeRouter {

    public static final String SCHEME_APP = "iReaderApp://";

    public static boolean route(Activity activity, String url) {
        if (activity == null || url == null || !url.startsWith(SCHEME_APP)) {
            return false;
        }
        String nativeUrl = DeepLinkHandler.SCHEME_NATIVE + "://" + url.substring(SCHEME_APP.length());
        return DeepLinkHandler.routeDeepLink(nativeUrl, "book_scheme", false);
    }
}
