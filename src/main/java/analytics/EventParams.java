package analytics;

import java.util.HashMap;

/**
 * Builds the key/value map of an analytics event from alternating keys and values, e.g.
 * of("operation", "click_search", "book_id", 12) gives {operation=click_search, book_id=12}.
 * Values are turned into text (null stays null); a key without a value is dropped.
 */
public class EventParams {

    public static HashMap<String, String> of(Object... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            map.put(String.valueOf(keysAndValues[i]), value == null ? null : String.valueOf(value));
        }
        return map;
    }

    /** Same as of. */
    public static HashMap<String, String> toMap(Object... keysAndValues) {
        return of(keysAndValues);
    }

    /** Same as of. */
    public static HashMap<String, String> build(Object... keysAndValues) {
        return of(keysAndValues);
    }

    /** Same as of. */
    public static HashMap<String, String> create(Object... keysAndValues) {
        return of(keysAndValues);
    }

    /** Same as of. */
    public static HashMap<String, String> buildParams(Object... keysAndValues) {
        return of(keysAndValues);
    }
}
