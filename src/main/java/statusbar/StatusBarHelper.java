package statusbar;

import android.app.Activity;
import android.view.Window;

/**
 * Keeps an activity's status bar as it was left: onPause remembers the status bar colour and the
 * system UI flags, onResume puts them back (a screen opened in between may have changed them).
 */
public class StatusBarHelper {
    public Activity activity;
    public boolean saved = false;
    public int statusBarColor;
    public int systemUiVisibility;

    public StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public void onResume(Activity activity) {
        this.activity = activity;
        if (!saved) {
            return;
        }
        Window window = activity.getWindow();
        window.setStatusBarColor(statusBarColor);
        window.getDecorView().setSystemUiVisibility(systemUiVisibility);
    }

    public void onPause() {
        Window window = activity.getWindow();
        statusBarColor = window.getStatusBarColor();
        systemUiVisibility = window.getDecorView().getSystemUiVisibility();
        saved = true;
    }
}
