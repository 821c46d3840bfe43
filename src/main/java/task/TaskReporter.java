package task;

import android.content.Context;
import android.text.TextUtils;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.RequestUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import callback.TaskCallback;

/**
 * Sends the tasks done on this device to the task service and keeps the task values it answers
 * with. start() prepares a report (whether the user counts as an existing user, "Y" or "N"),
 * commit() sends it, refresh() reloads the task configuration.
 *
 * Report: POST URL_TASK_REPORT with tasks (comma-separated ids) and old_user. Configuration: GET
 * URL_TASK_CONFIGURE. Both answer {"code":0,"body":{"values":{key:value,...}}}.
 */
public class TaskReporter {

    private static final TaskReporter INSTANCE = new TaskReporter();

    private TaskCallback callback;
    private String oldUser = "N";

    public static TaskReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context, TaskCallback callback, String oldUser) {
        this.callback = callback;
        this.oldUser = oldUser;
    }

    public void commit() {
        final TaskCallback cb;
        final String flag;
        synchronized (this) {
            cb = callback;
            flag = oldUser;
        }
        final List<String> tasks = TaskManager.getInstance().getPendingTasks();
        Map<String, String> params = new HashMap<>();
        params.put("tasks", TextUtils.join(",", tasks));
        params.put("old_user", flag);
        RequestUtil.onPostData(URL.processAndAppendParams(URL.URL_TASK_REPORT), params, (event, eventType, data) -> {
            JSONObject body = eventType == 5 ? okBody(data) : null;
            if (body != null) {
                TaskManager.getInstance().removeTasks(tasks);
                if (cb != null) {
                    cb.onReported(body);
                }
            } else if (cb != null) {
                cb.onFailed();
            }
        });
    }

    public void refresh() {
        RequestUtil.onGetData(true, false, URL.URL_TASK_CONFIGURE, (isCache, eventType, data) -> {
            JSONObject body = eventType == 5 ? okBody(data) : null;
            if (body != null) {
                storeValues(body);
            }
        });
    }

    /**
     * Keeps every value of the answer's "values" object.
     */
    public static void storeValues(JSONObject body) {
        JSONObject values = body.optJSONObject("values");
        if (values == null) {
            return;
        }
        Iterator<String> keys = values.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            TaskManager.getInstance().setTaskValue(key, values.optString(key));
        }
    }

    private static JSONObject okBody(Object data) {
        if (!(data instanceof String)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject((String) data);
            if (json.optInt("code", -1) != 0) {
                return null;
            }
            JSONObject body = json.optJSONObject("body");
            return body == null ? new JSONObject() : body;
        } catch (Exception e) {
            return null;
        }
    }
}
