package log;

import com.torbedor.iReader.tools.LOG;

/**
 * Writes the text of a toast to the log too, so what the user was told can be traced.
 */
public class ToastLogger {

    public static void log(String tag, String text) {
        LOG.I(tag, text);
    }
}
