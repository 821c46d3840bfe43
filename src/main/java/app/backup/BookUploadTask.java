/*
 * Uploads a book's metadata as a form-encoded POST to baseUrl and reports the result to the
 * UploadCallback through the listener set up in the constructor. Callers set chapterCount and
 * features first, since buildHeadJson reads them when upload runs. upload builds the form body,
 * embeds the URL-encoded head JSON in it and hands it to a fresh UploadRequest, whose client
 * delivers HTTP events to that listener.
 */
package app.backup;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.net.OnHttpEventListener;

import network.HttpEvent;
import net.jalvovia.AppHttpClient;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookUploadTask extends UploadTask {

    public UploadRequest request;
    public int chapterCount;

    public ArrayList<String> features;


    public BookUploadTask(String url) {
        super(url);
        initListener();
    }

    public void setFeatures(ArrayList<String> features) {
        this.features = features;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    @Override
    public void upload(BookItem info, String code, int runType) {
        if (info == null) {
            return;
        }
        this.charset = code;
        // filePath is kept on the task because the listener reads it when the HTTP event arrives,
        // so it names the path from the latest upload call.
        filePath = info.mFile;

        String name = info.mName;
        int bookId = info.mBookID;
        int bookType = info.mType;
        long bookSize = FILE.getSize(filePath);
        String postParams = "";

        // Type 1 sends an empty bookid while type 10 sends the real one. Any other type leaves
        // postParams empty, and that empty body is still posted.
        if (bookType == 1) {

            String head_json = buildHeadJson(name, bookSize, bookType);
            if (head_json == null) {
                return;
            }
            // Example: type 1 with runType 2 gives "bookid=&booktype=1&version=2&parameter="
            // followed by the URL-encoded head JSON.
            postParams = BookParams.KEY_BOOK_ID + "=" + ""
                    + "&" + BookParams.KEY_BOOK_TYPE + "=" + bookType
                    + "&" + BookParams.KEY_VERSION + "=" + runType
                    + "&parameter="
                    + URLEncoder.encode(head_json);

        } else if (bookType == 10) {

            String head_json = buildHeadJson(name, bookSize, bookType);
            if (head_json == null) {
                return;
            }

            // Example: type 10, bookId 42 and runType 3 give
            // bookid=42&booktype=10&version=3&parameter= followed by the encoded JSON.
            postParams = BookParams.KEY_BOOK_ID + "=" + bookId
                    + "&" + BookParams.KEY_BOOK_TYPE + "=" + bookType
                    + "&" + BookParams.KEY_VERSION + "=" + runType
                    + "&parameter="
                    + URLEncoder.encode(head_json);
        }

        // Errors while building or posting the request are only printed, and this catch block does
        // not call the callback.
        try {
            request = new UploadRequest();
            request.prepare(baseUrl, charset, listener);
            byte[] bits = postParams.getBytes("utf-8");
            request.post(bits);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Key names shared by the form parameters and the head JSON.
     */
    public class BookParams {
        public static final String KEY_BOOK_ID = "bookid";
        public static final String KEY_BOOK_TYPE = "booktype";
        public static final String KEY_VERSION = "version";
        public static final String KEY_BOOK_NAME = "bookname";
        public static final String KEY_BOOK_SIZE = "booksize";
        public static final String KEY_CHAP_COUNT = "chapcount";
    }

    public class UploadRequest {
        public AppHttpClient client;
        public String url;
        public String charset;

        /**
         * Each prepare makes a new client bound to the given listener, so requests never share a
         * client.
         */
        public void prepare(String targetUrl, String charset, OnHttpEventListener listener) {
            this.url = targetUrl;
            this.charset = charset;
            client = new AppHttpClient();
            client.setOnHttpEventListener(listener);
        }

        public void post(byte[] bits) {
            if (bits == null) {
                return;
            }
            // The URL is rewritten by URL.processAndAppendParams before each post, and the body is
            // sent with the form content type.
            String newUrl = URL.processAndAppendParams(url);
            client.addHeader("Content-Type", "application/x-www-form-urlencoded");
            client.upload(newUrl, bits, charset);
        }
    }

    public class JsonKeys {
        public static final String KEY_HEAD = "head";
        public static final String KEY_FEATURES = "features";
    }

    /**
     * Builds a head object with bookname, booktype, booksize, chapcount and a version that is
     * always 0, whatever runType is, plus a features array in list order. A null feature list
     * gives an empty array, and a JSON error returns null, which makes upload stop before posting.
     */
    private String buildHeadJson(String name, long size, int bookType) {
        try {
            JSONObject head_json = new JSONObject();
            JSONObject head = new JSONObject();
            JSONArray features = new JSONArray();
            head.put(BookParams.KEY_BOOK_NAME, name);
            head.put(BookParams.KEY_BOOK_TYPE, bookType);
            head.put(BookParams.KEY_BOOK_SIZE, size);
            head.put(BookParams.KEY_CHAP_COUNT, chapterCount);
            head.put(BookParams.KEY_VERSION, 0);
            head_json.put(JsonKeys.KEY_HEAD, head);
            if (this.features != null) {
                for (int i = 0; i < this.features.size(); i++) {
                    features.put(this.features.get(i));
                }
            }
            head_json.put(JsonKeys.KEY_FEATURES, features);
            return head_json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initListener() {
        listener = new OnHttpEventListener() {
            @Override
            public void onHttpEvent(HttpEvent event, int type, Object msg) {
                // 7 reports a finished upload, 0 an error
                switch (type) {
                    // Event types other than 7 and 0 have no effect, and a null callback turns
                    // both cases into no-ops.
                    case 7:
                        if (callback != null) {
                            callback.onSuccess(filePath);
                        }
                        break;
                    case 0:
                        if (callback != null) {
                            callback.onError(filePath);
                        }
                        break;
                }
            }
        };
    }


}
