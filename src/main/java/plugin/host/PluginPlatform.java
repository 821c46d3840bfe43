/*
 * Implements the host side of IPlatform that plugins call into, with most methods forwarding to a
 * host service such as BEvent or SensorsTracker analytics, the book store fragment manager, the
 * download task, the Volley image cache or the account. An instance is bound to a plugin name, and
 * per-plugin AuthCallback contexts live in a static map shared by all instances. getAPPContext
 * fills that map lazily, evictPlugin removes an entry and both readiness checks read it, so a
 * named plugin reads as ready only after its context has been requested. Local books are looked up
 * through the database and the download task, then opened in a reader chosen by book type.
 */
package plugin.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.backup.DeepLinkHandler;
import app.bookshelf.adapter.PluginInstaller2;
import bookshelf.BookCoverDrawable;
import app.common.BookFile;
import app.common.BookItem2;
import book.CoverOptions;
import app.dialog.PrePageTracker;
import app.filebrowser.LocalFileManager;
import app.track.EventTracker;

import analytics.SensorsTracker;

import office.BookOpenHelper;

import search.BookSearchManager;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Entrance.Online;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Plug.IHttpEvent;
import com.torbedor.iReader.Plug.IPlatform;
import com.torbedor.iReader.Plug.Search.ClearInvalidBookListener;
import com.torbedor.iReader.Plug.Search.LocalSearchBookInfo;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.LauncherByType;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.fileDownload.DownloadReceiver;
import com.torbedor.iReader.fileDownload.IBookDownloadStatusCallback;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.nativeBookStore.fragment.BookDetailFragment;
import com.torbedor.iReader.nativeBookStore.fragment.MoreListFragment;
import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.plugin.PluginWeb;
import com.torbedor.iReader.plugin.fragment.ProxyFragmentActivity;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_HTML;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.MD5;
import com.torbedor.iReader.tools.SDCARD;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.dialog.ListenerDialogEvent;
import com.torbedor.read.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import plugin.PdfPluginHelper;

import download.BookDownloadManager;

import download.DownloadInfo;

import util.AppVersionUtil;
import util.BitmapUtil;

import cover.CoverDrawable;

import download.BookDownloadTask;

import http.HttpLoader;
import http.LoadCallback;
import http.ResponseType;

import app.plugin.PluginSwitch;

public class PluginPlatform implements IPlatform {
    /**
     * Null or empty means the host itself: getAPPContext then returns the application context and
     * both readiness checks return true.
     */
    public String pluginName = null;
    /**
     * Keyed by plugin name and static, so every instance and the static readiness check see the
     * same contexts; entries are added only by getAPPContext and removed only by evictPlugin.
     */
    public static HashMap<String, AuthCallback> pluginContexts = new HashMap<>();

    /**
     * Binds the platform to one plugin, so context and resource lookups use that plugin's name.
     */
    public PluginPlatform(String pluginName) {
        this.pluginName = pluginName;
        // The javascriptAction field's null initializer runs before this constructor body even
        // though it is declared further down, so this assignment is the value that stays.
        javascriptAction = new JavascriptAction(null);
    }

    /**
     * Host-level instance: pluginName stays null.
     */
    public PluginPlatform() {
        javascriptAction = new JavascriptAction(null);
    }

    /**
     * 刷新当前插件的加载
     */
    public void evictCurrentPlugin() {
        // Only drops the cached context, so the next getAPPContext call builds a fresh one.
        evictPlugin(this.pluginName);
    }

    @Override
    public String appendURLParam(String originURL) {
        return URL.processAndAppendParams(originURL);
    }

    /**
     * Requires a cached context, the plugin's APK file and its lib directory; isPluginReadyFor
     * leaves out the lib directory check.
     */
    public boolean isPluginReady() {
        return TextUtils.isEmpty(pluginName) || (pluginContexts.get(pluginName) != null && FILE.isExist(PluginUtil.getAPKPath(pluginName))
                && FILE.isDirExist(PluginUtil.getLibFileInside(pluginName)));
    }

