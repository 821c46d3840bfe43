package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the reader has chosen per store book: buy the next chapters without asking (auto buy),
 * order new chapters of a serial as they come (auto order), chapters unlocked by ads. Kept in the
 * "book_settings" preferences. Also the state a fee page leaves for the reader to pick up when it
 * comes back (pending: auto order, a file to download).
 */
public class BookSettings {

    private static final String PREFS = "book_settings";
    private static final String KEY_AUTO_ORDER = "auto_order";
    private static final String PREFIX_AUTO_BUY = "auto_buy_";
    private static final String PREFIX_AD_UNLOCK = "ad_unlock_";

    /** Auto-buy choices made while no reader was open, by book id; the reader applies them. */
    public static final Map<Integer, Boolean> pendingBookSettings = new HashMap<>();

    private static BookSettings sInstance;

    private final List<Integer> mAutoOrder = new ArrayList<>();
    private final Set<String> mPendingChapters = new HashSet<>();
    private boolean mPending;
    private boolean mPendingAutoOrder;
    private String mDownloadFile;
    private String mDownloadUrl;

    public static synchronized BookSettings getInstance() {
        if (sInstance == null) {
            sInstance = new BookSettings();
        }
        return sInstance;
    }

    private static SharedPreferences prefs() {
        return APP.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Reads the auto-order list. */
    public synchronized void init() {
        mAutoOrder.clear();
        try {
            JSONArray ids = new JSONArray(prefs().getString(KEY_AUTO_ORDER, "[]"));
            for (int i = 0; i < ids.length(); i++) {
                mAutoOrder.add(ids.getInt(i));
            }
        } catch (Exception e) {
            mAutoOrder.clear();
        }
    }

    private synchronized void saveAutoOrder() {
        prefs().edit().putString(KEY_AUTO_ORDER, new JSONArray(mAutoOrder).toString()).apply();
    }

    // ---------------------------------------------------------------- per book

    public static boolean isAutoBuy(int bookId) {
        return prefs().getBoolean(PREFIX_AUTO_BUY + bookId, false);
    }

    public static void setAutoBuy(int bookId, boolean autoBuy) {
        prefs().edit().putBoolean(PREFIX_AUTO_BUY + bookId, autoBuy).apply();
    }

    public static void applyPending(int bookId, boolean autoBuy) {
        setAutoBuy(bookId, autoBuy);
    }

    /** Chapters of the book are unlocked by watching ads rather than bought. */
    public static boolean isAdUnlock(String bookId) {
        return prefs().getBoolean(PREFIX_AD_UNLOCK + bookId, false);
    }

    public static void setAutoOrder(int bookId, boolean on) {
        BookSettings settings = getInstance();
        synchronized (settings) {
            settings.mAutoOrder.remove(Integer.valueOf(bookId));
            if (on) {
                settings.mAutoOrder.add(bookId);
            }
            settings.saveAutoOrder();
        }
    }

    /** Up to maxCount auto-order book ids from index start, as a JSON array. */
    public static String getAutoOrderBooks(int start, int maxCount) {
        BookSettings settings = getInstance();
        JSONArray page = new JSONArray();
        synchronized (settings) {
            for (int i = Math.max(0, start); i < settings.mAutoOrder.size() && page.length() < maxCount; i++) {
                page.put(settings.mAutoOrder.get(i));
            }
        }
        return page.toString();
    }

    public static void cancelAll() {
        BookSettings settings = getInstance();
        synchronized (settings) {
            settings.mAutoOrder.clear();
            settings.saveAutoOrder();
        }
    }

    // ---------------------------------------------------------------- left by a fee page

    public boolean isPending() {
        return mPending;
    }

    /** The fee page turned auto order on. */
    public boolean isAutoOrder() {
        return mPendingAutoOrder;
    }

    /** The fee page bought the whole book, which is now to be downloaded. */
    public boolean shouldDownload() {
        return mDownloadFile != null;
    }

    public String getDownloadFile() {
        return mDownloadFile;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    /** The reader has picked the pending state up. */
    public void reset() {
        mPending = false;
        mPendingAutoOrder = false;
        mDownloadFile = null;
        mDownloadUrl = null;
    }

    /** A fee page came up while the reader was busy: it is handled when the reader resumes. */
    public void handlePendingFee() {
        mPending = true;
    }

    /** A chapter whose download was cancelled is no longer waited for. */
    public void removeChapter(String chapterPath) {
        mPendingChapters.remove(chapterPath);
    }
}
