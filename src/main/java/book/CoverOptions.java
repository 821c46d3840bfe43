package book;

/** How a cover is drawn: a set of flag bits, 0 for the plain cover. */
public class CoverOptions {
    public final int flags;

    public CoverOptions(int flags) {
        this.flags = flags;
    }
}
