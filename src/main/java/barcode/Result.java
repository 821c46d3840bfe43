package barcode;

/**
 * The text decoded from a scanned code, as handed to the result parsers.
 */
public final class Result {
    private final String text;

    public Result(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
