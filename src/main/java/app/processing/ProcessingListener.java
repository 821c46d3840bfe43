package app.processing;

/**
 * The user picked the action name to run on the listed items (none when the list was empty).
 */
public interface ProcessingListener {
    void onProcess(String name, ProcessingItem[] items);
}
