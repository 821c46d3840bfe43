package app.reader;

/**
 * Helper of the text reader. The reader keeps a field for it but calls nothing on it.
 */
public class ReadHelper {
}
