package cloudtask;

import com.torbedor.net.OnHttpEventListener;

import net.jalvovia.AppHttpClient;

import org.json.JSONObject;

/**
 * Removes a bought book from the cloud shelf on the server. The callback gets 5 when it is gone,
 * 0 when the server could not be reached, and the server's code otherwise (info holds its
 * message).
 */
public class DeleteTask {
    public static final String URL_DELETE = "https://api.bookhub.example/store/cloud/delete";

    public interface Callback {
        void onResult(int error, String[] info);
    }

    public final String bookId;
    private volatile boolean cancelled;

    public DeleteTask(String bookId) {
        this.bookId = bookId;
    }

    public void start(final Callback callback) {
        cancelled = false;
        AppHttpClient client = new AppHttpClient((OnHttpEventListener) (event, what, data) -> {
            if (cancelled || callback == null) {
                return;
            }
            if (what == 0) {
                callback.onResult(0, new String[0]);
            } else if (what == 5) {
                try {
                    JSONObject json = new JSONObject((String) data);
                    int code = json.optInt("code", -1);
                    callback.onResult(code == 0 ? 5 : code, new String[]{json.optString("msg")});
                } catch (Exception e) {
                    callback.onResult(-1, new String[]{String.valueOf(e.getMessage())});
                }
            }
        });
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("book_id", bookId);
        client.post(com.torbedor.iReader.app.URL.processAndAppendParams(URL_DELETE), params);
    }

    /**
     * The answer, when it comes, is dropped.
     */
    public void cancel() {
        cancelled = true;
    }
}
