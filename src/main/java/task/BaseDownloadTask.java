package task;

import net.jalvovia.AppHttpClient;

import java.io.File;
import java.io.Serializable;

/**
 * Downloads a url to a file: start() sets it up, execute() runs it, and onSuccess() or onFail()
 * tells the subclass how it ended. With cacheFlag 1 an existing file counts as downloaded.
 * An external path gets its folders created first.
 */
public class BaseDownloadTask implements Serializable {

    public static final long serialVersionUID = 1L;

    public String url;
    public String path;
    public int cacheFlag;
    public boolean external;

    public void start(String url, String path, int cacheFlag, boolean external) {
        this.url = url;
        this.path = path;
        this.cacheFlag = cacheFlag;
        this.external = external;
    }

    public void execute() {
        if (url == null || path == null) {
            onFail();
            return;
        }
        File file = new File(path);
        if (cacheFlag == 1 && file.isFile() && file.length() > 0) {
            onSuccess();
            return;
        }
        File parent = file.getParentFile();
        if (external && parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        AppHttpClient client = new AppHttpClient((event, eventType, data) -> {
            if (eventType == 7) {
                onSuccess();
            } else if (eventType == 0) {
                onFail();
            }
        });
        client.downloadFile(url, path, null);
    }

    public void onSuccess() {
    }

    public void onFail() {
    }
}
