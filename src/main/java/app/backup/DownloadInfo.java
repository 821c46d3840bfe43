/*
 * Holds the download details of one book, parsed from a server response by parseDownloadInfo and
 * handed to BookDownloadTask by startDownload. One shared instance is created lazily with
 * double-checked locking on a volatile field, and the public instance methods are synchronized on
 * it. startDownload resets type to -1 after starting, so isTypeOne is false until the next parse.
 */
package app.backup;

import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

import download.BookDownloadTask;

/**
 * 资源下载信息
 */
public class DownloadInfo {

    public static volatile DownloadInfo instance;

    public static DownloadInfo getInstance() {
        if (instance == null) {
            synchronized (DownloadInfo.class) {
                if (instance == null) {
                    instance = new DownloadInfo();
                }
            }
        }
        return instance;
    }


    public int type;
    public String filePath;
    public int fileId;
    public int genreId;
    public String genreName;
    public int orderId;
    public int resourceType;
    /**
     * -1 means no task; hasTask and clearTaskId both rely on that value.
     */
    public long taskId = -1L;
    public String downloadUrl;
    public int version;
    public boolean drmAuth;

    public synchronized void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public synchronized void clearTaskId() {
        this.taskId = -1L;
    }

    public synchronized boolean isTypeOne() {
        return type == 1;
    }

    public synchronized boolean isEbk3() {
        return filePath.toLowerCase().endsWith(".ebk3");
    }

    public synchronized boolean isFileTypeOne() {
        return type == 1;
    }

    public synchronized boolean hasTask() {

        return taskId != -1L;
    }

    public synchronized void startDownload() {
        HashMap<String, Object> maps = new HashMap<>();

        maps.put("getDRMAuth", drmAuth);
        maps.put("bookVersion", version);
        maps.put("resourceName", genreName);
        maps.put("resourceId", genreId);
        maps.put("resourceType", resourceType);
        maps.put("resourceVersion", orderId);

        BookDownloadTask.getInstance().start(fileId, filePath, 0, "", downloadUrl, maps);

        resetType();
    }

    public synchronized void resetType() {
        type = -1;
    }

    public synchronized void parseDownloadInfo(JSONObject jo) {

        if (jo == null) {
            return;
        }
        try {
            // DownloadInfo is required. bookCatalog is optional, and when present it updates the
            // resource fields even if the path check below then rejects the response.
            JSONObject job = jo.getJSONObject("DownloadInfo");
            // throws when the charging block is missing
            jo.getJSONObject("Charging");
            JSONObject bc = jo.optJSONObject("bookCatalog");

            if (bc != null) {
                JSONObject resource = bc.optJSONObject("data");
                resourceType = bc.optInt("type");
                if (resource != null) {
                    genreName = resource.optString("genreName");
                    genreId = resource.optInt("genreId");
                    orderId = resource.optInt("orderId");
                }
            }

            LOG.I("LOG", "ORder:" + job.toString());
            String path = PATH.getBooksDir() + job.getString("FileName");
            // A FileName that escapes the books directory, such as one starting with ../, stops
            // parsing before any DownloadInfo field is stored.
            if (!isInsideBooksDir(path)) {
                return;
            }
            // Fields are assigned one by one, so a missing FileId or DownloadUrl leaves type and
            // filePath from this response beside older values of the rest.
            type = job.getInt("Type");
            filePath = path;
            fileId = job.getInt("FileId");
            downloadUrl = job.getString("DownloadUrl");
            version = job.optInt("Version");
            drmAuth = job.optBoolean("getDrmAuth", true);
            // Message 80050 is sent only for type 1 with a non-empty URL and a path not ending in
            // .ebk3.
            if (isTypeOne() && !TextUtils.isEmpty(downloadUrl)) {
                if (!isEbk3()) {
                    APP.sendEmptyMessage(80050);
                }
            }

        } catch (Exception e) {
            // malformed responses are ignored
        }
    }

    private static boolean isInsideBooksDir(String path) throws IOException {
        String basePath = new File(PATH.getBooksDir()).getCanonicalPath();
        // The trailing separator stops a sibling such as books2 from matching books by prefix. An
        // IOException from canonicalization reaches parseDownloadInfo's catch, and the response is
        // ignored.
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        return new File(path).getCanonicalPath().startsWith(basePath);
    }
}
