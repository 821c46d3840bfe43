/*
 * Builds and sends a signed delete request for a book's notes; the lazily created single instance
 * holds no state, and any action other than delete is dropped without a request.
 */
package note;

import com.torbedor.iReader.JNI.runtime.Security;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.Util;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalvovia.AppHttpClient;

/**
 * Sends changes of a book's notes and bookmarks to the cloud shelf. Action 2 deletes the notes
 * named by their keys (URL_CLOUD_DEL_MARK_OR_NOTE, signed POST of bookId, type and keys).
 */
public class NoteSyncManager {

    public static final int ACTION_DELETE = 2;

    private static NoteSyncManager sInstance;

    public static synchronized NoteSyncManager getInstance() {
        if (sInstance == null) {
            sInstance = new NoteSyncManager();
        }
        return sInstance;
    }

    public void submit(int action, String bookKey, List<String> noteKeys) {
        // An empty key list returns before any request, so no call is ever made with keys set to
        // [].
        if (action != ACTION_DELETE || noteKeys.isEmpty()) {
            return;
        }
        // One timestamp goes into both the signed parameters and the X-ZY-Timestamp header, so the
        // two always match.
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> params = new HashMap<>();
        params.put("bookId", bookKey);
        params.put("type", String.valueOf(action));
        params.put("keys", new JSONArray(noteKeys).toString());
        params.put("timestamp", timestamp);
        Map<String, String> headers = new HashMap<>();
        // The sign hashes all four parameters as one sorted string; a parameter added after this
        // line would be sent unsigned.
        headers.put("X-ZY-Sign", Security.hash(Util.getSortedParamStr(params)));
        headers.put("X-ZY-Client", URL.getSessionParams());
        headers.put("X-ZY-Timestamp", timestamp);
        new AppHttpClient().postWithExtraHeaders(URL.URL_CLOUD_DEL_MARK_OR_NOTE, params, headers);
    }
}
