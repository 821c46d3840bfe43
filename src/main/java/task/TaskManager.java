package task;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's reward tasks on this device: ids of tasks done here and not yet reported (kept
 * until TaskReporter has sent them), and the task values the server last returned, by key.
 */
public class TaskManager {

    private static final String KEY_PENDING = "task_pending_ids";
    private static final String KEY_VALUE_PREFIX = "task_value_";

    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * Records a done task; the same id is kept once until it is reported.
     */
    public synchronized void recordTask(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        Set<String> ids = readPending();
        if (ids.add(taskId)) {
            writePending(ids);
        }
    }

    public synchronized List<String> getPendingTasks() {
        return new ArrayList<>(readPending());
    }

    /**
     * Drops reported ids; ids recorded while the report was on its way stay pending.
     */
    public synchronized void removeTasks(Collection<String> reported) {
        Set<String> ids = readPending();
        if (ids.removeAll(reported)) {
            writePending(ids);
        }
    }

    /**
     * The value the server gave for key, or "" when it gave none.
     */
    public synchronized String getTaskValue(String key) {
        return SPHelper.getInstance().getString(KEY_VALUE_PREFIX + key, "");
    }

    public synchronized void setTaskValue(String key, String value) {
        SPHelper.getInstance().setString(KEY_VALUE_PREFIX + key, value == null ? "" : value);
    }

    private Set<String> readPending() {
        Set<String> ids = new LinkedHashSet<>();
        String stored = SPHelper.getInstance().getString(KEY_PENDING, "");
        if (!TextUtils.isEmpty(stored)) {
            for (String id : stored.split(",")) {
                if (!id.isEmpty()) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    private void writePending(Set<String> ids) {
        SPHelper.getInstance().setString(KEY_PENDING, TextUtils.join(",", ids));
    }
}
