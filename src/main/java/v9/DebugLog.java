package v9;

import com.torbedor.iReader.app.APP;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A log file in the app's cache for the events worth keeping when a download or purchase goes
 * wrong: one line per event with its time and tag. The file is started anew past 256 KB.
 */
public class DebugLog {

    public static final String FILE_NAME = "debug_log.txt";
    public static final long MAX_SIZE = 256 * 1024;

    public static synchronized void write(String tag, String message) {
        if (APP.getAppContext() == null) {
            return;
        }
        File file = new File(APP.getAppContext().getCacheDir(), FILE_NAME);
        boolean append = !file.exists() || file.length() < MAX_SIZE;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, append)) {
            writer.write(time + " [" + tag + "] " + message + "\n");
        } catch (Exception e) {
            // The log is a help only; a failed write is dropped.
        }
    }
}
