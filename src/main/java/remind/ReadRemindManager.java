package remind;

import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.iReader.app.APP;

/**
 * Reminders kept per book file (e.g. new chapters of a serial), in the "read_remind"
 * preferences. Closing a book clears its reminder.
 */
public class ReadRemindManager {

    private static final ReadRemindManager INSTANCE = new ReadRemindManager();

    public static ReadRemindManager getInstance() {
        return INSTANCE;
    }

    public void clearRemind(String bookFile) {
        if (bookFile == null) {
            return;
        }
        SharedPreferences prefs = APP.getAppContext().getSharedPreferences("read_remind", Context.MODE_PRIVATE);
        if (prefs.contains(bookFile)) {
            prefs.edit().remove(bookFile).apply();
        }
    }
}
