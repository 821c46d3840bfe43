package parser;

/**
 * Content read from a scanned code, of one {@link ParsedResultType}, with a text form to show.
 */
public abstract class ParsedResult {

    public final ParsedResultType type;

    protected ParsedResult(ParsedResultType type) {
        this.type = type;
    }

    public abstract String getDisplayResult();

    /** Appends value on its own line; null or empty values are skipped. */
    public static void maybeAppend(String value, StringBuilder result) {
        if (value != null && !value.isEmpty()) {
            if (result.length() > 0) {
                result.append('\n');
            }
            result.append(value);
        }
    }

    public static void maybeAppend(String[] values, StringBuilder result) {
        if (values != null) {
            for (String value : values) {
                maybeAppend(value, result);
            }
        }
    }
}
