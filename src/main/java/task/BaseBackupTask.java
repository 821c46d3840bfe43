/*
 * Fills its fields in start() and then, in execute(), turns one backup into a single result event.
 * start() must run before execute(), because execute() reads only those fields. The remote branch
 * hands the upload to RequestUtil and decides success inside the request's callback. The local
 * branch copies the file on a new thread. Both branches end in notifyEvent, so for a local copy
 * the listener hears from the backup-task thread, not from the caller's thread.
 */
package task;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.RequestUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Backs up a local file: start() sets it up, execute() runs it and reports 5 (done) or 0
 * (failed) to the task listener.
 *
 * Remote: the file is posted as multipart part "file" to target, with the form field "name";
 * the service answers {"code":0,...}. Local: the file is copied into the folder target, under
 * the sub-folder name.
 */
public class BaseBackupTask {

    public String sourcePath;
    public String target;
    public String name;
    public boolean remote;
    public TaskEventListener taskListener;

    public void start(String sourcePath, String target, String name, boolean remote) {
        this.sourcePath = sourcePath;
        this.target = target;
        this.name = name;
        this.remote = remote;
    }

    public void setTaskListener(TaskEventListener listener) {
        this.taskListener = listener;
    }

    public void execute() {
        // A missing source, a source that is not a plain file, or no target fails at once on the
        // caller's thread, before any request or thread is started.
        if (sourcePath == null || !new File(sourcePath).isFile() || target == null) {
            notifyEvent(0, null);
            return;
        }
        if (remote) {
            Map<String, String> params = new HashMap<>();
            // A null name is sent as an empty form field rather than left out.
            params.put("name", name == null ? "" : name);
            RequestUtil.onPostFile(URL.processAndAppendParams(target), params, sourcePath, (event, eventType, data) -> {
                boolean ok = false;
                // Only a 5 event whose data is a String can succeed, and only when its JSON code
                // is 0; {"code":1}, a missing code (read as -1) or text that is not JSON all count
                // as failure.
                if (eventType == 5 && data instanceof String) {
                    try {
                        ok = new JSONObject((String) data).optInt("code", -1) == 0;
                    } catch (Exception e) {
                        ok = false;
                    }
                }
                // Events other than 5 and 0 pass through without reaching the listener.
                if (eventType == 5 || eventType == 0) {
                    notifyEvent(ok ? 5 : 0, data);
                }
            });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    notifyEvent(copyLocal() ? 5 : 0, null);
                }
            }, "backup-task").start();
        }
    }

    private boolean copyLocal() {
        // A null or empty name copies straight into target; otherwise the copy goes into
        // target/name, which is created with its parents if it is absent.
        File dir = name == null || name.isEmpty() ? new File(target) : new File(target, name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        File source = new File(sourcePath);
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(new File(dir, source.getName()))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void notifyEvent(int eventType, Object data) {
        // The listener is read once into a local, so a listener that is cleared between the check
        // and the call still gets its event.
        TaskEventListener listener = taskListener;
        if (listener != null) {
            listener.onEvent(eventType, data);
        }
    }
}
