package reddot;

/**
 * Count of unread items shown as a red dot on the home screen's bottom navigation. A negative
 * count means no dot.
 */
public class RedDotManager {

    public interface Listener {
        void onCountChanged(int count);
    }

    private static final RedDotManager INSTANCE = new RedDotManager();

    private Listener listener;
    private int count = -1;

    public static RedDotManager getInstance() {
        return INSTANCE;
    }

    /**
     * The listener gets the current count at once, then every change.
     */
    public synchronized void setListener(Listener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onCountChanged(count);
        }
    }

    public synchronized void setCount(int count) {
        if (this.count == count) {
            return;
        }
        this.count = count;
        if (listener != null) {
            listener.onCountChanged(count);
        }
    }
}
