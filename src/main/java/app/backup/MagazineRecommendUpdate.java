/*
 * Asks the server for an updated package for one magazine and downloads it. upload records the
 * book's file path, the save path and the version, then issues a GET. The response handler parses
 * the JSON. On code 0 with a non-empty zip_url, it downloads to a temporary file that is renamed
 * to the save path once complete. The callback receives the book's file path on success or error.
 * For the missing-content code with existing versioned data, a delete-mark file is created before
 * the error is reported.
 */
package app.backup;

import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.net.OnHttpEventListener;

import org.json.JSONObject;

import network.HttpEvent;
import net.jalvovia.AppHttpClient;

public class MagazineRecommendUpdate extends UploadTask {
    /**
     * 请求杂志下载地址ADCMD
     */
    public static final int ADCMD_MAGAZINE        = 1004;

    /**
     * Response code treated as content missing on the server.
     */
    public static final int ERROR_CODE_MISSING    = 9005;

    public int magazineId;
    public int zipVersion;

    public MagazineRecommendUpdate(String url) {
        super(url);
    }

    /**
     * Event 0 reports an error at once. Event 5 carries the response body as a string, which goes
     * to parseResponse. Other event types are ignored.
     */
    public OnHttpEventListener httpListener = new OnHttpEventListener() {

        @Override
        public void onHttpEvent(HttpEvent event, int eventType, Object param) {
            switch (eventType) {
                case 0:
                    if (callback != null)
                        callback.onError(filePath);
                    break;
                case 5:
                    parseResponse((String) param);
                    break;
            }

        }

    };

    /**
     * 拼接请求地址
     * @return 请求地址
     */
    private String buildUrl(String baseUrl) {
        // Parameters are appended to baseUrl directly, so it must already end with "?" or "&". The
        // magazine id, zip version, channel, version, and the URL-encoded device model and user
        // name are added.
        String url = baseUrl;
        url += "adcmd=" + ADCMD_MAGAZINE + "&magazine_id=" + magazineId + "&zip_version="
                + zipVersion + "&channel_id=" + Device.getChannelId() + "&version_id="
                + Device.getVersionId() + "&phone_model=" + Util.urlEncode(DeviceInfor.DEVICE_MODEL) + "&iusr=" + Util.urlEncode(Account.getInstance().getUserName());
        return url;
    }


    @Override
    public void upload(BookItem bookItem, String file, int zip_version) {
        // A missing book, save path or base URL logs the values and returns without calling the
        // callback.
        if (bookItem == null || TextUtils.isEmpty(file) || TextUtils.isEmpty(baseUrl)) {
            LOG.E("LOG", "MagazineRecomend update fail:" + "BookItem[" + bookItem + "]," + "SaveFile[" + file + "]," +
                    "url[" + baseUrl + "]");
            return;
        }

        // filePath is the book file passed to the callback, while charset holds the target path
        // for the downloaded zip.
        this.filePath = bookItem.mFile;
        this.zipVersion = zip_version;
        this.charset = file;
        magazineId = bookItem.mBookID;
        String upUrl = buildUrl(baseUrl);
        AppHttpClient httpClient = new AppHttpClient();
        httpClient.setListener(httpListener);
        httpClient.get(upUrl);
    }

    // 下载杂志更新zip包
    private void downloadZip(String zipUrl) {
        // Downloading to a ".tmp" sibling keeps a partial file from taking the save path, and the
        // temporary file is deleted on failure.
        final String tempPath = charset + ".tmp";
        final String savePath = charset;
        AppHttpClient httpClient = new AppHttpClient();
        httpClient.setListener(new OnHttpEventListener() {

            @Override
            public void onHttpEvent(HttpEvent event, int eventType, Object param) {
                switch (eventType) {
                    case 0:
                        FILE.delete(tempPath);
                        if (callback != null) {
                            callback.onError(filePath);
                        }
                        break;
                    // Event 7 marks the download as finished. The temp file is renamed to the save
                    // path before success is reported.
                    case 7:
                        // 下载完成重命名
                        FILE.rename(tempPath, savePath);
                        if (callback != null)
                            callback.onSuccess(filePath);
                        break;
                }

            }

        });
        httpClient.download(zipUrl, tempPath);
    }

    // 解析接口返回的json数据
    private void parseResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            // Only code 0 with a non-empty URL returns early. Every other path, including JSON
            // errors, falls through to onError.
            if (code == 0) {
                JSONObject jb = jsonObject.getJSONObject("body");
                String fileUrl = jb.getString("zip_url");
                if (!TextUtils.isEmpty(fileUrl)) {
                    downloadZip(fileUrl);
                    return;
                }
            } else if (code == ERROR_CODE_MISSING
                    && FILE.getMaxVersionDir(PATH.getHiddenDirForKey(filePath)) != null) {
                FILE.createEmptyFile(PATH.getDelMarkPath(filePath));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onError(filePath);
        }
    }

}
