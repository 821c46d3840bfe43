/*
 * Downloads a backup file to a given path. On success it passes the file and the shared
 * preferences directory to a checker, then reports to an optional callback tagged as a restore. If
 * the check passes, the downloaded file is deleted and app message 621 is posted. A failed
 * download or a failed check reports failure.
 */
package app.backup;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.FILE;

import util.PathChecker;
import task.BaseDownloadTask;

/**
 * 备份恢复任务
 */
public class RestoreTask extends BaseDownloadTask {

    public static final long serialVersionUID = -8360074230737378589L;
    public String filePath;
    // 回调
    public DeepLinkCallback listener;

    @Override
    public void start(String url, String filePath, int cacheFlag, boolean isExternal) {
        // Query parameters are added by the URL helper. The path is stored before the inherited
        // start so that onSuccess can use it.
        url = "" + URL.processAndAppendParams(url);
        this.filePath = filePath;

        super.start(url, filePath, cacheFlag, isExternal);
    }

    @Override
    public void onFail() {
        super.onFail();
        if (null != listener) {
            listener.onFailure(BackupOperation.RESTORE);
        }
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        // A false result leaves the downloaded file in place and reports failure.
        boolean restored = new PathChecker().check(filePath, PATH.getSharedPrefsDir(), true);
        if (restored) {
            FILE.delete(filePath);
            if (null != listener) {
                listener.onSuccess(BackupOperation.RESTORE);
            }
            APP.sendEmptyMessage(621);
        } else {
            if (null != listener) {
                listener.onFailure(BackupOperation.RESTORE);
            }
        }
    }

    public void setListener(DeepLinkCallback listener) {
        this.listener = listener;
    }
}
