package reading;

import android.os.SystemClock;

import com.torbedor.iReader.app.APP;

import app.sync.AccountSync;

/**
 * Keeps the reader's reading statistics fresh: sends the reading records kept on the device and
 * gets the statistics back (AccountSync), at most every ten minutes unless forced.
 */
public class ReadStatusManager {

    private static final long MIN_INTERVAL_MS = 10 * 60 * 1000L;

    private static ReadStatusManager sInstance;

    private long mLastRefresh;

    public static synchronized ReadStatusManager getInstance() {
        if (sInstance == null) {
            sInstance = new ReadStatusManager();
        }
        return sInstance;
    }

    public synchronized void refresh(boolean force) {
        long now = SystemClock.elapsedRealtime();
        if (!force && mLastRefresh != 0 && now - mLastRefresh < MIN_INTERVAL_MS) {
            return;
        }
        mLastRefresh = now;
        AccountSync.getInstance().start(APP.getAppContext(), null);
    }
}
