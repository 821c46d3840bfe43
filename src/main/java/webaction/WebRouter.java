package webaction;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torbedor.iReader.Entrance.Online;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.AbsDownloadWebView;
import com.torbedor.iReader.online.ui.ActivityDictOnline;

import org.json.JSONObject;

import app.backup.DeepLinkHandler;
import com.torbedor.iReader.nativeBookStore.activity.ActivityCharge;
import app.download.BookDownloader;
import app.purchase.FeeDialogLauncher;
import util.AppVersionUtil;

/**
 * Routes the web pages' script commands (JavascriptAction.do_command) to the app: account,
 * other-app, book and order actions, and "Client" links into the app's own screens. Each
 * command gets its "Data" object; keys follow the pages' style ("BookId", "Url"...).
 */
public final class WebRouter {

    public static final String SOURCE_WEB = "web";

    public static final AccountActions accountActions = new AccountActions();
    public static final GameActions gameActions = new GameActions();
    public static final BookActions bookActions = new BookActions();
    public static final OrderActions orderActions = new OrderActions();

    private WebRouter() {
    }

    /** {"Url"}: an app link (native://...) opens that screen; a web address opens a web page. */
    public static void routeClient(Activity activity, AbsDownloadWebView webView, JSONObject data) {
        String url = data == null ? null : data.optString("Url", null);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith(DeepLinkHandler.SCHEME_NATIVE + ":")) {
            DeepLinkHandler.routeDeepLink(url, SOURCE_WEB, true);
        } else {
            Online.startOnlineURL(activity, url, -1, "");
        }
    }

    /** Other apps and full-screen pages. */
    public static final class GameActions {

        /** {"Data": {"Url"}} opens the game center page. */
        public void openGameCenter2Url(Activity activity, JSONObject json) {
            String url = dataUrl(json);
            if (activity != null && !TextUtils.isEmpty(url)) {
                Online.startOnlineURL(activity, url, -1, "");
            }
        }

        /** {"Data": {"Url"}} opens a page without the app's title bar. */
        public void openFullScreenWeb(Activity activity, JSONObject json) {
            String url = dataUrl(json);
            if (activity != null && !TextUtils.isEmpty(url)) {
                Intent intent = new Intent(activity, ActivityDictOnline.class);
                intent.putExtra(ActivityDictOnline.EXTRA_URL, url);
                activity.startActivity(intent);
            }
        }

        /**
         * "addSoft"/"UseApp" {"PackageName", "Url"}: starts the app when it is installed, otherwise
         * opens where to get it (the Url, else its store page).
         */
        public void handleAppAction(Activity activity, AbsDownloadWebView webView, String actionName, JSONObject data) {
            if (data == null) {
                return;
            }
            switchAppDownload(activity, data.optString("PackageName"), data.optString("Url"));
        }

        /** Starts the app packageName when installed, else opens downloadUrl (or its store page). */
        public void switchAppDownload(Activity activity, String packageName, String downloadUrl) {
            if (!TextUtils.isEmpty(packageName) && AppVersionUtil.isInstalled(APP.getAppContext(), packageName)) {
                AppVersionUtil.launchApp(APP.getAppContext(), packageName);
                return;
            }
            String url = !TextUtils.isEmpty(downloadUrl) ? downloadUrl
                    : TextUtils.isEmpty(packageName) ? null : "market://details?id=" + packageName;
            if (url == null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                APP.getAppContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private static String dataUrl(JSONObject json) {
            JSONObject data = json == null ? null : json.optJSONObject("Data");
            return data == null ? null : data.optString("Url", null);
        }
    }

    /** Opening, downloading and reading store books. */
    public static final class BookActions {

        /** {"BookId", "ChapterId"}: a comic chapter, through its price check. */
        public void openCartoonChapter(JSONObject data) {
            openFee(data, FeeDialogLauncher.TYPE_ALL, 10, 2);
        }

        /** {"BookId", "ChapterId"}: downloads comic chapters from that one on, through the price check. */
        public void downloadCartoonChapter(JSONObject data) {
            openFee(data, FeeDialogLauncher.TYPE_BATCH, 20, 2);
        }

        /** {"BookId", "BookName"}: puts the book on the shelf by downloading it. */
        public void sendBook(JSONObject data) {
            if (data == null) {
                return;
            }
            BookDownloader.getInstance().startDownload(data.optString("BookId"), data.optString("BookName"),
                    data.optInt("Mode", BookDownloader.MODE_EBK3), 0, SOURCE_WEB);
        }

        /**
         * {"BookId", "BookName", "Mode", "ChapterId"}: opens the book, downloading it first when
         * needed; trial reads it from the chapter when asked. recMode marks a recommended book.
         */
        public void download(JSONObject data, boolean recMode, boolean trial) {
            if (data == null) {
                return;
            }
            int mode = trial ? BookDownloader.MODE_LOCAL_TRIAL : data.optInt("Mode", BookDownloader.MODE_EBK3);
            BookDownloader.getInstance().downloadOrOpen(data.optString("BookId"), data.optString("BookName"),
                    mode, data.optInt("ChapterId", 1), SOURCE_WEB, recMode, SOURCE_WEB);
        }

        /** {"BookId", "ChapterId"}: the batch purchase from that chapter on. */
        public void batchDownload(JSONObject data) {
            openFee(data, FeeDialogLauncher.TYPE_BATCH, 20, 0);
        }

        /** {"BookId", "BookName", "ChapterId"}: reads the book online, as a trial. */
        public void onlineReader(JSONObject data) {
            download(data, false, true);
        }

        /** {"BookId", "BookName", "Mode"}: reads the book now. */
        public void readNow(JSONObject data) {
            download(data, false, false);
        }

        /** {"BookId", "ChapterId"}: a pack of chapters, through the batch purchase. */
        public void chapPackDownload(JSONObject data) {
            openFee(data, FeeDialogLauncher.TYPE_BATCH, 20, 0);
        }

        private static void openFee(JSONObject data, int feeType, int windowStyle, int bookType) {
            Activity activity = APP.getCurrActivity();
            if (data == null || activity == null) {
                return;
            }
            activity.runOnUiThread(() -> FeeDialogLauncher.openFeeWithSource(activity, data.optString("BookId"),
                    feeType, windowStyle, "", data.optString("ChapterId"), bookType, SOURCE_WEB));
        }
    }

    /** Coins and orders. */
    public static final class OrderActions {

        /** Opens the coin purchase page; {"Source"} names where the page was opened from. */
        public void recharge(JSONObject data) {
            Activity activity = APP.getCurrActivity();
            if (activity != null) {
                ActivityCharge.start(activity, data == null ? SOURCE_WEB : data.optString("Source", SOURCE_WEB));
            }
        }

        /** {"BookId", "ChapterId"}: buys a chapter (or, without one, the book) with coins. */
        public void order(JSONObject data) {
            Activity activity = APP.getCurrActivity();
            if (data == null || activity == null) {
                return;
            }
            String chapterId = data.optString("ChapterId");
            // The fee flow's single-purchase window (style 10) sells a whole book.
            int windowStyle = TextUtils.isEmpty(chapterId) ? 10 : 0;
            activity.runOnUiThread(() -> FeeDialogLauncher.openFeeWithSource(activity, data.optString("BookId"),
                    FeeDialogLauncher.TYPE_SINGLE_CHAPTER, windowStyle, "", chapterId, 0, SOURCE_WEB));
        }
    }
}
