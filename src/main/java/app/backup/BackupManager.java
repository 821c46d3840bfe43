/*
 * Coordinates a settings backup and a settings restore so that only one of the two runs at a time.
 * backup first exports the settings into the temporary file at dataPath and then starts a
 * BackupTask on it. restore passes filePath and dataPath to a RestoreTask. Both tasks report to
 * the one callback built in the constructor. That callback clears the matching running flag, shows
 * a toast, deletes the temporary file and hides the progress dialog while busy is set.
 */
package app.backup;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.read.R;

/**
 * Runs one backup or one restore at a time through a shared callback. dataPath is the temporary
 * settings file that both operations work on.
 */
public class BackupManager {

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    public static BackupManager instance;

    public DeepLinkCallback callback;
    public BackupTask backupTask;
    public RestoreTask restoreTask;
    /**
     * Each of backupRunning and restoreRunning is set just before its task starts and is cleared
     * only by the shared callback, so each one also blocks the other operation.
     */
    public boolean backupRunning;
    public boolean restoreRunning;
    public String dataPath;
    /**
     * True from just after a progress dialog is shown until that dialog's own callback runs; the
     * task callback hides the dialog only while this holds.
     */
    public boolean busy;

    public BackupManager() {
        // The callback must exist before any task is started, since both entry points hand it to
        // their tasks.
        this.initCallbacks();
        this.dataPath = PATH.getBaiduConfigPath();
    }

    public static BackupManager getInstance() {
        if (instance == null) {
            instance = new BackupManager();
        }
        return instance;
    }

    private void initCallbacks() {
        this.callback = new DeepLinkCallback() {
            @Override
            public void onFailure(BackupOperation op) {
                switch (op) {
                    case BACKUP:
                        setBackupRunning(false);
                        APP.showToast(APP.getString(R.string.backup_error));
                        // The temporary settings file is removed on both success and failure, for
                        // backup and restore alike.
                        FILE.delete(getDataPath());
                        break;
                    case RESTORE:
                        setRestoreRunning(false);
                        APP.showToast(APP.getString(R.string.restore_error));
                        FILE.delete(getDataPath());
                        break;
                    default:
                        break;
                }
                if (isBusy()) {
                    APP.hideProgressDialog();
                }
            }

            @Override
            public void onSuccess(BackupOperation op) {
                switch (op) {
                    case BACKUP:
                        setBackupRunning(false);
                        APP.showToast(APP.getString(R.string.backup_success));
                        FILE.delete(getDataPath());
                        break;
                    case RESTORE:
                        setRestoreRunning(false);
                        APP.showToast(APP.getString(R.string.restore_success));
                        FILE.delete(getDataPath());
                        break;
                    default:
                        break;
                }
                if (isBusy()) {
                    APP.hideProgressDialog();
                }
            }
        };
    }

    public void restore(String filePath) {
        // Both work on the one temporary file at dataPath, so a restore waits for a backup too.
        if (restoreRunning || backupRunning) {
            // Example: called while a backup runs, this shows waiting_backup, starts nothing and
            // leaves both running flags unchanged.
            APP.showToast(APP.getString(backupRunning ? R.string.waiting_backup : R.string.waiting_restore));
            return;
        }
        restoreRunning = true;

        restoreTask = new RestoreTask();
        restoreTask.start(filePath, dataPath, 0, true);
        restoreTask.setListener(callback);

        APP.showProgressDialogWithCallback(APP.getString(R.string.online_back_restore),
              new APP.ProgressCallback() {
                  @Override
                  public void onResult(Object o) {
                      setBusy(false);
                  }
              },
              restoreTask.toString());

        busy = true;

        restoreTask.execute();
    }

    public void backup(String filePath) {
        if (backupRunning || restoreRunning) {
            APP.showToast(APP.getString(restoreRunning ? R.string.waiting_restore : R.string.waiting_backup));
            return;
        }
        // The settings are written to dataPath first; if that export fails, nothing is marked
        // running and no task is created.
        if (!ConfigMgr.getInstance().exportSettings(dataPath)) {
            APP.showToast(APP.getString(R.string.backup_data));
            return;
        }
        backupRunning = true;

        backupTask = new BackupTask();
        // Passes dataPath before filePath, the opposite order to restore's start call.
        backupTask.start(dataPath, filePath, "localSet", true);
        backupTask.setListener(callback);

        APP.showProgressDialogWithCallback(APP.getString(R.string.online_back_up),
              new APP.ProgressCallback() {
                  @Override
                  public void onResult(Object o) {
                      setBusy(false);
                  }
              },
              backupTask.toString());

        busy = true;

        backupTask.execute();
    }

    private String getDataPath() {
        return dataPath;
    }

    private void setBackupRunning(boolean backupRunning) {
        this.backupRunning = backupRunning;
    }

    private void setRestoreRunning(boolean restoreRunning) {
        this.restoreRunning = restoreRunning;
    }

    private void setBusy(boolean busy) {
        this.busy = busy;
    }

    private boolean isBusy() {
        return busy;
    }

}
