/*
 * Immutable holder for a telephone number, its tel URI and a title, tagged with the TEL result
 * type.
 */
package parser;

/**
 * Represents a parsed result that encodes a telephone number.
 *
 */
public final class TelParsedResult extends ParsedResult {

    public final String number;
    public final String telURI;
    public final String title;

    public TelParsedResult(String number, String telURI, String title) {
        super(ParsedResultType.TEL);
        this.number = number;
        this.telURI = telURI;
        this.title = title;
    }

    public String getNumber() {
        return number;
    }

    public String getTelURI() {
        return telURI;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getDisplayResult() {
        // The display text is built from the number and then the title; the URI is left out.
        StringBuilder result = new StringBuilder(20);
        maybeAppend(number, result);
        maybeAppend(title, result);
        return result.toString();
    }

}
