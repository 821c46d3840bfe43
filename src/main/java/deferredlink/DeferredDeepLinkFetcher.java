package deferredlink;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Fetches the deferred deep link of this install: a link the user followed before the app was
 * installed, delivered once, on the first start. An attribution service records such links; a
 * link it handed over is kept in the "deferred_deep_link" preferences under "target_url" until it
 * is delivered. Without one the callback gets null.
 */
public class DeferredDeepLinkFetcher {

    public static final String PREFS = "deferred_deep_link";
    public static final String KEY_TARGET_URL = "target_url";
    private static final String KEY_FETCHED = "fetched";

    public interface Callback {
        void onDeferredLinkFetched(LinkData linkData);
    }

    public static class LinkData {
        private final Uri targetUri;

        public LinkData(Uri targetUri) {
            this.targetUri = targetUri;
        }

        public Uri getTargetUri() {
            return targetUri;
        }
    }

    /**
     * Calls back on the main thread, once per install with the link (or null), and with null on
     * every later start.
     */
    public static void fetch(final Context context, final Callback callback) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                LinkData data = null;
                if (!prefs.getBoolean(KEY_FETCHED, false)) {
                    String url = prefs.getString(KEY_TARGET_URL, null);
                    if (!TextUtils.isEmpty(url)) {
                        data = new LinkData(Uri.parse(url));
                    }
                    prefs.edit().putBoolean(KEY_FETCHED, true).remove(KEY_TARGET_URL).apply();
                }
                final LinkData result = data;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDeferredLinkFetched(result);
                    }
                });
            }
        }, "deferred-link").start();
    }
}
