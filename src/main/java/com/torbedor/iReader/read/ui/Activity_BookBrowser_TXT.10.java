package com.torbedor.iReader.read.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.engine.JNIDividePageCallback;
import com.torbedor.iReader.JNI.engine.ZLError;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.runtime.Security;
import com.torbedor.iReader.JNI.ui.JNIChapterGraphKeywordCallback;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNIMessageStrs;
import com.torbedor.iReader.JNI.ui.JNINavigationCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.ExperienceOpenBookManager;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityApplyBase;
import com.torbedor.iReader.bookCityWindow.CommonWindow;
import com.torbedor.iReader.bookCityWindow.WindowWebView;
import com.torbedor.iReader.core.drm.DRMHelper;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.guide.GuideUtil;
import com.torbedor.iReader.nativeBookStore.activity.ActivityCommentDetail;
import com.torbedor.iReader.plugin.PluginTTS;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.task.TaskMgr;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.window.ReadMenu_Bar;
import com.torbedor.net.OnHttpEventListener;
import com.torbedor.read.R;
import java.util.HashMap;
import java.util.Map;

import qd.AuthCallback;
import automation.AutomationConfig;
import bookcore.BookEvent;
import bookcore.BookSource;
import bookcore.EpubBookSource;
import codec.Base64Codec;
import download.DownloadInfo;
import download.FontDownloader;
import drm.BookPathUtil;
import drm.DrmTokenCallback;
import net.jalvovia.AppHttpClient;
import app.invite.InviteHelper;
import network.HttpEvent;
import org.json.JSONObject;
import plugin.host.AbsPlugin;
import readcontrol.ReadCallback;
import readevent.BookEventListener;
import readpanel.ReaderDialog;
import readpanel.ReaderPopup;
import app.reader.VideoController;
import readstate.ReadState;
import app.readtime.ReadTimeTracker;
import remind.ReadRemindManager;
import cloud.ShareManager;
import app.bookshelf.adapter.ReaderReturnState;
import skin.SkinItem;
import tts.TtsController;
import webwindow.CloseIconListener;
import webwindow.UserPrefs;