    /**
     * Static form for callers without an instance; it checks the context map and the APK file
     * only.
     */
    public static boolean isPluginReadyFor(String pluginName) {
        return TextUtils.isEmpty(pluginName) || (pluginContexts.get(pluginName) != null && FILE.isExist(PluginUtil.getAPKPath(pluginName)));
    }

    @Override
    public void downloadEbk3(final int bookId, String url, int type, String fileName, boolean isNewVersion, HashMap<String, Object> extraInfo) {
        // All arguments pass to the shared download task as they are.
        BookDownloadTask.getInstance().startDownload(bookId, url, type, fileName, isNewVersion, extraInfo);
    }

    @Override
    public void event(String id) {
        BEvent.event(id);
    }

    @Override
    public void event(String id, String value) {
        BEvent.event(id, value);
    }

    @Override
    public void event(String id, int value) {
        BEvent.event(id, value);
    }

    @Override
    public void event(String id, HashMap<String, String> data) {
        // The map form goes to BEvent.umEvent rather than BEvent.event.
        BEvent.umEvent(id, data);
    }

    @Override
    public void gaEvent(String category, String action, String label, Long value) {
        BEvent.gaEvent(category, action, label, value);
    }

    @Override
    public void gaSendScreen(String screenName) {
        BEvent.gaSendScreen(screenName);
    }


    @Override
    public Context getAPPContext() {
        // For a named plugin, one AuthCallback is built per name on first request, and the cached
        // one is returned after that.
        if (!TextUtils.isEmpty(pluginName)) {
            AuthCallback context = pluginContexts.get(pluginName);
            if (context == null) {
                // Before a web plugin's first context is made, its old plugin is cleared; the
                // factory's result is cast to PluginWeb whenever isWebPlugin is true.
                if (PluginUtil.isWebPlugin(pluginName)) {
                    PluginWeb pluginWeb = (PluginWeb) PluginFactory.createPlugin(pluginName);
                    pluginWeb.clearOldPlugin();
                }

                // Wraps the application's custom context and tags it with the plugin name before
                // caching it.
                context = new AuthCallback(IreaderApplication.getInstance().getCustomContext());
                context.setPluginName(pluginName);
                pluginContexts.put(pluginName, context);
            }
            return context;
        }
        return APP.getAppContext();
    }

    @Override
    public String getPlugDir() {
        return getPlugDir(pluginName);
    }

    @Override
    public Drawable getCoverDrawable(Context context, int defaultCoverResId, String title, String coverPath, final String coverUrl) {
        // Without a local path the cover is cached under the MD5 of its URL in the cover dir, so
        // the same URL always maps to the same file.
        if (TextUtils.isEmpty(coverPath))
            coverPath = PATH.getCoverDir() + MD5.getMD5(coverUrl) + ".jpg";
        final String path = coverPath;

        // The plugin's default cover bitmap sets the target size, and both the cache lookup and
        // the download use its width and height.
        Bitmap defaultCover = VolleyLoader.getInstance().getPluginResBitmap(context, defaultCoverResId, pluginName);
        int width = defaultCover.getWidth();
        int height = defaultCover.getHeight();
        Bitmap cachedBitmap = VolleyLoader.getInstance().getCachedBitmap(path, width, height);

        // Starts from the default cover and any cached bitmap; a later download swaps the image in
        // place.
        final CoverDrawable cover = new CoverDrawable(context, null, defaultCover, cachedBitmap, -1);
        if (BitmapUtil.isInvalid(cachedBitmap)) {
            final ImageListener imageListener = new ImageListener() {
                @Override
                public void onErrorResponse(ErrorVolley error) {
                }

                @Override
                public void onResponse(ImageContainer response, boolean isImmediate) {
                    // Applies the bitmap only when its cache key matches this cover's path, so a
                    // response for another request is ignored.
                    if (!BitmapUtil.isInvalid(response.bitmap) && response.cacheKey.equals(path)) {
                        cover.setCover(response.bitmap);
                        cover.invalidateSelf();
                    }
                }
            };
            // Fetched only when nothing valid was cached; the drawable is returned at once and
            // updates itself when the listener fires.
            VolleyLoader.getInstance().get(coverUrl, path,
                    imageListener, width, height);
        }
        return cover;
    }

