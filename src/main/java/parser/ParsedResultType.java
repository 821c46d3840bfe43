package parser;

/**
 * Kinds of content a scanned code can hold.
 */
public enum ParsedResultType {
    EMAIL_ADDRESS,
    TEL
}
