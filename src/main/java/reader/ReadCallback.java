package reader;

/** Marks the reading screen as the host the reader's engine and controllers report to. */
public interface ReadCallback {
}
