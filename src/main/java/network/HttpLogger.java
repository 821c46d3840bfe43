package network;

/**
 * Where HttpEvent writes its request and failure lines.
 */
public interface HttpLogger {
    void error(String tag, String message);

    void info(String tag, String message);
}
