package crashlog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught crash to its own file in logDir ("crash-<time>.log"): app version, device,
 * thread time and the full stack trace with causes.
 */
public final class CrashCollector {

    /** Folder of the crash logs; set by CrashHandler.init. Nothing is written while it is null. */
    public static String logDir;

    private CrashCollector() {
    }

    /** Returns the written file, or null when nothing could be written. */
    public static File saveCrash(Context context, Throwable throwable) {
        if (logDir == null || throwable == null) {
            return null;
        }
        File dir = new File(logDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        Date now = new Date();
        String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now);
        File file = new File(dir, "crash-" + stamp + ".log");

        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        out.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now));
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                out.println("app: " + context.getPackageName() + " " + info.versionName);
            } catch (Exception e) {
                out.println("app: " + context.getPackageName());
            }
        }
        out.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")");
        out.println();
        throwable.printStackTrace(out);
        out.flush();

        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(text.toString().getBytes(StandardCharsets.UTF_8));
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
