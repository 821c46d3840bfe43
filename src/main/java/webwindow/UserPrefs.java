package webwindow;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps the reader's overlay windows (such as the web window, id 4) by id, and the listeners
 * the reader hands over for the page shown in them: the window-state listener, the result
 * listener (a fee or dialog result coming back from the page) and the title-bar listener.
 */
public class UserPrefs {

    private static final UserPrefs INSTANCE = new UserPrefs();

    private final SparseArray<View> windows = new SparseArray<>();

    public Object listener;
    public Object resultListener;
    public Object barListener;

    public static UserPrefs getInstance() {
        return INSTANCE;
    }

    /** Registers the window under the id; it keeps the visibility it has. */
    public void addWindow(int id, View window) {
        windows.put(id, window);
    }

    /** Hides the window (it stays registered and attached, so it can be shown again). */
    public void hideWindow(int id, View window) {
        View registered = windows.get(id);
        View target = registered != null ? registered : window;
        if (target != null) {
            target.setVisibility(View.GONE);
        }
    }

    /** Hides the window, takes it off the screen and forgets it. */
    public void dismissWindow(int id, View window) {
        View registered = windows.get(id);
        windows.remove(id);
        View target = registered != null ? registered : window;
        if (target == null) {
            return;
        }
        target.setVisibility(View.GONE);
        if (target.getParent() instanceof ViewGroup) {
            ((ViewGroup) target.getParent()).removeView(target);
        }
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public void setResultListener(Object listener) {
        this.resultListener = listener;
    }

    public void setBarListener(Object listener) {
        this.barListener = listener;
    }
}
