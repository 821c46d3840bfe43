package bookcore;

/** Something the open book reports to the reader: what happened and its data. */
public class BookEvent {
    public final int type;
    public final Object data;

    public BookEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
