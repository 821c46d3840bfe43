package v9;

import android.app.Activity;
import android.view.WindowManager;

import com.torbedor.iReader.app.APP;

/**
 * Automatic page turning in the reader. Before the engine starts scrolling, {@link #prepare()}
 * notes when the session began and keeps the reading screen awake, since no touch comes while
 * the pages turn by themselves.
 */
public class AutoReadMgr {

    private static final AutoReadMgr INSTANCE = new AutoReadMgr();

    /** When the current auto-read session was prepared, or 0 before the first one. */
    public long sessionStart;

    public static AutoReadMgr getInstance() {
        return INSTANCE;
    }

    public void prepare() {
        sessionStart = System.currentTimeMillis();
        Activity activity = APP.getCurrActivity();
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