    @Override
    public Drawable getCoverDrawable(Context context, int defaultCoverResId, String title, String coverPath, final String coverUrl,
                                     Drawable cover, final View refreshView) {
        if (TextUtils.isEmpty(coverPath))
            coverPath = PATH.getCoverDir() + MD5.getMD5(coverUrl) + ".jpg";

        Bitmap defaultCover = VolleyLoader.getInstance().getPluginResBitmap(context, defaultCoverResId, pluginName);
        Bitmap cachedBitmap = VolleyLoader.getInstance().getCachedBitmap(coverPath);

        final CoverDrawable coverDrawable;
        // A passed CoverDrawable is reused and only its default cover replaced; any other
        // drawable, or null, gets a new CoverDrawable.
        if (!(cover instanceof CoverDrawable)) {
            coverDrawable = new CoverDrawable(context, null, defaultCover, null, -1);
        } else {
            coverDrawable = (CoverDrawable) cover;
            coverDrawable.setDefaultCover(defaultCover);
        }
        // Stored on the drawable so the listener compares against its current path: if the
        // drawable is reused for book B while book A's download is in flight, A's response key no
        // longer matches and is dropped.
        coverDrawable.coverPath = coverPath;

        if (BitmapUtil.isInvalid(cachedBitmap)) {
            // Binds refreshView so the view can be redrawn when the downloaded cover arrives.
            coverDrawable.bindView(refreshView);
            final ImageListener imageListener = new ImageListener() {
                @Override
                public void onErrorResponse(ErrorVolley error) {

                }

                @Override
                public void onResponse(ImageContainer response, boolean isImmediate) {
                    if (!BitmapUtil.isInvalid(response.bitmap) && response.cacheKey.equals(coverDrawable.coverPath)) {
                        coverDrawable.setCover(response.bitmap, refreshView);
                        coverDrawable.invalidateSelf();
                    }
                }
            };
            VolleyLoader.getInstance().get(coverUrl, coverDrawable.coverPath,
                    imageListener);
        } else {
            // Cache hit: shown straight away with no network request.
            coverDrawable.setCover(cachedBitmap);
            coverDrawable.invalidateSelf();
        }
        return coverDrawable;
    }

    @Override
    public int getDisplayHeight() {
        return DeviceInfor.DisplayHeight();
    }

    @Override
    public int getDisplayWidth() {
        return DeviceInfor.DisplayWidth();
    }

    @Override
    public String getHostVersion() {
        return Device.VERSION_NAME;
    }

    /**
     * Builds search info by database id, falling back to a file named bookName in the books dir;
     * returns null when the book is neither on disk, complete nor in a known download.
     */
    public LocalSearchBookInfo getLocalBook(final int bookId, final String bookName) {
        LocalSearchBookInfo info = new LocalSearchBookInfo();
        BookItem bookItem = DBAdapter.getInstance().queryBookID(bookId);
        if (bookItem == null) {
            // Not in the database: only the path and status 4 are filled, while name, cover and
            // ids stay unset.
            if (!TextUtils.isEmpty(bookName)) {
                String path = PATH.getBooksDir() + bookName;
                if (FILE.isExist(path)) {
                    info.mBookPath = path;
                    info.mDownloadStatus = 4;
                    return info;
                }
            }
            return null;
        } else {
            info.mBookName = bookItem.mName;
            info.mBookPath = bookItem.mFile;
            info.mCoverPath = bookItem.mCoverPath;
            info.mID = bookItem.mID;
            info.mType = bookItem.mType;
            info.mBookId = bookItem.mBookID;
        }
        // A finished download is reported as status 4 without checking the file system.
        if (BookDownloadManager.isDownloadComplete(bookItem.mDownTotalSize)) {
            info.mDownloadStatus = 4;
            return info;
        }
        // Download tasks are matched by file path; a found one supplies its progress and status as
        // they are.
        DownloadInfo downloadInfo = BookDownloadTask.getInstance().findDownload(bookItem.mFile);
        if (downloadInfo != null) {
            info.mDownloadPercent = (float) downloadInfo.progress;
            info.mDownloadStatus = downloadInfo.status;
        } else if (FILE.isExist(bookItem.mFile)) {
            info.mDownloadStatus = 4;
        } else {
            // In the database but neither downloading nor on disk counts as not found.
            return null;
        }
        return info;
    }

