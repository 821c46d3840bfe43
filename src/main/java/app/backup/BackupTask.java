/*
 * Runs a backup through the inherited task and reports its outcome to an optional callback, tagged
 * as a backup operation. The event listener is attached only after the inherited start call
 * returns.
 */
package app.backup;

import task.BaseBackupTask;
import task.TaskEventListener;

public class BackupTask extends BaseBackupTask {
    // 回调
    public DeepLinkCallback listener;

    @Override
    public void start(String targetUrl, String baseDir, String subDir, boolean isRemote) {

        super.start(targetUrl, baseDir, subDir, isRemote);

        setTaskListener(new TaskEventListener() {

            @Override
            public void onEvent(int eventType, Object data) {
                // Event type 5 is reported as success and 0 as failure. Every other type is
                // ignored, and both branches skip the callback when none is set.
                switch (eventType) {
                    case 5:
                        if (null != listener) {
                            listener.onSuccess(BackupOperation.BACKUP);
                        }
                        break;
                    case 0:
                        if (null != listener) {
                            listener.onFailure(BackupOperation.BACKUP);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Can be set before or after start, because the handler reads the field each time an event
     * arrives.
     */
    public void setListener(DeepLinkCallback listener) {
        this.listener = listener;
    }
}
