package cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import book.Bookmark;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Sharing from the reader: a book's bookmarks are looked up for the share menu, bookmark and
 * note texts go to other apps, and closing a book is counted (per book) for the share prompts.
 */
public class ShareManager {
    public static final int TYPE_BOOKMARK = 1;
    public static final String KEY_CLOSE_COUNT = "share_book_close_count_";

    public interface BookmarkListener {
        void onBookmarks(List<Bookmark> bookmarks);
    }

    private static final ShareManager instance = new ShareManager();

    public static ShareManager getInstance() {
        return instance;
    }

    /**
     * Reads the book's bookmarks off the main thread; the listener gets them on it.
     */
    public void queryBookMark(final long bookId, final BookmarkListener listener) {
        new Thread(() -> {
            Collection<Bookmark> found = DBAdapter.getInstance().queryBookMarks(bookId);
            final List<Bookmark> marks = found == null ? new ArrayList<>() : new ArrayList<>(found);
            new Handler(Looper.getMainLooper()).post(() -> listener.onBookmarks(marks));
        }).start();
    }

    /**
     * Offers the texts (one per line) about the book at bookPath to other apps.
     */
    public void share(int type, String bookPath, ArrayList<String> texts) {
        Activity activity = APP.getCurrActivity();
        if (activity == null || texts == null || texts.isEmpty()) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.join("\n", texts));
        if (!TextUtils.isEmpty(bookPath)) {
            send.putExtra(Intent.EXTRA_SUBJECT, new File(bookPath).getName());
        }
        try {
            activity.startActivity(Intent.createChooser(send, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts the closes of the book; screenKey tells devices apart in the count's key.
     */
    public void onBookClosed(long bookId, int screenKey) {
        String key = KEY_CLOSE_COUNT + bookId + "_" + screenKey;
        SPHelper.getInstance().setInt(key, SPHelper.getInstance().getInt(key, 0) + 1);
    }
}
