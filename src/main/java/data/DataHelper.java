package data;

/**
 * Helper of the text reader for its book data. The reader keeps a field for it but calls nothing
 * on it.
 */
public class DataHelper {
}
