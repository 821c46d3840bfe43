package network;

/**
 * Switch for HttpEvent's request log. While it is off, only failures are logged.
 */
public class HttpConfig {

    private static volatile boolean enabled;

    public static void setEnabled(boolean enabled) {
        HttpConfig.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
