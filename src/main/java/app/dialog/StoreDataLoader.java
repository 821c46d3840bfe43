package app.dialog;

import android.text.TextUtils;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.httpCache.OnHttpsEventCacheListener;
import com.torbedor.iReader.nativeBookStore.model.BaseStoreItemBean;
import com.torbedor.iReader.tools.RequestUtil;

import java.net.URLEncoder;
import java.util.List;

/**
 * Loads the rows of a store channel: GET /store/channel?id=..., parsed by StoreJsonParser.
 * <p>
 * The callback hears {@code onDone()} when the request starts, then {@code onResult(rows, more)}
 * for each answer, where more is true for the stored copy of an earlier answer (a fresh one will
 * follow) and false for the server's answer, or {@code onError(code)} with the server's error
 * code ("-1" when the server could not be reached).
 */
public class StoreDataLoader {

    public static final String ERROR_NETWORK = "-1";

    /**
     * @param channelId   the channel to load
     * @param prePageInfo the tracking text of the page the user came from, sent as "track"
     * @param useCache    whether a stored copy of the last answer may be shown first
     */
    public static void load(String channelId, String prePageInfo,
                            final ActionCallback<List<BaseStoreItemBean>> callback, boolean useCache) {
        String url = URL.URL_STORE_CHANNEL + "?id=" + encode(channelId);
        if (!TextUtils.isEmpty(prePageInfo)) {
            url = PrePageTracker.appendTrackParam(url, encode(prePageInfo));
        }
        callback.onDone();
        RequestUtil.onGetData(useCache, url, new OnHttpsEventCacheListener() {
            @Override
            public void onHttpEvent(boolean isCache, int eventType, Object data) {
                if (eventType == 0) {
                    if (!isCache) {
                        callback.onError(ERROR_NETWORK);
                    }
                } else if (eventType == 5) {
                    try {
                        List<BaseStoreItemBean> rows = StoreJsonParser.parseStoreResponse((String) data);
                        callback.onResult(rows, isCache);
                    } catch (Exception e) {
                        // A stored copy that no longer parses is skipped; the server's answer
                        // decides.
                        if (!isCache) {
                            callback.onError(e.getMessage());
                        }
                    }
                }
            }
        });
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
