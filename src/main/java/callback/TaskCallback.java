package callback;

import task.TaskReporter;

/**
 * Result of a task report sent by TaskReporter: the values the service answers with are kept;
 * on failure the tasks stay pending for the next report.
 */
public class TaskCallback {

    public void onReported(org.json.JSONObject body) {
        TaskReporter.storeValues(body);
    }

    public void onFailed() {
        // The unsent tasks are still pending in TaskManager.
    }
}
