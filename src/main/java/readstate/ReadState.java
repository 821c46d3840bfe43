package readstate;

/** Where a reading session stands: the chapter and position reached, and when. */
public class ReadState {
    public int chapterIndex;
    public String position;
    public long time;
}
