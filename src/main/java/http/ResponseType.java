package http;

/**
 * What HttpLoader hands to its callback: the reply as text, the reply as bytes, or (Error) a
 * failure.
 */
public enum ResponseType {
    Strings,
    Bytes,
    Error
}
