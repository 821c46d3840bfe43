package app.processing;

/**
 * One item waiting to be processed in a batch (e.g. a book): its id and the name shown.
 */
public class ProcessingItem {
    public String id;
    public String name;

    public ProcessingItem(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
