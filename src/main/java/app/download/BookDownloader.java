package app.download;

import analytics.UserEventTracker;
import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import app.backup.DeepLinkHandler;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.runtime.Security;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cartoon.CartoonHelper;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import download.BookDownloadManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.purchase.FeeDialogLauncher;

import org.json.JSONObject;

import download.BookDownloadTask;
import download.BookshelfSync;
import download.ChapterDownloader;

import download.DownloadInfo;

import app.bookshelf.DownloadUrlCache;

import net.jalvovia.AppHttpClient;

import app.dialog.PrePageTracker;

import log.ToastLogger;

public class BookDownloader {

    public static final int MODE_EBK3 = 0;
    public static final int MODE_EPUB = 1;
    public static final int MODE_LOCAL_TRIAL = 2;

    public static final int STATUS_QUEUED = 10;
    public static final int STATUS_FAILED = 20;
    public BookDownloader() {}

    public static class InstanceHolder {
        public static BookDownloader INSTANCE = new BookDownloader();
    }

    public static BookDownloader getInstance() { return InstanceHolder.INSTANCE; }

    public boolean isDownloadAvailable() { return FeeDialogLauncher.consumePending(); }

    public void openBook(Activity activity, int mode, String bookId, String bookName,
                         int trackNum, String trackMsg, int bookId2) {
        openBookWithSource(activity, mode, bookId, bookName, trackNum, trackMsg, bookId2, null);
    }

    public void startDownload(String bookId, String bookName, int mode, int trackNum, String trackMsg) {
        downloadOrOpen(bookId, bookName, mode, trackNum, trackMsg, false, "");
    }

    public void openBookWithSource(Activity activity, int mode, String bookId, String bookName,
                                   final int trackNum, String trackMsg, int bookId2, String service) {
        if (activity instanceof Activity_BookBrowser_TXT) {
            FeeDialogLauncher.setPageSource("&from=reading");
        } else {
            FeeDialogLauncher.setPageSource("&from=bookdetail");
        }
        FeeDialogLauncher.openFeeWithSource(activity, bookId, trackNum, mode, bookName, trackMsg, bookId2, service);
    }

    /**
     * Opens the purchase window of the book's detail page: the whole book (orderType 3, fee unit
     * 10) or a batch of chapters (orderType 2).
     */
    public void orderDownload(Activity activity, int feeUnit, String bookId, String filePath, int orderType,
                              String chapterIndex, int bookType, String trackMsg) {
        openBookWithSource(activity, feeUnit, bookId, filePath, orderType, chapterIndex, bookType, trackMsg);
    }

    public void download(String bookId, String bookName, int mode, int trackNum) {
        startDownload(bookId, bookName, mode, trackNum, null);
    }

