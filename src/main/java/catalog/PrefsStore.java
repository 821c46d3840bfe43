package catalog;

/**
 * Hears the actions of the catalog window's bottom bar: 1 download, 2 export notes.
 */
public interface PrefsStore {

    void onAction(int action);
}