    @Override
    public Drawable getLocalBookCover(LocalSearchBookInfo localBookInfo) {
        // The cover is built from name and type only, using the default cover for that type;
        // decoration is switched off below.
        BookCoverDrawable cover = new BookCoverDrawable(APP.getAppContext(), localBookInfo.mBookName, BitmapUtil.getDefaultCover(localBookInfo.mType), new CoverOptions(0), false, false, (byte) 3, localBookInfo.mType);
        cover.setDecorated(false);
        return cover;
    }

    @Override
    public String getPlugDir(String pluginName) {
        return PluginUtil.getPlugDir(pluginName);
    }

    @Override
    public String getPlugLibsDir(String pluginName) {
        // Every plugin gets the same private plugins directory, whatever name is passed.
        return PATH.getPrivatePluginsDir();
    }

    @Override
    public void gotoBookDetail(final String bookId, String bookName, String author, String bookCoverImg, String trackId) {

        // The track id goes into the bundle under the pre-page key and is also handed to
        // PrePageTracker.putPrePageInfo.
        Bundle bundleIn = new Bundle();
        bundleIn.putString(BookDetailFragment.BOOK_ID_KEY, String.valueOf(bookId));
        bundleIn.putString(PrePageTracker.KEY_PRE_PAGE_INFO, trackId);
        bundleIn.putString(BookDetailFragment.BOOK_NAME_KEY, bookName);
        bundleIn.putString(BookDetailFragment.AUTHOR_KEY, author);
        bundleIn.putString(BookDetailFragment.COVER_PATH_KEY, bookCoverImg);
        PrePageTracker.putPrePageInfo(bundleIn, trackId);

        // Logs the search-to-detail event before opening the store fragment.
        BEvent.gaEvent("NativeStoreActivity", "bookdetail", "bookdetail_search", null);
        BookStoreFragmentManager.getInstance().openFragment(1, bundleIn, true);

    }

    @Override
    public void gotoBookDetail(final String bookId, String bookName, String author, String bookCoverImg) {
        // Same as the five-argument form with no track id.
        gotoBookDetail(bookId, bookName, author, bookCoverImg, null);
    }

