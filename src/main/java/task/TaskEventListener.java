package task;

/**
 * Events of a background task: 5 when it succeeded, 0 when it failed; data is the server's
 * answer (or null).
 */
public interface TaskEventListener {
    void onEvent(int eventType, Object data);
}