    public void downloadOrOpen(final String bookId, final String bookName,
                                int mode, final int trackNum, final String trackMsg,
                                final boolean recMode, String recTag) {
        // Build local file path: books dir + name + extension based on mode
        String bookPath = PATH.getBooksDir() + bookName;
        if (mode == MODE_EBK3) {
            bookPath += ".ebk3";
        } else {
            bookPath += ".epub";
        }

        // Local trial mode (mode == 2)
        if (mode == MODE_LOCAL_TRIAL) {
            APP.hideProgressDialog();
            int id = Integer.parseInt(bookId);
            // 从数据库查询书籍的阅读进度
            BookItem bookItem = DBAdapter.getInstance().queryBookID(id);
            if (bookItem != null) {
                int[] trialProgress = BookDownloadManager.decodePosition(bookItem.mReadPosition);
                BookDownloadManager.openBook(id, trialProgress[0], trialProgress[1], trackMsg);
                DeepLinkHandler.trackOpenResult(recMode, bookId, bookName, recTag, "0");
            } else if (FILE.isExist(PATH.getChap2Path(id, trackNum))) {
                BookDownloadManager.openBook(id, trackNum, 1, trackMsg);
                DeepLinkHandler.trackOpenResult(recMode, bookId, bookName, recTag, "0");
            } else {
                // 无已有阅读进度，以试读模式从指定章节开始打开
                CartoonHelper.setTrialMode(true);
                BookDownloadManager.openBook(id, trackNum, 1, trackMsg);
                DeepLinkHandler.trackOpenResult(recMode, bookId, bookName, recTag, "0");
            }
            return;
        }

        // 若打开失败标记存在，清除旧文件以便重新下载
        if (FILE.isExist(bookPath)
                && FILE.isExist(PATH.getOpenFailPath(bookPath))
                && Device.getStorageState() != -1) {
            FILE.delete(PATH.getCacheFilePath(bookPath));
            FILE.delete(bookPath);
        }

        BookItem book = DBAdapter.getInstance().queryBookID(Integer.valueOf(bookId));
        String filePath = (book != null) ? book.mFile : bookPath;

        if (FILE.isExist(filePath)) {
            // File exists locally

            if (APP.isBookChanged(filePath)) {
                APP.setBookStatus(filePath, 3);
                int chapter = (trackNum > 0) ? trackNum - 1 : 0;
                ChapterDownloader.openFile(filePath, chapter, trackNum <= 1);
                APP.hideProgressDialog();
                DeepLinkHandler.trackOpenResult(recMode, bookId, bookName, recTag, "0");
            } else {
                APP.hideProgressDialog();
                DeepLinkHandler.trackOpenResult(recMode, bookId, bookName, recTag, "can not open");
            }
        } else {
            // File does not exist — download via HTTP
            AppHttpClient httpClient = new AppHttpClient((event, action, refObj) -> {
                switch (action) {
                    case 0:
                        // Network error
                        APP.hideProgressDialog();
                        DeepLinkHandler.trackOpenResult(recMode, bookId, bookName, recTag, "net error");
                        break;

                    case 5:
                        // Response received
                        APP.hideProgressDialog();
                        if (refObj == null) {
                            DeepLinkHandler.trackOpenResult(recMode, bookId, bookName, recTag, "data is null");
                            return;
                        }
                        String recPath = (String) refObj;
                        try {
                            JSONObject json = new JSONObject(recPath);
                            int code = json.optInt("code");

                            if (code == 100011) {
                                IreaderApplication.getInstance().getHandler().post(() -> {
                                    APP.showToast(R.string.copyright_limit);
                                });
                                DeepLinkHandler.trackOpenResult(recMode, bookId, bookName, recTag, code + "");
                                return;
                            }

                            JSONObject body = json.optJSONObject("body");
                            if (body != null) {
                                boolean flag = body.optBoolean("is_need_drm");
                                int version = body.optInt("drm_version");
                                int bodySize = body.optInt("file_size");
                                String dlUrl = body.optString("url");
                                String batchUrl = body.optString("batch_url");

                                if (mode == MODE_EBK3) {
                                    String localBookPath;
                                    if (TextUtils.isEmpty(batchUrl)) {
                                        localBookPath = PATH.getChap2Path(Integer.parseInt(bookId), trackNum);
                                        // 指定章节已缓存时直接提示完成，跳过打开流程
                                        if (ChapterDownloader.getInstance().isCached(localBookPath)) {
                                            APP.showToast(R.string.book_download_complete_tip);
                                            return;
                                        }
                                        ChapterDownloader.showOpeningTip(
                                                APP.getAppContext().getResources().getString(R.string.opening_tip),
                                                localBookPath);
                                        ChapterDownloader.getInstance().enqueue(
                                                Integer.parseInt(bookId), trackNum, filePath, null, dlUrl);
                                    } else {
                                        // 批量下载包：从返回体读取包内章节范围
                                        int startChapterId = body.optInt("start_chapter_id");
                                        int endChapterId = body.optInt("end_chapter_id");

                                        String batchPath = filePath;
                                        // 若打开失败标记存在，清除残留文件
                                        if (!TextUtils.isEmpty(batchPath)
                                                && FILE.isExist(PATH.getOpenFailPath(batchPath))
                                                && Device.getStorageState() != -1) {
                                            FILE.delete(PATH.getCacheFilePath(batchPath));
                                            FILE.delete(batchPath);
                                        }
                                        String batchAuthUrl = DownloadUrlCache.getInstance()
                                                .resolveUrl(batchUrl, Integer.parseInt(bookId));

                                        if (APP.getCurrActivity() instanceof Activity_BookBrowser_TXT) {
                                            APP.showToast(APP.getResources().getString(R.string.pack_accept_success));
                                        } else {
                                            APP.showProgressDialog(APP.getString(R.string.opening_tip));
                                        }

                                        BookshelfSync.getInstance().syncBook(
                                                Integer.parseInt(bookId), "",
                                                startChapterId, endChapterId,
                                                "", batchAuthUrl, batchPath);
                                    }
                                } else if (mode == MODE_EPUB) {
                                    HashMap<String, Object> extras = new HashMap<>();
                                    extras.put("getDRMAuth", flag);
                                    extras.put("bookVersion", version);

                                    if (BookDownloadTask.getInstance().isDownloading(filePath)) {
                                        BookDownloadTask.getInstance().removeTask(filePath);
                                    }
                                    BookDownloadTask.getInstance().enqueueDrm(
                                            Integer.parseInt(bookId), filePath, bodySize, null, dlUrl, extras);
                                }
                                UserEventTracker.INSTANCE.reportDownloadEvent();
                                DeepLinkHandler.trackOpenResult(recMode, bookId, bookName, recTag, "0");
                            } else {
                                DeepLinkHandler.trackOpenResult(recMode, bookId, bookName, recTag, code + ", body is null");
                            }
                        } catch (Exception e) {
                            DeepLinkHandler.trackOpenResult(recMode, bookId, bookName, recTag, e.getClass().toString());
                        }
                        break;

                    default:
                        break;
                }
            });

            String recUrl = "https://api.bookapp.example/download/trial";
            String bodyS = System.currentTimeMillis() + "";
            Map<String, String> params = new HashMap<>();
            params.put("book_id", bookId);
            params.put("timestamp", bodyS);

            if (!TextUtils.isEmpty(trackMsg)) {
                recUrl = PrePageTracker.appendTrackParam(recUrl, URLEncoder.encode(trackMsg));
                params.put("track", trackMsg);
            }

            String sign = Security.hash(Util.getSortedParamStr(params));
            Map<String, String> headerParams = new HashMap<>();
            headerParams.put("X-ZY-Sign", sign);
            headerParams.put("X-ZY-Client", URL.getSessionParams());
            headerParams.put("X-ZY-Timestamp", bodyS);
            httpClient.postWithExtraHeaders(recUrl, params, headerParams);

            APP.showProgressDialog(APP.getString(R.string.dealing_tip));
        }
    }

