package cloudmodel;

/**
 * A book with notes in the cloud: how many, when they last changed.
 */
public class NoteBook {
    public String id;
    public String name;
    public int count;
    public long lastModified;
    public long date;
    public int coverType;
    public boolean selected;
}
