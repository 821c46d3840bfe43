package callback;

import java.util.Set;

/**
 * Told what the user did in the shelf's category (class) list.
 */
public interface ClassCallBack {
    /**
     * The books (their paths) were filed into the class.
     */
    void onAddToClass(String className, Set<String> books);

    void onSwitchClass(String className);

    void onClassRenamed(String oldName, String newName);

    /**
     * The class on show was renamed.
     */
    void onCurrentClassRenamed(String oldName, String newName);

    void onClassRemoved(String className);

    void onDismiss();
}
