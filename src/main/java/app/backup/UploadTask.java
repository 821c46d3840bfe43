/*
 * Base for upload tasks, holding the target URL, charset, file path, HTTP listener and result
 * callback that a subclass's upload fills in and uses.
 */
package app.backup;

import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.net.OnHttpEventListener;

public abstract class UploadTask {

    public String baseUrl;
    public String charset;
    public UploadCallback callback;
    public String filePath;
    public OnHttpEventListener listener;

    public UploadTask(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    abstract public void upload(BookItem info, String code, int runType);

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives the uploaded file's path on either outcome.
     */
    public interface UploadCallback {
        void onError(String filePath);

        void onSuccess(String filePath);
    }
}
