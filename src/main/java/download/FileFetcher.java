package download;

import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Fetches a URL into a file over HTTP, resuming a partial ".tmp" file, and reports progress.
 * The URL goes through the app's URL processing first.
 */
public class FileFetcher {

    /**
     * Worker threads of the download queues; they do not keep the process alive.
     */
    public static final java.util.concurrent.ThreadFactory DAEMON = runnable -> {
        Thread thread = new Thread(runnable, "download");
        thread.setDaemon(true);
        return thread;
    };

    public interface Progress {
        /**
         * Returns false to stop the transfer.
         */
        boolean onProgress(long done, long total);
    }

    /**
     * Returns true when the whole file is in place at path.
     */
    public static boolean fetch(String url, String path, Progress progress) throws IOException {
        File tmp = new File(path + ".tmp");
        File parent = tmp.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        long done = tmp.exists() ? tmp.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new java.net.URL(Util.processUrl(url)).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        if (done > 0) {
            conn.setRequestProperty("Range", "bytes=" + done + "-");
        }
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                done = 0;
            }
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1 : done + length;
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(tmp, append)) {
                byte[] buffer = new byte[16384];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (progress != null && !progress.onProgress(done, total)) {
                        return false;
                    }
                }
            }
            File target = new File(path);
            target.delete();
            return tmp.renameTo(target);
        } finally {
            conn.disconnect();
        }
    }
}
