package sync;

/**
 * A reading position of a book synced from the cloud: when and on which device it was saved, and
 * the position (the engine's position string) to jump to.
 */
public class CloudReadProgress {
    public long time;
    public String device;
    public String position;
}
