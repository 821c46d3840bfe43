package shelf;

/**
 * Told which entry of a menu bar was tapped, by the entry's id.
 */
public interface ModuleListener {
    void onModuleClick(int id);
}
