package parser;

import barcode.Result;

/**
 * Turns the raw text of a scanned code into a {@link ParsedResult}; each subclass knows one
 * format and returns null for text it does not recognise.
 */
public abstract class ResultParser {

    private static final String BYTE_ORDER_MARK = "\ufeff";

    public abstract ParsedResult parse(Result result);

    /** The scanned text without a leading byte order mark; "" for no text. */
    protected static String getMassagedText(Result result) {
        String text = result.getText();
        if (text == null) {
            return "";
        }
        if (text.startsWith(BYTE_ORDER_MARK)) {
            text = text.substring(1);
        }
        return text;
    }
}