@SuppressLint("SourceLockedOrientationActivity")
public class Activity_BookBrowser_TXT extends ActivityApplyBase
        implements JNIEventCallback, JNITokenLoader, ReadCallback, JNIChapterGraphKeywordCallback {

    public CommonWindow commonWindow;

    public WindowWebView webWindow;

    public boolean isCustomLightUp = false;
    public int lastOpenState = -1;
    public boolean feeResumed;
    public boolean fromWeb;
    public BookHighLight currentHighLight;
    public HighLighter highLighter;
    public boolean hasHighLight;
    public int chapterPosition = 0;

    public int drmRetryCount;
    public int freeChapterCount;
    public boolean isExperienceOpen;
    public String currentPath;

    public TtsController behaviorTracker;
    public ViewGroup coverContainer;

    public BroadcastReceiver fontChangeReceiver;
    public int bookType;

    public int lastChapterIndex = -1;
    public long lastActionTime = 0;

    public int downloadingChapter;
    public boolean downloadPending;
    public boolean hasPendingAction;

    public boolean gestureEnabled;

    public BookEventListener bookEventListener;

    public GalleryManager galleryManager;

    public ReadTimeTracker bookOpenListener;

    public Time currentTime = new Time();

    public AuthCallback gestureState = new AuthCallback();

    public ConfigChanger configChanger;

    public LayoutCore layoutCore;
    public BookSource bookController;
    public BookView bookView;
    public VideoController bookWindow;
    public ReaderDialog readerDialog;
    public ReaderPopup readerPopup;
    public FrameLayout browserLayout;
    public ReadState readState;
    public int screenOffTimeout;
    public JNINavigationCallback navigationCallback;
    public JNIDividePageCallback dividePageCallback;

    /**
     * Starts read-aloud only when all of these pass: the current page is not an HTML fee page, the
     * book allows TTS, and the installed plugin is new enough. Each refusal shows a toast or a
     * tracker prompt and returns.
     */
    public void startTts() {
        if (layoutCore.isHtmlFeePageCur()) {
            APP.showToast(R.string.fee_page_TTS_toast);
            return;
        }
        if (bookController != null && !bookController.isTtsEnabled()) {
            APP.showToast(R.string.book_forbiden_tts);
            return;
        }
        String pluginName = FileDownloadConfig.getDownloadFullPath("plugin_tts");
        DownloadInfo downloadTTSPluginInfo = FontDownloader.getInstance().getDownloadInfo(pluginName);
        float ttsPlugVersion = SPHelperTemp.getInstance().getFloat("tts_plug_version", 0f);
        AbsPlugin localTTSPluginInfo = new PluginTTS("plugin_tts");
        // An installed plugin below version 14 blocks reading aloud outright, before any update
        // check runs.
        if (localTTSPluginInfo.isInstall(0, false) && localTTSPluginInfo.getCurrVersion() < 14) {
            behaviorTracker.showVersionTooLow();
            return;
        }
        double newestTtsPlugVersion = PluginUtil.getPluginNewestVersion("plugin_tts");
        // The update path needs three things: a download record, a stored version older than the
        // newest, and the plugin itself reporting an update. If any is missing, reading starts
        // with whatever is installed.
        if (downloadTTSPluginInfo != null && ttsPlugVersion < newestTtsPlugVersion && localTTSPluginInfo.hasUpdate(newestTtsPlugVersion)) {
            behaviorTracker.updatePlugin();
            // The preferences clear runs only on API 24+ and only when the newest version is
            // exactly 9. Any other version skips it. A failure here is reported as an event and
            // never stops the update.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && newestTtsPlugVersion == 9) {
                try {
                    getSharedPreferences("lxdMoblieAgent_event_com.torbedor.read", Context.MODE_PRIVATE).edit().clear().apply();
                } catch (Exception e) {
                    e.printStackTrace();
                    BEvent.gaEvent("Activity_BookBrowser_TXT", "ttsFixBugError", null, null);
                }
            }
        } else {
            // The stored version only moves up. With stored 0 and newest 15, this writes 15, so a
            // later call with newest still 15 goes straight to start().
            if (ttsPlugVersion < newestTtsPlugVersion) {
                SPHelperTemp.getInstance().setFloat("tts_plug_version", (float) newestTtsPlugVersion);
            }
            behaviorTracker.start();
        }
    }

    /**
     * These static helpers assign the field and return the same value, so callers can use them
     * inside expressions.
     */
    public static int setLastOpenState(Activity_BookBrowser_TXT activity, int state) {
        activity.lastOpenState = state;
        return state;
    }

    public static int setBookType(Activity_BookBrowser_TXT activity, int type) {
        activity.bookType = type;
        return type;
    }

    public static int setLastChapterIndex(Activity_BookBrowser_TXT activity, int index) {
        activity.lastChapterIndex = index;
        return index;
    }

    public static void callShowMessage(Activity_BookBrowser_TXT activity, int type) {
        activity.showMessage(type);
    }

    public static void callCheckFeePage(Activity_BookBrowser_TXT activity, int actionType) {
        activity.checkFeePage(actionType);
    }

    public static void callDispatchMenuResult(Activity_BookBrowser_TXT activity, int result) {
        activity.dispatchMenuResult(result);
    }

    /**
     * Synchronized, with the analytics event in its own try block, so a failed event never blocks
     * opening the comment screen.
     */
    private synchronized void openCommentDetail(final boolean isFromMenu) {
        try{
            final HashMap<String,String> eventMap = new HashMap<>();
            eventMap.put("bid",""+bookController.getBookItem().mBookID);
            eventMap.put("cid", ""+core.getPositionChapIndex(layoutCore.getPosition()));
            BEvent.event("bkov01",eventMap);
        }catch(Exception e){}
        try {
            // Books with no server id (<= 0) get a toast instead of the comment screen.
            if (bookController.getBookItem().mBookID <= 0) {
                APP.showToast(R.string.tip_already_last_page);
                return;
            }
            // Once the detail screen has been started, repeat calls do nothing while
            // isCommentOpened stays true.
            if (!isCommentOpened) {
                isCommentOpened = true;
                Intent intent = new Intent(this, ActivityCommentDetail.class);
                intent.putExtra("topicId", String.valueOf(bookController.getBookItem().mBookID));
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isCommentOpened = false;

    private void onNavigated(boolean isFromEnd) {
        // Sticky: once any navigation reaches the end, isExperienceOpen stays true for the rest of
        // this activity.
        isExperienceOpen |= isFromEnd;
        if (navigationCallback != null) {
            navigationCallback.onNavigationSuccess();
        }
        if (behaviorTracker != null) {
            if (behaviorTracker.isRunning()) {
                behaviorTracker.syncPosition();
            }
        }
        if (galleryManager != null) {
            galleryManager.dismiss();
        }
        // 1 = reached from the end, 2 = otherwise. closeBook2 saves this value and offers the
        // finish-share dialog only for 1.
        chapterPosition = isFromEnd ? 1 : 2;
        if (AutomationConfig.contentDescEnabled) {
            if (layoutCore.isHtmlFeePageCur()) {
                Util.setContentDesc(bookView, "book_reader_fee_view");
            } else if (chapterPosition == 1
                    && bookController instanceof EpubBookSource
                    && bookController.isNeedBuy()) {
                Util.setContentDesc(bookView, "book_reader_epub_fee_view");
            }
        }

        // Every successful navigation re-checks the DRM token without forcing a refresh, then
        // reports progress.
        checkEbkDrmToken(false);
        bookOpenListener.reportProgress();
    }

    /**
     * Saves state and runs close-time hooks. Everything between try and catch may fail; the
     * failure is only logged, and the activity still finishes.
     */
    public void closeBook2(boolean isCloseLastChap) {
        APP.clearBookStatus();
        bookOpenListener.reportChapterEnd("返回");

        try {
            if (bookController != null) {
                // The read state is saved before the position is reset and before the engine's
                // pending open is cancelled.
                this.bookController.saveReadState(chapterPosition);
                this.bookController.savePosition(0, 0);
                layoutCore.cancelOpen();
                BookItem book = this.bookController.getBookItem();
                if (ExperienceOpenBookManager.getInstance().isExperienceOpen()) {
                    ExperienceOpenBookManager.getInstance().closeBook(Account.getInstance().getUserName(), book, isExperienceOpen);
                }
                BEvent.firebaseEvent("book_read_click", "book_close", String.valueOf(book.mBookID), book.mName);
                // The screen size is passed as one sum, e.g. 1080 + 2340 = 3420.
                ShareManager.getInstance().onBookClosed(book.mID, DeviceInfor.DisplayWidth() + DeviceInfor.DisplayHeight());

                ReadRemindManager.getInstance().clearRemind(book.mFile);

                // At most one invite dialog is ever scheduled automatically. A successful schedule
                // sets AutoShowInvite, and that shuts off both branches from then on.
                boolean hasInvitePopup = SPHelper.getInstance().getBoolean("AutoShowInvite", false);
                if (!hasInvitePopup && book.mBookID <= 0 && SPHelper.getInstance().getBoolean("InviteBackShare", false)) {
                    if (InviteHelper.scheduleReadShareDialog(bookController.getBookItem(), 1000)) {
                        SPHelper.getInstance().setBoolean("AutoShowInvite", true);
                    }
                } else if (!hasInvitePopup && chapterPosition == 1 && SPHelper.getInstance().getBoolean("InviteReadShare", false)) {
                    if (InviteHelper.scheduleFinishShareDialog(bookController.getBookItem(), 1000)) {
                        SPHelper.getInstance().setBoolean("AutoShowInvite", true);
                    }
                }
            }
            feeResumed = false;
            fromWeb = false;
            if (highLighter != null) {
                highLighter.recycle();
            }
            // setResult(4) runs only when neither flag is set. onOpenFail sets hasHighLight, so
            // the failure result it stored is not overwritten here.
            if (!gestureEnabled && !hasHighLight) {
               setResult(4);
                gestureEnabled = false;
            }
        } catch (Exception e) {
            LOG.I("LOG", "===iReader Browser exitReader sava book===");
        }

        super.finish();
        ReaderReturnState.returnFromReader = true;
        // The slide-out animation plays only when isCloseLastChap is true; otherwise there is no
        // exit animation.
        Util.overridePendingTransition(Activity_BookBrowser_TXT.this, 0, isCloseLastChap ? R.anim.anim_book_read_out : 0);
    }

    public static String setCurrentPath(Activity_BookBrowser_TXT activity, String path) {
        activity.currentPath = path;
        return path;
    }

    public static void callShowAlertMessage(Activity_BookBrowser_TXT activity, String msg) {
        activity.showAlertMessage(msg);
    }

    private void onTaggingMessage(JNIMessageStrs msgStrs, Rect rect) {
        if (msgStrs == null) {
            return;
        }
        showTaggingWindow(msgStrs.str1, rect, null);
    }

    private void openVideoWindow(JNIMessageStrs msgStrs, Rect rect) {
        closeCurrentWindow();
        bookWindow = new VideoController(this, this.bookController, browserLayout, rect);
    }

    /**
     * If the chapter file is already on disk, it is appended and the engine is told the download
     * succeeded. Otherwise the chapter is recorded as downloading and a seek is started.
     */
    private void loadChapter(int chapterID, int chapterCacheState) {
        String chapID2PathStr = PATH.getChap2Path(chapterID, chapterCacheState);
        if (FILE.isExist(chapID2PathStr)) {
            if (layoutCore != null) {
                ZLError err = new ZLError();
                layoutCore.appendChap(chapID2PathStr, bookController.getBookItem().mType, err);
                layoutCore.notifyDownLoadChapFinish(true);
            }
        } else {
            this.downloadingChapter = chapterCacheState;
            seekToPosition(chapterCacheState, 1);
        }
    }

    /**
     * The cover view is inflated once and reused. Setting a null click listener still makes the
     * view clickable, so the full-screen cover swallows touches to the page below.
     */
    private void showProgressCover(String msg) {
        if (coverContainer == null) {
            coverContainer = (ViewGroup) View.inflate(this, R.layout.immersive_text_progress, null);
            coverContainer.setOnClickListener(null);
        }
        // The view is added and its text set only when it is not already attached. Calling again
        // while it is shown leaves the old message.
        if (coverContainer.getParent() == null) {
            ((TextView) coverContainer.findViewById(R.id.alert_text_show_id)).setText(msg);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            getWindow().addContentView(coverContainer, lp);
        }
    }

    public static float callGetTranslation(Activity_BookBrowser_TXT activity, View view, boolean translationX) {
        return activity.getTranslation(view, translationX);
    }

    public static void callShowErrorMessage(Activity_BookBrowser_TXT activity, int code, String msg) {
        activity.showErrorMessage(code, msg);
    }

    public static void callBindReadMenuBar(Activity_BookBrowser_TXT activity, ReadMenu_Bar menuBar) {
        activity.bindReadMenuBar(menuBar);
    }

    /**
     * The result code is 0 when gestureEnabled is set, else 4. The intent carries the failure code
     * and message for the caller.
     */
    private void onOpenFail(int code, String msg) {
        int returnCode;

        if (gestureEnabled) {
            returnCode = 0;
        } else {
            returnCode = 4;
        }
        Intent intent = new Intent();
        intent.putExtra("OpenFailCode", code);
        intent.putExtra("OpenFailMessage", msg);
        this.setResult(returnCode, intent);
        gestureState.code = code;
        gestureState.message = msg;
        // This flag keeps closeBook2 from replacing the failure result with a bare setResult(4).
        hasHighLight = true;
        handleOpenBookFail();
        String failCodeStr = "reason_code_" + code;
        BEvent.firebaseEvent("book_read_click", "book_fail", "", failCodeStr);
    }

    /**
     * Same as loadChapter, except that with no network the engine must be released. Auto-scroll is
     * stopped and a failed download is reported, so the engine does not wait for a chapter that
     * will never arrive.
     */
    private void loadChapterForAutoScroll(int bookId, int chapterId) {
        LOG.E("LOG", "CHapID:" + chapterId);
        String chapPath = PATH.getChap2Path(bookId, chapterId);
        if (FILE.isExist(chapPath)) {
            if (layoutCore != null) {
                ZLError err = new ZLError();
                layoutCore.appendChap(chapPath, bookController.getBookItem().mType, err);
                layoutCore.notifyDownLoadChapFinish(true);
            }
            return;
        }
        if (Device.getNetType() == -1) {
            APP.showToast(R.string.chapter_accept_fail);
            // The engine reference is read into a local before the null check.
            LayoutCore core = layoutCore;
            if (core != null) {
                core.onStopAutoScroll();
                layoutCore.notifyDownLoadChapFinish(false);
            }
            return;
        }
        this.downloadingChapter = chapterId;
        seekToPosition(chapterId, 1);
    }

    /**
     * With no network, the failure goes to the TTS controller instead of the engine, so reading
     * aloud can stop.
     */
    private void loadChapterForTts(int bookId, int chapterId) {
        LOG.E("LOG", "CHapID:" + chapterId);
        String chapPath = PATH.getChap2Path(bookId, chapterId);
        if (FILE.isExist(chapPath)) {
            if (layoutCore != null) {
                ZLError err = new ZLError();
                layoutCore.appendChap(chapPath, bookController.getBookItem().mType, err);
                layoutCore.notifyDownLoadChapFinish(true);
            }
            return;
        }
        if (Device.getNetType() == -1) {
            APP.showToast(R.string.chapter_accept_fail);
            behaviorTracker.onLoadChapterFail();
            return;
        }
        this.downloadingChapter = chapterId;
        seekToPosition(chapterId, 1);
    }

    /**
     * Pass refresh = false when the caller redraws the page itself.
     */
    private void exitHighlightMode(boolean refresh) {
        mControl.dissmiss(900000003);
        getHighLighter().clearPicture();
        layoutCore.exitHighlight();
        if (refresh) {
            scheduleRefreshPage();
        }
    }

    private void exitReader(boolean tokenInvalid) {
        removeCoverView();
        // Message 4 is shown for an invalid token, and message 1 for any other exit.
        showMessage(tokenInvalid ? 4 : 1);
        releaseReaderResources();
        finish();
    }

    /**
     * On API 23+ the system timeout can be written only after the user grants write-settings.
     * Without that grant nothing is written and isCustomLightUp stays true.
     */
    private void restoreScreenOffTimeout(boolean silent) {
        if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(this)) {
            if (silent) {
                return;
            }
            SPHelper.getInstance().getBoolean("show_grant_system_write", true);
        } else {
            // A failed write is only printed; the custom flag is cleared anyway.
            try {
                Settings.System.putInt(getContentResolver(), "screen_off_timeout", screenOffTimeout);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isCustomLightUp = false;
        }
    }

    public static void callOnBookEvent(Activity_BookBrowser_TXT activity, BookEvent event) {
        activity.onBookEvent(event);
    }

    public static void callApplySkin(Activity_BookBrowser_TXT activity, SkinItem skin) {
        activity.applySkin(skin);
    }

    public static BookEventListener setBookEventListener(Activity_BookBrowser_TXT activity, BookEventListener listener) {
        activity.bookEventListener = listener;
        return listener;
    }

    public static ReaderDialog setReaderDialog(Activity_BookBrowser_TXT activity, ReaderDialog dialog) {
        activity.readerDialog = dialog;
        return dialog;
    }

    /**
     * The chosen color is persisted first, so later selections start with it. It then either
     * recolors the current highlight or adds a new one.
     */
    private void setHighlightColor(int color) {
        SPHelper.getInstance().setInt("HighlightColor", color);
        HighLighter lighter = highLighter;
        if (lighter != null) {
            lighter.setSelectColor(color);
        }
        BookHighLight highLight = currentHighLight;
        if (highLight != null) {
            bookController.updateHighlightColor(highLight, color);
            // For an existing highlight, both the stored item and the engine item are updated
            // before the page redraws.
            core engine = layoutCore;
            BookHighLight current = currentHighLight;
            engine.editHighlightItem(current.id, current.getType(), currentHighLight.getType());
            layoutCore.onRefreshPage(false);
            clearPendingHighLight();
        } else {
            // a negative id means the note already exists
            if (bookController.addHighlight((String) null, color) < 0L) {
                APP.showToast(R.string.add_bookNote_isExist);
            }
            clearPendingHighLight();
        }
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("color", String.valueOf(color));
        BEvent.event("ps_color", eventMap);
        TaskMgr.getInstance().addFeatureTask(16);
    }

    /**
     * The book id is written into the item before any check, so it stays set even when no request
     * is made. No network, or more than three attempts, ends in message 405.
     */
    private void requestDrmToken(int bokId) {
        bookController.getBookItem().mBookID = bokId;
        int network = DeviceInfor.getNetTypeImmediately(this);
        if (-1 == network) {
            showMessage(6);
            mHandler.sendEmptyMessage(405);
            return;
        }

        // drmRetryCount counts requests sent, not failures. Values 0, 1 and 2 let a request
        // through, so at most three go out per activity.
        if (drmRetryCount > 2) {
            showMessage(1);
            mHandler.sendEmptyMessage(405);
            return;
        }

        DRMHelper drmToken = new DRMHelper();
        drmToken.setCallback(new DrmTokenCallback() {
            @Override
            public void onFail(int errCode, String errMsg) {
                // Error 20708 is routed to message 412, with the server text under
                // KEY_TOKEN_INVALID_MSG. Every other error records an open failure first and then
                // sends 405.
                if (20708 == errCode) {
                    Message msg = getHandler().obtainMessage();
                    msg.what = 412;
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_TOKEN_INVALID_MSG", errMsg);
                    msg.setData(bundle);
                    getHandler().sendMessage(msg);
                } else {
                    onOpenFail(errCode, errMsg);
                    mHandler.sendEmptyMessage(405);
                }
            }

            @Override
            public void onSuccess(String token) {
                try {
                    BookItem book = bookController.getBookItem();
                    // The token is decoded before anything is stored. A token that fails to decode
                    // throws before the database update and the file write, and ends in 405.
                    byte[] b = Base64Codec.decode(token);
                    book.mDRMToken = token;
                    DBAdapter.getInstance().updateBook(book);
                    // The database keeps the encoded string, and the token file gets the decoded
                    // bytes.
                    FILE.writeFile(b, BookPathUtil.getDrmTokenPath(bokId));

                    mHandler.sendEmptyMessage(410);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(405);
                }
            }
        });
        drmToken.requestToken(bokId, false);
        drmRetryCount++;
    }

    public static ReaderPopup setReaderPopup(Activity_BookBrowser_TXT activity, ReaderPopup popup) {
        activity.readerPopup = popup;
        return popup;
    }

    public void setOrientation(int ori) {
        super.setRequestedOrientation(ori);
    }

    public static void callLoadOnlineUrl(Activity_BookBrowser_TXT activity, String url, boolean first, boolean second) {
        activity.loadOnlineUrl(url, first, second);
    }

    private void showGuideIfNeeded(int bookId, int chapIndex) {
        if (GuideUtil.needShowGuide(bookId, chapIndex)) {
            onPageChangedHook(bookId);
        } else {
            releaseGuideHelper();
        }
    }

    private void notifyPageChange(int currentPageNum) {
        if (dividePageCallback != null) {
            dividePageCallback.onChange(currentPageNum);
        }
    }

    /**
     * The web window is added hidden (GONE) and registered under key 4. The close icon dismisses
     * it through the same key.
     */
    public void showWebWindow(String url) {
        commonWindow = new CommonWindow(this);
        commonWindow.setSize(3);
        commonWindow.setAnimationListener(screenStateListener);
        commonWindow.setIClickCloseIconListener(new CloseIconListener() {
            @Override
            public void onClose() {
                UserPrefs.getInstance().dismissWindow(4, Activity_BookBrowser_TXT.getCommonWindow(Activity_BookBrowser_TXT.this));
            }
        });
        webWindow = commonWindow.getWebView();
        webWindow.setmIWbViewProgListener(webViewEventListener);
        webWindow.loadUrl(url);
        UserPrefs.getInstance().setBarListener(webBarListener);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        commonWindow.setVisibility(View.GONE);
        getWindow().addContentView(commonWindow, lp);
        UserPrefs.getInstance().addWindow(4, commonWindow);
    }

    public static void callOnOpenFail(Activity_BookBrowser_TXT activity, int code, String msg) {
        activity.onOpenFail(code, msg);
    }

    public static ReadState setReadState(Activity_BookBrowser_TXT activity, ReadState state) {
        activity.readState = state;
        return state;
    }

    /**
     * Does nothing until the engine exists.
     */
    private void setKeyTouchEnabled(boolean enable) {
        if (layoutCore == null) {
            return;
        }

        LOG.E("JTY", "setConfigEnableKeyTouchEvent = " + enable);
        LOG.I("驻停", "引擎锁定阅读页 = " + !enable);
        layoutCore.setConfigEnableKeyTouchEvent(enable);
    }

    /**
     * The controller is created once. Later calls keep the first one even when a different
     * bookController is passed.
     */
    private void initControl(@NonNull BookSource bookController) {
        if (behaviorTracker == null) {
            behaviorTracker = new TtsController(this, layoutCore, bookController);
        }
    }

    @Override
    public void setBrightness(float val) {
        configChanger.brightnessTo(val);
    }

    /**
     * Book ids <= 0 make no request; only a fee page already on screen is reloaded and redrawn.
     */
    public void loadBookPrice(int bookId) {
        if (bookId <= 0) {
            if (layoutCore.isHtmlFeePageCur()) {
                layoutCore.reloadChapterPatchItem(true);
                layoutCore.onRefreshPage(true);
            }
            return;
        }
        AppHttpClient httpClient = new AppHttpClient(new OnHttpEventListener() {
            @Override
            public void onHttpEvent(HttpEvent event, int what, Object arg) {
                // Only event 5 with a non-null string body is handled. Missing body fields read as
                // 0 through optInt/optLong.
                if (what == 5) {
                    if (arg == null)
                        return;
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject((String) arg);
                        JSONObject body = jsonObject.optJSONObject("body");
                        if (body != null) {
                            bookType = body.optInt("fee_unit");
                            freeChapterCount = body.optInt("free_chapter_count");
                            ReadTimeTracker.Companion.getWordCount().set(body.optLong("word_count"));
                        }
                        if (mHandler != null) {
                            // The engine reload is posted to mHandler and skipped once the
                            // activity is finishing. A parse failure is swallowed, so nothing is
                            // reloaded.
                            mHandler.post(() -> {
                                if (!isFinishing()) {
                                    if (layoutCore.isHtmlFeePageCur()) {
                                        layoutCore.reloadChapterPatchItem(true);
                                        layoutCore.onRefreshPage(true);
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        });
        String url = "https://api.bookstore.example/store/book/price?book_id=" + bookId;
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> params = new HashMap<>();
        params.put("book_id", String.valueOf(bookId));
        params.put("timestamp", timestamp);
        // The signature covers the book id and the timestamp. The same timestamp string must go
        // into both the signed params and the X-ZY-Timestamp header.
        String signStr = Util.getSortedParamStr(params);
        String sign = Security.hash(signStr);

        Map<String, String> headers = new HashMap<>();
        headers.put("X-ZY-Sign", sign);
        headers.put("X-ZY-Client", URL.getSessionParams());
        headers.put("X-ZY-Timestamp", timestamp);
        httpClient.getWithHeaders(url, headers);
    }
}
