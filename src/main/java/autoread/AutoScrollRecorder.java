/*
 * Keeps a running count of auto-scroll starts in the temp preferences. Each onStart adds one to
 * the stored value, which is 0 when unset, so the first start reports 1. It then sends the new
 * count with the event.
 */
package autoread;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;

/** Counts the auto-scroll sessions the reader starts and reports each start. */
public class AutoScrollRecorder {

    private static final String KEY_COUNT = "auto_scroll_count";

    private static AutoScrollRecorder sInstance;

    public static synchronized AutoScrollRecorder getInstance() {
        if (sInstance == null) {
            sInstance = new AutoScrollRecorder();
        }
        return sInstance;
    }

    public void onStart() {
        int count = SPHelperTemp.getInstance().getInt(KEY_COUNT, 0) + 1;
        SPHelperTemp.getInstance().setInt(KEY_COUNT, count);
        BEvent.event("auto_scroll_start", count);
    }
}
