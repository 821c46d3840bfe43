package message;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import model.TaskMessage;
import reddot.RedDotManager;

/**
 * The user's unread notices by key, as MessageManager last loaded them. The Me page listens for
 * changes and answers with the unread count to show; that count also drives the red dot of the
 * home screen's navigation (negative: no dot).
 */
public class TaskMessageManager {

    public interface OnTaskMessageListener {
        /**
         * @return the unread count to show, or -1 for none
         */
        int onTaskMessageChanged(Map<String, TaskMessage> taskMessageMap);
    }

    private static final TaskMessageManager INSTANCE = new TaskMessageManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, TaskMessage> messages = new HashMap<>();
    private OnTaskMessageListener listener;

    public static TaskMessageManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setListener(OnTaskMessageListener listener) {
        this.listener = listener;
    }

    public synchronized TaskMessage getTaskMessage(String key) {
        return messages.get(key);
    }

    public void setMessageCount(int count) {
        RedDotManager.getInstance().setCount(count);
    }

    /**
     * Replaces the notices and lets the listener redraw, on the main thread.
     */
    public void update(Map<String, TaskMessage> newMessages) {
        synchronized (this) {
            messages.clear();
            messages.putAll(newMessages);
        }
        notifyChanged();
    }

    /**
     * Changes one notice's count; a count of 0 turns it off.
     */
    public void updateCount(String key, int count) {
        synchronized (this) {
            TaskMessage message = messages.get(key);
            if (message == null) {
                return;
            }
            message.count = count;
            message.enabled = count > 0;
        }
        notifyChanged();
    }

    private void notifyChanged() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnTaskMessageListener l;
                Map<String, TaskMessage> copy;
                synchronized (TaskMessageManager.this) {
                    l = listener;
                    copy = new HashMap<>(messages);
                }
                if (l != null) {
                    setMessageCount(l.onTaskMessageChanged(copy));
                }
            }
        });
    }
}
