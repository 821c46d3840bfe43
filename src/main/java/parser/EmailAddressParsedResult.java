/*
 * Holds the parts of an e-mail and joins them for display in a fixed order.
 */
package parser;

/**
 * An e-mail to write: recipients, copies, blind copies, subject and body (any may be absent).
 */
public final class EmailAddressParsedResult extends ParsedResult {

    private final String[] tos;
    private final String[] ccs;
    private final String[] bccs;
    private final String subject;
    private final String body;

    public EmailAddressParsedResult(String[] tos, String[] ccs, String[] bccs, String subject, String body) {
        super(ParsedResultType.EMAIL_ADDRESS);
        this.tos = tos;
        this.ccs = ccs;
        this.bccs = bccs;
        this.subject = subject;
        this.body = body;
    }

    @Override
    public String getDisplayResult() {
        // The order is recipients, copies, blind copies, subject, body, one per line, with absent
        // or empty parts skipped: tos {"A"} with subject "Hi" gives "A\nHi".
        StringBuilder result = new StringBuilder(30);
        maybeAppend(tos, result);
        maybeAppend(ccs, result);
        maybeAppend(bccs, result);
        maybeAppend(subject, result);
        maybeAppend(body, result);
        return result.toString();
    }
}