    public boolean toggleDownloadPause(String bookId, int mode) {
        String extra = (mode == MODE_EBK3) ? ".ebk3" : ".epub";
        String filePath = PATH.getBooksDir() + bookId + extra;

        DownloadInfo info = BookDownloadTask.getInstance().getDownloadInfo(filePath);
        // Status 4: nothing to toggle
        if (info == null || info.status == 4) {
            return false;
        }

        Message msg = Message.obtain();
        // Status 1: currently downloading
        if (info.status == 1) {
            BookDownloadTask.getInstance().pauseTask(filePath);
            APP.showToast(R.string.book_detail_download_pause);
            msg.what = 226;
            APP.sendMessage(msg);
        } else {
            BookDownloadTask.getInstance().startTask(filePath);
            APP.showToast(R.string.book_detail_download_start);
            msg.what = 225;
            APP.sendMessage(msg);
        }
        return true;
    }

    public boolean ensureBookReady(String bookId, String bookName,
                                   int mode, int trackNum, String trackMsg) {
        final String bookPath = PATH.getBooksDir() + bookName
                + (mode == MODE_EBK3 ? ".ebk3" : ".epub");

        // --- Local trial mode (mode == 2) ---
        if (mode == MODE_LOCAL_TRIAL) {
            int id = Integer.parseInt(bookId);
            BookItem trialBook = DBAdapter.getInstance().queryBookID(id);
            if (trialBook != null) {
                // Book exists locally — read saved progress
                BookDownloadManager.decodePosition(trialBook.mReadPosition);
                return true;
            } else if (FILE.isExist(PATH.getChap2Path(id, trackNum))) {
                // File already exists
                return true;
            } else {
                // No existing progress, open from specified chapter
                CartoonHelper.setTrialMode(true);
                BookDownloadManager.openBook(id, trackNum, 1, trackMsg);
                return true;
            }
        }

        // Clean up stale files when the open-fail marker exists
        if (FILE.isExist(bookPath)
                && FILE.isExist(PATH.getOpenFailPath(bookPath))
                && Device.getStorageState() != -1) {
            FILE.delete(PATH.getCacheFilePath(bookPath));
            FILE.delete(bookPath);
        }

        BookItem dbBook = DBAdapter.getInstance().queryBookID(Integer.valueOf(bookId));
        String localPath = (dbBook != null) ? dbBook.mFile : bookPath;

        if (FILE.isExist(localPath)) {
            if (!APP.isBookChanged(localPath)) {
                return true;
            }
            // Book changed — mark status and open
            APP.setBookStatus(localPath, 3);
            ChapterDownloader.openFile(localPath, 0, true);
            return true;
        }

        // Book not found locally — enqueue download
        AppHttpClient httpClient = new AppHttpClient((event, action, refObj) -> {
            switch (action) {
                case 0:
                    // Network error
                    APP.hideProgressDialog();
                    break;

                case 5:
                    // Response received
                    APP.hideProgressDialog();
                    if (refObj == null) {
                        return;
                    }
                    String payload = (String) refObj;
                    try {
                        JSONObject json = new JSONObject(payload);
                        int resultCode = json.optInt("code");
                        if (resultCode == 100011) {
                            APP.showToast(R.string.copyright_limit);
                            return;
                        }
                        JSONObject body = json.optJSONObject("body");
                        if (body != null) {
                            boolean needDrm = body.optBoolean("is_need_drm");
                            int drmVersion = body.optInt("drm_version");
                            int fileSize = body.optInt("file_size");
                            String dlUrl = body.optString("url");
                            body.optString("batch_url");

                            if (mode == MODE_EBK3) {
                                String chapPath = PATH.getChap2Path(Integer.parseInt(bookId), trackNum);
                                if (ChapterDownloader.getInstance().isCached(chapPath)) {
                                    APP.showToast(R.string.book_download_complete_tip);
                                    return;
                                }
                                String targetPath = PATH.getChap2Path(Integer.parseInt(bookId), trackNum);
                                BookDownloadTask.getInstance().enqueue(
                                        Integer.parseInt(bookId), targetPath, localPath, "", dlUrl);

                                // Notify UI of download started
                                Message msg = Message.obtain();
                                msg.what = 222;
                                msg.obj = bookId;
                                APP.sendMessage(msg);

                            } else if (mode == MODE_EPUB) {
                                HashMap<String, Object> extras = new HashMap<>();
                                extras.put("getDRMAuth", needDrm);
                                extras.put("bookVersion", drmVersion);

                                if (!BookDownloadTask.getInstance().isDownloading(localPath)) {
                                    BookDownloadTask.getInstance().enqueueDrmWithAuth(
                                            Integer.parseInt(bookId), localPath, fileSize, null, dlUrl, extras);
                                    Message msg = Message.obtain();
                                    msg.what = 222;
                                    msg.obj = bookId;
                                    APP.sendMessage(msg);
                                } else {
                                    APP.showToast(R.string.downloadeding);
                                    ToastLogger.log("toast2Log", bookName + " " + APP.getString(R.string.downloadeding));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Notify UI of download failure
                        Message msg = Message.obtain();
                        msg.what = 223;
                        msg.obj = bookId;
                        APP.sendMessage(msg);
                    }
                    break;

                default:
                    break;
            }
        });

        String downloadUrl = "https://api.bookapp.example/download/trial";
        String timestamp = System.currentTimeMillis() + "";
        Map<String, String> params = new HashMap<>();
        params.put("book_id", bookId);
        params.put("timestamp", timestamp);

        if (!TextUtils.isEmpty(trackMsg)) {
            downloadUrl = PrePageTracker.appendTrackParam(downloadUrl, URLEncoder.encode(trackMsg));
            params.put("track", trackMsg);
        }

        String sign = Security.hash(Util.getSortedParamStr(params));
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("X-ZY-Sign", sign);
        headerParams.put("X-ZY-Client", URL.getSessionParams());
        headerParams.put("X-ZY-Timestamp", timestamp);
        httpClient.postWithExtraHeaders(downloadUrl, params, headerParams);

        APP.showProgressDialog(APP.getString(R.string.dealing_tip));
        return false;
    }
}
