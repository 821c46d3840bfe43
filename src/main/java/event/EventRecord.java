package event;

/**
 * One behaviour event waiting to be reported: its id, its label (may be empty) and when it
 * happened.
 */
public class EventRecord {

    public final String id;
    public final String label;
    public final long time;

    public EventRecord(String id, String label) {
        this.id = id;
        this.label = label;
        this.time = System.currentTimeMillis();
    }
}