    @Override
    public void gotoCategory(String id) {
        try {
            Bundle bundleIn = new Bundle();
            // A null or non-numeric id throws inside the try and is logged, and no fragment is
            // started.
            bundleIn.putInt("categoryId", Integer.valueOf(id));
            BookStoreFragmentManager.getInstance().startFragment(4, bundleIn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void gotoChannel(String id) {
        Bundle bundleIn = new Bundle();
        bundleIn.putString("ID", id);
        bundleIn.putBoolean("TITLE", true);
        BookStoreFragmentManager.getInstance().openFragment(6, bundleIn, true);
    }

    @Override
    public void gotoRank(String id) {
        Bundle bundleIn = new Bundle();
        bundleIn.putString(MoreListFragment.SECTION_ID_KEY, id);
        BookStoreFragmentManager.getInstance().startFragment(7, bundleIn);
    }

    @Override
    public boolean installPackage(String apkPath) {
        // Returns true once the install request is handed off; the install's own outcome is not
        // checked.
        AppVersionUtil.installApk(APP.getAppContext(), apkPath);
        return true;
    }

    public JavascriptAction javascriptAction = null;

    @Override
    public void invokeJavascriptActionDoCommend(String url) {
        // Uses the JavascriptAction built in the constructor with a null argument.
        javascriptAction.do_command(url);
    }

    @Override
    public boolean isDebug() {
        // Only debuggable builds can return true; other builds skip the file check entirely.
        if (Util.isApkDebugable(APP.getAppContext())) {
            try {
                // Reads dg.dg at the storage root as JSON and returns true only when its huidu
                // field is exactly the string "true"; a missing file, empty content or malformed
                // JSON all give false.
                if (new File(SDCARD.getStorageDir() + "dg.dg").exists()) {
                    String str = Util.readJson(SDCARD.getStorageDir() + "dg.dg");
                    if (!TextUtils.isEmpty(str)) {
                        JSONObject json = new JSONObject(str);
                        String huidu = json.optString("huidu");
                        if ("true".equals(huidu)) {
                            return true;
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean isLoginSuccess() {
        return Account.getInstance().hasToken();
    }

    @Override
    public boolean isPackageInstalled(String packageName) {
        return AppVersionUtil.isAppInstalled(APP.getAppContext(), packageName);
    }

    @Override
    public void login(Fragment fragment, int requestCode) {
        // Without a current activity the login screen can't be launched, so the call does nothing.
        if (APP.getCurrActivity() == null)
            return;
        Intent intent = new Intent(APP.getCurrActivity(), LoginActivity.class);
        intent.putExtra("LauncherBy", LauncherByType.SEARCH);

        // With a fragment, the result goes to that fragment; otherwise it goes to the current
        // activity, under the same requestCode either way.
        if (fragment == null)
            APP.getCurrActivity().startActivityForResult(intent, requestCode);
        else
            fragment.startActivityForResult(intent, requestCode);

        // The panel animation is applied to the current activity in both cases.
        Util.overridePendingTransition(APP.getCurrActivity(), R.anim.options_panel_enter, R.anim.options_panel_out);
    }

    @Override
    public void onActivityPageEnd(Activity activity, String pageName) {
        // Pairs the page end with the activity pause; onActivityPageStart pairs the page start
        // with the resume.
        BEvent.umOnPageEnd(pageName);
        BEvent.umOnPagePause(activity);
    }

    @Override
    public void onActivityPageStart(Activity activity, String pageName) {
        BEvent.umOnPageStart(pageName);
        BEvent.umOnPageResume(activity);
    }

    @Override
    public void onFragmentPageEnd(String pageName) {
        BEvent.umOnPageEnd(pageName);
    }

    @Override
    public void onFragmentPageStart(String pageName) {
        BEvent.umOnPageStart(pageName);
    }

    @Override
    public void openLocalBook(LocalSearchBookInfo localBookInfo, ClearInvalidBookListener listener) {
        // Steps: fill a missing path from the database, offer to clear an unfinished download
        // whose file is gone, then pick a reader by book type; a null argument does nothing.
        if (localBookInfo == null)
            return;

        if (TextUtils.isEmpty(localBookInfo.mBookPath)) {
            // Reloads by database id with an empty name, so the books-dir fallback in getLocalBook
            // never applies here.
            localBookInfo = getLocalBook(localBookInfo.mBookId, "");
            if (localBookInfo == null) {
                return;
            }
        }

        if (!FILE.isExist(localBookInfo.mBookPath)) {
            // If the file is missing and its record shows an unfinished download, the clear-book
            // dialog is shown, but only when the current activity is a ProxyFragmentActivity;
            // otherwise opening continues.
            BookItem mBook = DBAdapter.getInstance().queryBook(localBookInfo.mBookPath);
            if (mBook != null && !BookDownloadManager.isDownloadComplete(mBook.mDownTotalSize)) {
                Activity activity = APP.getCurrActivity();
                if (activity instanceof ProxyFragmentActivity) {
                    ((ProxyFragmentActivity) activity).showClearInvalidBookDialog(localBookInfo.mBookPath, listener);
                    return;
                }
            }
        }

        Class<?> BookBrowser = null;
        // CHM and TXT share the HTML browser; types matched by no branch fall through to the TXT
        // browser.
        if (BookFile.isChmType(localBookInfo.mType) || BookFile.isTxtType(localBookInfo.mType)) {
            BookBrowser = Activity_BookBrowser_HTML.class;
        } else if (BookFile.isPdfType(localBookInfo.mType)) {
            /** PDF*/
            if (!PluginManager.isInstall("pluginwebdiff_pdf")) {
                // A PDF without the PDF plugin installed leads to a download prompt, and nothing
                // is opened.
                LocalFileManager.getInstance().promptPdfDownload(APP.getCurrActivity());
                return;
            } else if (PluginSwitch.getInstance().hasPdfUpdate()) {
                // With a PDF plugin update pending, the user chooses in a dialog; this method
                // returns right away and the dialog callback does the rest.
                final HashMap<String, String> hashMap = new HashMap<>();
                String alert = APP.getString(R.string.tip_confirm_update_pdf);
                final LocalSearchBookInfo finalBookInfo = localBookInfo;
                APP.showCodedDialog(APP.getString(R.string.tanks_tip), alert, R.array.alert_btn_d, new ListenerDialogEvent() {
                    @Override
                    public void onEvent(int which, Object msg, Object tag, int eventType) {
                        // Button 1 carries a Boolean in msg: true records tg 1 and starts the
                        // plugin update, while false records tg 0, loads the last installed
                        // version and opens the book.
                        if (which == 1) {
                            boolean isUpdate = (Boolean) msg;
                            if (isUpdate) {
                                hashMap.put("tg", "1");
                                PdfPluginHelper.updatePlugin(APP.getCurrActivity());
                            } else {
                                hashMap.put("tg", "0");
                                try {
                                    PluginManager.loadLastVersionDiffPlugin("pluginwebdiff_pdf");
                                    // loadLastVersionDiffPlugin is called before the reader class
                                    // is looked up by name through the application class loader;
                                    // any failure is logged and the book stays closed.
                                    Class<?> ActivityPDF2 = IreaderApplication.getInstance().getClassLoader().loadClass("com.torbedor.iReader.PDF2.ui.ActivityPDF2");
                                    LocalFileManager.getInstance().openFile(APP.getCurrActivity(), finalBookInfo.mType, finalBookInfo.mBookPath, ActivityPDF2);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, null);
                return;
            } else {
                try {
                    // Same load as the dialog path; on failure the method returns without opening.
                    PluginManager.loadLastVersionDiffPlugin("pluginwebdiff_pdf");
                    BookBrowser = IreaderApplication.getInstance().getClassLoader().loadClass("com.torbedor.iReader.PDF2.ui.ActivityPDF2");
                } catch (Throwable e) {
                    e.printStackTrace();
                    return;
                }
            }
        } else if (BookFile.isOfficeType(localBookInfo.mType)) {
            // Office files are opened by BookOpenHelper when the office plugin is installed,
            // otherwise its installer starts; either way the openFile call below is skipped.
            if (PluginFactory.createPlugin("plugin_office").isInstall(0.0, false)) {
                if (!BookOpenHelper.openOffice(localBookInfo.mBookPath)) {
                    APP.showToast(R.string.tip_openbook_fail);
                }
            } else {
                PluginInstaller2.installOfficePlugin();
            }
            return;
        } else
        {
            BookBrowser = Activity_BookBrowser_TXT.class;
        }
        // Every branch that sets a reader class ends here.
        LocalFileManager.getInstance().openFile(APP.getCurrActivity(), localBookInfo.mType, localBookInfo.mBookPath, BookBrowser);
    }

    @Override
    public void openWebView2Url(String URL, int showBackAndNextBtn, String title) {
        // The URL gets the host's common parameters before opening.
        Online.openUrl(appendURLParam(URL), showBackAndNextBtn, title);
    }

    @Override
    public void openWebView2UrlInNewWeb(String url, final int showBackAndNextBtn, final String title) {
        final String webUrl = appendURLParam(url);
        final Activity currActivity = APP.getCurrActivity();
        if (currActivity == null)
            return;
        // Posts to the UI thread, so this can be called from any thread; book status is cleared
        // before the activity starts.
        currActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                APP.clearBookStatus();
                Intent intent = new Intent(currActivity, ActivityOnline.class);
                intent.putExtra("url", webUrl);
                intent.putExtra("naviIndex", showBackAndNextBtn);
                intent.putExtra("rightStr", title);
                // The result comes back to the current activity under request code 4099.
                currActivity.startActivityForResult(intent, 4099);
                Util.overridePendingTransition(currActivity, R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    @Override
    public void parseNativeUrl(String url, String tgKey, boolean isFinishActivity, boolean isPlugin) {
        // tgKey and isPlugin are passed on; isFinishActivity is not forwarded.
        DeepLinkHandler.routeDeepLink(url, tgKey, isPlugin);
    }

    @Override
    public LocalSearchBookInfo[] searchLocalBook(String searchKey) {
        // prepare is called with the same key right before search.
        BookSearchManager.getInstance().prepare(searchKey);
        ArrayList<BookItem2> bookItems = BookSearchManager.getInstance().search(searchKey);
        if (bookItems != null && bookItems.size() > 0) {
            // The array matches the result count, and a null item leaves a null slot.
            LocalSearchBookInfo[] localSearchBookInfos = new LocalSearchBookInfo[bookItems.size()];
            for (int i = 0; i < bookItems.size(); i++) {
                BookItem2 item = bookItems.get(i);
                if (item != null) {
                    LocalSearchBookInfo info = new LocalSearchBookInfo();
                    info.mID = item.id;
                    info.mBookName = item.title;
                    info.mBookPath = item.filePath;
                    info.mCoverPath = item.coverPath;
                    info.mType = item.kind;
                    // mBookId takes item.bookId as it stands.
                    info.mBookId = item.bookId;
                    info.mAuthor = item.tag;
                    // Source status 0 and any unlisted value map to 4, and statuses 1 to 3 are
                    // copied as they are: status 2 gives 2, while status 7 gives 4.
                    switch (item.source.status) {
                        case 0:
                            info.mDownloadStatus = 4;
                            break;
                        case 1:
                            info.mDownloadStatus = 1;
                            break;
                        case 2:
                            info.mDownloadStatus = 2;
                            break;
                        case 3:
                            info.mDownloadStatus = 3;
                            break;
                        default:
                            info.mDownloadStatus = 4;
                            break;
                    }
                    info.mDownloadPercent = item.source.progress;
                    localSearchBookInfos[i] = info;
                }
            }
            return localSearchBookInfos;
        }
        // No hits or a null result give null rather than an empty array.
        return null;
    }

    @Override
    public void sendMessage(int what, String param) {
        APP.sendMessageWhat(what, param);
    }

    @Override
    public void setBookDownloadStatusChangedListener(IBookDownloadStatusCallback callback) {
        // Hands the callback to the shared DownloadReceiver instance.
        DownloadReceiver.getInstance().setStatusCallback(callback);
    }

    @Override
    public void showToast(String text) {
        APP.showToast(text);
    }

    @Override
    public void startCaptureActivity(Fragment fragment) {
        // On API level 17 with brand ZTE, a ProxyFragmentActivity host is finished without
        // animation and other hosts get nothing; elsewhere the push-left transition is applied.
        if (Build.VERSION.SDK_INT == 17 && !TextUtils.isEmpty(android.os.Build.BRAND) && "ZTE".equalsIgnoreCase(android.os.Build.BRAND)) {
            FragmentActivity activity = fragment.getActivity();
            if (activity instanceof ProxyFragmentActivity) {
                ((ProxyFragmentActivity) activity).finishNoAnim();
            }
        } else {
            Util.overridePendingTransition(fragment.getActivity(), R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    public void startCaptureActivity(Activity activity) {
        // Same device check as the fragment overload, applied to the activity directly.
        if (Build.VERSION.SDK_INT == 17 && !TextUtils.isEmpty(android.os.Build.BRAND) && "ZTE".equalsIgnoreCase(android.os.Build.BRAND)) {
            if (activity instanceof ProxyFragmentActivity) {
                ((ProxyFragmentActivity) activity).finishNoAnim();
            }
        } else {
            Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    @Override
    public void startHttpGet(String url, boolean isUrlMd5Path, final IHttpEvent callback) {
        // Loads into the cache dir expecting a String response; isUrlMd5Path is passed through to
        // the loader.
        HttpLoader.getInstance().load(url, PATH.getCacheDir(),
                isUrlMd5Path, true, ResponseType.Strings, new LoadCallback() {

                    @Override
                    public void onLoaded(String url, String filePath, ResponseType type, Object value, LoadCallback.Extra obj) {
                        // The String value goes to the callback as it is; any other response type
                        // is reported as error code 0 with the message "error".
                        if (type == ResponseType.Strings) {
                            callback.onHttpEventSuccess(value);
                        } else {
                            callback.onHttpEventError(0, "error");
                        }
                    }

                });

    }

    @Override
    public void startHttpPost(String url, IHttpEvent callback) {
    }

    /**
     * Null or empty names are ignored, matching how getAPPContext treats them.
     */
    public static void evictPlugin(String pluginName) {
        if (!TextUtils.isEmpty(pluginName)) {
            pluginContexts.remove(pluginName);
        }
    }

    @Override
    public void track(String eventName, String... params) {
        // Forwarded to SensorsTracker; trackV2 uses the search event tracker instead.
        SensorsTracker.instance.trackEvent(eventName, params);
    }

    @Override
    public void track(String eventName, JSONObject jsonObject) {
        SensorsTracker.instance.trackEvent(eventName, jsonObject);
    }

    @Override
    public void trackV2(String eventName, JSONObject jsonObject) {
        EventTracker.trackSearchEvent(eventName, jsonObject);
    }

    @Override
    public int getAppVersion() {
        // A fixed number, unlike getHostVersion, which reads Device.VERSION_NAME.
        return 202;
    }

    public static final String rsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDNf/Rpgdfom9qA+gxTKiYyKNw6BXjUAtIs9K6sFInwUw7lz+CHpFpRIfaJk4UbhpvkrGPAdqVxw9F2IFARMhbMQAgRf4Qt0h0QuozFzSEIuT2NZ7XtAVnJSKBk+VAUnHSgdZ1RGp7x3YdhW8PF2els9vn+uJ7iFlMlpfzT7r1TXQIDAQAB";
    public static final String rsaPublicKey2 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC43ybfty3yUYJylo3daJTH9CCqHp0jQBCoyb81qgo2Pkuczv0xrrn74/vml6w8l1xsU5T2CMPZvuijIA84Rkfp1bD8+8vZLRprCSSwtn+cdObkx45uIBWZj5p/JpTErwXFTNZNhi7MxoxwzpNnBK51tTOyycAeCO421FQXq4C/2wIDAQAB";
    public static final String rsaPublicKey3 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCNmfyIOtU73DFoqN7XHuo9hnBPGVOitnaVf91YNrXwTJLl7pxmRWA0OEd2RWNC/1ajL4Afal4l8kfMMkfLk5ZW884DS6RUiB0rDbvR9B0+3nsEBOfMae7AazP4bj5RlL8SE6trQ/jZqiSa/zHrkAw0viKpIZGB73/4V8GiMITW3QIDAQAB";
}
