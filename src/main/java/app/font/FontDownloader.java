package app.font;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import download.DownloadInfo;
import net.jalvovia.AppHttpClient;

/**
 * Downloads of font (and plugin) files, one task per target file path, each with its
 * DownloadInfo (status 1 running, 2 paused, 4 finished). A task can be paused and started again;
 * a file already on disk counts as a finished download.
 */
public class FontDownloader {

    private static final int EVENT_ERROR = 0;
    private static final int EVENT_FILE_DONE = 7;

    private static FontDownloader sInstance;

    private final Map<String, DownloadInfo> mTasks = new HashMap<>();
    private final Map<String, AppHttpClient> mClients = new HashMap<>();

    public static synchronized FontDownloader getInstance() {
        if (sInstance == null) {
            sInstance = new FontDownloader();
        }
        return sInstance;
    }

    /** The download of the file at path: its task, a finished record if the file is there, or null. */
    public synchronized DownloadInfo getDownloadInfo(String path) {
        DownloadInfo info = mTasks.get(path);
        if (info == null && new java.io.File(path).isFile()) {
            info = new DownloadInfo(path, path, null, 0);
            info.status = DownloadInfo.STATUS_FINISHED;
        }
        return info;
    }

    /** The task of the file at path, or null. */
    public synchronized DownloadInfo getTask(String path) {
        return mTasks.get(path);
    }

    /** The file at path is complete: its task is done. */
    public synchronized void completeTask(String path) {
        AppHttpClient client = mClients.remove(path);
        if (client != null) {
            client.cancel();
        }
        DownloadInfo info = mTasks.get(path);
        if (info != null) {
            info.status = DownloadInfo.STATUS_FINISHED;
        }
    }

    /** Pauses a running download, or starts (again) one that is not running. */
    public synchronized void toggleTask(String path) {
        final DownloadInfo info = mTasks.get(path);
        if (info == null) {
            return;
        }
        AppHttpClient running = mClients.remove(path);
        if (running != null) {
            running.cancel();
            info.status = DownloadInfo.STATUS_PAUSED;
            return;
        }
        info.status = DownloadInfo.STATUS_RUNNING;
        final AppHttpClient[] self = new AppHttpClient[1];
        AppHttpClient client = new AppHttpClient((event, action, data) -> {
            synchronized (FontDownloader.this) {
                if (mClients.get(path) == self[0]) {
                    if (action == EVENT_FILE_DONE) {
                        mClients.remove(path);
                        info.status = DownloadInfo.STATUS_FINISHED;
                    } else if (action == EVENT_ERROR) {
                        mClients.remove(path);
                        info.status = DownloadInfo.STATUS_NONE;
                    }
                }
            }
        });
        self[0] = client;
        mClients.put(path, client);
        client.downloadFile(info.url, path, null);
    }

    /** Stops every running download (the app is closing); they stay paused. */
    public synchronized void cancel(Context context) {
        for (Map.Entry<String, AppHttpClient> entry : mClients.entrySet()) {
            entry.getValue().cancel();
            DownloadInfo info = mTasks.get(entry.getKey());
            if (info != null) {
                info.status = DownloadInfo.STATUS_PAUSED;
            }
        }
        mClients.clear();
    }
}
