/*
 * Drives the reading screen of one book: onCreate builds a BookSource from the intent's FilePath,
 * onStart creates the LayoutCore engine and pushes the read config into it, and onResume
 * (resumeBookLoad, then initReaderViews) opens the book, whose result comes back through
 * onJNIEventBookOpenSuccess. Engine, download, DRM and UI events arrive as Message codes in
 * onHandleMessage, which fans them out to chapter loading, highlight overlays, text-to-speech, fee
 * pages and the menu windows. Every panel is shown through the shared WindowControl mControl under
 * a numeric id, and later isShowing and dissmiss calls test that id. Touches reach the engine
 * through BookGestureDetector and GestureHandler, keys through KeyEventListener, and position,
 * statistics and timers are saved in onPause and in closeBook2.
 */
package com.torbedor.iReader.read.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Entrance.Online;
import com.torbedor.iReader.JNI.controler.MainView;
import com.torbedor.iReader.JNI.controler.PageView;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.engine.JNIDividePageCallback;
import com.torbedor.iReader.JNI.engine.ZLError;
import com.torbedor.iReader.JNI.parser.BookInfo;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.parser.EBK3ChapterItem;
import com.torbedor.iReader.JNI.reflect.TypefaceManager;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.runtime.Security;
import com.torbedor.iReader.JNI.ui.JNIAdItem;
import com.torbedor.iReader.JNI.ui.JNIAdItemCallback;
import com.torbedor.iReader.JNI.ui.JNIChapterGraphKeywordCallback;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNIHtmlItem;
import com.torbedor.iReader.JNI.ui.JNIMessageInts;
import com.torbedor.iReader.JNI.ui.JNIMessageStrs;
import com.torbedor.iReader.JNI.ui.JNINavigationCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BID;
import com.torbedor.iReader.Platform.Share.MessageReq;
import com.torbedor.iReader.Platform.Share.MessageReqImage;
import com.torbedor.iReader.Platform.Share.MessageReqNote;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.ShareEnum;
import com.torbedor.iReader.Platform.Share.ShareStatus;
import com.torbedor.iReader.Platform.Share.ShareStatusBook;
import com.torbedor.iReader.Platform.Share.ShareUtil;
import com.torbedor.iReader.Platform.Share.UIShareEdit;
import com.torbedor.iReader.Plug.Tts.TTSStatus;
import com.torbedor.iReader.View.box.Aliquot;
import com.torbedor.iReader.View.box.listener.ListenerSlideText;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.ExperienceOpenBookManager;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityApplyBase;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.app.ui.SystemBarTintManager;
import com.torbedor.iReader.bookCityWindow.CommonWindow;
import com.torbedor.iReader.bookCityWindow.WindowWebView;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.core.drm.DRMHelper;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.fileDownload.UI.ActivityAllFontDialog;
import com.torbedor.iReader.guide.GuideUtil;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.nativeBookStore.activity.ActivityCommentDetail;
import com.torbedor.iReader.nativeBookStore.fragment.BookDetailFragment;
import com.torbedor.iReader.nativeBookStore.model.Result;
import com.torbedor.iReader.online.ui.ActivityDictOnline;
import com.torbedor.iReader.online.ui.ActivityFee;
import com.torbedor.iReader.online.ui.ActivityReFee;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginTTS;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Config.Config_Read;
import com.torbedor.iReader.read.Core.Class.TwoPointF;
import com.torbedor.iReader.read.Core.RenderConfig;
import com.torbedor.iReader.read.HighLine.TaggingLayout;
import com.torbedor.iReader.read.HighLine.TaggingView;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.read.Search.SearchItem;
import com.torbedor.iReader.read.Search.Searcher;
import com.torbedor.iReader.setting.ui.ActivitySettingDefault;
import com.torbedor.iReader.task.TaskMgr;
import com.torbedor.iReader.theme.NightThemeManager;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.MD5;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.dialog.ListenerDialogEvent;
import com.torbedor.iReader.ui.extension.dialog.ZYContextMenu;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;
import com.torbedor.iReader.ui.extension.view.PinchImageView;
import com.torbedor.iReader.ui.extension.view.Slider;
import com.torbedor.iReader.ui.extension.view.listener.Listener_CompoundChange;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.ListenerBright;
import com.torbedor.iReader.ui.window.ListenerHorizontalMenu;
import com.torbedor.iReader.ui.window.ListenerMenuBar;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.ReadMenu_Bar;
import com.torbedor.iReader.ui.window.WindowAutoScroll;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.ui.window.WindowGravity;
import com.torbedor.iReader.ui.window.WindowHorizontal;
import com.torbedor.iReader.ui.window.WindowMenu_Bar;
import com.torbedor.iReader.ui.window.WindowReadBright;
import com.torbedor.iReader.ui.window.WindowReadCustom;
import com.torbedor.iReader.ui.window.WindowReadCustomDistance;
import com.torbedor.iReader.ui.window.WindowReadHighlight;
import com.torbedor.iReader.ui.window.WindowReadProgress;
import com.torbedor.iReader.ui.window.WindowReadQuick;
import com.torbedor.iReader.ui.window.WindowReadSearch;
import com.torbedor.iReader.ui.window.WindowReadSettingView;
import com.torbedor.iReader.ui.window.WindowReadStyle;
import com.torbedor.iReader.ui.window.WindowReadTTS;
import com.torbedor.iReader.ui.window.WindowReadTTSTimeOut;
import com.torbedor.iReader.ui.window.WindowReadType;
import com.torbedor.iReader.ui.window.WindowSite;
import com.torbedor.iReader.ui.window.WindowUIChapList;
import com.torbedor.net.OnHttpEventListener;
import com.torbedor.read.R;
import com.torbedor.read.kt.model.EventExitReadPageOnCloseFeeWindow;
import com.torbedor.read.kt.model.EventOpenBookSuccess;
import com.torbedor.read.kt.model.EventShowFeeTpl;
import com.torbedor.read.kt.statistic.model.EnterReadPage;
import com.torbedor.read.kt.statistic.model.LeaveReadPage;
import com.torbedor.read.kt.statistic.model.ReadPageSlideMode;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import analytics.AppConfig;
import analytics.EventParams;
import analytics.SensorsTracker;
import analytics.UserEventTracker;
import api.ApiCall;
import api.ApiCallback;
import api.ApiResponse;
import app.backup.DownloadInfo;
import app.bookshelf.adapter.ReaderReturnState;
import app.download.BookDownloader;
import app.font.FontDownloader;
import app.invite.InviteHelper;
import app.popup.PopupHost;
import app.purchase.FeeDialogLauncher;
import app.reader.AudioPlayer;
import app.reader.BookImagePopup;
import app.reader.ReadHelper;
import app.reader.ReadMarkController;
import app.reader.ReadMoreMenuController;
import app.reader.SchemeHandler;
import app.reader.VideoController;
import app.readtime.ReadTimeTracker;
import app.settings.BookSettings;
import app.track.AppTrack;
import app.track.EventTracker;
import app.webview.WebViewEventListener;
import app.ui.dialog.DialogResultListener;
import app.ui.dialog.GroupButtonDialog;
import automation.AutomationConfig;
import autoread.AutoScrollRecorder;
import book.BookSource;
import book.Bookmark;
import bookcore.BookEvent;
import bookcore.EpubBookSource;
import bookpath.BookPathUtil;
import bus.BusRegistry;
import catalog.BookmarkTab;
import catalog.CatalogItemListener;
import catalog.CatalogPanel;
import catalog.CatalogTab;
import catalog.ChapterTab;
import catalog.HighlightTab;
import cloud.ShareManager;
import codec.Base64Codec;
import data.DataHelper;
import download.BookDownloadTask;
import download.BookOpener;
import download.BookshelfSync;
import download.ChapterDownloader;
import download.DownloadManager;
import drm.DrmCallback;
import drm.DrmState;
import drm.DrmTokenCallback;
import drm.EbkTokenChecker;
import event.AppEventBus;
import fee.HtmlFeeFlags;
import guide.MenuManager;
import locale.LocaleUtil;
import net.jalvovia.AppHttpClient;
import network.HttpEvent;
import note.NoteKeyUtil;
import note.NoteSyncManager;
import order.ChapterOrderManager;
import plugin.PdfPluginHelper;
import plugin.host.AbsPlugin;
import qd.AuthCallback;
import qe.RequestCallback;
import reader.ReadCallback;
import reader.ReadPanel;
import reader.ReaderController;
import readevent.BookEventListener;
import readevent.ReadEventReporter;
import readpanel.ReaderDialog;
import readpanel.ReaderPopup;
import readstate.ReadState;
import readstyle.StyleSelectListener;
import readwindow.ReadOverlay;
import readwindow.ReadPopup;
import remind.ReadRemindManager;
import request.EventRequestBuilder;
import scroll.ScrollActionListener;
import share.ShareTextBuilder;
import skin.SkinHelper;
import skin.SkinItem;
import style.LayoutStyle;
import style.ReadStyle;
import sync.CloudReadProgress;
import tts.TtsController;
import ttswindow.TimeOutListener;
import ttswindow.TtsListener.Engine;
import ttswindow.TtsListener;
import ua.ChapterEventReporter;
import user.UserPrefsListener;
import util.StringUtil;
import v9.AutoReadMgr;
import va.OpenBookRegistry;
import webwindow.CloseIconListener;
import webwindow.UserPrefs;
import widget.LikeRequest;
import xe.CenterImageSpan;
import ze.FontSizeListener;
import ze.IWindowMenu;

/**
 * Reader screen for TXT books. It receives layout, token, read and keyword callbacks from the
 * engine and opens the reading menu windows.
 * Ignores the lint warning for locking orientation, because setRequestedOrientation below forces
 * an orientation from the reading config.
 */
@SuppressLint("SourceLockedOrientationActivity")
public class Activity_BookBrowser_TXT extends ActivityApplyBase implements JNIEventCallback, JNITokenLoader, ReadCallback,
        JNIChapterGraphKeywordCallback {

    /**
     * Static, so it outlives one reader instance. When set, reaching the first page closes the
     * reader, and onRestart closes a restarted reader once. onDestroy clears it for the next
     * reader.
     */
    public static boolean finishOnFirstPage;
    /**
     * Told about reach events; onReachFirstPage skips the report while it is null.
     */
    public ReadEventReporter readEventReporter;
    /**
     * Receives paging progress from the engine. showProgressWindow and bindReadMenuBar each
     * replace it, and set it to null when progress is shown by percent, so only the panel opened
     * last gets updates.
     */
    public JNIDividePageCallback dividePageCallback;
    public CommonWindow commonWindow;
    public WindowWebView webWindow;
    public BookView bookView;
    public ReadPanel readPanel;
    public ReaderController readerController;
    public ViewHighLight highLightView;
    /**
     * Compared with 20 in orderChapterPack: with a book of type 10 it selects request type 2
     * instead of 3.
     */
    public int openMode;
    public FrameLayout browserLayout;
    /**
     * Built in onBookOpenSuccess only after the book has page data; the pull-to-bookmark messages
     * 90059 and 90060 do nothing while it is null.
     */
    public ReadMarkController bookmarkManager;
    public BookSource bookController;
    public MenuManager menuManager;
    public String bookPath;
    public boolean stateRestored;
    public DataHelper dataHelper;
    public boolean isReading;
    public SystemBarTintManager systemBarTint;
    public boolean menuShown;
    /**
     * Created in onBookOpenSuccess. Touch handling, key handling and the image messages 90052 to
     * 90054 all test it for null first.
     */
    public GalleryManager galleryManager;
    public boolean touchLocked;
    public int touchX;
    public int touchY;
    public float touchScale;
    public int lastPageIndex;
	/**
	 * True while a single-finger gesture that the gallery accepted is still running;
	 * setupTouchListener then keeps sending that gesture's later events to the gallery even after
	 * they leave it.
	 */
	public boolean fullScreen = false;
    public boolean isLongPress;
    public String chapterName;
    /**
     * Screen rect of the last item the engine reported, filled by message 90036 as left, top,
     * right, bottom. The later tagging, audio, video, image and word-menu messages place their
     * windows against it.
     */
    public Rect visibleRect;
    /**
     * In-process receiver for font changes, registered in onCreate and dropped by
     * unregisterLocalReceiver in onDestroy or at the end of the book.
     */
    public BroadcastReceiver fontChangeReceiver;
    /**
     * The highlight the open menu or note editor acts on; null means the current text selection is
     * used instead. clearPendingHighLight resets it.
     */
    public BookHighLight currentHighLight;
    public DrmState drmState;
    /**
     * Id of a highlight that editBookNote created, so the note-save callback can look it up again
     * if currentHighLight was cleared in the meantime.
     */
    public long highLightId;
    public int markColor;
    /**
     * Retry counter shared by downloadDrmTimeStamp, downloadDrmBook and requestDrmToken. It is
     * never reset here, so after three requests in total each of them gives up at once.
     */
    public int drmRetryCount;
    /**
     * Built once by showReadSettingView and then reused. Its closeActionEnabled flag lets a caller
     * suppress the close handling for one close.
     */
    public WindowReadSettingView readSettingView;
    public boolean screenLocked;
    public int readStatus;
    /**
     * When true and the fee page (request 4096) returns cancelled, onActivityResult sends message
     * 627 once and clears it, provided autoScrollEnabled is also true.
     */
    public boolean autoScrollPending;
    /**
     * False from onCreate on. onOpenFail returns result 0 instead of 4 when it is true, and
     * closeBook2 sets result 4 only while both it and hasHighLight are false.
     */
    public boolean gestureEnabled;
    /**
     * The system screen-off timeout read by applyCustomLightUp. applyCustomLightUpTime writes it
     * back when the reader pauses; 0 means nothing has been read.
     */
    public int systemScreenOffTimeout;
    /**
     * Index of the chapter whose download the reader asked for, or -1 when none. Messages 111 and
     * 112 compare each downloaded index with it to choose between refreshing the page and showing
     * a failure toast.
     */
    public int downloadingChapter;
    public String languageCode;
    public ReadTimeTracker readTimeTracker;
    /**
     * The engine, created once in initBookView during onStart; most handlers assume it exists from
     * then on.
     */
    public LayoutCore layoutCore;
    /**
     * Replaced by each applyReadConfig call, so it always wraps the current layoutCore. Setting
     * changes from the menus are routed through it.
     */
    public ConfigChanger configChanger;
    /**
     * Chapter to jump to once the book opens. initReaderViews sets it to -1 when a saved position
     * exists, which turns the jump off.
     */
    public int pendingPageIndex;
    /**
     * Created lazily by ensureHighLighter, so getHighLighter never returns null.
     */
    public HighLighter highLighter;
    public long openTime;
    /**
     * Created once in initBookView on the engine; the search windows take it from here.
     */
    public Searcher searcher;
    public EnterReadPage enterReadPage;
    public int lastChapIndex = -1;
    /**
     * Reused on every TIME_TICK: set to now, then formatted as "%H:%M" for the info bar.
     */
    public Time currentTime = new Time();
    /**
     * Copy of the event that began a two-finger press. It is replayed to the gallery's gesture
     * detector before the next multi-touch event and then recycled.
     */
    public MotionEvent lastMotionEvent = null;
    /**
     * Last open failure, set by onOpenFail; showOpenBookError reads its code and message.
     */
    public AuthCallback openResult = new AuthCallback();
    /**
     * firstDraw and layoutChanged are reset on each real surface size change in initBookView.
     */
    public boolean firstDraw = true;
    public boolean layoutChanged = false;
    public int pendingChapter = -100;
    /**
     * 1 when the last navigation reached a page with no next page, 2 otherwise; CloseBookCallback
     * also sets 2. closeBook2 saves it and offers the finish share dialog only for 1.
     */
    public int chapterPosition = 0;
    public boolean experienceOpen = false;
    public Map<String, String> eventParams = new HashMap<>();
    /**
     * True from the moment refreshPageRunnable is posted until it runs or cancelRefreshMessage
     * drops it; scheduleRefreshPage skips posting while it is true.
     */
    public boolean refreshPending = false;
    /**
     * Forces a full page refresh. It runs on the UI handler 200 ms after scheduleRefreshPage and
     * clears refreshPending.
     */
    public Runnable refreshPageRunnable = new Runnable() {
        @Override
        public void run() {
            Activity_BookBrowser_TXT.this.layoutCore.onRefreshPage(true);
            Activity_BookBrowser_TXT.this.refreshPending = false;
        }
    };

    /**
     * Runs when the engine reports the book open and finishes the setup that needs an opened book,
     * in this order: catalog status, the pending chapter jump, cover removal, the page-data check
     * (a failure closes the reader), listeners, bookmarks, cover download, first-run guide,
     * gallery, price, pending settings, DRM token and events. Catalog, session state and
     * slide-mode statistics come last, and type 9 books skip them.
     */
    private void onBookOpenSuccess() {
        BookSource source = bookController;
        if (source == null) {
            return;
        }
        // A finished book (mBookOverStatus 1) shows its catalog status; message -114 updates the
        // same flag later.
        if (source.getBookItem() != null && bookController.getBookItem().mBookOverStatus == 1) {
            layoutCore.setCatalogStatus(true);
        }
        boolean hasPageData = bookController.hasPageData();
        // The jump only runs when the engine is on another chapter, and it goes to that chapter's
        // start (offset 0). Example: pendingPageIndex 5 while the engine shows chapter 2 goes to
        // the start of chapter 5.
        if (hasPageData && this.pendingPageIndex >= 0) {
            int chapIndexCur = layoutCore.getChapIndexCur();
            int pendingIndex = this.pendingPageIndex;
            if (chapIndexCur != pendingIndex) {
                layoutCore.onGotoPosition(core.createPosition(pendingIndex, 0, false));
            }
        }
        layoutCore.setAdItemCallback(adItemCallback);
        // The cover comes off before the data check, so the failure toast is not hidden behind it.
        removeCoverView();
        if (!hasPageData) {
            APP.showToast(com.torbedor.read.R.string.tip_openbook_fail);
            core openCore = layoutCore;
            // Code 9 goes through onOpenFail and showOpenBookError, which offers to delete the
            // book. The engine's open-error code, or -1 when there is none, is kept only in the
            // message text.
            onOpenFail(9, "on onJNIEventBookOpenSuccess -- getOpenError="
                    + (openCore != null && openCore.getOpenError() != null ? layoutCore.getOpenError().code : -1) + "::");
            finish();
            return;
        }
        // Touch and key listeners are attached only after a successful open, so input never
        // reaches an engine without pages.
        queryBookMarkState();
        setupTouchListener();
        initKeyListener();
        applyThaiBookSetting(true);
        // Created for each open with the current view, highlighter, engine and book source.
        bookmarkManager = new ReadMarkController(this, bookView, highLighter, layoutCore, bookController);
        BookItem book = bookController.getBookItem();
        int bookId = book != null ? book.mBookID : 0;
        // A cover is fetched only for store books (non-zero id) whose cover file is missing, into
        // the path derived from the book file.
        if (bookId != 0 && !FILE.isExist(book.mCoverPath)) {
            String fetchUrl = URL.processAndAppendParams("https://api.reader.example/store/book/cover_pic?book_id=" + bookId);
            String storedPath = PATH.getCoverPathByName(book.mFile);
            VolleyLoader.getInstance().get(fetchUrl, storedPath, null);
        }
        // The first-run guide shows while the "guideNew3" flag is still false; setupMenuListener
        // closes it when item 3 or 12 is picked.
        boolean isFirstRead = !SPHelperTemp.getInstance().getBoolean("guideNew3", false);
        if (isFirstRead) {
            if (menuManager == null) {
                menuManager = new MenuManager();
            }
            menuManager.show(browserLayout, 3);
            setupMenuListener(0);
        }
        galleryManager = new GalleryManager(this, layoutCore);
        loadBookPrice(bookController.getBookItem().mBookID);
        // Settings left pending for this book id are applied once. Then the whole pending map is
        // cleared, including entries kept for other books.
        if (BookSettings.pendingBookSettings.get(bookController.getBookItem().mBookID) != null) {
            BookSettings.applyPending(bookController.getBookItem().mBookID,
                    BookSettings.pendingBookSettings.get(Integer.valueOf(bookController.getBookItem().mBookID)).booleanValue());
            BookSettings.pendingBookSettings.clear();
        }
        // Marks the view for automation when the book opens on an HTML fee page.
        if (HtmlFeeFlags.htmlFeeEnabled && layoutCore.isHtmlFeePageCur()) {
            Util.setContentDesc(bookView, "book_reader_fee_view");
        }
        // Store books of some types need a DRM token for the current chapter; checkEbkDrmToken
        // decides which.
        checkEbkDrmToken(false);
        AppEventBus.post(new EventOpenBookSuccess("" + bookId));
        AppConfig.INSTANCE.putBoolean("HAS_VIEWED_BOOK", true);
        AppConfig.INSTANCE.putBoolean("HAS_READED_BOOK", true);
        BEvent.firebaseUserProperty("user_read", "true");
        readTimeTracker.onBookLoaded(bookController);
        // Type 9 books stop here: no catalog load, no session state and no slide-mode event.
        if (book != null && book.mType == 9) {
            return;
        }
        loadCatalog();
        initReadState();
        postPageSlideMode();
    }

    /**
     * Static forwarders like this one let anonymous listeners and other classes reach private
     * members; each only calls the matching instance method or reads or writes one field.
     */
    public static void callOpenBrightnessWindow(Activity_BookBrowser_TXT target) {
        target.showBrightnessWindow();
    }

    /**
     * Called when the engine finishes dividing pages. It refreshes the info bar, and for books
     * that need a font check it logs and reports the fonts the engine could not use. Last, it
     * tells the paging-progress listener.
     */
    private void onDividePageEnd() {
        core refreshCore = layoutCore;
        if (refreshCore != null) {
            refreshCore.onRefreshInfobar();
        }
        BookSource source = bookController;
        if (source != null && source.isFontCheckNeeded()) {
            // The names pass through fixZYFontName before the tip checks whether any of them is
            // non-empty.
            String[] unSupportFonts = layoutCore.getUnSupportFonts();
            TypefaceManager.getInstance().fixZYFontName(unSupportFonts);
            if (unSupportFonts != null) {
                for (int i = 0; i < unSupportFonts.length; i++) {
                    LOG.E("LOG", "unsp font:" + unSupportFonts[i]);
                }
            }
            showLostFontsTip(unSupportFonts);
        }
        JNIDividePageCallback callback = dividePageCallback;
        if (callback != null) {
            callback.onEnd();
        }
    }

    public static void callCloseFeeWindow(Activity_BookBrowser_TXT target) {
        target.closeFeeWindow();
    }

    /**
     * Forwards the start of paging to whichever panel installed dividePageCallback.
     */
    private void onDividePageStart() {
        JNIDividePageCallback callback = dividePageCallback;
        if (callback != null) {
            callback.onStart();
        }
    }

    public static void callReloadBookLayout(Activity_BookBrowser_TXT target) {
        target.applyLayoutToBook();
    }

    /**
     * Asks the DRM helper for a time stamp, sharing drmRetryCount with the token requests.
     */
    private void downloadDrmTimeStamp() {
        LOG.E("LOG", "down DRM TimeStamp");
        // Counting starts at 0, so calls one to three send a request. The fourth shows message 1
        // and sends 405, which hides the progress dialog and finishes.
        if (drmRetryCount > 2) {
            showMessage(1);
            mHandler.sendEmptyMessage(405);
            return;
        }
        DRMHelper drmHelper = new DRMHelper();
        drmHelper.setCallback(new DrmCallback() {
            @Override
            public void onSuccess() {
                // The success callback reports code 7 through showMessage, and message 406 then
                // hides the progress dialog and finishes.
                Activity_BookBrowser_TXT.closeWithCode(Activity_BookBrowser_TXT.this, 7);
                Activity_BookBrowser_TXT.this.mHandler.sendEmptyMessage(406);
            }

            @Override
            public void onSetMemTime(String memTime) {
                // A returned time is handed to the engine statically; message 410 then lets the
                // book source reload.
                core.setMemTime(memTime);
                Activity_BookBrowser_TXT.this.mHandler.sendEmptyMessage(410);
            }
        });
        drmHelper.request();
        // Counted when the request is sent, whatever its result.
        drmRetryCount++;
    }

    public static void switchScreenOrientation(Activity_BookBrowser_TXT target) {
        target.toggleScreenOrientation();
    }

    /**
     * Removes the highlight overlay from its parent and closes the highlight menu that
     * showHighlightMenu shows under 900000003. The field is cleared even when no overlay was
     * present.
     */
    private void removeHighLightView() {
        View view = highLightView;
        if (view != null) {
            ViewGroup group = (ViewGroup) view.getParent();
            if (group != null) {
                group.removeView(highLightView);
            }
            mControl.dissmiss(900000003);
        }
        highLightView = null;
    }

    /**
     * All getControl... and similar static accessors in this class return the same mControl; their
     * names only differ by caller.
     */
    public static WindowControl getWindowControl(Activity_BookBrowser_TXT target) {
        return target.mControl;
    }

    // Shows the tip at most three times.
    private void showScrollLongPressTip() {
        // Example: a stored count of 2 becomes 3, the toast shows and 3 is saved. A stored 3
        // becomes 4, and nothing is shown or saved.
        int shownCount = SPHelperTemp.getInstance().getInt("SCROLL_LONG", 0) + 1;
        if (shownCount <= 3) {
            APP.showToast(com.torbedor.read.R.string.tip_no_longpress_on_scroll);
            SPHelperTemp.getInstance().setInt("SCROLL_LONG", shownCount);
        }
    }

    public static int getReadStatus(Activity_BookBrowser_TXT target) {
        return target.readStatus;
    }

    /**
     * Built by message 8000. Any earlier chosen highlight is dropped, and the overlay gets the
     * book view's measured height and MATCH_PARENT size (-1, -1) inside the book view's parent.
     */
    private void createHighLightView() {
        currentHighLight = null;
        highLightView = new ViewHighLight(getApplicationContext(), mHandler,
                highLighter, layoutCore, false, bookView.getMeasuredHeight());
        ViewGroup group = (ViewGroup) bookView.getParent();
        WindowManager.LayoutParams param = new WindowManager.LayoutParams(-1, -1);
        if (group != null) {
            group.addView(highLightView, param);
            highLightView.invalidate();
        }
    }

    public static void callScheduleRefreshPage(Activity_BookBrowser_TXT target) {
        target.scheduleRefreshPage();
    }

    /**
     * Sent by the engine at the first page. With finishOnFirstPage set the reader also closes,
     * through the overridden finish().
     */
    private void onReachFirstPage() {
        ReadEventReporter reporter = readEventReporter;
        if (reporter != null) {
            reporter.report(BID.ReachType.reachEnd, true);
        }
        APP.showToast(com.torbedor.read.R.string.tip_already_first_page);
        if (finishOnFirstPage) {
            finish();
        }
    }

    public static void exitHighlightMode(Activity_BookBrowser_TXT target, boolean refresh) {
        target.exitHighlightMode(refresh);
    }

    public static WindowReadSettingView getReadSettingView(Activity_BookBrowser_TXT target) {
        return target.readSettingView;
    }

    private void stopAutoScroll() {
        layoutCore.onStopAutoScroll();
    }

    public static WindowControl getControlForLayout(Activity_BookBrowser_TXT target) {
        return target.mControl;
    }

    public static WindowControl getControlForNav(Activity_BookBrowser_TXT target) {
        return target.mControl;
    }

    /**
     * Reattaches the engine to the book source. A source that is not ready reloads its chapter;
     * otherwise touch and key listeners are rebuilt.
     */
    public void refreshBookContent() {
        BookSource source = bookController;
        if (source != null) {
            source.attachLayoutCore(layoutCore);
        }
        BookSource current = bookController;
        if (current != null && !current.isReady()) {
            bookController.reloadChapter();
        } else {
            setupTouchListener();
            initKeyListener();
        }
    }

    public static WindowControl getControlForPopup(Activity_BookBrowser_TXT target) {
        return target.mControl;
    }

    public static Searcher getSearcher(Activity_BookBrowser_TXT target) {
        return target.searcher;
    }

    /**
     * Store books (positive id) refresh price and fee info; local ones copy title and author from
     * the engine into the shelf record. Any exception is printed and ignored.
     */
    private synchronized void checkBookInfo() {
        if (bookController != null && bookController.getBookItem() != null) {
            try {
                if (bookController.getBookItem().mBookID <= 0) {
                    loadLocalBookInfo();
                    return;
                }
                requestBookInfo(bookController.getBookItem());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static WindowControl getControlForSearch(Activity_BookBrowser_TXT target) {
        return target.mControl;
    }

    public static WindowControl getSearchControl(Activity_BookBrowser_TXT target) {
        return target.mControl;
    }

    /**
     * Requests a chapter-pack download that starts after the current chapter; it needs a network
     * and an existing chapter directory.
     */
    private void orderChapterPack() {
        if (Device.getNetType() == -1) {
            APP.showToast(com.torbedor.read.R.string.tip_net_error);
            return;
        }
        // Starts one chapter after the current one: chapter index 4 gives 5.
        int chapIndex = core.getPositionChapIndex(layoutCore.getPosition()) + 1;
        String packDir = PATH.getChapDir();
        if (!new File(packDir).exists()) {
            APP.showToast(APP.getString(com.torbedor.read.R.string.pack_accept_fail));
            return;
        }
        int bookId = layoutCore.getBookProperty().getBookId();
        // Skip forward to the first chapter that is missing and not yet downloaded.
        for (; bookController.getChapterCount() > chapIndex; chapIndex++) {
            String chapPath = PATH.getChap2Path(bookId, chapIndex);
            if (layoutCore.isMissingChap(chapIndex) && !new File(chapPath).exists()) {
                break;
            }
        }
        LOG.I("LOG", "----------------onPackOrder--------chapID:" + chapIndex);
        // Example: current chapter 4, chapter 5 already cached, chapter 6 missing and absent gives
        // a request for 6; if none is missing the index ends at the chapter count. Type 2 is used
        // only for a type 10 book with openMode 20, otherwise 3; requestChapter sends the index
        // 1-based.
        requestChapter(chapIndex, bookController.getBookItem().mType == 10 && openMode == 20 ? 2 : 3, true);
    }

    public static WindowControl getTtsWindowControl(Activity_BookBrowser_TXT target) {
        return target.mControl;
    }

    public static Time getCurrentTime(Activity_BookBrowser_TXT target) {
        return target.currentTime;
    }

    /**
     * Takes the common web window off the screen and clears both web fields and the UserPrefs
     * listener, so later key handling does not route Back into it.
     */
    private void releaseCommonWindow() {
        RelativeLayout layout = commonWindow;
        if (layout != null) {
            ViewGroup group = (ViewGroup) layout.getParent();
            if (group != null) {
                group.removeView(commonWindow);
            }
        }
        commonWindow = null;
        webWindow = null;
        UserPrefs.getInstance().setListener((UserPrefsListener) null);
    }

    public static WindowControl getBookControl(Activity_BookBrowser_TXT target) {
        return target.mControl;
    }

    public static WindowControl getCatalogCheckControl(Activity_BookBrowser_TXT target) {
        return target.mControl;
    }

    /**
     * Releases the guide menu and clears the field, so toggleReadMenu and the touch detector no
     * longer treat it as showing.
     */
    private void releaseGuideHelper() {
        MenuManager guide = menuManager;
        if (guide != null) {
            guide.release();
            menuManager = null;
        }
    }

    public static String getBookPath(Activity_BookBrowser_TXT target) {
        return target.bookPath;
    }

    public static void useAutoBrightness(Activity_BookBrowser_TXT target) {
        target.setBrightnessToSystem();
    }

    /**
     * Only a WindowMenu_Bar is refreshed; any other menu window is left alone.
     */
    private void refreshMenuBar() {
        AbsWindow baseWindow = mControl.getMenuWindows();
        if (baseWindow instanceof WindowMenu_Bar) {
            ((WindowMenu_Bar) baseWindow).refreshView();
        }
    }

    public static CommonWindow getCommonWindow(Activity_BookBrowser_TXT target) {
        return target.commonWindow;
    }

    public static void useManualBrightness(Activity_BookBrowser_TXT target) {
        target.refreshScreenState();
    }

    // Coalesces page refreshes into one run 200 ms later.
    private void scheduleRefreshPage() {
        // While refreshPending is true further calls return at once, so a burst of calls leads to
        // one refresh 200 ms after the first. Removing before posting keeps at most one copy
        // queued.
        if (refreshPending) {
            return;
        }
        refreshPending = true;
        getUiHandler().removeCallbacks(refreshPageRunnable);
        getUiHandler().postDelayed(refreshPageRunnable, 200L);
    }

    public static WindowWebView getWebWindow(Activity_BookBrowser_TXT target) {
        return target.webWindow;
    }

    public static void stopAutoBrightness(Activity_BookBrowser_TXT target) {
        target.refreshScreenState();
    }

    /**
     * Closes the read panel only when it exists and is showing.
     */
    private void dismissReadPanel() {
        ReadPanel panel = readPanel;
        if (panel != null && panel.isShowing()) {
            readPanel.dismiss();
        }
    }

    public static void callReleaseCommonWindow(Activity_BookBrowser_TXT target) {
        target.releaseCommonWindow();
    }

    public static void restoreFontFamily(Activity_BookBrowser_TXT target) {
        target.applyReadConfig();
    }

    /**
     * Pauses auto scroll while the speed panel is open; closing that panel resumes it. The slider
     * runs opposite to the stored speed: slider = 101 - speed, so a stored speed of 30 shows as
     * 71, and moving the slider to 71 stores 30.
     */
    private void showAutoScrollWindow() {
        layoutCore.onSuspendAutoScroll();
        final WindowAutoScroll autoScroll = new WindowAutoScroll(getApplicationContext());
        autoScroll.setSpeedRange(100, 1, 101 - ConfigMgr.getInstance().getReadConfig().mAutoScrollSpeed);
        autoScroll.setListenerAutoScroll(new ScrollActionListener() {
            @Override
            public void onSpeedChanged(int speed) {
                int scrollSpeed = 101 - speed;
                Activity_BookBrowser_TXT.this.configChanger.autoScrollSpeedTo(scrollSpeed);
                Activity_BookBrowser_TXT.this.layoutCore.setConfigScrollSpeed(scrollSpeed);
            }

            @Override
            public void onActionChanged(boolean auto) {
                // Posted to the handler; it stops scrolling and closes this panel. Failures in the
                // statistics step are ignored.
                Activity_BookBrowser_TXT.this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity_BookBrowser_TXT.this.layoutCore.onStopAutoScroll();
                        autoScroll.close();
                        try {
                            BEvent.event("bkmu0802");
                            HashMap<String, String> sportDic = new HashMap<>();
                            sportDic.put("tg", String.valueOf(0));
                            sportDic.put("val", String.valueOf(ConfigMgr.getInstance().getReadConfig().mAutoScrollSpeed));
                            BEvent.event("bkmu08", sportDic);
                        } catch (Exception e) {
                        }
                    }
                });
            }
        });
        autoScroll.setListenerWindowStatus(new ListenerWindowStatus() {
            @Override
            public void onClosed(int id) {
                // Only this panel's close resumes scrolling; other windows closing under the same
                // control are ignored.
                if (autoScroll.getId() == id) {
                    Activity_BookBrowser_TXT.this.layoutCore.onResumeAutoScroll();
                }
            }

            @Override
            public void onOpened(int id) {
            }
        });
        // The mode shown on open is read from the "ReadSetting" preferences under AutoScrollMode,
        // default 0.
        final SharedPreferences sp = APP.getAppContext().getSharedPreferences("ReadSetting",
                APP.getMultiProcessMode());
        autoScroll.setAutoScrollListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scroll_page button selects mode 1 and any other button 0. The mode is saved,
                // applied to the engine with its effect reloaded, and the panel is closed.
                int scroll = v.getId() == com.torbedor.read.R.id.scroll_page ? 1 : 0;
                BEvent.event("mu050803", scroll);
                Activity_BookBrowser_TXT.this.configChanger.autoScrollModeTo(scroll);
                Activity_BookBrowser_TXT.this.layoutCore.setConfigScrollMode(scroll);
                Activity_BookBrowser_TXT.this.layoutCore.reloadScrollEffect();
                autoScroll.setAotoScrollText(scroll);
                Activity_BookBrowser_TXT.getControlForScroll(Activity_BookBrowser_TXT.this).dissmiss(autoScroll.getId());
            }
        });
        // The auto scroll window and the brightness window are both shown under id ID_MENU_PANEL.
        mControl.show(WindowControl.ID_MENU_PANEL, autoScroll);
        autoScroll.setAotoScrollText(sp.getInt("AutoScrollMode", 0));
    }

    public static WindowControl getCatalogControl(Activity_BookBrowser_TXT target) {
        return target.mControl;
    }

    public static boolean isFullScreen(Activity_BookBrowser_TXT target) {
        return target.fullScreen;
    }

    /**
     * Brightness and night panel. Its close hides the navigation bar again.
     */
    private void showBrightnessWindow() {
        final WindowReadBright brightWindow = new WindowReadBright(getApplicationContext());
        brightWindow.isImmersive = shouldShowImmersive();
        brightWindow.setListenerWindowStatus(new ListenerWindowStatus() {
            @Override
            public void onClosed(int id) {
                SystemBarUtil.closeNavigationBar(Activity_BookBrowser_TXT.this);
            }

            @Override
            public void onOpened(int id) {
            }
        });
        // The stored fraction becomes a percent for the slider: 0.45 gives 45.
        brightWindow.setBrightParams(100, 10, (int) (ConfigMgr.getInstance().getReadConfig().mBrightness * 100.0F), 1,
                ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness);
        // The night flag follows the theme: a key starting with "theme_bg_yejian" counts as night.
        // With night off, changeReadStyleRec also receives the current theme key.
        boolean isNightTheme = ConfigMgr.getInstance().getReadConfig().mUseTheme.startsWith("theme_bg_yejian");
        ConfigMgr.getInstance().getGeneralConfig().changeNight(isNightTheme);
        if (!ConfigMgr.getInstance().getGeneralConfig().mEnableNight) {
            ConfigMgr.getInstance().getGeneralConfig()
                    .changeReadStyleRec(ConfigMgr.getInstance().getReadConfig().mUseTheme);
        }
        brightWindow.setListenerBright(new ListenerBright() {
            @Override
            public void onChangeBright(float bright) {
                // A manual drag turns auto brightness off and applies the level: 60 on the slider
                // stores 0.6.
                Activity_BookBrowser_TXT.this.configChanger.brightnessTo(bright / 100.0F);
                Activity_BookBrowser_TXT.this.configChanger.enableAutoBrightness(false);
                WindowReadBright window = brightWindow;
                window.sysBright = false;
                window.updateSysBright(ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness);
                Activity_BookBrowser_TXT.this.refreshScreenState();
            }

            @Override
            public void onSwitchNight(boolean enable) {
                Activity_BookBrowser_TXT activity = Activity_BookBrowser_TXT.this;
                activity.configChanger.enableNightMode(enable, activity.bookController.isFixedLayout());
            }

            @Override
            public void onSwitchSys(boolean enable) {
                // The branch follows the stored flag after the change: auto hands brightness back
                // to the system, manual reapplies the stored level.
                Activity_BookBrowser_TXT.this.configChanger.enableAutoBrightness(enable);
                if (ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness) {
                    Activity_BookBrowser_TXT.useAutoBrightness(Activity_BookBrowser_TXT.this);
                } else {
                    Activity_BookBrowser_TXT.useManualBrightness(Activity_BookBrowser_TXT.this);
                }
            }
        });
        mControl.show(WindowControl.ID_MENU_PANEL, brightWindow);
    }

    public static void resetRestMindTimer(Activity_BookBrowser_TXT target) {
        target.resetRestMindTimer();
    }

    public static void callStartAutoScroll(Activity_BookBrowser_TXT target) {
        target.startAutoScroll();
    }
    public JNINavigationCallback navigationCallback;
    public BroadcastReceiver broadcastReceiver;
    public GestureDetector gestureDetector;
    public boolean configChanged;
    public int commentState;
    public int brightnessLevel;
    public boolean hasHighLight;
    public boolean needReInitClientFunc;
    public boolean isBrightAuto;
    public PopupHost popupWindow;
    public boolean isMenuVisible;
    public boolean menuShowing;
    public int pageStatus;
    public int bookViewHeight = -1;
    public Time readTime = new Time();
    public boolean isCustomLightUp = false;
    public boolean isBookOpened = false;

    public Runnable clearSearchTask = new Runnable() {
        @Override
        public void run() {
            Activity_BookBrowser_TXT.showCurrentText(Activity_BookBrowser_TXT.this, "");
        }
    };

    /**
     * Progress panel with a seek bar, chapter buttons and a Reset button.
     */
    private void showProgressWindow() {
        final boolean isByPage = ConfigMgr.getInstance().getReadConfig().mEnableShowPositionByPage;
        final WindowReadProgress window = new WindowReadProgress(getApplicationContext());
        window.setup(layoutCore, isByPage, 0, layoutCore.isTwoPage() ? 2 : 1);
        // The position when the panel opened. Every seek records it first, so Reset can return
        // there later.
        final String position = layoutCore.getPosition();

        window.setListenerChangeSeek((seek, progress) -> {
            bookController.recordPosition(position);
            if (isByPage) {
                bookController.seekToPage((int) progress);
            } else {
                // Percent mode uses hundredths of a percent: 2500 seeks to 0.25 of the book.
                bookController.seekToPercent(progress / 10000.0F);
            }
            BEvent.firebaseEvent("book_read_click", "book_progress_chapter", String.valueOf(bookController.bookItem.mBookID), bookController.bookItem.mName);
        });

        window.setListenerSeekBtnClick((group, pos, isMin, isMax) -> {
            BEvent.firebaseEvent("book_read_click", "book_progress_chapter_click", String.valueOf(bookController.bookItem.mBookID), bookController.bookItem.mName);
            bookController.recordPosition(position);
            // For books that are not type 10, isMax steps back one chapter and isMin forward.
            // Otherwise the sign of pos moves one chapter, or in page mode the bar seeks to group
            // + pos.
            if (bookController.getBookItem().mType != 10) {
                if (isMax) {
                    bookController.jumpPrevChapter(0, 0);
                } else if (isMin) {
                    bookController.jumpNextChapter(0, 0);
                } else if (isByPage) {
                    bookController.seekToPage(group + pos);
                } else {
                    if (pos > 0) {
                        bookController.jumpNextChapter(0, 0);
                    } else if (pos < 0) {
                        bookController.jumpPrevChapter(0, 0);
                    }
                }
            } else {
                // Type 10 books move forward with openNextChapter and return without the other
                // steps.
                if (isMin) {
                    bookController.openNextChapter();
                    return;
                } else if (isMax) {
                    bookController.jumpPrevChapter(0, 0);
                } else if (isByPage) {
                    bookController.seekToPage(group + pos);
                } else {
                    if (pos > 0) {
                        bookController.jumpNextChapter(0, 0);
                    } else if (pos < 0) {
                        bookController.jumpPrevChapter(0, 0);
                    }
                }
            }
        });

        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String flag = (String) v.getTag();
                // Tags Reset, Pre and Next. Reset does nothing without a recorded position; Pre
                // and Next toast instead of moving at the first or last chapter.
                if (flag.equalsIgnoreCase("Reset")) {
                    String lastPos = bookController.getRecordedPosition();
                    if (lastPos != null) {
                        bookController.jumpToPosition(lastPos);
                    }
                } else if (flag.equalsIgnoreCase("Pre")) {
                    BEvent.firebaseEvent("book_read_click", "book_prev_chapter", String.valueOf(bookController.bookItem.mBookID), bookController.bookItem.mName);
                    bookController.recordPosition(position);
                    if (!bookController.hasPrevChapter()) {
                        APP.showToast(R.string.read_pre_Chap_frist);
                        return;
                    }
                    bookController.openPrevChapter();
                } else if (flag.equalsIgnoreCase("Next")) {
                    bookController.recordPosition(position);
                    BEvent.firebaseEvent("book_read_click", "book_next_chapter", String.valueOf(bookController.bookItem.mBookID), bookController.bookItem.mName);
                    if (!bookController.hasNextChapter()) {
                        APP.showToast(R.string.read_next_Chap_last);
                        return;
                    }
                    bookController.openNextChapter();
                }
            }
        });

        // Page-count updates reach this panel only in page mode; 99 is sent when dividing ends or
        // a navigation succeeds.
        if (isByPage) {
            dividePageCallback = new JNIDividePageCallback() {

                @Override
                public void onChange(int curPageIndex) {
                    window.update(curPageIndex);
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onEnd() {
                    window.update(99);
                }
            };
        } else {
            dividePageCallback = null;
        }
        // Replaces any navigation callback that a read menu bar installed earlier.
        navigationCallback = new JNINavigationCallback() {
            @Override
            public void onNavigationSuccess() {
                window.update(99);
            }
        };
        mControl.show(WindowControl.ID_MENU_PANEL, window);
    }

    /**
     * Opens nothing unless the style, theme and layout lists are all non-empty.
     */
    private void showReadStyleMenu() {
        if (ConfigMgr.getInstance().getStyleList().size() == 0) {
            return;
        }
        if (ConfigMgr.getInstance().getThemeList().size() == 0) {
            return;
        }
        if (ConfigMgr.getInstance().getLayoutList().size() == 0) {
            return;
        }

        final WindowReadStyle window = new WindowReadStyle(getApplicationContext());
        window.setSelectedKeys(ConfigMgr.getInstance().getReadConfig().mUseTheme, ConfigMgr.getInstance().getReadConfig().mUseLayout, ConfigMgr.getInstance().getReadConfig().mUseStyle);
        window.setStyleData(ConfigMgr.getInstance().getThemeList(), ConfigMgr.getInstance().getLayoutList(), ConfigMgr.getInstance().getStyleList());
        window.setListenerStyleItem(new StyleSelectListener() {
            @Override
            public void onStyleSelected(SkinItem item, int listType) {
                // Type 1 picks a theme and sets the night state from it; type 2 picks a style
                // together with its matching layout item. The "theme_user" key opens the custom
                // colour or spacing editor.
                if (listType == 1) {
                    configChanger.themeTo(item.name);
                    // Reloads the current chapter's fee HTML so that page follows the new theme.
                    loadCurrentChapter();
                    if (item.name.startsWith("theme_bg_yejian")) {
                        ConfigMgr.getInstance().getReadConfig().changeReadNight(item.name);
                        ConfigMgr.getInstance().getGeneralConfig().changeNight(true);
                    } else {
                        ConfigMgr.getInstance().getGeneralConfig().changeReadStyleRec(ConfigMgr.getInstance().getReadConfig().mUseTheme);
                        ConfigMgr.getInstance().getGeneralConfig().changeNight(false);
                    }
                    if (item.name.equalsIgnoreCase("theme_user")) {
                        showReadCustom();
                    }
                } else if (listType == 2) {
                    configChanger.changeStyle(item.name);
                    SkinItem fontItem = window.findLayoutItem(item.name);
                    configChanger.layoutTo(fontItem.name);
                    layoutCore.onRefreshPage(true);
                    if (item.name.equalsIgnoreCase("theme_user")) {
                        showReadSettings(item);
                    }
                }
            }
        });
        mControl.show(WindowControl.ID_MENU_PANEL, window);
    }

    public static void invokeReleaseGuideHelper(Activity_BookBrowser_TXT ctx) {
        ctx.releaseGuideHelper();
    }

    public static WindowControl getControlForDialog(Activity_BookBrowser_TXT ctx) {
        return ctx.mControl;
    }

    public static void syncReadState(Activity_BookBrowser_TXT ctx) {
        ctx.syncReadState();
    }

    public static void reportEnterReadPage(Activity_BookBrowser_TXT ctx) {
        ctx.reportEnterReadPage();
    }

    private void showOpenBookError() {
        if (openResult != null) {
            // Code 0 means no failure, and nothing is shown.
            int errorState = openResult.code;
            if (errorState != 0) {
                String errorTips = openResult.message;
                // For codes 1 to 4, 9 and 20706, errorTips keeps the message from openResult.
                // For 20704 a fixed text is used only when that message is empty. All other codes
                // replace it with a fixed text.
                switch (errorState) {
                case 1:
                case 2:
                case 3:
                case 4:
                    showDeleteBookDialog();
                    break;
                case 20704:
                    if (TextUtils.isEmpty(errorTips)) {
                        errorTips = getString(R.string.tip_openbook_fail_drm_expired);
                    }
                    break;
                case 20706:
                    break;
                case 20707:
                    errorTips = getString(R.string.tip_openbook_fail_drm_usr_invalid);
                    break;
                case 6:
                case 7:
                case 8:
                    errorTips = getString(R.string.tip_openbook_fail_drm_net_invalid);
                    break;
                case 9:
                    showDeleteBookDialog();
                    break;
                default:
                    errorTips = getString(R.string.tip_openbook_fail);
                    break;
                }
                // Every failure is reported with its code before any toast.
                readTimeTracker.reportReadBegin(String.valueOf(errorState));
                if (!TextUtils.isEmpty(errorTips)) {
                    APP.showToast(errorTips);
                }
            }
        }
    }

    public static WindowControl getControlForScroll(Activity_BookBrowser_TXT ctx) {
        return ctx.mControl;
    }

    public static WindowControl getControlOnAutoScreen(Activity_BookBrowser_TXT ctx) {
        return ctx.mControl;
    }

    /**
     * Read-type panel: page-turn effect, TTS, auto reading and screen orientation.
     */
    private void showReadTypeMenu() {
        final WindowReadType readTypeWin = new WindowReadType(getApplicationContext());
        readTypeWin.isImmersive = shouldShowImmersive();
        readTypeWin.setListenerWindowStatus(new ListenerWindowStatus() {

            @Override
            public void onOpened(int aId) {

            }

            @Override
            public void onClosed(int aId) {
                SystemBarUtil.closeNavigationBar(Activity_BookBrowser_TXT.this);
            }
        });
        readTypeWin.setOnReadTypeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = (Integer) v.getTag();
                // Effect 3 is the scroll effect and is refused for vertical layouts. Picking it
                // also switches the read mode to Scroll; every other effect switches it to Read.
                if (type != 3 || !bookController.isVerticalLayout()) {
                    readTypeWin.updateEffectIcons(v, type);
                    BEvent.event("mu050804", type);
                    configChanger.effectModeTo(type);
                    if (type == 3) {
                        configChanger.readModeTo(Config_Read.ReadMode.Scroll);
                    } else {
                        configChanger.readModeTo(Config_Read.ReadMode.Read);
                    }
                    layoutCore.setConfigEffectMode(type);
                    layoutCore.reloadTurnEffect();
                    postPageSlideMode();
                } else {
                    APP.showToast(APP.getString(R.string.vertical_layout_not_import_Flipreading));
                }
            }
        });
        readTypeWin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mTag = (String) v.getTag();
                if ("TTS".equals(mTag)) {
                    startTts();
                } else if ("AUTO".equals(mTag)) {
                    // Auto reading is refused on an HTML fee page, in two-page layout and in
                    // vertical layout.
                    if (layoutCore.isHtmlFeePageCur()) {
                        APP.showToast(R.string.fee_page_TTS_toast);
                        return;
                    }
                    if (layoutCore.isTwoPage()) {
                        APP.showToast(APP.getString(R.string.double_flip_not_import_autoreading));
                    } else if (bookController.isVerticalLayout()) {
                        APP.showToast(APP.getString(R.string.vertical_layout_not_import_autoreading));
                    } else {
                        try {
                            HashMap<String, String> properties = new HashMap<String, String>();
                            properties.put("tg", String.valueOf(1));
                            properties.put("val", String.valueOf(ConfigMgr.getInstance().getReadConfig().mAutoScrollSpeed));
                            BEvent.event("bkmu08", properties);
                        } catch (Exception e) {
                        }
                        TaskMgr.getInstance().addFeatureTask(11);
                        AutoReadMgr.getInstance().prepare();
                        layoutCore.onTryStartAutoScroll();
                    }
                } else if ("SCREEN".equals(mTag)) {
                    switchScreenOrientation(Activity_BookBrowser_TXT.this);
                }
            }
        });
        // Shown under ID_MENU_PANEL with a false third argument. Afterwards the orientation icon
        // and label are chosen from whether the screen is portrait now, and the stored effect is
        // selected.
        mControl.show(WindowControl.ID_MENU_PANEL, readTypeWin, false);
        readTypeWin.updateAdjustScreen(isScreenPortrait() ? R.drawable.menu_screen_icon_h : R.drawable.menu_screen_icon_v, APP.getString(isScreenPortrait() ? R.string.dialog_menu_read_screen_H : R.string.dialog_menu_read_screen_V));
        readTypeWin.setPageItemSelector(ConfigMgr.getInstance().getReadConfig().mBookEffectMode);
    }

    public static WindowControl getControlOnCustomize(Activity_BookBrowser_TXT ctx) {
        return ctx.mControl;
    }

    public static WindowControl getControlOnFontSetting(Activity_BookBrowser_TXT ctx) {
        return ctx.mControl;
    }

    /**
     * Lists error kinds; the picked kind's value and the text go to sendFindError, which also
     * clears the selection.
     */
    private void showContextMenu() {
        // The highlight and the selected text are taken now: the selection is cleared before a kind is picked.
        final BookHighLight highLight = currentHighLight;
        final String selectedText = layoutCore.getHighlightContent(-1, 0);
        final ZYContextMenu contextMenu = new ZYContextMenu(this);
        contextMenu.build(IMenu.initAliquotError(), 19, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Aliquot aliquot = (Aliquot) v.getTag();
                if (highLight != null) {
                    showOpenFailure(Activity_BookBrowser_TXT.this, aliquot.mAliquotValue, highLight.summary);
                } else {
                    showOpenFailure(Activity_BookBrowser_TXT.this, aliquot.mAliquotValue, selectedText);
                }
                contextMenu.dismiss();
            }
        });
        contextMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                clearPendingHighLight();
                closeNavigationBarIfIdle();
            }
        });
    }

    public static WindowControl getControlOnMoreFonts(Activity_BookBrowser_TXT ctx) {
        return ctx.mControl;
    }

    public static void startAutoBrightness(Activity_BookBrowser_TXT ctx) {
        ctx.setBrightnessToSystem();
    }

    /**
     * Small search bar shown under 900000002 after a jump to a search result.
     */
    private void showQuickSearch() {
        final WindowReadQuick window = new WindowReadQuick(getApplicationContext());
        window.setListenerWindowStatus(new ListenerWindowStatus() {

            @Override
            public void onOpened(int aId) {

            }

            @Override
            public void onClosed(int aId) {
                // Closing it ends search highlighting and redraws the page.
                if (window.getId() == aId) {
                    layoutCore.exitSearchHighlight();
                    layoutCore.onRefreshPage(true);
                }
            }
        });
        window.setSearchRectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null view is the bar's request to close.
                if (v == null) {
                    window.close();
                } else {
                    int id = v.getId();
                    if (R.id.search_quick == id) {
                        window.close();
                        showSearchWindow();
                    } else if (R.id.search_next == id) {
                        if (getSearcher(Activity_BookBrowser_TXT.this) != null)
                            getSearcher(Activity_BookBrowser_TXT.this).findNext();
                    } else if (R.id.search_prev == id) {
                        if (getSearcher(Activity_BookBrowser_TXT.this) != null)
                            getSearcher(Activity_BookBrowser_TXT.this).findPrevious();
                    }
                }
            }
        });
        mControl.show(900000002, window);
    }

    public static MenuManager getMenuManager(Activity_BookBrowser_TXT ctx) {
        return ctx.menuManager;
    }

    public static void invokeResetView(Activity_BookBrowser_TXT ctx) {
        ctx.resetViewState();
    }

    /**
     * Needs the searcher built in initBookView. It is shown under 800000000, the id that
     * closeNavigationBarIfIdle, isBookMenuShowing and the search listener look up.
     */
    private void showSearchWindow() {
        if (searcher == null) {
            return;
        }

        final WindowReadSearch sw = new WindowReadSearch(getApplicationContext(), searcher);
        sw.isImmersive = shouldShowImmersive();
        sw.setListenerWindowStatus(new ListenerWindowStatus() {
            @Override
            public void onOpened(int aId) {

            }

            @Override
            public void onClosed(int aId) {
                // Only this window's close stops the search and hides the keyboard; the navigation
                // bar closes on any close.
                if (aId == sw.getId()) {
                    try {
                        if (getSearcher(Activity_BookBrowser_TXT.this) != null)
                            getSearcher(Activity_BookBrowser_TXT.this).stopSearch();
                        sw.hideKeyboard();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SystemBarUtil.closeNavigationBar(Activity_BookBrowser_TXT.this);
            }
        });
        mControl.show(800000000, sw);
        sw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SystemBarUtil.closeNavigationBar(Activity_BookBrowser_TXT.this);
                // Taken before the stop, which may add a backward pass's results in front.
                SearchItem item = (SearchItem) (sw.mSearchResultAdapter.getItem(position));
                if (getSearcher(Activity_BookBrowser_TXT.this) != null)
                    getSearcher(Activity_BookBrowser_TXT.this).stopSearch();
                getControlForSearch(Activity_BookBrowser_TXT.this).dissmiss(sw.getId());
                if (item != null) {
                    // The result becomes the searcher's current index so next and previous in the
                    // quick bar continue from it; then the keyword is highlighted and the page
                    // jumps to the result's start.
                    getSearcher(Activity_BookBrowser_TXT.this).setCurrentIndex(getSearcher(Activity_BookBrowser_TXT.this).getResultData().getPositionByItem(item));
                    layoutCore.enterSearchHighlight(getSearcher(Activity_BookBrowser_TXT.this).getSearchKeyword());
                    bookController.jumpToPosition(item.mSearchPositionS);
                    showQuickSearch();
                }
            }
        });
    }

    public static int getSurfaceHeight(Activity_BookBrowser_TXT ctx) {
        return ctx.bookViewHeight;
    }

    public static void invokeResetViewState(Activity_BookBrowser_TXT ctx) {
        ctx.resetViewState();
    }
    /**
     * Created in onCreate before the engine exists; initBookView attaches the engine later. Many
     * handlers use it without a null check.
     */
    public TtsController ttsController;
    public VideoController videoController;
    public AudioPlayer audioPlayer;
    /**
     * Set when the catalog opens and cleared by its close listener, so message -111 only reaches
     * an open catalog.
     */
    public CatalogPanel catalogPanel;
    /**
     * From the FromWeb extra and cleared on close. finish uses it to decide whether the shelf sync
     * flag is reset.
     */
    public boolean fromWeb;
	
	/**
	 * Set when a fee flow resumes reading (BookSettings pending, or message 607); closeBook2
	 * clears it.
	 */
	public boolean feeResumed = false;
    /**
     * Volatile. While true, leaving asks first (showCacheDownloadDialog) and the toasts of
     * messages 122 and 119 are skipped; message 122 clears it.
     */
    public volatile boolean downloadPending = false;
    public boolean feeTplShown;
    public int fontSizeIndex;
    /**
     * OR-ed with each end navigation and passed on when an experience-open book closes.
     */
    public boolean isExperienceOpen;
    public String bookFilePath;
    /**
     * Set when a font change arrives while the font dialog is not the current activity.
     */
    public boolean needRefresh;
    /**
     * Time of the last resume; onPause reports the reading time measured from it.
     */
    public long lastActionTime = 0;
    /**
     * -1 means no size has been recorded yet.
     */
    public int bookViewWidth = -1;

    /**
     * Shows the reading-settings panel with its typesetting, theme and more panels; nothing opens
     * while any of the three style lists is empty.
     */
    private void showReadSettingView() {
        if (ConfigMgr.getInstance().getStyleList().size() == 0)
            return;
        if (ConfigMgr.getInstance().getThemeList().size() == 0
                || ConfigMgr.getInstance().getLayoutList().size() == 0)
            return;

        // 0 when the book has no translation, 1 when it has one that is hidden, 2 when it is
        // shown.
        final int showType;
        if (bookController.hasTranslation()) {
            showType = bookController.isTranslationShown() ? 2 : 1;
        } else {
            showType = 0;
        }
        // The panel and all its listeners are built only on the first call; later calls only
        // refresh isImmersive and show the same panel.
        if (readSettingView == null) {
            readSettingView = new WindowReadSettingView(
                    Activity_BookBrowser_TXT.this,
                    bookController);
            readSettingView.setCurrentConfig(
                    ConfigMgr.getInstance().getReadConfig().mUseTheme,
                    ConfigMgr.getInstance().getReadConfig().mUseLayout,
                    ConfigMgr.getInstance().getReadConfig().mUseStyle);
            readSettingView.setConfigLists(
                    ConfigMgr.getInstance().getThemeList(),
                    ConfigMgr.getInstance().getLayoutList(),
                    ConfigMgr.getInstance().getStyleList());
            readSettingView.setListenerWindowStatus(new ListenerWindowStatus() {
                @Override
                public void onClosed(int windowID) {
                    // a close caused by opening another window skips the tip once
                    if (!getReadSettingView(Activity_BookBrowser_TXT.this).closeActionEnabled) {
                        getReadSettingView(Activity_BookBrowser_TXT.this).closeActionEnabled = true;
                        return;
                    }
                    SystemBarUtil.closeNavigationBar(Activity_BookBrowser_TXT.this);
                    // The brightness tip shows once: the flag is cleared before the dialog is
                    // built.
                    if (SPHelper.getInstance().getBoolean("is_first_bright_tip", true)) {
                        SPHelper.getInstance().setBoolean("is_first_bright_tip", false);
                        final GroupButtonDialog dialog = new GroupButtonDialog(Activity_BookBrowser_TXT.this);
                        View centerView = LayoutInflater.from(APP.getAppContext()).inflate(R.layout.alert_bright_tip, null);
                        dialog.setTitle(R.string.bright_tip_title);
                        String textPre = APP.getString(R.string.bright_tip_pre);
                        String textNext = APP.getString(R.string.bright_tip_next);
                        SpannableString str = new SpannableString(textPre + "[image]" + textNext);
                        Drawable d = Activity_BookBrowser_TXT.this.getResources().getDrawable(R.drawable.menu_light_icon1);
                        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                        CenterImageSpan span = new CenterImageSpan(d);
                        // The image span covers the seven characters of "[image]" between the two
                        // texts.
                        str.setSpan(span, textPre.length(), textPre.length() + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        TextView tip_bright_tip_text = (TextView) centerView.findViewById(R.id.bright_tip_text);
                        tip_bright_tip_text.setText(str);
                        dialog.replaceCenterViewChildren(centerView);
                        dialog.setCanceledOnTouchOutside(false);
                        int mSelectionColor = APP.getResources().getColor(R.color.color_font_default_title_dialog);
                        int mPressedColor = APP.getResources().getColor(R.color.color_font_default_hint_dialog);
                        int mNormalColor = APP.getResources().getColor(R.color.color_font_default_hint_dialog);
                        dialog.setupGroupButtonsFromResource(
                                R.array.ok,
                                new Boolean[]{Boolean.valueOf(true)},
                                mSelectionColor,
                                mPressedColor,
                                mNormalColor);
                        dialog.setCompoundChangeListener(new Listener_CompoundChange() {
                            @Override
                            public void onCompoundChangeListener(View v, CharSequence message, int which, Object obj) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }

                @Override
                public void onOpened(int windowID) {

                }
            });
            WindowReadSettingView.TypesettingPanel typesetting = readSettingView.getTypesettingPanel(layoutCore.getLanguageMode(), showType);
            WindowReadSettingView.ThemePanel themePanel = readSettingView.getThemePanel();
            WindowReadSettingView.MorePanel morePanel = readSettingView.getMorePanel();
            typesetting.setFontSize(configChanger.getRenderConfig().getFontSize(), new FontSizeListener() {
                @Override
                public void onSizeChanged(int size) {
                    // Size changes go straight to the config changer; the statistics event carries
                    // the new size.
                    Activity_BookBrowser_TXT.this.configChanger.sizeTo(size);
                    BEvent.event("bkmu0501", size);
                }

                @Override
                public void onMoreFonts() {
                    // The panel closes first and the fonts screen opens 300 ms later.
                    Activity_BookBrowser_TXT.getControlOnMoreFonts(Activity_BookBrowser_TXT.this).dissmiss(WindowControl.ID_MENU_PANEL);
                    Activity_BookBrowser_TXT.this.mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BEvent.event("more_fonts", 2);
                            PdfPluginHelper.showMoreFonts(Activity_BookBrowser_TXT.this, null, 18);
                        }
                    }, 300L);
                }

                @Override
                public void onCustomStyle() {
                    Activity_BookBrowser_TXT.getControlOnCustomize(Activity_BookBrowser_TXT.this)
                            .dissmiss(Activity_BookBrowser_TXT.getReadSettingView(Activity_BookBrowser_TXT.this).getId());
                    Activity_BookBrowser_TXT.this.showReadCustom();
                }

                @Override
                public void onFontChanged(String font) {
                    Activity_BookBrowser_TXT.this.configChanger.fontTo(font, 0);
                    BEvent.event("bkmu0502", font);
                }

                @Override
                public boolean onTraditionalChanged(boolean enabled) {
                    // Refused with a toast for books that do not allow conversion, returning
                    // false; true once the change is applied and the bookmark pull animation
                    // reset.
                    BookSource source = Activity_BookBrowser_TXT.this.bookController;
                    if (source != null && !source.canConvertChinese()) {
                        APP.showToast(R.string.book_forbiden_fjc);
                        return false;
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("bid", String.valueOf(Activity_BookBrowser_TXT.this.bookController.getBookItem().mBookID));
                    map.put("tg", String.valueOf(!enabled ? 1 : 0));
                    BEvent.event("bkmu060302", map);
                    Activity_BookBrowser_TXT.this.configChanger.traditionalTo(enabled);
                    BookSource current = Activity_BookBrowser_TXT.this.bookController;
                    if (current != null && current.getBookItem() != null
                            && Activity_BookBrowser_TXT.this.bookController.getBookItem().mBookID > 0) {
                        BEvent.gaEvent("Activity_BookBrowser_TXT", "change_trad",
                                enabled ? "change_trad_on" : "change_trad_off", null);
                    }
                    // The bookmark pull animation is reset after a switch that changes the layout.
                    if (Activity_BookBrowser_TXT.this.bookmarkManager != null) {
                        Activity_BookBrowser_TXT.this.bookmarkManager.animateBack();
                    }
                    return true;
                }

                @Override
                public void onFontSetting() {
                    Activity_BookBrowser_TXT.getReadSettingView(Activity_BookBrowser_TXT.this).closeActionEnabled = false;
                    Activity_BookBrowser_TXT.getControlOnFontSetting(Activity_BookBrowser_TXT.this).dissmiss(WindowControl.ID_MENU_PANEL);
                    MessageQueue queue;
                    // The font screen opens once the main queue is idle, after the panel's
                    // dismissal has been processed; returning false removes the idle handler after
                    // one run. Below API 23 the calling thread's queue is used.
                    if (Build.VERSION.SDK_INT >= 23) {
                        queue = Looper.getMainLooper().getQueue();
                    } else {
                        Looper.getMainLooper();
                        queue = Looper.myQueue();
                    }
                    queue.addIdleHandler(new MessageQueue.IdleHandler() {
                        @Override
                        public boolean queueIdle() {
                            PdfPluginHelper.showFontSetting(APP.getCurrActivity(), null, 18);
                            return false;
                        }
                    });
                }

                @Override
                public boolean onVerticalChanged(boolean vertical) {
                    BookSource source = Activity_BookBrowser_TXT.this.bookController;
                    // Only layout type 0 books may switch direction, and never on an HTML fee
                    // page.
                    if (source != null && source.getLayoutType() != 0) {
                        APP.showToast(R.string.book_forbiden_layout_type_change);
                        return false;
                    }
                    if (Activity_BookBrowser_TXT.this.layoutCore.isHtmlFeePageCur()) {
                        APP.showToast(R.string.fee_page_vertical);
                        return false;
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("tg", String.valueOf(!vertical ? 1 : 0));
                    BEvent.event("verTyp", map);
                    Activity_BookBrowser_TXT.this.configChanger.verticalTo(vertical);
                    // The highlighter follows the stored vertical flag. In scroll effect (3) the
                    // effect is reloaded and the page redrawn for the new direction.
                    if (Activity_BookBrowser_TXT.this.getHighLighter() != null) {
                        Activity_BookBrowser_TXT.this.getHighLighter()
                                .setIsVertical(ConfigMgr.getInstance().getReadConfig().mIsVLayout);
                    }
                    if (ConfigMgr.getInstance().getReadConfig().mBookEffectMode == 3) {
                        Activity_BookBrowser_TXT.this.layoutCore.setConfigEffectMode(ConfigMgr.getInstance().getReadConfig().mBookEffectMode);
                        Activity_BookBrowser_TXT.this.layoutCore.reloadTurnEffect();
                        Activity_BookBrowser_TXT.this.layoutCore.onRefreshPage(true);
                    }
                    if (Activity_BookBrowser_TXT.this.bookmarkManager != null) {
                        Activity_BookBrowser_TXT.this.bookmarkManager.animateBack();
                    }
                    return true;
                }
            });
            themePanel.setSelectedTheme(ConfigMgr.getInstance().getReadConfig().mUseTheme);
            themePanel.initBrightness(100, 10, (int) (ConfigMgr.getInstance().getReadConfig().mBrightness * 100.0F), 1,
                    ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness);
            themePanel.setListenerBright(new ListenerBright() {
                // Per listener instance: only its first brightness change clears
                // "first_get_bright".
                public boolean hasChanged = false;

                @Override
                public void onChangeBright(float value) {
                    if (!this.hasChanged) {
                        this.hasChanged = true;
                        SPHelper.getInstance().setBoolean("first_get_bright", false);
                    }
                    Activity_BookBrowser_TXT.this.configChanger.brightnessTo(value / 100.0F);
                    Activity_BookBrowser_TXT.this.configChanger.enableAutoBrightness(false);
                    themePanel.autoChecked = false;
                    BEvent.event("bkmu0702", String.valueOf(value));
                    themePanel.setAutoBrightness(ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness);
                    Activity_BookBrowser_TXT.this.refreshScreenState();
                }

                @Override
                public void onSwitchNight(boolean night) {
                    Activity_BookBrowser_TXT txt = Activity_BookBrowser_TXT.this;
                    txt.configChanger.enableNightMode(night, txt.bookController.needsNightRefresh());
                    BEvent.event("bkmu0701", night ? 1 : 0);
                }

                @Override
                public void onSwitchSys(boolean auto) {
                    Activity_BookBrowser_TXT.this.configChanger.enableAutoBrightness(auto);
                    if (ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness) {
                        Activity_BookBrowser_TXT.startAutoBrightness(Activity_BookBrowser_TXT.this);
                        BEvent.event("bkmu0703", 1);
                    } else {
                        Activity_BookBrowser_TXT.stopAutoBrightness(Activity_BookBrowser_TXT.this);
                        BEvent.event("bkmu0703", 0);
                    }
                }
            });
            // Shared by the typesetting and theme panels; type 1 is a background pick, type 2 a
            // layout pick.
            StyleSelectListener styleListener = new StyleSelectListener() {
                @Override
                public void onStyleSelected(SkinItem item, int type) {
                    // type 1 is a background, type 2 a layout
                    if (type != 1) {
                        if (type == 2) {
                            if (Activity_BookBrowser_TXT.this.bookController.getBookItem().mBookID > 0) {
                                BEvent.gaEvent("Activity_BookBrowser_TXT", "change_row", item.name, null);
                            }
                            // A layout pick also applies the layout's paired font; fontTo gets
                            // false as its third argument here, unlike the other font changes.
                            Activity_BookBrowser_TXT.this.configChanger.layoutTo(item.key);
                            SkinItem fontItem = typesetting.getLayoutFont(item.key);
                            Activity_BookBrowser_TXT txt = Activity_BookBrowser_TXT.this;
                            txt.configChanger.fontTo(fontItem.key, 0, false);
                            Activity_BookBrowser_TXT.this.layoutCore.onRefreshPage(true);
                            BEvent.event("bkmu0604", item.key);
                            if (item.key.equalsIgnoreCase("theme_user")) {
                                Activity_BookBrowser_TXT.this.showReadSettings(item);
                            }
                        }
                    } else {
                        // Background picks set the night state from the theme key, as in
                        // showReadStyleMenu.
                        Activity_BookBrowser_TXT.this.configChanger.themeTo(item.key);
                        if (Activity_BookBrowser_TXT.this.bookController.getBookItem().mBookID > 0) {
                            BEvent.gaEvent("Activity_BookBrowser_TXT", "change_bg", item.key, null);
                        }
                        if (item.key.startsWith("theme_bg_yejian")) {
                            ConfigMgr.getInstance().getReadConfig().changeReadNight(item.key);
                            ConfigMgr.getInstance().getGeneralConfig().changeNight(true);
                        } else {
                            ConfigMgr.getInstance().getGeneralConfig()
                                    .changeReadStyleRec(ConfigMgr.getInstance().getReadConfig().mUseTheme);
                            ConfigMgr.getInstance().getGeneralConfig().changeNight(false);
                        }
                        BEvent.event("bkmu0601", item.key);
                        if (item.key.equalsIgnoreCase("theme_user")) {
                            Activity_BookBrowser_TXT.this.showReadCustom();
                        }
                    }
                }
            };
            typesetting.setStyleSelectListener(styleListener);
            themePanel.setStyleSelectListener(styleListener);
            morePanel.setOnSettingClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The auto-screen item opens the screen-off options and closes this panel.
                    if (view.getId() == R.id.window_read_setting_auto_screen_check) {
                        Activity_BookBrowser_TXT.showAutoScreenOptions(Activity_BookBrowser_TXT.this);
                        Activity_BookBrowser_TXT.getControlOnAutoScreen(Activity_BookBrowser_TXT.this).dissmiss(WindowControl.ID_MENU_PANEL);
                    } else if (view.getId() == R.id.window_read_setting_read_mode) {
                        ZYContextMenu menu = new ZYContextMenu(Activity_BookBrowser_TXT.this);
                        menu.setTitle(R.string.setting_title_effect);
                        if (menu.getBottomLayout() != null) {
                            Util.setContentDesc(menu.getBottomLayout().findViewById(R.id.dialog_bottom_right),
                                    "cancel_button");
                        }
                        Util.setContentDesc(menu.getListView(), "paging_effect_items");
                        Util.setContentDesc(menu.getTitleView(), "paging_effect");
                        BookSource source = Activity_BookBrowser_TXT.this.bookController;
                        // The scroll effect is listed only when the book supports it. The picked
                        // value is applied as in showReadTypeMenu, then the menu bar is refreshed
                        // and the slide mode reported.
                        menu.build(IMenu.initAliquotPageTurnEffect(source != null && source.supportsScrollEffect()), 19, itemView -> {
                            menu.dismiss();
                            Aliquot tag = (Aliquot) itemView.getTag();
                            BEvent.event("mu050804", tag.mAliquotValue);
                            Activity_BookBrowser_TXT.this.configChanger.effectModeTo(tag.mAliquotValue);
                            if (tag.mAliquotValue == 3) {
                                Activity_BookBrowser_TXT.this.configChanger.readModeTo(Config_Read.ReadMode.Scroll);
                            } else {
                                Activity_BookBrowser_TXT.this.configChanger.readModeTo(Config_Read.ReadMode.Read);
                            }
                            Activity_BookBrowser_TXT.this.layoutCore.setConfigEffectMode(tag.mAliquotValue);
                            Activity_BookBrowser_TXT.this.layoutCore.reloadTurnEffect();
                            Activity_BookBrowser_TXT.this.refreshMenuBar();
                            Activity_BookBrowser_TXT.this.postPageSlideMode();
                            int mAliquotId = tag.mAliquotId;
                            // Only ids 3, 4, 5 and 6 send an extra analytics event.
                            if (mAliquotId == 3) {
                                BEvent.gaEvent("ActivitySettingDefault", "button_press", "read_flip_no", null);
                            } else if (mAliquotId == 5) {
                                BEvent.gaEvent("ActivitySettingDefault", "button_press", "read_flip_fg", null);
                            } else if (mAliquotId == 4) {
                                BEvent.gaEvent("ActivitySettingDefault", "button_press", "read_flip_fz", null);
                            } else if (mAliquotId == 6) {
                                BEvent.gaEvent("ActivitySettingDefault", "button_press", "read_flip_hd", null);
                            }
                        });
                    }
                }
            });
            morePanel.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity_BookBrowser_TXT.getControlOnSettingClose(Activity_BookBrowser_TXT.this).dissmiss(WindowControl.ID_MENU_PANEL);
                }
            });
        }
        // Refreshed on every show because the immersive setting can change between opens.
        readSettingView.isImmersive = shouldShowImmersive();

        // ID_MENU_PANEL is the id of the setting panel. The dismiss calls that use this id close this
        // panel before other UI opens.
        mControl.show(WindowControl.ID_MENU_PANEL, readSettingView);
    }

    public static WindowControl getControlOnSettingClose(Activity_BookBrowser_TXT txt) {
        return txt.mControl;
    }

    /**
     * Colour editor shown under 900000002 on top of the settings.
     */
    private void showReadCustom() {
        WindowReadCustom readCustom = new WindowReadCustom(getApplicationContext());
        readCustom.isImmersive = shouldShowImmersive();
        mControl.show(900000002, readCustom);
        readCustom.setListenerSlideText(v -> {
            // Removing before posting keeps a single pending clearSearchTask however fast the
            // slider moves.
            mHandler.removeCallbacks(clearSearchTask);
            mHandler.postDelayed(clearSearchTask, 200L);
        });
        // Type 1 (the font colour grid) sets the text colour and type 0 (the background grid) the
        // background colour. Other types change nothing and skip the style refresh.
        readCustom.setListener_ColorCustom((type, color) -> {
            switch (type) {
                case 1:
                    configChanger.textColorTo(color);
                    layoutCore.onRefreshPage(true);
                    break;
                case 0:
                    configChanger.bgColorTo(color);
                    layoutCore.onRefreshPage(true);
                    break;
            }
        });
    }

    public static WindowControl getFrameControl(Activity_BookBrowser_TXT txt) {
        return txt.mControl;
    }

    public static TtsController getTtsController(Activity_BookBrowser_TXT txt) {
        return txt.ttsController;
    }

    private void releaseAudioPlayer() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        audioPlayer = null;
    }

    private void releaseVideoController() {
        // The video is stopped only if it is shown; the controller is dropped either way.
        if (videoController != null && videoController.isVideoShown()) {
            videoController.stopVideo();
        }
        videoController = null;
    }

    public static WindowControl getProgressCheckControl(Activity_BookBrowser_TXT txt) {
        return txt.mControl;
    }

    public static CatalogPanel getCatalogPanel(Activity_BookBrowser_TXT txt) {
        return txt.catalogPanel;
    }

    private void showLastPageTip() {
        APP.showToast(R.string.tip_already_last_page);
    }

    public static WindowControl getProgressControl(Activity_BookBrowser_TXT txt) {
        return txt.mControl;
    }

    public static WindowControl getTtsShowControl(Activity_BookBrowser_TXT txt) {
        return txt.mControl;
    }

    /**
     * Builds the enter-page event once and reuses it. Chapter name, 1-based chapter number and
     * progress are filled only while the book is open; the first-page field gets one of two fixed
     * labels, picked by whether a previous page exists.
     */
    private void reportEnterReadPage() {
        if (this.bookController == null || this.bookController.bookItem == null) {
            return;
        }
        if (this.enterReadPage == null && this.bookController != null && this.bookController.bookItem != null) {
            this.enterReadPage = new EnterReadPage("" + this.bookController.bookItem.mBookID, this.bookController.bookItem.mName, AppTrack.INSTANCE.getRootTypeById("" + this.bookController.bookItem.mBookID), FILE.getExt(this.bookController.bookItem.mFile));
        }
        if (this.layoutCore != null && this.layoutCore.isBookOpened()) {
            if (!this.layoutCore.hasPrevPage()) {
                this.enterReadPage.set_first("是");
            } else {
                this.enterReadPage.set_first("否");
            }
            this.enterReadPage.setChapter(this.layoutCore.getChapterNameCur());
            this.enterReadPage.setCid("" + getCurrentChapterNumber());
            this.enterReadPage.setProgress("" + this.layoutCore.getPositionPercent());
        }
        // Launch parameters from the intent are attached before sending.
        AppTrack.INSTANCE.putLeaveReadParams(enterReadPage, getIntent());
        EventTracker.trackEvent(this.enterReadPage);
    }

    public static WindowControl getTtsTimeoutControl(Activity_BookBrowser_TXT txt) {
        return txt.mControl;
    }

    public static WindowControl getCatalogWindow(Activity_BookBrowser_TXT txt) {
        return txt.mControl;
    }
    /**
     * Static. While true when onCreate runs, the ChapIndex extra sets the start chapter; onCreate
     * always clears it afterwards.
     */
    public static boolean sIntentLaunch;
    public LeaveReadPage leaveReadPageStat;
    public SchemeHandler schemeHandler;
    /**
     * Cover view laid over the reader by showProgressCover. While it is attached, every key is
     * swallowed and Back removes it.
     */
    public ViewGroup coverContainer;
    public ReadHelper readHelper;
    public LayoutInflater layoutInflater;
    /**
     * Custom screen-off time in ms, -1 until applyCustomLightUp sets it. onActivityResult request
     * 20 writes it once the write permission is granted.
     */
    public int customScreenOffTimeout = -1;
    /**
     * Token checker created in onCreate and released in onDestroy; checkEbkDrmToken uses it when
     * present.
     */
    public EbkTokenChecker dialogHelper;
    /**
     * While true, EventExitReadPageOnCloseFeeWindow closes the reader; closeFeeWindow clears it.
     */
    public boolean closeFeeWindowPending;
    public boolean isReaderReady;
    /**
     * Copy of the pointer-down of a two-finger press, replayed to the image popup before the next
     * multi-touch event and then recycled.
     */
    public MotionEvent downEvent = null;
    /**
     * Cleared from outside through setAutoScrollEnabled; onActivityResult for request 4096 sets it
     * true again.
     */
    public boolean autoScrollEnabled = true;
    public boolean autoScrollStoped = false;


	/** 判断当前是按钮亮度*/
	public static class ButtonBrightnessHelper {
		/**
		 * Found once by reflection and cached; null while the platform has no such field.
		 */
		public static Field buttonBrightnessField;

		/**
		 * True as soon as the field is cached. Otherwise the lookup runs again, so a failed lookup
		 * is retried on every call.
		 */
		public static boolean isButtonBrightnessSupported() {
			if (buttonBrightnessField != null) {
				return true;
			}
			try {
				Class<?> cls = Class.forName("android.view.WindowManager$LayoutParams");
				buttonBrightnessField = cls.getField("buttonBrightness");
				return true;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			return false;
		}

		/**
		 * Does nothing until isButtonBrightnessSupported has found the field; reflection errors
		 * are printed.
		 */
		public static void setButtonBrightness(WindowManager.LayoutParams params, float value) {
			Field field = buttonBrightnessField;
			if (field == null) {
				return;
			}
			try {
				field.setFloat(params, value);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Sent from onPause. One event object serves the whole reader and is refilled with the current
     * chapter and progress each time.
     */
    private void trackLeaveReadPage() {
        if (bookController != null && bookController.bookItem != null) {
            if (leaveReadPageStat == null) {
                leaveReadPageStat = new LeaveReadPage(
                        "" + bookController.bookItem.mBookID,
                        bookController.bookItem.mName,
                        AppTrack.INSTANCE.getRootTypeById("" + bookController.bookItem.mBookID),
                        FILE.getExt(bookController.bookItem.mFile));
            }
            if (layoutCore != null && layoutCore.isBookOpened()) {
                leaveReadPageStat.setChapter(layoutCore.getChapterNameCur());
                leaveReadPageStat.setCid("" + getCurrentChapterNumber());
                leaveReadPageStat.setProgress("" + layoutCore.getPositionPercent());
            }
            AppTrack.INSTANCE.putLeaveReadParams(leaveReadPageStat, getIntent());
            EventTracker.trackEvent(leaveReadPageStat);
        }
    }

    public static boolean canDismissControl(Activity_BookBrowser_TXT activity) {
        return activity.shouldShowImmersive();
    }

    public static void closeReadPanel(Activity_BookBrowser_TXT activity) {
        activity.editBookNote();
    }

    /**
     * Effects 0 to 3 map to four labels; any other value keeps the first label.
     */
    private void postPageSlideMode() {
        int mBookEffectMode = ConfigMgr.getInstance().getReadConfig().mBookEffectMode;
        String typeStr = "NoneEffectPage";
        switch(mBookEffectMode){
            case 0: typeStr = "NoneEffectPage"; break;
            case 1: typeStr = "simulationPage"; break;
            case 2: typeStr = "overlayPage";  break;
            case 3: typeStr = "scrollingPage"; break;
        }
        EventTracker.trackEvent(new ReadPageSlideMode(typeStr));
    }

    /**
     * Key routing order: progress cover, immersive read menu, guide menu, mControl windows, then
     * the activity's default handling.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the progress cover is attached every key is swallowed; Back also removes the
        // cover.
        if (coverContainer != null) {
            if (coverContainer.getParent() != null) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    removeCoverView();
                }
                return true;
            }
        }
        // In immersive mode with panel ID_MENU showing, Back dismisses the panel first and
        // finishes 100 ms later.
        if (mControl.isShowing(WindowControl.ID_MENU) && shouldShowImmersive()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                mControl.dissmiss(WindowControl.ID_MENU);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 100);
                return true;
            }
        }
        if (menuManager != null && menuManager.isShowing()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                menuManager.dismiss();
                return true;
            }
            // Volume keys are swallowed while TTS runs, so they never reach mControl or
            // the system.
            if (ttsController.isRunning()) {
                if ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) || (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP))
                    return true;
            }
            // Any other key is also consumed while the menu manager is showing.
            if (menuManager != null && menuManager.isShowing()) {
                return true;
            }
        }

        // Windows under mControl get the key before the activity's default dispatch.
        if (mControl.dispathKey(event))
            return true;

        return super.dispatchKeyEvent(event);
    }

    /**
     * The highlight overlay sees touches before the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // A finger lifted while message 8000 is still queued cancels the overlay before it is
            // built and drops the selection.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (mHandler != null && mHandler.hasMessages(8000)) {
                    mHandler.removeMessages(8000);
                    clearPendingHighLight();
                }
            }
            // While highlighting, the overlay gets each event before normal dispatch, which still
            // runs.
            if (highLightView != null && highLightView.isHighLighting()) {
                highLightView.onTouchEvent(ev);
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Does not always close. It returns early when the engine has no open book and no surface size
     * has been seen yet (isMenuVisible), or when the download or shelf dialog takes over; those
     * dialogs call finish or resetViewState again. Otherwise the book leaves the open-book
     * registry and closeBook2 closes.
     */
    @Override
    public void finish() {

        try {
            if (ttsController != null)
                ttsController.stop();

            if (layoutCore != null && !layoutCore.isBookOpened() && !isMenuVisible)
                return;
            if (showCacheDownloadDialog())
                return;
            // A book that opening put on the shelf stays there only if the reader says so.
            if (bookController != null && bookController.isNewToShelf) {
                bookController.isNewToShelf = false;
                showAddShelfDialog();
                return;
            }

            DownloadInfo.getInstance().clearTaskId();

            boolean isOnlineBook = fromWeb && bookController != null && bookController.isOnlineBook();
            BookItem bookItem = (bookController == null ? null : bookController.getBookItem());
            // The registry key is the book file, or this instance's hash code when there is no
            // book item.
            String str = (bookItem == null ? String.valueOf(hashCode()) : bookItem.mFile);
            OpenBookRegistry.getInstance().remove(str);
            // Leaving an online book opened from the web without a resumed fee clears the shelf
            // sync flag.
            if (isOnlineBook && (!feeResumed) && BookshelfSync.getInstance().isSyncPending())
                BookshelfSync.getInstance().setSyncPending(false);

            resetViewState();
        } catch (Exception e) {
        }
    }

    /**
     * Handles returns from settings, write-permission, and fee screens; every branch ends by
     * reapplying the system bar mode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 9, 18 and 17 return from settings and font screens (openSettings uses 17, the
        // font screens 18). The config is reapplied and the view relaid out; on API 23+
        // isCustomLightUp becomes true when system settings cannot be written.
        if (requestCode == 9 || requestCode == 18 || requestCode == 17) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                isCustomLightUp = !Settings.System.canWrite(this);
            applyReadConfig();
            isBookOpened = true;
            refreshView();
            applySystemBarMode();
        } else if (requestCode == 20) {
            // Request 20 returns from the write-settings grant. When the grant is given, the
            // screen-off timeout is written back from customScreenOffTimeout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(this)) {
                try {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, customScreenOffTimeout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isCustomLightUp = false;
                applySystemBarMode();
            } else { // 授权失败
                APP.showToast(R.string.setting_write_no_grant);
                isCustomLightUp = true;
                applySystemBarMode();
            }
        } else if (requestCode == 4096) {
            // 4096 is the fee page opened by message 600. Cancelling stops auto scroll, sends 627
            // once if auto scroll was pending and allowed, and records a fee exit for TTS;
            // autoScrollEnabled is reset to true either way.
            if (resultCode == RESULT_CANCELED) {
                layoutCore.onStopAutoScroll();
                if (autoScrollPending && autoScrollEnabled) {
                    mHandler.sendEmptyMessage(627);
                    autoScrollPending = false;
                }
                ttsController.record(BID.ExitReason.fee, true);
            }
            autoScrollEnabled = true;
            applySystemBarMode();
        } else {
            applySystemBarMode();
        }
    }

    /**
     * An IllegalStateException from the default Back handling is printed instead of ending the
     * app.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The read menu closes before the reload; configChanged makes onDestroy update the locale.
        mControl.dissmiss(WindowControl.ID_MENU);
        configChanged = true;
        loadCurrentChapter();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds the book source from the intent and sets up the window, config, TTS controller and
     * receivers; the engine itself is built later in onStart.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        BusRegistry.register(this);

        // FLAG_SECURE keeps the window out of screenshots and screen recordings except in dev
        // builds.
        if (!Util.isDevFlavour())
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);


        //解决刘海屏空出的问题
        if (RequestCallback.isNotchScreen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On notch screens from API 28 the layout may extend into the short-edge cutout.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(0);
            languageCode = LocaleUtil.getLanguage();
        }

        fromWeb = false;
        feeResumed = false;

        readTimeTracker = new ReadTimeTracker(this);

        if (bookController == null) {
            Intent intent = getIntent();
            String bookFile = intent.getStringExtra("FilePath");
            int chapIndex = intent.getIntExtra("ChapIndex", -1);
            boolean isOnlineRead = intent.getBooleanExtra("OnlineRead", false);
            boolean isShelfHide = intent.getBooleanExtra("ShelfHide", false);
            fromWeb = intent.getBooleanExtra("FromWeb", false);
            int readFullProgress = intent.getIntExtra("readProgress", 0);
            // An empty FilePath shows message 5 and starts finishing.
            if (TextUtils.isEmpty(bookFile)) {
                sIntentLaunch = false;
                showMessage(5);
                finish();
            }

            bookController = BookSource.create(bookFile);
            if (bookController != null) {
                bookController.setFromWeb(fromWeb);
                if (bookController.getBookItem() != null) {
                    bookController.getBookItem().mReadFullProgress = readFullProgress;
                }
            }

            // ChapIndex sets the start position only for non-online reads launched while
            // sIntentLaunch is set; the position is the chapter's start (offset 0). The flag is
            // cleared afterwards, so a later create ignores the extra.
            if (bookController != null && chapIndex >= 0) {
                if (!isOnlineRead && sIntentLaunch) {
                    String position = core.createPosition(chapIndex, 0, false);
                    if (position != null)
                        bookController.setPosition(position);
                }
            }

            if (bookController != null && isShelfHide)
                bookController.getBookItem().mShelfHide = isShelfHide;

            sIntentLaunch = false;
        }

        // The argument is replaced by the override: config directions 0 and 6 give portrait (1), 1
        // and 7 landscape (0). Only other directions keep landscape, and a portrait-locked book is
        // always portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setTheme(R.style.Theme_BookBrowser);
        setContentView(R.layout.browser_txt);

        // Created once per activity and released in onDestroy.
        if (this.dialogHelper == null) {
            this.dialogHelper = EbkTokenChecker.create(this);
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().getDecorView().setBackgroundDrawable(null);

        // 使按键背光灯熄灭
        if (ButtonBrightnessHelper.isButtonBrightnessSupported()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            ButtonBrightnessHelper.setButtonBrightness(lp, 0);
            getWindow().setAttributes(lp);
        }

        browserLayout = (FrameLayout) findViewById(R.id.brower_txt_id);

        // The config is loaded fresh and marked unchanged before the book checks.
        ConfigMgr.getInstance().loadConfig();
        ConfigMgr.getInstance().isChanged = false;
        qd.ReadSession.getInstance().setTag("");

        ViewConfiguration.get(Activity_BookBrowser_TXT.this);

        // A book whose file is gone closes with message 10; a missing source closes with message 4
        // after a toast.
        if (finishIfBookMissing()) {
            showMessage(10);
            return;
        }

        if (bookController == null) {
            APP.showToast(R.string.tip_openbook_fail);
            showMessage(4);
            finish();
            return;
        }

        String position = bookController.getPosition();
        // Statistics use the saved chapter, or 0 when there is no saved position.
        int chapIndex = StringUtil.isEmpty(position) ? 0 : core.getPositionChapIndex(position);
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", String.valueOf(bookController.getBookItem().mBookID));
        map.put("cid", String.valueOf(chapIndex));
        BEvent.event("bk", map);

        layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Gestures start disabled; the same flag decides the result codes in onOpenFail and
        // closeBook2.
        gestureEnabled = false;
        setGuestureEnable(gestureEnabled);

        schemeHandler = new SchemeHandler();

        // layoutCore is still null here because it is built in onStart; initBookView attaches it
        // to this controller later.
        ttsController = new TtsController(this, layoutCore, bookController);
        initTtsCallback();

        DownloadInfo.getInstance().setTaskId(bookController.getBookItem().mID);

        registerFontChangeReceiver();
        if (!TextUtils.isEmpty(Build.BRAND) && "Meizu".equalsIgnoreCase(Build.BRAND))
            browserLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Extra resources load for book types 9 and 10; onDestroy releases them.
        if (bookController.getBookItem() != null && (bookController.getBookItem().mType == 10 || bookController.getBookItem().mType == 9))
            ua.ReadResourceManager.load();

        // The chapter list's static indexes are reset: the pager to defaultPagerIndex, the spare
        // indexes to 0.
        WindowUIChapList.selectedPagerIndex = WindowUIChapList.defaultPagerIndex;
        WindowUIChapList.spareIndexA = 0;
        WindowUIChapList.spareIndexB = 0;
        WindowUIChapList.spareIndexC = 0;
        WindowUIChapList.spareIndexD = 0;

		BEvent.umEvent("page_show", EventParams.of("page_name", "store_book_reading_page"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // One item makes the options menu openable; onMenuOpened then toggles the read menu and
        // returns false.
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Tears the reader down: locale, listeners, highlighter, engine, windows, brightness, media,
     * TTS, receivers and trackers.
     */
    @Override
    public void onDestroy() {
        // The locale is refreshed only after this reader saw a configuration change.
        if (configChanged)
            LocaleUtil.update(APP.getCurrActivity(), true);
        super.onDestroy();
        UserPrefs.getInstance().setListener((DialogResultListener) null);

        if (highLighter != null)
            highLighter.recycle();

        if (ttsController != null)
            ttsController.record(BID.ExitReason.notRecord, true);

        if (layoutCore != null) {
            // The engine closes on a background task; the field keeps its reference.
            APP.postTask(new Runnable() {
                public void run() {
                    layoutCore.close();
                }
            });
        }

        if (mControl != null)
            mControl.clear();

        setBrightnessToSystem();

        releaseBuffers();

        // The exit reason is recorded before the TTS controller is stopped and destroyed.
        if (ttsController != null) {
            ttsController.stop();
            ttsController.destroy();
        }

        unregisterLocalReceiver();
        ua.ReadResourceManager.release();

        if (dialogHelper != null) {
            dialogHelper.release();
            dialogHelper = null;
        }
        BusRegistry.unregister(this);
        // finishOnFirstPage is static, so it is cleared here for the next reader.
        finishOnFirstPage = false;

        readTimeTracker.release();
    }

    @Override
    public void onDrawPageAdItem(PageView view, JNIAdItem item) {
        LOG.E("uilibcontrol", " onDrawPageAdItem ");
    }


    /**
     * Closes the reader when a fee window closes while closeFeeWindowPending is set; the close is
     * posted to the main handler.
     */
    @Subscribe
    public void onEventExitReadPageOnCloseFeeWindow(EventExitReadPageOnCloseFeeWindow event) {
        if (closeFeeWindowPending) {
            APP.postToMainHandler(this::resetViewState);
        }
    }

    @Subscribe
    public void onEventShowFeeTpl(EventShowFeeTpl tpl) {
        this.feeTplShown = true;
    }

	
	public boolean isOnlineBook;
	
	public int freeChapterCount;
	
	/**
	 * Fee page URL that message 627 reopens; set through setCurrentPath.
	 */
	public String currentPath;
	/**
	 * Installed by initKeyListener after the book opens; onKeyDown and onKeyUp pass keys to it
	 * before default handling.
	 */
	public View.OnKeyListener keyListener;
	/**
	 * Image popup from showPinchImage, null once it closes. Touch routing, key routing and
	 * isTtsPanelShowing consult it.
	 */
	public BookImagePopup annotationKeyHandler;
	/**
	 * Filled with key and value pairs by engine message 90062.
	 */
	public Map<String, String> extraParams = new HashMap<String, String>();
	
	// handle callback messages forwarded from JNI layer
	@Override
	public void onHandleMessage(Message msg)
	{
		// Message codes from the engine, downloads, DRM helpers and this class; unknown codes are
		// ignored. Several handlers read visibleRect, which message 90036 fills first.
		switch (msg.what)
		{
			case 361:
				// arg2 carries the chapter index; type 1 sends no book file to the order manager.
				requestChapter(msg.arg2, 1, true);
			break;

			case 362:
			{
				if (Device.getNetType() == -1)
				{
					APP.showToast(R.string.chapter_accept_fail);
					return;
				}
				int bookId = bookController.getBookItem().mBookID;
				int chapIndex = (Integer) msg.obj;
				PATH.getChap2Path(bookId, chapIndex);
				// Marks the chapter the reader waits for, so 111 refreshes the page when it
				// arrives and 112 toasts when it fails.
				downloadingChapter = chapIndex;
				requestChapter(chapIndex, 1, true);
			break;
			}

			case 405:
				hideProgressDialog();
				finish();
			break;

			case 406:
				hideProgressDialog();
				finish();
			break;

			case 2000:
				if (msg.obj == null)
					return;
				// Opens a new selection menu at the two points, without picture focus; a null
				// payload is ignored.
				showHighlightMenu((TwoPointF)msg.obj, false, false);
				break;

			case 2001:
				// Only line-select mode adds a highlight, in the stored colour; every mode clears
				// the selection.
				if (msg.arg1 == HighLighter.SelectMode.line.ordinal())
				{
					
					int mHighlightColor = SPHelper.getInstance().getInt("HighlightColor", -36352);
					bookController.addHighlight((String) null, mHighlightColor);
					BEvent.event("ps_highlight_line");
					TaskMgr.getInstance().addFeatureTask(16);
				}
				clearPendingHighLight();
			break;
			case 7008:
				if(highLightView != null)
					highLightView.invalidate();
			break;
			// Touch updates reach the overlay only with a TwoPointF payload.
			case 7007:
				if(highLightView != null)
				{
					if(msg.obj instanceof TwoPointF)
						highLightView.updateTouch((TwoPointF) msg.obj, msg.arg1);
				}
			break;
			case 8000:
				createHighLightView();
			break;
			case 8001:
				removeHighLightView();
			break;
			case 10101:
				// 10101 opens the link in the reader's own web window; 10102 opens it in the app's
				// web page without a title.
				openLinkUrl((String) msg.obj, false, true);
			break;
			case 10102:
				openLinkUrl((String) msg.obj, true, false);
			break;
				
			// A chapter file arrived; ignored once the reader is finishing or destroyed or has no
			// source or engine.
			case 111:
				if (!isFinishing() && !isDestroyed() && bookController != null && layoutCore != null)
				{
					try
					{
						BookItem bookItem = bookController.getBookItem();
						String filePath = (String) msg.obj;
						
						// The index comes from the file name. A chapter other than the one on
						// screen is reported 1-based: index 6 reports 7.
						int i = PATH.parseIndexFromName(filePath);
						if (i != layoutCore.getChapIndexCur())
						{
			                ChapterEventReporter.reportChapterDownloaded(bookItem.mBookID, i + 1);
						}
							
						// The path is rebuilt from the book id and index, and only an existing
						// file is appended to the engine.
						filePath = PATH.getChap2Path(bookItem.mBookID, i);
						
						if (FILE.isExist(filePath))
						{
							ZLError e = new ZLError();
							layoutCore.appendChap(filePath, bookItem.mType, e);
							LOG.I("LOG", "append chap:" + filePath);
							
							// Only the awaited or current chapter triggers the refresh, DRM check
							// and chapter tracking; the finally block hides the progress dialog in
							// every case.
							if (i == downloadingChapter || i == layoutCore.getChapIndexCur())
							{
								downloadingChapter = -1;
								layoutCore.notifyDownLoadChapFinish(true);
								layoutCore.reloadChapterPatchItem(true);
								layoutCore.onRefreshPage(true);
								checkEbkDrmToken(true);
								readTimeTracker.onChapterChanged(i);
							}
							else
								hideProgressDialog();							
						}
						else
							hideProgressDialog();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						hideProgressDialog();
					}
				}
			break;
			// A chapter download failed.
			case 112:
			{
				int index = PATH.parseIndexFromName((String) msg.obj);
				hideProgressDialog();
				// A failed awaited chapter toasts and clears the mark; any other failure sends APP
				// message 118. The engine and the exposure report hear of the failure either way.
				if(index == downloadingChapter){
					APP.showToast(getResources().getString(R.string.chapter_accept_fail));
					downloadingChapter = -1;
				}
				else
					APP.sendEmptyMessage(118);
				if (layoutCore != null)
					layoutCore.notifyDownLoadChapFinish(false);
				if (bookController != null && bookController.bookItem != null)
					readTimeTracker.reportChapterExpose(bookController.bookItem, index, false);
			break;
			}
				
			// The completion toast is skipped while downloadPending; the flag is cleared either
			// way.
			case 122:
				if (!downloadPending)
				{
					APP.showToast(FILE.getNameNoPostfix((String) msg.obj) + getResources().getString(R.string.download_complete));
					LikeRequest.send("", FILE.getNameNoPostfix((String) msg.obj) + getResources().getString(R.string.download_complete));
				}
				downloadPending = false;
			break;
			case 119:
				hideProgressDialog();
				if (!downloadPending)
					APP.showToast(APP.getString(R.string.pack_accept_fail));
				break;
				
				// Handled as a navigation to the last page: onNavigated(true) sets chapterPosition
				// to 1.
				case 113:
					onNavigated(true);
				hideProgressDialog();
			break;
			case 114:
				hideProgressDialog();
				APP.showToast(APP.getString(R.string.refresh_tip_error));
				break;
			case 141:
				loadCatalog();
				break;
			case 250:
				hideProgressDialog();
				APP.showToast(getResources().getString(R.string.chapter_accept_fail));
				downloadingChapter = -1;
				break;
			case 309:
				if (highLighter != null && bookController != null)
					highLighter.setBookMarks(bookController.getBookmarks());
				break;
			// Sent after a DRM token or time stamp was stored, so the book source reloads.
			case 410:
				bookController.onBookUpdated();
				break;
			// Sent by requestDrmToken for code 20708. The bundle text is shown and the reader
			// closes through resetViewState; a finishing reader ignores it.
			case 412:
			{
				if(isFinishing())
					return;
				removeCoverView();
				String tokenError = getString(R.string.tip_openbook_fail_drm_usr_invalid);
				if (msg.getData() != null)
					tokenError = msg.getData().getString("KEY_TOKEN_INVALID_MSG");
				APP.showToast(tokenError);
				resetViewState();
			break;
			}
			// Clears every highlight in the engine and the source; the page is redrawn only while
			// the book is open.
			case 2006:
				if (layoutCore == null)
					return;
				layoutCore.clearHighlightItems();
				bookController.resetHighlights();
				if (mControl != null && layoutCore.isBookOpened())
					layoutCore.onRefreshPage(true);
				break;

				// Codes from 90001 up come from the engine's UI layer; the arguments' meaning
				// depends on the code.
				case 90001:
					toggleReadMenu();
					break;
				case 90002:
					mControl.dissmiss(WindowControl.ID_MENU);
					break;
				// 90003 switches to page reading and 90005 to scroll reading.
				case 90003:
					switchReadMode(false);
					break;
				case 90004:
					showCatalogWindow(false);
					break;
				case 90005:
					switchReadMode(true);
					break;
				case 90006:
					showReadSettingView();
					break;
				case 90007:
					showBrightnessWindow();
					break;
				case 90008:
					showBrightnessWindow();
					break;
				case 90009:
					loadChapter(msg.arg1, msg.arg2);
					break;
				case 90010:
					requestChapter(msg.arg1, msg.arg2, false);
					break;
				case 90012:
					recordReadEvent(msg.arg1);
					break;
				case 90013:
					recordReadEvent(msg.arg1);
					break;
				case 90014:
					showAutoScrollWindow();
					break;
				case 90016:
					setBookId(msg.arg1);
					break;
				case 90017:
					applyScreenState(true);
					break;
				case 90018:
					stopAutoScroll();
					break;
				case 90019:
					// 90019 lowers and 90020 raises the stored speed by one; the toast shows 101
					// minus the new speed.
					adjustScrollSpeed(-1);
					break;
				case 90020:
					adjustScrollSpeed(1);
					break;
				case 90022:
					stopAutoScroll();
					break;
				case 90023:
					onHighLightClick(msg.arg1);
					break;
				case 90024:
					showHighLightMenu(msg.arg1, visibleRect);
					break;
				case 90025:
					onTaggingMessage((JNIMessageStrs) msg.obj, visibleRect);
					break;
				case 90026:
					handleMessage((JNIMessageStrs) msg.obj);
					break;
				case 90028:
					playAudio((JNIMessageStrs) msg.obj, visibleRect);
					break;
				case 90029:
					openVideoWindow((JNIMessageStrs) msg.obj, visibleRect);
					break;
				case 90030:
					showPinchImage((JNIMessageStrs) msg.obj, msg.arg1, visibleRect, false);
					break;
				case 90031:
					showPinchImage((JNIMessageStrs) msg.obj, msg.arg1, visibleRect, true);
					break;
				case 90032:
					showWordMenu((JNIMessageStrs) msg.obj, visibleRect);
					break;
				case 90034:
					notifyPageChange(msg.arg1);
					break;
				case 90035:
					onDividePageEnd();
					break;
				case 90036:
				{
					// The payload is a JNIMessageInts used as a Point: arg1, arg2, x and y become
					// left, top, right and bottom of visibleRect.
					Point pt = (JNIMessageInts) msg.obj;
					setHighLightRect(msg.arg1, msg.arg2, pt.x, pt.y);
					break;
				}
				case 90037:
					dismissPopups();
					// Closes popups and records whether the engine's menu state is 1.
					menuShowing = msg.arg1 == 1;
					break;
				case 90038:
					showScrollLongPressTip();
					break;
				case 90039:
					setReadProgress(msg.arg1);
					break;
				case 90042:
					ttsController.exit(BID.ExitMode.back, true);
					break;
				case 90041:
					ttsController.exit(BID.ExitMode.notRecord, false);
					break;
					
				case 90043:
					ttsController.resume();
					break;
				case 90044:
					ttsController.togglePlay();
					break;
				case 90045:
					// Pauses TTS without recording the pause.
					ttsController.setRecordEnabled(false);
					ttsController.pause();
					ttsController.setRecordEnabled(true);
					break;
				case 90046:
					ttsController.reload();
					break;
				case 90047:
					ttsController.start(true);
					break;
				case 90048:
					dispatchMessage((JNIMessageStrs) msg.obj, msg.arg1, msg.arg2);
					break;
				// Toggles the TTS panel (900000004), closing the guide first; opening it is not
				// recorded.
				case 90049:
					if(menuManager != null && menuManager.isShowing())
						menuManager.dismiss();
					if (mControl.isShowing(900000004))
						mControl.dissmiss(900000004);
					else {
						ttsController.setRecordEnabled(false);
						showTtsWindow(0);
						ttsController.setRecordEnabled(true);
					}
					break;
				case 90050:
					requestChapter(msg.arg1, msg.arg2, true);
					break;
				case 90052:
				{
					// Messages 90052 to 90054 pass visibleRect, a mode (2, 1, 2), arg2, arg1 and a
					// flag to the gallery.
					GalleryManager temp4 = galleryManager;
					if(temp4 != null)
						temp4.showImage(visibleRect, 2, msg.arg2, msg.arg1, true);
					break;
				}
				case 90053:
				{
					GalleryManager temp5 = galleryManager;
					if(temp5 != null)
						temp5.showImage(visibleRect, 1, msg.arg2, msg.arg1, false);
					break;
				}
				case 90054:
				{
					GalleryManager temp6 = galleryManager;
					if(temp6 != null)
						temp6.showImage(visibleRect, 2, msg.arg2, msg.arg1, false);
					break;
				}
				case 90055:
					reportRecommendPlace((JNIMessageStrs) msg.obj, msg.arg1, msg.arg2);
					break;
				case 90056:
					requestDrmToken(msg.arg1);
					break;
				case 90057:
					downloadDrmTimeStamp();
					break;
				case 90058:
					downloadDrmBook(msg.arg1);
					break;
				case 90059:
					dismissPopups();
					// Pull-to-bookmark works only off fee pages and temporary chapters, outside
					// scroll effect 3 and while not auto scrolling; an open gallery hides first.
					if(bookmarkManager != null && !layoutCore.isHtmlFeePageCur() && !layoutCore.isTempChapterCur() && ConfigMgr.getInstance().getReadConfig().mBookEffectMode != 3 && !layoutCore.mIsAutoScrolling)
					{
						GalleryManager temp7 =  galleryManager;
						if(temp7 != null && temp7.isShowing())
							galleryManager.hide();
						bookmarkManager.onPullMove(msg.arg1, msg.arg2);
					}
					break;
				case 90060:
					if(bookmarkManager != null && ConfigMgr.getInstance().getReadConfig().mBookEffectMode != 3 && !layoutCore.mIsAutoScrolling)
						bookmarkManager.onPullRelease(msg.arg1);
					break;
				case 90062:
				{
					JNIMessageStrs tempStrs = (JNIMessageStrs) msg.obj;
					// A null payload is ignored.
					if (tempStrs != null)
						extraParams.put(tempStrs.str1, tempStrs.str2);
					break;
				}
				case 90070:
					// Stops auto scroll and turns one page when the engine is on a chapter other
					// than arg1.
					stopAutoScroll();
					if(layoutCore.getChapIndexCur() != msg.arg1)
						layoutCore.onNextPage(0, 0);
					break;
				case 90069:
				{
					// Leaves TTS without recording, then goes to chapter arg1 unless the engine is
					// already there.
					if (ttsController != null)
					{
						ttsController.exit(BID.ExitMode.notRecord, true);
						int chapIndexCur = layoutCore.getChapIndexCur();
						if(chapIndexCur != msg.arg1)
							layoutCore.onGotoChap(msg.arg1);
					}
					break;
				}
				case 300:
					layoutCore.onRefreshPage(false);
					break;
				// Carries the book's finished status; 1 also shows the catalog status.
				case - 114:
					if (bookController != null && bookController.getBookItem() != null)
						bookController.getBookItem().mBookOverStatus = (Integer)msg.obj;
					if(layoutCore != null)
						layoutCore.setCatalogStatus(((Integer)msg.obj).intValue() == 1);
					break;
				case 2003:
					mControl.dissmiss(900000003);
				break;
				case 451:
				{
					this.mHandler.removeMessages(451);
					long restMindTime = ConfigMgr.getInstance().getReadConfig().mRestMindTime;
					int restMindSign = restMindTime < 0L ? -1 : restMindTime == 0L ? 0 : 1;
					break;
				}
				case 600:
					// Fee required. With TTS idle and a window showing or the view disabled,
					// BookSettings handles the fee later. Otherwise TTS pauses unrecorded, auto
					// scroll stops, ActivityFee opens for request 4096 and the book view is
					// disabled; resumeBookLoad enables it again.
					UserPrefs.getInstance().setResultListener(this.dialogResultListener);
					if (!this.ttsController.isRunning() && (this.mControl.hasShowWindow() || !this.bookView.isEnabled()))
					{
						BookSettings.getInstance().handlePendingFee();
					}
					else
					{
						if (this.ttsController.isRunning())
						{
							this.ttsController.setRecordEnabled(false);
							this.ttsController.pause();
							this.ttsController.setRecordEnabled(true);
						}

						if (this.layoutCore.mIsAutoScrolling)
						{
							this.stopAutoScroll();
						}

						Intent feeIntent = new Intent(this, ActivityFee.class);
						feeIntent.putExtra("isFromReadPage", true);
						this.startActivityForResult(feeIntent, 4096);
						this.bookView.setEnabled(false);
						Util.overridePendingTransition(this, R.anim.slide_in_bottom_500, 0);
					}

					APP.hideProgressDialog();
					break;

				case 627:
					// Reopens the fee page for currentPath (request 4097) only with a network, no
					// window and an enabled view; with a window or a disabled view BookSettings
					// handles it.
					if (!TextUtils.isEmpty(this.currentPath) && Device.getNetType() != -1)
					{
						if (!this.mControl.hasShowWindow() && this.bookView.isEnabled())
						{
							Intent reFeeIntent = new Intent(this, ActivityReFee.class);
							reFeeIntent.putExtra("isFromReadPage", true);
							reFeeIntent.putExtra("url", this.currentPath);
							this.startActivityForResult(reFeeIntent, 4097);
							this.bookView.setEnabled(false);
							Util.overridePendingTransition(this, R.anim.slide_in_bottom_500, 0);
						}
						else
						{
							BookSettings.getInstance().handlePendingFee();
						}

						APP.hideProgressDialog();

					}
					break;
				case 607:
					// Marks the fee as resumed; finish and closeBook2 read and clear it.
					this.feeResumed = true;
					break;
			case -111:
				{
					// Forwards a chapter event to an open catalog only.
					int index = (Integer) msg.obj;
					if (catalogPanel != null)
					{
						catalogPanel.onChapterEvent(bookController.bookItem.mBookID, index);
					}
					break;
				}
			default:
				break;
		}
	}
	/**
	 * Key order: download guard, gallery, image popup, video, audio, web back history, common web
	 * window, KeyEventListener; the first one that handles the key wins.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed whenever the downloader reports a download available.
		if(event.getKeyCode() == event.KEYCODE_BACK && BookDownloader.getInstance().isDownloadAvailable())
			return true;
		GalleryManager temp = galleryManager;
		if(temp != null && temp.onKeyDown(keyCode, event))
			return true;
		if(annotationKeyHandler != null &&  annotationKeyHandler.handleKey(keyCode, event))
			return true;
		if(videoController != null && videoController.handleKeyEvent(keyCode, event))
			return true;
		AudioPlayer temp2 = audioPlayer;
		if(temp2 != null && temp2.isShowing() && audioPlayer.onKeyDown(keyCode, event))
			return true;
		if(webWindow != null && webWindow.canGoBack())
		{
			webWindow.goBack();
			return true;
		}
		if(commonWindow != null && commonWindow.isShown())
		{
			UserPrefs.getInstance().hideWindow(4, commonWindow);
			return true;
		}
		if(keyListener != null)
		{
			if(keyListener.onKey(null, keyCode, event))
				return true;
		}

		switch (event.getKeyCode())
		{
			case KeyEvent.KEYCODE_BACK:
				// Back closes the popup host first; otherwise it falls to the default handling.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					return true;
				}
				
			break;
				
			case KeyEvent.KEYCODE_SEARCH:
				// The search key rotates the screen when no window is open.
				if (!mControl.hasShowWindow())
					toggleScreenOrientation();
			break;
			default:
				break;
		}

		return super.onKeyDown(keyCode, event);
	}
    public float scaleFactor;
    public boolean bookOpenPending;
    public String mBookFilePath;
    public int startFeeChapterId;
    public String mLanguage;
    public boolean bookOpenFlag;
    public boolean isFinishing = false;
    public MotionEvent pendingMotionEvent = null;
    /**
     * True until setFirstLoad clears it; resumeBookLoad applies the custom screen-off time only
     * after that.
     */
    public boolean isFirstLoad = true;
    /**
     * The config screen direction last applied by setRequestedOrientation; -100 until then.
     * checkScreenDirection compares the stored direction with it.
     */
    public int lastBrightness = -100;
    /**
     * Set on pause when a book was open; resumeBookLoad then closes an open menu window.
     */
    public boolean dismissingWindow = false;
    /**
     * Keeps openCommentDetail from starting a second comment screen until onResume resets it.
     */
    public boolean isCommentOpened = false;

	/**
	 * Maps hardware keys to the engine's key type and action through readTimeTracker and lets the
	 * engine decide; initKeyListener installs it once the book is open.
	 */
	public class KeyEventListener implements View.OnKeyListener {

		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			// 有窗口显示时，音量键不处理，直接返回
			if (getWindowControl(Activity_BookBrowser_TXT.this).hasShowWindow() && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN))) {
				// Returning false leaves the volume keys to the system while a window is open.
				return false;
			}

			int type = readTimeTracker.mapKeyCode(event);
			int action = readTimeTracker.mapKeyAction(event);
			return layoutCore.onKey(type, action);
		}
	}

    /**
     * The video controller gets the key first, then the same key listener as in onKeyDown.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (videoController != null && videoController.consumeKeyUp(keyCode, keyEvent)) {
            return true;
        }
        if (keyListener != null) {
            boolean handled = keyListener.onKey(null, keyCode, keyEvent);
            if (handled) {
                return handled;
            }
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    /**
     * Ad hooks only log; no page ad item is supplied and the patch list is empty.
     */
    @Override
    public JNIAdItem onLoadPageAdItem(int chapterId, int catalogIndex, int pageIndex, int pageCount, RectF pageRect, RectF contentRect, int position, boolean landscape) {
        LOG.E("uilibcontrol", " onLoadPageAdItem " + chapterId + " pageIndex " + pageIndex + " mStartFeeChapterId " + startFeeChapterId);
        return null;
    }

    @Override
    public JNIAdItem[] onLoadPagePatchAdItem(int chapterId, int catalogIndex, int pageIndex, int pageCount, boolean first, boolean last) {
        LOG.E("uilibcontrol",
                " onLoadPagePatchAdItem " + chapterId + " catalogIndex " + catalogIndex + " pageIndex " + pageIndex + " mStartFeeChapterId "
                + startFeeChapterId);
        return new JNIAdItem[0];
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        toggleReadMenu();
        return false;
    }

    @Override
    public void onPageEventChange(int event, int chapterIndex, int catalogIndex, int pageIndex, int pageCount) {
        LOG.E("uilibcontrol", " onPageEventChange " + chapterIndex + " pageIndex " + pageIndex + " mStartFeeChapterId " + startFeeChapterId);
    }

    /**
     * Saves position and statistics, stops auto scroll and highlighting, restores timers and
     * system settings, and reports reading time.
     */
    @Override
    public void onPause() {
        // Position and leave statistics are taken while the engine is still open.
        recordReadPosition();
        trackLeaveReadPage();
        if (layoutCore != null) {
            if (layoutCore.mIsAutoScrolling) {
                stopAutoScroll();
            }
            layoutCore.exitHighlight();
            // Remembered so resumeBookLoad closes the menu window when the reader comes back.
            dismissingWindow = layoutCore.isBookOpened();
        }
        if (mControl != null) {
            mControl.dissmiss(900000003);
        }
        if (bookController != null) {
            // Pending tasks for this book are cancelled and the position saved with zero offsets.
            TaskMgr.getInstance().cancelBookTasks(bookController.getBookItem());
            bookController.savePosition(0.0f, 0.0f);
            if (ExperienceOpenBookManager.getInstance().isEnabled()) {
                ExperienceOpenBookManager.getInstance().closeBook(Account.getInstance().getUserName(), bookController.getBookItem(), isExperienceOpen);
            }
        }
        readTimeTracker.pauseTracking();
        super.onPause();
        // The time and battery receiver and any queued refresh stop while paused; resumeBookLoad
        // registers the receiver again.
        unregisterScreenReceiver();
        cancelRefreshMessage();
        // Without a pending custom screen-off time the saved system time is written back.
        if (!isCustomLightUp) {
            applyCustomLightUpTime();
        }
        if (ttsController != null) {
            ttsController.applyStatus(TTSStatus.Play);
        }
        // Reports the reading time since lastActionTime.
        UserEventTracker.INSTANCE.reportReadTime(lastActionTime, true);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // A reader restarted after finishOnFirstPage was set closes once.
        if (finishOnFirstPage) {
            finishOnFirstPage = false;
            resetViewState();
        }
    }

    /**
     * Refreshes the menu bar and system bars, reapplies the orientation, reopens or resumes the
     * book and restarts time tracking.
     */
    @Override
    public void onResume() {
        super.onResume();
        lastActionTime = System.currentTimeMillis();
        refreshMenuBar();
        applySystemBarMode();
        // Reapplies the orientation if the stored direction changed while the reader was away.
        checkScreenDirection();
        resumeBookLoad();
        readTimeTracker.resumeTracking();
        isCommentOpened = false;
    }

    /**
     * The engine must exist before applyFineBookConfig uses it, so initBookView runs first.
     */
    @Override
    public void onStart() {
        initBookView();
        applyFineBookConfig();
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        readTimeTracker.stopTracking();
    }

    /**
     * Replaces every orientation request with the one from the configured direction.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (bookController == null || !bookController.isPortraitLocked()) {
            // Map the configured reading direction to an orientation value
            lastBrightness = ConfigMgr.getInstance().getReadConfig().mScreenDirection;
            switch (lastBrightness) {
                case 0:
                    requestedOrientation = 1;
                    break;
                case 1:
                    requestedOrientation = 0;
                    break;
                case 6:
                    requestedOrientation = 1;
                    break;
                case 7:
                    requestedOrientation = 0;
                    break;
            }
        } else {
            requestedOrientation = 1;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    private void initKeyListener() {
        keyListener = new KeyEventListener();
    }

    /**
     * Drops a queued rest reminder (451) and starts the TTS controller's timer only for a positive
     * rest time.
     */
    private void resetRestMindTimer() {
        mHandler.removeMessages(451);
        if (ConfigMgr.getInstance().getReadConfig().mRestMindTime > 0) {
            ttsController.startRestMindTimer();
        }
    }

    /**
     * Stores the system screen-off timeout in systemScreenOffTimeout. If the setting is missing, the previous
     * value stays. A custom time of 0 minutes changes nothing. Otherwise minutes become
     * milliseconds with a 15 s floor, e.g. 2 → 120000.
     */
    private void applyCustomLightUp() {
        resetRestMindTimer();
        try {
            systemScreenOffTimeout = Settings.System.getInt(getContentResolver(), "screen_off_timeout");
        } catch (Settings.SettingNotFoundException e2) {
            e2.printStackTrace();
        }
        // Example: 2 minutes gives 120000 ms; 0 minutes skips the rest of the method.
        int i2 = ConfigMgr.getInstance().getReadConfig().mCustomLightUpTime * 60000;
        if (i2 != 0) {
            customScreenOffTimeout = Math.max(15000, i2);
            screenOffTimeout = customScreenOffTimeout;
            isCustomLightUp = true;
            // Written at once when the app may write system settings; otherwise nothing is written
            // here.
            restoreScreenOffTimeout(false);
        }
    }

    /**
     * A changed direction calls the override, which replaces the argument 0 with the mapped
     * orientation.
     */
    private void checkScreenDirection() {
        if (ConfigMgr.getInstance().getReadConfig().mScreenDirection != lastBrightness) {
            setRequestedOrientation(0);
        }
    }

    /**
     * Connects the searcher's progress to the search window.
     */
    private void initSearchCallback() {
        searcher.setSearchListener(new Searcher.SearchListener() {

            private WindowReadSearch getSearchWindow() {
                // Looked up by id on each call, so callbacks that arrive after the window closed
                // are ignored.
                AbsWindow window = getSearchControl(Activity_BookBrowser_TXT.this).getWindow(800000000);
                if (window instanceof WindowReadSearch) {
                    return (WindowReadSearch) window;
                }
                return null;
            }

            @Override
            public void onSearchResult(boolean newTask, boolean isRefresh) {
                WindowReadSearch readSearch = getSearchWindow();
                if (readSearch != null) {
                    // A new task passes its refresh flag; results from a running task always pass
                    // false.
                    if (newTask) {
                        readSearch.onSearchEnded(isRefresh);
                    } else {
                        readSearch.onSearchEnded(false);
                    }
                }
            }

            @Override
            public void onSearchStart() {
                WindowReadSearch readSearch = getSearchWindow();
                if (readSearch != null) {
                    readSearch.beginSearch();
                }
            }

            @Override
            public void onSearchEnd() {
                WindowReadSearch readSearch = getSearchWindow();
                if (readSearch != null) {
                    readSearch.endSearch();
                }
            }
        });
    }

    /**
     * Connects the TTS controller's events to this screen's panels and state.
     */
    private void initTtsCallback() {
        ttsController.setCallback(new TtsController.Callback() {
            @Override
            public void onExit() {
                // After TTS ends, the session record follows the page TTS reached and an
                // enter-page event is sent again.
                Activity_BookBrowser_TXT.syncReadState(Activity_BookBrowser_TXT.this);
                Activity_BookBrowser_TXT.reportEnterReadPage(Activity_BookBrowser_TXT.this);
            }

            @Override
            public void onShowPanel() {
                // Shows the TTS window only when the TTS panel (900000004) is not already
                // showing.
                if (!Activity_BookBrowser_TXT.getTtsShowControl(Activity_BookBrowser_TXT.this).isShowing(900000004)) {
                    Activity_BookBrowser_TXT.showTtsWindow(Activity_BookBrowser_TXT.this, 1);
                }
            }

            @Override
            public void onHidePanel() {
                // Closing hides the TTS panel and any window under 900000002, such as the timeout
                // picker.
                if (Activity_BookBrowser_TXT.getControlForDialog(Activity_BookBrowser_TXT.this).isShowing(900000004)) {
                    Activity_BookBrowser_TXT.getBookControl(Activity_BookBrowser_TXT.this).dissmiss(900000002);
                    Activity_BookBrowser_TXT.getFrameControl(Activity_BookBrowser_TXT.this).dissmiss(900000004);
                    BEvent.event("bkmu1305");
                }
            }

            @Override
            public void onStop() {
                // The rest reminder restarts when TTS stops.
                Activity_BookBrowser_TXT.resetRestMindTimer(Activity_BookBrowser_TXT.this);
            }

            @Override
            public void onTimeoutChanged(int timeout) {
                if (Activity_BookBrowser_TXT.getTtsTimeoutControl(Activity_BookBrowser_TXT.this).isShowing(900000004)) {
                    AbsWindow window = getTtsWindowControl(Activity_BookBrowser_TXT.this).getWindow(900000004);
                    if (window instanceof WindowReadTTS) {
                        ((WindowReadTTS) window).setTTSTimeout(timeout);
                    }
                }
            }

            @Override
            public void onVoiceChanged(int voiceid) {
                configChanger.changeTtsVoice(voiceid);
            }
        });
    }

    /**
     * True only while the image popup shows its image; setupTouchListener then skips the gesture
     * detector.
     */
    private boolean isTtsPanelShowing() {
        return annotationKeyHandler != null && annotationKeyHandler.isImageShown();
    }

    private boolean hasBookInfo() {
        core engine = layoutCore;
        return engine != null && engine.getBookInfo() != null;
    }

    /**
     * Immersive only when the device supports it and the reader setting is on.
     */
    private boolean shouldShowImmersive() {
        return DeviceInfor.isCanImmersive(getApplicationContext()) && ConfigMgr.getInstance().getReadConfig().mEnableShowImmersive;
    }

    /**
     * Closes only books outside the data-data path whose file is missing; no book source also
     * counts as a missing file.
     */
    private boolean finishIfBookMissing() {
        boolean bookIsLocal = bookController != null ? !PATH.isDataDataPath(bookController.getBookItem().mFile) : true;
        if (!bookIsLocal || !shouldCloseWithoutBook()) {
            return false;
        }
        finish();
        return true;
    }

    public static int getSurfaceWidth(Activity_BookBrowser_TXT txt) {
        return txt.bookViewWidth;
    }

    /**
     * Offers to jump to a reading position synced from another device.
     */
    private void showLastReadDialog() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Not offered during TTS playback, when the book view's parent holds more than one
                // child, while any window shows, or without synced progress.
                if (getTtsController(Activity_BookBrowser_TXT.this) == null || getTtsController(Activity_BookBrowser_TXT.this).getStatus() != TTSStatus.Play) {
                    View view = (View) bookView.getParent();
                    View decorView = getWindow().getDecorView();
                    if (decorView instanceof ViewGroup) {
                        ((ViewGroup) decorView).getChildCount();
                    }
                    int viewId = 1;
                    if (view instanceof ViewGroup) {
                        viewId = ((ViewGroup) view).getChildCount();
                    }
                    if (viewId > 1) {
                        return;
                    }
                    if ((Activity_BookBrowser_TXT.getProgressCheckControl(Activity_BookBrowser_TXT.this) != null && Activity_BookBrowser_TXT.getProgressControl(Activity_BookBrowser_TXT.this).hasShowWindow()) || getSyncedProgress(Activity_BookBrowser_TXT.this) == null) {
                        return;
                    }
                    String str = getString(R.string.cloud_load_book_sys);
                    Object[] objArr = new Object[4];
                    // Arguments: the day (today's label or yyyy-MM-dd), the HH:mm time, the device
                    // name (fallback text when empty) and the chapter name at the synced position
                    // (fallback text when unnamed). An empty synced position offers nothing.
                    objArr[0] = Util.compareToday(getSyncedProgress(Activity_BookBrowser_TXT.this).time, System.currentTimeMillis()) ? Activity_BookBrowser_TXT.this.getString(R.string.today) : Util.getyyyy_MM_dd(getSyncedProgress(Activity_BookBrowser_TXT.this).time);
                    objArr[1] = Util.getHH_mm(getSyncedProgress(Activity_BookBrowser_TXT.this).time);
                    String deviceName = getSyncedProgress(Activity_BookBrowser_TXT.this).device;
                    if (StringUtil.isEmpty(deviceName)) {
                        deviceName = getString(R.string.device_none);
                    }
                    objArr[2] = deviceName;
                    String chapName = getSyncedProgress(Activity_BookBrowser_TXT.this).position;
                    if (StringUtil.isEmpty(chapName)) {
                        return;
                    }
                    chapName = layoutCore.getChapterNameByPosition(chapName);
                    LOG.I("LOG", "rsp.mReadpostion:" + getSyncedProgress(Activity_BookBrowser_TXT.this).position + " chapName:" + chapName);
                    if (StringUtil.isEmpty(chapName)) {
                        chapName = APP.getString(R.string.chap_name_none);
                    }
                    objArr[3] = chapName;
                    Spanned spanned = Html.fromHtml(String.format(str, objArr));
                    final GroupButtonDialog dialog_fragment = new GroupButtonDialog(Activity_BookBrowser_TXT.this);
                    ViewGroup view2 = (ViewGroup) LayoutInflater.from(Activity_BookBrowser_TXT.this.getApplicationContext()).inflate(R.layout.alert_delete_base, (ViewGroup) null);
                    dialog_fragment.replaceCenterViewChildren(view2);
                    dialog_fragment.setTitle(R.string.tanks_tip);
                    dialog_fragment.setCanceledOnTouchOutside(false);
                    TextView tx_msg = (TextView) view2.findViewById(R.id.delete_source_show);
                    tx_msg.setText(spanned);
                    tx_msg.setGravity(19);
                    view2.findViewById(R.id.delete_source_checkbox).setVisibility(View.GONE);
                    // Two buttons with cancelable flags false and true; a Boolean true payload
                    // jumps to the synced position.
                    Boolean[] cancelable = new Boolean[]{false, true};
                    dialog_fragment.setCancelable(false);
                    dialog_fragment.setupGroupButtonsFromResource(R.array.alert_btn_d, cancelable, APP.getResources().getColor(R.color.color_font_default_title_dialog), APP.getResources().getColor(R.color.color_font_default_hint_dialog), APP.getResources().getColor(R.color.color_font_default_hint_dialog));
                    dialog_fragment.setCompoundChangeListener(new Listener_CompoundChange() {
                        @Override
                        public void onCompoundChangeListener(View view3, CharSequence text, int which, Object objData) {
                            if (objData == null) {
                                return;
                            }
                            boolean sync = ((Boolean) objData).booleanValue();
                            if (sync) {
                                if (Activity_BookBrowser_TXT.this.layoutCore != null && getSyncedProgress(Activity_BookBrowser_TXT.this) != null) {
                                    Activity_BookBrowser_TXT.this.layoutCore.onGotoPosition(getSyncedProgress(Activity_BookBrowser_TXT.this).position);
                                }
                            }
                            Activity_BookBrowser_TXT.this.clearPendingHighLight();
                            if (Activity_BookBrowser_TXT.getCatalogCheckControl(Activity_BookBrowser_TXT.this) != null) {
                                Activity_BookBrowser_TXT.getCatalogControl(Activity_BookBrowser_TXT.this).dissmiss(900000003);
                            }
                            if (dialog_fragment != null) {
                                dialog_fragment.dismiss();
                            }
                            // The synced progress is cleared after either answer, so it is offered
                            // once.
                            setSyncedProgress(Activity_BookBrowser_TXT.this, (CloudReadProgress) null);
                            FeeDialogLauncher.consumePending();
                        }
                    });
                    dialog_fragment.show();
                }
            }
        });
    }

    public static boolean setFirstLoad(Activity_BookBrowser_TXT txt, boolean firstLoad) {
        txt.isFirstLoad = firstLoad;
        return firstLoad;
    }

    /**
     * A registered download task for the dictionary plugin opens it straight away; otherwise a
     * dialog asks to install it. Event type 2 is ignored.
     */
    private void showInstallDictDialog() {
        String str = FileDownloadConfig.getPluginPath("plugin_dict");
        boolean pathExist = FontDownloader.getInstance().getTask(str) != null;
        if (pathExist) {
            PdfPluginHelper.open(Activity_BookBrowser_TXT.this);
        } else {
            APP.showDialog_custom(getString(R.string.dict_dlg_restmind_title), getString(R.string.dict_dlg_notinstall_message), R.array.alert_btn_tip_install_dict, new ListenerDialogEvent() {
                @Override
                public void onEvent(int eventType, Object data, Object objData, int which) {
                    if (eventType == 2) {
                        return;
                    }
                    boolean install = ((Boolean) data).booleanValue();
                    if (install) {
                        BEvent.event("instal_dict");
                        PdfPluginHelper.open(Activity_BookBrowser_TXT.this);
                    }
                }
            }, true, null);
        }
    }

    public static boolean setAutoScrollEnabled(Activity_BookBrowser_TXT txt, boolean enabled) {
        txt.autoScrollEnabled = enabled;
        return enabled;
    }

    /**
     * Rebuilds the engine's catalog from the source's list between addCatalogStart and
     * addCatalogOver. A null or empty list leaves the old catalog, and only EBK3ChapterItem
     * entries are added.
     */
    private synchronized void loadCatalog() {
        if (layoutCore != null && bookController != null) {
            List<ChapterItem> chapList = bookController.getChapterList(false);
            if (chapList != null) {
                int size = chapList.size();
                if (size <= 0) {
                    return;
                }
                layoutCore.clearCatalogList();
                layoutCore.addCatalogStart(bookController.getCatalogTitle(), 0);
                for (int index = 0; index < size; index++) {
                    ChapterItem chapterItem = chapList.get(index);
                    if (chapterItem instanceof EBK3ChapterItem) {
                        layoutCore.addCatalogItem(((EBK3ChapterItem) chapterItem).mName, ((EBK3ChapterItem) chapterItem).mWordCount, ((EBK3ChapterItem) chapterItem).getChapIndex(), ((EBK3ChapterItem) chapterItem).getEditVersion(), ((EBK3ChapterItem) chapterItem).isDeleted());
                    }
                }
                layoutCore.addCatalogOver();
            }
        }
    }

    public static boolean setFinishing(Activity_BookBrowser_TXT txt, boolean finishing) {
        txt.isFinishing = finishing;
        return finishing;
    }

    /**
     * Replaces the touch and key listeners with ones that handle nothing; without a book view
     * nothing changes.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initTouchListeners() {
        if (bookView != null) {
            bookView.setOnTouchListener((view, event) -> {
                LOG.debug("clear touch event");
                return false;
            });
            keyListener = (view, keyCode, event) -> false;
        }
    }

    public static void applyScreenStateOf(Activity_BookBrowser_TXT txt, boolean state) {
        txt.applyScreenState(state);
    }

    /**
     * Asks whether a book put on the shelf by opening should stay there.
     */
    private void showAddShelfDialog() {
        APP.showTwoLineDialog(APP.getString(R.string.tanks_tip), APP.getString(R.string.wether_add_shelf), new ListenerDialogEvent() {
            @Override
            public void onEvent(int eventType, Object data, Object objData, int which) {
                if (eventType == 2) {
                    return;
                }

                // A false answer removes the book from the shelf; either answer closes the reader.
                boolean didNotAdd = ((Boolean) data).booleanValue();
                BookItem bookItem = bookController == null ? null : bookController.getBookItem();
                if (!didNotAdd) {
                    BookSource.removeBook(bookItem);
                }
                resetViewState();
            }
        }, null);
        if (this.bookmarkManager != null) {
            // The bookmark pull animation is reset 200 ms after the dialog opens.
            this.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity_BookBrowser_TXT.this.bookmarkManager.animateBack();
                }
            }, 200);
        }
    }

    public static boolean setAutoScrollPending(Activity_BookBrowser_TXT txt, boolean pending) {
        txt.autoScrollPending = pending;
        return pending;
    }
    public ReadOverlay readOverlay;
    public ReadPopup readPopup;
    /**
     * Set from the store's fee_unit in loadBookPrice. checkFeePage and handleMessage compare it
     * with 10 and 20, and the catalog panel receives it.
     */
    public int bookType;
    public boolean needRelayout;
    public boolean isLocked;
    public boolean isRestored;
    public boolean isChanged;
    public int surfaceWidth;
    public int surfaceHeight;
    public boolean hasResumed;
    public MotionEvent savedDownEvent = null;
    public MotionEvent savedMoveEvent = null;
    /**
     * Set to 1 once the end of the book is reached and the comment page opens.
     */
    public int readEndState = 0;

    /**
     * Resumes or starts reading; several pending download and fee states close the reader here
     * instead.
     */
    private void resumeBookLoad() {
        if (bookController == null) {
            return;
        }
        // A window left open when pausing with an open book is closed first.
        if (dismissingWindow) {
            dismissWindowNow();
        }

        TaskMgr.getInstance().resumeTasks();

        // The dictionary path is set on every resume.
        core.setDictPath(PluginUtil.getPlugDir("plugin_dict") + "dict.utf8.xdb");
        if (finishIfBookMissing()) {
            return;
        }

        // A pending file-type-one download that is not EBK3 replaces this book: it is removed, the
        // reader closes and the download starts.
        if (DownloadInfo.getInstance().isFileTypeOne()) {
            fromWeb = false;
            if (!DownloadInfo.getInstance().isEbk3()) {
                BookSource.removeBook(bookController.getBookItem());
                finish();
                DownloadInfo.getInstance().startDownload();
                return;
            }
        }

        // Returning from a fee flow stores auto order when asked. When a download was requested
        // and the book is not a single resource or is the same file, it is marked status 3 with
        // the new URL; a requested download closes the reader.
        if (BookSettings.getInstance().isPending()) {
            feeResumed = true;
            if (BookSettings.getInstance().isAutoOrder()) {
                if (bookController.getBookItem() != null) {
                    bookController.getBookItem().mAutoOrder = 1;
                    bookController.savePosition(0.0F, 0.0F);
                }
            }
            boolean shouldDownload = BookSettings.getInstance().shouldDownload();
            String downloadFile = BookSettings.getInstance().getDownloadFile();
            if (shouldDownload && (bookController.getBookItem().mResourceType != 1
                    || bookController.getBookItem().mFile.equals(downloadFile))) {
                bookController.getBookItem().mDownStatus = 3;
                bookController.getBookItem().mDownUrl = BookSettings.getInstance().getDownloadUrl();
            }
            BookSettings.getInstance().reset();
            if (shouldDownload) {
                finish();
                return;
            }
        } else if (BookDownloadTask.getInstance().isPending()) {
            // A pending download task also closes the reader.
            fromWeb = false;
            BookDownloadTask.getInstance().setPending(false);
            finish();
            return;
        }

        registerTimeReceiver();
        // The custom screen-off time applies only after the first load; setFirstLoad clears the
        // flag from outside.
        if (!isFirstLoad) {
            applyCustomLightUp();
        }
        // Opens the book once; on later resumes the engine is already open and this returns at
        // once.
        initReaderViews();
        bookView.setEnabled(true);
        if (isBookOpened) {
            refreshView();
        }
        ExperienceOpenBookManager.getInstance().openBook(bookController.getBookItem());
        // Auto-scroll resumes only if the layout core and mControl exist and window ID_MENU_PANEL is
        // not showing.
        if (layoutCore != null && mControl != null && !mControl.isShowing(WindowControl.ID_MENU_PANEL)) {
            layoutCore.onResumeAutoScroll();
        }
        closeNavigationBarIfIdle();
    }

    public static void showTtsWindow(Activity_BookBrowser_TXT target, int showBuyBtn) {
        target.showTtsWindow(showBuyBtn);
    }

    /**
     * Fine books use the system font for main text only when mEnableEpubChangeFont is on; other
     * books always do. Then the highlighter is wired to the engine.
     */
    private void applyFineBookConfig() {
        if (bookController != null) {
            layoutCore.setFineBook(bookController.isFineBook());
            if (bookController.isFineBook()) {
                layoutCore.setIsMainTextUseSystemFont(
                        ConfigMgr.getInstance().getReadConfig().mEnableEpubChangeFont);
            } else {
                layoutCore.setIsMainTextUseSystemFont(true);
            }
            setupHighLighter();
        }
    }

    public static void setHighlightColor(Activity_BookBrowser_TXT target, int color) {
        target.setHighlightColor(color);
    }

    /**
     * Asks the share manager about this book's bookmarks, passing whether the current page has
     * one.
     */
    private void queryBookMarkState() {
        boolean hasBookMark = highLighter.currPageIsHasBookMark();
        ShareManager.getInstance().queryBookMark(bookController.getBookItem().mID,
                new BookmarkCallback(this, hasBookMark));
    }

    private void ensureHighLighter() {
        if (highLighter == null) {
            highLighter = new HighLighter(this);
        }
    }

    /**
     * Checks the DRM token of the current chapter; without a book source the reader closes.
     */
    private void checkEbkDrmToken(boolean force) {
        LOG.I("EbkDRM", "checkEbkDrmToken start");
        if (bookController == null) {
            finish();
            return;
        }
        BookItem item = bookController.getBookItem();
        if (item == null) {
            return;
        }
        // Checked for type 9 books with a positive id, and for type 10 books that are not local
        // and not on an HTML fee page. The chapter id sent is 1-based.
        if (item.mBookID > 0 && item.mType == 9 || (item.mType == 10 && !item.isLocalBook() && !layoutCore.isHtmlFeePageCur())) {
            int bid = bookController.getBookItem().mBookID;
            int cid = core.getPositionChapIndex(layoutCore.getPosition()) + 1;
            if (dialogHelper != null) {
                dialogHelper.checkToken(bid, cid, force);
            }
        }
    }

    private void onBookLayoutReady() {
        isReadViewReady();
    }

    /**
     * Clamped to 1..100. Example: a stored 100 plus 1 stays 100 and the toast shows 1; a stored 1
     * minus 1 stays 1 and shows 100.
     */
    private void adjustScrollSpeed(int delta) {
        int speed = ConfigMgr.getInstance().getReadConfig().mAutoScrollSpeed + delta;
        if (speed > 100) {
            speed = 100;
        }
        if (speed < 1) {
            speed = 1;
        }
        configChanger.autoScrollSpeedTo(speed);
        layoutCore.setConfigScrollSpeed(speed);
        APP.showToast(APP.getString(com.torbedor.read.R.string.tip_scroll_speed) + (101 - speed));
    }

    /**
     * The TTS controller always hears it. Unless the source already shows its end page, the font
     * receiver and the loading state are dropped, readEndState becomes 1 and the comment page
     * opens.
     */
    private void onReachBookEnd(boolean silent) {
        if (ttsController != null) {
            ttsController.onReadEvent(BID.ReadEvent.reachEnd, true);
        }
        if (bookController != null && !bookController.isEndPageShown()) {
            unregisterLocalReceiver();
            resetLoadState();
            readEndState = 1;
            refreshReadView();
            openCommentDetail(!silent);
        }
    }

    /**
     * 1-based chapter number, or 0 while no book is open.
     */
    private int getCurrentChapterNumber() {
        if (layoutCore != null && layoutCore.isBookOpened()) {
            return layoutCore.getChapIndexCur() + 1;
        } else {
            return 0;
        }
    }

    /**
     * Posted so it runs after the engine's jump, and acts only on an HTML fee page. The type is 3
     * for fine books and 1 otherwise, forced to 3 when bookType is 10; the chapter is requested
     * with the request flag false.
     */
    private void checkFeePage(final int markType) {
        mHandler.post(() -> {
            if (layoutCore.isHtmlFeePageCur()) {
                int reportType = bookController.isFineBook() ? 3 : 1;
                seekToPosition(markType, bookType != 10 ? reportType : 3);
            }
        });
    }

    /**
     * Never returns null.
     */
    private HighLighter getHighLighter() {
        ensureHighLighter();
        return highLighter;
    }

    /**
     * Downloads a fresh DRM token for the given book id and stores it.
     */
    private void downloadDrmBook(final int bookId) {
        // The old token file is deleted first, so a failed request leaves no token behind.
        FILE.delete(BookPathUtil.getDrmTokenPath(bookId));
        bookController.getBookItem().mBookID = bookId;
        if (DeviceInfor.getNetType(this) == -1) {
            showMessage(6);
            mHandler.sendEmptyMessage(405);
            return;
        }

        // Shares the retry counter with the other DRM requests; the fourth call shows code 20704
        // and closes.
        if (drmRetryCount > 2) {
            showMessage(20704);
            mHandler.sendEmptyMessage(405);
            return;
        }

        DRMHelper drmHelper = new DRMHelper();
        drmHelper.setCallback(new DrmTokenCallback() {
            @Override public void onFail(int errorCode, String message) {
                notifyOpenFailed(Activity_BookBrowser_TXT.this, errorCode, message);
                mHandler.sendEmptyMessage(405);
            }

            @Override public void onSuccess(String token) {
                try {
                    BookItem item = bookController.getBookItem();
                    // Decoding comes first: a token that cannot be decoded throws, leaves the item
                    // untouched and sends 405.
                    byte[] bytes = Base64Codec.decode(token);
                    // The encoded token goes to the record and the database, the decoded bytes to
                    // the token file; message 410 then reloads the book.
                    item.mDRMToken = token;
                    DBAdapter.getInstance().updateBook(item);
                    FILE.writeFile(bytes, BookPathUtil.getDrmTokenPath(bookId));
                    mHandler.sendEmptyMessage(410);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(405);
                }
            }
        });
        drmHelper.requestToken(bookId, true);
        drmRetryCount++;
    }

    /**
     * Detaches the progress cover if it is attached; the view is kept for reuse by
     * showProgressCover.
     */
    private void removeCoverView() {
        if (coverContainer == null) return;
        ViewParent parent = coverContainer.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(coverContainer);
        }
    }

    /**
     * Turns off the engine's language detection and sets Thai layout when the book calls for it.
     */
    private void applyThaiBookSetting(boolean reload) {
        if (layoutCore == null) {
            return;
        }
        // Thai layout is set for books with language "12", or for local books (id 0 or less) when
        // the app locale starts with "th-". reload relays the page at once.
        layoutCore.setEnableLanguageDetect(false);
        if (bookController != null) {
            BookItem book = bookController.bookItem;
            if (book != null) {
                if ("12".equals(book.mBookLanguage)) {
                    layoutCore.setThaiBook();
                    if (reload) {
                        layoutCore.reloadPage();
                    }
                } else if (bookController.bookItem.mBookID <= 0 && LocaleUtil.getLocale().startsWith("th-")) {
                    layoutCore.setThaiBook();
                    if (reload) {
                        layoutCore.reloadPage();
                    }
                }
            }
        }
    }

    /**
     * Copies the chosen highlight's summary, or the current selection, to the clipboard and clears
     * the selection.
     */
    private void copyHighlightText() {
        String highlightText;
        if (currentHighLight != null) {
            highlightText = currentHighLight.summary;
        } else {
            highlightText = layoutCore.getHighlightContent(-1, 0);
        }
        // With mLanguage on, the text is converted by the engine (direction 1) before copying.
        if (ConfigMgr.getInstance().getReadConfig().mLanguage) {
            highlightText = core.convertStrFanJian(highlightText, 1);
        }
        ClipboardManager cm = (ClipboardManager) getApplicationContext().getSystemService("clipboard");
        cm.setText(highlightText);
        APP.showToast(getResources().getString(com.torbedor.read.R.string.content_copy));
        clearPendingHighLight();
    }

    /**
     * Records the chapter reached; type 10 books also send an analytics event.
     */
    private void setReadProgress(int progress) {
        if (bookController != null) {
            bookController.setReadChapter(progress);
            if (bookController.getBookItem() != null) {
                if (bookController.getBookItem().mType == 10) {
                    BEvent.gaEvent("Activity_BookBrowser_TXT", "readchapter", "wreadchapter", null);
                }
            }
        }
    }

    /**
     * Opens the note editor for the chosen highlight, or for the selection, which is first saved
     * as a new highlight.
     */
    private void editBookNote() {
        long hid;
        BookHighLight bookHighLight = currentHighLight;
        // Without a chosen highlight the selection becomes a new one in the stored colour, and its
        // id is kept for the save callback.
        if (bookHighLight == null) {
            int color = SPHelper.getInstance().getInt("HighlightColor", -36352);
            hid = bookController.addHighlight((String) null, color);
            highLightId = hid;
        } else {
            hid = bookHighLight.id;
        }
        TaskMgr.getInstance().addFeatureTask(16);
        currentHighLight = DBAdapter.getInstance().queryHighLightByKeyID(hid);
        // Highlight mode ends before the editor opens; currentHighLight stays set for the
        // callback.
        exitHighlightMode(true);
        // The toast shows only when no highlight was found.
        if (currentHighLight == null) {
            APP.showToast(com.torbedor.read.R.string.add_bookNote_isExist);
        } else {
            BookHighLight highLight = currentHighLight;
            String content = highLight.remark;
            String document = highLight.summary;
            if (ConfigMgr.getInstance().getReadConfig().mLanguage) {
                if (!TextUtils.isEmpty(document)) {
                    document = core.convertStrFanJian(document, 1);
                }
            }
            Bundle bundle = UIShareEdit.initBundle(getString(com.torbedor.read.R.string.read_bz), "", document, "", "", TextUtils.isEmpty(content) ? "" : content, false);
            UIShareEdit window = new UIShareEdit(this, com.torbedor.read.R.array.alert_btn_light_note, (content1, index) -> {
                // Saves the remark (an empty one is allowed), re-querying the highlight by
                // highLightId if it was cleared. Then the selection clears, the page refreshes and
                // window 900000002 closes.
                if (!TextUtils.isEmpty(content1)) {
                    BEvent.event("ps_note01");
                }
                if (currentHighLight != null) {
                    bookController.saveRemark(currentHighLight, content1);
                } else {
                    currentHighLight = DBAdapter.getInstance().queryHighLightByKeyID(highLightId);
                    bookController.saveRemark(currentHighLight, content1);
                }
                clearPendingHighLight();
                layoutCore.onRefreshPage(true);
                mControl.dissmiss(900000002);
            }, bundle);
            window.setIconSummaryText(getString(com.torbedor.read.R.string.note_edit_content_title));
            window.show();
            setDialogContentDescs(window);
        }
    }

    /**
     * Opens the catalog with chapter, bookmark and highlight tabs; the panel is created when none
     * is open.
     */
    private synchronized void showCatalogWindow(boolean jumpChapter) {
        if (catalogPanel == null) {
            catalogPanel = new CatalogPanel();
        }
        catalogPanel.setBookType(bookType);
        catalogPanel.setWindowStatusListener(new ListenerWindowStatus() {
            @Override public void onClosed(int id) {
                // Closing the catalog clears the catalog panel and the registered opener.
                setCatalogPanel(Activity_BookBrowser_TXT.this, null);
                DownloadManager.getInstance().setListener((BookOpener) null);
            }

            @Override public void onOpened(int i) {
            }
        });
        catalogPanel.setItemListener(new CatalogItemListener() {
            @Override public void onItemClick(Object data, CatalogTab type, int index) {
                getCatalogWindow(Activity_BookBrowser_TXT.this).dissmiss(WindowControl.ID_MENU_PANEL);
                if (type instanceof ChapterTab) {
                    ChapterItem chapter = (ChapterItem) data;
                    // A chapter click jumps, reports the 1-based chapter id and then checks for a
                    // fee page.
                    layoutCore.onGotoChap(chapter.getId());
                    HashMap<String, String> charpter = new HashMap<String, String>();
                    charpter.put("cid", String.valueOf(chapter.getId() + 1));
                    BEvent.event("bkmu0901", charpter);
                    int chapterId = chapter.getId();
                    checkFeePage(Activity_BookBrowser_TXT.this, chapterId);
                } else if (type instanceof BookmarkTab) {
                    Bookmark bookmark = (Bookmark) data;
                    layoutCore.onGotoPosition(bookmark.position);
                } else if (type instanceof HighlightTab) {
                    BookHighLight hl = (BookHighLight) data;
                    layoutCore.onGotoPosition(hl.positionS);
                }
            }

            @Override public void onItemLongClick(View view, Object data, CatalogTab type, int index) {
                if (type instanceof ChapterTab) {

                } else if (type instanceof BookmarkTab) {
                    getNoteWindow(Activity_BookBrowser_TXT.this).showBookmarkPopup(Activity_BookBrowser_TXT.this, data, view);
                } else if (type instanceof HighlightTab) {
                    getNoteWindow(Activity_BookBrowser_TXT.this).showHighlightPopup(Activity_BookBrowser_TXT.this, data, view);
                }
            }
        });
        catalogPanel.show(mControl, bookController, layoutCore, configChanger.getRenderConfig());
        // The highlighter's bookmarks are refreshed each time the catalog opens.
        if (highLighter != null && bookController != null) {
            highLighter.setBookMarks(bookController.getBookmarks());
        }
    }

    /**
     * Shares the chosen highlight's summary and remark, or the current selection, as a note.
     */
    private void shareNote() {
        String sum = "";
        String remark = "";
        if (currentHighLight != null) {
            sum = currentHighLight.summary;
            remark = currentHighLight.remark;
        } else {
            sum = layoutCore.getHighlightContent(-1, 0);
        }
        // With mLanguage on the summary is converted like the copied text.
        if (ConfigMgr.getInstance().getReadConfig().mLanguage) {
            sum = core.convertStrFanJian(sum, 1);
        }
        clearPendingHighLight();

        BookItem book = bookController.getBookItem();

        MessageReqNote message = new MessageReqNote(getString(com.torbedor.read.R.string.share_note_remark), sum, remark, ShareUtil.getPosReading(), ShareUtil.getTypeNote(), "");
        message.mBookName = book.mName;
        message.mAuthor = StringUtil.isEmpty(book.mAuthor) ? "" : book.mAuthor;
        message.isHideEdit = false;
        String iconPath = PATH.getCoverPath(book.mFile);
        message.mIconPath = iconPath;
        try {
            JSONObject object = new JSONObject();
            object.put("pos", ShareUtil.getPosReading());
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        try {
            JSONObject object = new JSONObject();
            object.put("id", String.valueOf(book.mBookID));
            // The share payload carries the book id and whether a remark exists.
            object.put("remark", StringUtil.isEmpty(remark) ? false : true);
            message.add(object.toString());
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        Share.getInstance().onShare(this, ShareEnum.NONE, message, new ShareStatus());
    }

    /**
     * Looks the highlight up by id; the edit menu appears only when both the highlight and
     * visibleRect exist, anchored at the rect's corners.
     */
    private void onHighLightClick(int highLightId) {
        LOG.I("LOG", "----------onJNIEventHighLightClick-----------" + highLightId);
        currentHighLight = DBAdapter.getInstance().queryHighLightByKeyID(highLightId);
        if (currentHighLight != null) {
            if (visibleRect != null) {
                TwoPointF pos = new TwoPointF();
                pos.mPoint1 = new PointF(visibleRect.left, visibleRect.top);
                pos.mPoint2 = new PointF(visibleRect.right, visibleRect.bottom);
                showHighlightMenu(pos, true, true);
            }
        }
    }

    /**
     * Leaves the flags alone while a menu shows. A hidden system bar means fullscreen, with the
     * tint manager created once; otherwise fullscreen is cleared and forced off.
     */
    private void applySystemBarMode() {
        if (mControl.hasShowMenu()) {
            return;
        }

        if (!ConfigMgr.getInstance().getReadConfig().mEnableShowSysBar) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (systemBarTint == null) {
                systemBarTint = SystemBarUtil.getSystemBar(this);
            }
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            SystemBarUtil.setSystemBarNoFull(this);
        }
    }

    /**
     * An id of 0 is ignored.
     */
    private void setBookId(int bid) {
        if (bid != 0 && bookController != null && bookController.getBookItem() != null) {
            bookController.getBookItem().mBookID = bid;
        }
    }

    /**
     * Refused on HTML fee pages. It runs only while the auto-turn flag is set and clears that flag
     * first, so each setting starts auto scroll once; two-page and vertical layouts are refused
     * with a toast.
     */
    private void startAutoScroll() {
        if (layoutCore.isHtmlFeePageCur()) {
            APP.showToast(com.torbedor.read.R.string.fee_page_TTS_toast);
            return;
        }

        if (ConfigMgr.getInstance().getReadConfig().mAutoTurnPage) {
            ConfigMgr.getInstance().getReadConfig().setEnableAutoTurnPage(false);
            if (layoutCore.isTwoPage()) {
                APP.showToast(APP.getString(com.torbedor.read.R.string.double_flip_not_import_autoreading));
            } else if (bookController.isVerticalLayout()) {
                APP.showToast(APP.getString(com.torbedor.read.R.string.vertical_layout_not_import_autoreading));
            } else {
                try {
                    HashMap<String, String> autoReading = new HashMap<String,String>();
                    autoReading.put("tg", String.valueOf(1));
                    autoReading.put("val", String.valueOf(ConfigMgr.getInstance().getReadConfig().mAutoScrollSpeed));
                    BEvent.event("bkmu08", autoReading);

                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                TaskMgr.getInstance().addFeatureTask(11);

                AutoScrollRecorder.getInstance().onStart();
                layoutCore.onTryStartAutoScroll();
            }

        }
    }

    /**
     * Toggles the read menu and reports tg.
     */
    private void recordReadEvent(int tg) {
        toggleReadMenu();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tg", String.valueOf(tg));
        BEvent.event("bkmu", map);
    }

    /**
     * Binds the book view and builds the engine, searcher and size listener.
     */
    private void initBookView() {
        bookView = (BookView) findViewById(com.torbedor.read.R.id.bookview);
        // The engine is built once per activity, with this class as event callback and token
        // loader; the config is applied and the enter event sent at that point.
        if (layoutCore == null) {
            layoutCore = new LayoutCore();
            layoutCore.setEventCallback(this);
            layoutCore.setTokenLoader(this);
            MainView mainView = layoutCore.createMainView(this);
            initMainView(mainView);
            bookView.addView(mainView);
            applyReadConfig();
            reportEnterReadPage();
            onBookLayoutReady();
        }
        if (searcher == null) {
            searcher = new Searcher(layoutCore);
            initSearchCallback();
        }

        if (ttsController != null) {
            ttsController.attachLayoutCore(layoutCore);
        }

        readTimeTracker.setLayoutCore(layoutCore);

        Util.setContentDesc(bookView, "book_reader_view");
        // Every size change ends highlight mode; only a positive size that differs from the stored
        // one reaches the engine and resets the first-draw state.
        bookView.setOnSizeChangedListener(new BookView.OnSizeChangedListener() {
            @Override public void onSizeChanged(int w, int h) {
                exitHighlightMode(Activity_BookBrowser_TXT.this, false);
                if (getSurfaceWidth(Activity_BookBrowser_TXT.this) != w || getSurfaceHeight(Activity_BookBrowser_TXT.this) != h) {
                    if (w > 0 && h > 0) {
                        setSurfaceWidth(Activity_BookBrowser_TXT.this, w);
                        bookViewHeight = h;
                        layoutChanged = false;
                        firstDraw = true;
                        layoutCore.onSurfaceChange(w, h);
                        LOG.E("JTY", "onSurfaceChange");
                        // isMenuVisible becomes true at the first real size, and finish() checks
                        // it.
                        isMenuVisible = true;
                    }
                }
            }
        });
    }

    /**
     * Passes a null message, so codes that keep openResult's message (1 to 4, 9, 20706) show no
     * toast; codes 1 to 4 and 9 still offer deletion.
     */
    private void showMessage(int id) {
        onOpenFail(id, null);
    }

    /**
     * 弹出设置页面
     */
    public void openSettings() {
        // Opens the app's settings screen from the reader.
        BEvent.firebaseEvent("book_read_click", "book_more_setting",
                String.valueOf(bookController.bookItem.mBookID), bookController.bookItem.mName);
        // The settings screen opens 300 ms after a relayout request; request 17 reapplies the
        // config on return.
        refreshView();
        mHandler.postDelayed(() -> {
            Intent intent = new Intent(Activity_BookBrowser_TXT.this, ActivitySettingDefault.class);
            intent.putExtra("SetType", 1);
            startActivityForResult(intent, 17);
            Util.overridePendingTransition(Activity_BookBrowser_TXT.this, R.anim.push_left_in, R.anim.push_left_out);
        }, 300);
    }

    /**
     * Listens in-process for font changes and reapplies the read config.
     */
    private void registerFontChangeReceiver() {
        fontChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.torbedor.iReader.read.font_changed".equals(intent.getAction())) {
                    try {
                        restoreFontFamily(Activity_BookBrowser_TXT.this);
                        needRefresh = true;
                        // The engine and view refresh only while the font dialog is the current
                        // activity; otherwise needRefresh marks the change.
                        if (APP.getCurrActivity() instanceof ActivityAllFontDialog) {
                            if (layoutCore != null) {
                                layoutCore.applyConfigChange();
                            }
                            if (bookView != null) {
                                refreshView();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        };

        IntentFilter intentFilter = new IntentFilter("com.torbedor.iReader.read.font_changed");
        LocalBroadcastManager.getInstance(this).registerReceiver(fontChangeReceiver, intentFilter);
    }

    /**
     * 注册监听 时间改变
     */
    private void registerTimeReceiver() {
        // Listens for minute ticks and battery changes to feed the info bar.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_TIME_TICK.equals(action)) {
                    getCurrentTime(Activity_BookBrowser_TXT.this).setToNow();
                    // The engine instance gets the time while the source is ready or absent;
                    // otherwise the static setter stores it.
                    if (layoutCore != null && (bookController == null || bookController.isReady())) {
                        layoutCore.setInformationTimeParam(getCurrentTime(Activity_BookBrowser_TXT.this).format("%H:%M"));
                    } else {
                        core.setInformationTimeStatic(getCurrentTime(Activity_BookBrowser_TXT.this).format("%H:%M"));
                    }
                    if (bookController != null) {
                        BookItem item = bookController.getBookItem();
                        if (item != null)
                            TaskMgr.getInstance().updateReadTask(item.mName, item.mFile, item.mBookID, 1);
                    }
                } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                    // Example: level 45 of scale 100 sends 0.45; a missing scale extra defaults to
                    // 100.
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    if (layoutCore != null && (bookController == null || bookController.isReady())) {
                        layoutCore.setInformationPowerParam((float) level / scale);
                    } else {
                        core.setInformationPowerStatic((float) level / scale);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(broadcastReceiver, filter);
    }


    private void setupMenuListener(int id) {
        menuManager.setOnMenuClickListener(menuId -> {
            // Guide menu ids 3 and 12 close the guide; other ids leave it open.
            if (menuId == 3 || menuId == 12) {
                releaseGuideHelper();
            }
        });
    }

    /**
     * Pushes the whole read config into the engine and replaces configChanger.
     */
    private void applyReadConfig() {
        ConfigMgr config = ConfigMgr.getInstance();
        config.reload();
        Config_Read read = config.getReadConfig();
        RenderConfig renderCfg = read.buildRenderConfig();
        // The minimum move is 1.5 times the system touch slop: a slop of 16 px gives 24.
        layoutCore.setTouchMinMoveDistance((int) (1.5 * ViewConfiguration.get(this).getScaledTouchSlop()));
        layoutCore.setConfigEffectMode(read.mBookEffectMode);
        layoutCore.setConfigEnableFlag(read.getEnableFlag());
        layoutCore.setConfigBg(renderCfg.getBgColor(), renderCfg.getBgImage(), renderCfg.getBgMode());
        layoutCore.setConfigFontColor(renderCfg.getFontColor());

        // Line spacing inside paragraphs is half the line spacing.
        layoutCore.setConfigLineSpaceInnerPer(read.mRead_Style.mLineSpace * 0.5f);
        layoutCore.setConfigLineSpacePer(read.mRead_Style.mLineSpace);
        layoutCore.setConfigSectSpaceInnerPer(read.mRead_Style.mSectSpace);
        layoutCore.setConfigSectSpacePer(read.mRead_Style.mSectSpace);
        layoutCore.setConfigScrollMode(read.mAutoScrollMode);
        layoutCore.setConfigScrollSpeed(read.mAutoScrollSpeed);

        // When mLanguage starts with ru (and the other-font type is 3), ko or th, or es, and
        // mFontOtherFamily is set, the main and Latin families are chosen as below; otherwise the
        // configured pair is used.
        if (!TextUtils.isEmpty(mLanguage) && mLanguage.startsWith("ru")
                && read.mFontOtherType == 3
                && !TextUtils.isEmpty(read.mFontOtherFamily)) {
            layoutCore.setConfigFontFamily(read.mFontFamily);
            layoutCore.setConfigFontEnFamily(read.mFontOtherFamily);
        } else if (!TextUtils.isEmpty(mLanguage) && (mLanguage.startsWith("ko") || mLanguage.startsWith("th"))
                && !TextUtils.isEmpty(read.mFontOtherFamily)) {// 韩语或泰语书籍，主字体使用其他字体
            layoutCore.setConfigFontFamily(read.mFontOtherFamily);
            layoutCore.setConfigFontEnFamily(read.mFontEnFamily);

        } else if (!TextUtils.isEmpty(mLanguage) && mLanguage.startsWith("es")
                && !TextUtils.isEmpty(read.mFontOtherFamily)) {// 西班牙文书籍，主字体使用英文字体
            layoutCore.setConfigFontFamily(read.mFontEnFamily);
            layoutCore.setConfigFontEnFamily(read.mFontOtherFamily);

        } else {
            layoutCore.setConfigFontFamily(read.mFontFamily);
            layoutCore.setConfigFontEnFamily(read.mFontEnFamily);
        }
        layoutCore.setConfigDefFontSize(renderCfg.getDefFontSize());
        layoutCore.setConfigFontSize(renderCfg.getFontSize());
        layoutCore.setConfigInfobarH(renderCfg.getInfobarHeight());
        layoutCore.setConfigInfobarFontSize(renderCfg.getInfobarFontSize());
        layoutCore.setConfigActiveImageBorder(3f);
        layoutCore.setConfigMargin(renderCfg.getMarginLeft(),
                renderCfg.getMarginTop(), renderCfg.getMarginRight(), renderCfg.getMarginBottom());
        SkinHelper.applySkin(layoutCore, renderCfg, SkinHelper.getCurrentSkin());

        layoutCore.setConfigMiddleRidge(Util.dipToPixel(APP.getAppContext(), read.mMiddleRidgeWidth));
        layoutCore.setConfigLowMemory(DeviceInfor.isLowMemory(this));

        // An app language starting ko-kr gets a text indent of 1.
        if (LocaleUtil.getLanguage().startsWith("ko-kr")) {
            layoutCore.setConfigTextIndent(1f);
        }

        // A ready book decides vertical layout; otherwise the stored flag does.
        if (bookController != null && bookController.isReady()) {
            layoutCore.setConfigIsVerticalLayout(bookController.isVerticalLayout());
        } else
            layoutCore.setConfigIsVerticalLayout(read.mIsVLayout);

        if (highLighter != null) {
            highLighter.setIsVertical(read.mIsVLayout);
            highLighter.setCurrentWidth(bookViewWidth, bookViewHeight);
        }

        applyThaiBookSetting(false);

        // A new changer on every call, always wrapping the current engine.
        configChanger = new ConfigChanger(layoutCore);
    }

    /**
     * Touch routing for the book view; the existing detector creation runs even when there is no
     * view.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListener() {
        // The detector is created before the null check, so gestureDetector is set even when
        // there is no book view.
        gestureDetector = new BookGestureDetector(new GestureHandler());
        if (bookView == null)
            return;
        bookView.setLongClickable(true);
        // Every touch first tells TTS that the screen was touched.
        bookView.setOnTouchListener((v, event) -> {
            if (ttsController != null) {
                ttsController.onTouchScreen();
            }
            int action2 = event.getAction();
            int action = action2 & MotionEvent.ACTION_MASK;
            int count = event.getPointerCount();
            // Multi-touch goes to the image popup while it shows or zooms, then to the gallery's
            // detector, then to the engine's two-finger press.
            if (count > 1) {
                if (annotationKeyHandler != null
                        && (annotationKeyHandler.isImageShown() || annotationKeyHandler
                        .isZooming())) {
                    // The saved pointer-down copy is replayed first and recycled, so the popup
                    // sees the start of the gesture.
                    if (downEvent != null) {
                        annotationKeyHandler.handleTouch(v, downEvent);
                        downEvent.recycle();
                        downEvent = null;
                    }
                    boolean ret = annotationKeyHandler.handleTouch(v,
                            event);

                    // Any end or restart of the gesture ends the popup's touch state.
                    if (action == MotionEvent.ACTION_CANCEL
                            || action == MotionEvent.ACTION_DOWN
                            || action == MotionEvent.ACTION_UP
                            || action == MotionEvent.ACTION_POINTER_UP) {
                        annotationKeyHandler.setTouching(false);
                    }

                    return ret;
                }

                if (galleryManager != null
                        && galleryManager.getGestureDetector() != null) {
                    if (lastMotionEvent != null) {
                        galleryManager.getGestureDetector()
                                .onTouchEvent(lastMotionEvent);
                        lastMotionEvent.recycle();
                        lastMotionEvent = null;
                    }
                    return galleryManager.getGestureDetector().onTouchEvent(
                            event);
                }

                if (action == MotionEvent.ACTION_POINTER_DOWN
                        && count == 2) {
                    int x1 = (int) event.getX(0);
                    int y1 = (int) event.getY(0);
                    int x2 = (int) event.getX(1);
                    int y2 = (int) event.getY(1);
                    // When the engine accepts the press, the gesture detector gets a cancel and
                    // copies of the event are kept for the popup and the gallery.
                    if (layoutCore.onTwoFingerPress(x1, y1, x2, y2)) {
                        if (action == MotionEvent.ACTION_POINTER_DOWN) {
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            gestureDetector.onTouchEvent(event);
                        }

                        downEvent = MotionEvent.obtain(event);
                        downEvent.setAction(MotionEvent.ACTION_POINTER_DOWN);

                        lastMotionEvent = MotionEvent.obtain(event);
                        lastMotionEvent.setAction(MotionEvent.ACTION_POINTER_DOWN);
                        return true;
                    }
                }
            }
            if (count == 1) {
                // Single touches go to the gallery while its gesture runs (fullScreen) or when
                // they land on it; the saved down copy is replayed first.
                if (galleryManager != null && ((event.getAction() != MotionEvent.ACTION_DOWN && fullScreen) || galleryManager.isTouchOnGallery(event))) {
                    if (upEvent != null) {
                        galleryManager.onTouch(upEvent);

                        upEvent.recycle();
                        upEvent = null;
                    }

                    boolean ret = galleryManager.onTouch(event);
                    if (ret) {
                        // An ending event clears fullScreen; any other handled event keeps it set.
                        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            fullScreen = false;
                        } else {
                            fullScreen = true;
                        }
                        return ret;
                    }
                } else {
                    fullScreen = false;
                }
                // Each single-finger down is copied into upEvent for replay.
                if (action == MotionEvent.ACTION_DOWN && count == 1) {
                    upEvent = MotionEvent.obtain(event);
                    upEvent.setAction(MotionEvent.ACTION_DOWN);
                }
            }

            // The gesture detector is skipped while the image popup shows its image.
            return isTtsPanelShowing() ? false :
                    gestureDetector.onTouchEvent(event);
        });
    }

	/**
	 * Copy of the last single-finger down event, replayed to the gallery before its next event.
	 */
	public MotionEvent upEvent = null;

    /**
     * TTS settings panel under 900000004: engine, voice, speed and timeout.
     */
    private void showTtsWindow(final int showBuyBtn) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("set", String.valueOf(showBuyBtn));
        BEvent.event("bkmu1302", map);

        // Playback pauses while the panel is open.
        if (ttsController.isStatus(TTSStatus.Play)) {
            ttsController.pause();
        }

        final Config_Read cfg = ConfigMgr.getInstance().getReadConfig();
        Engine engine;
        // Mode 0 is the local engine; any other value is online.
        if (cfg.mTTSMode == 0) {
            engine = Engine.local;
        } else {
            engine = Engine.online;
        }
        final WindowReadTTS ttsWindow = new WindowReadTTS(getApplicationContext());
        ttsWindow.setListener(new TtsListener() {

            @Override
            public void onClose() {
                getTtsController(Activity_BookBrowser_TXT.this).exit(BID.ExitSource.menu, true);
                getMainHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        ttsWindow.close();
                    }
                });
            }

            @Override
            public void onTimeoutChanged(int timeout) {
                // A timeout change restarts the timer with the force flag set only around the
                // restart.
                getTtsController(Activity_BookBrowser_TXT.this).setTimeout(timeout);
                getTtsController(Activity_BookBrowser_TXT.this).setForceRestart(true);
                getTtsController(Activity_BookBrowser_TXT.this).restartTimer();
                getTtsController(Activity_BookBrowser_TXT.this).setForceRestart(false);
                ttsWindow.setTTSTimeout(timeout);
            }


            @Override
            public void onSpeedChanged(int speed) {
                configChanger.setTtsSpeed(speed);
                getTtsController(Activity_BookBrowser_TXT.this).setSpeed(speed);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("val", String.valueOf(speed));
                BEvent.event("bkmu13020102", map);
            }

            @Override
            public void onVoiceChanged(Engine engine, String id) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("val", id);
                if (engine == Engine.local) {
                    configChanger.setTtsVoiceLocal(id);
                    BEvent.event("bkmu13020101", map);
                } else if (engine == Engine.online) {
                    configChanger.setTtsVoiceOnline(id);
                    BEvent.event("bkmu13020201", map);
                }
                getTtsController(Activity_BookBrowser_TXT.this).setVoice(id);
            }

            @Override
            public boolean onEngineChanged(Engine engine, String voiceId) {
                // Switching to online is refused with no network and returns false; otherwise
                // mode, engine and voice are stored and applied.
                if (engine == Engine.online && Device.getNetType() == -1)// 未联网切换到在线TTS
                {
                    APP.showToast(R.string.tts_tip_cannot_switch_online);
                    return false;
                }
                configChanger.setTtsMode(engine.ordinal());
                getTtsController(Activity_BookBrowser_TXT.this).setEngine(engine.ordinal());
                getTtsController(Activity_BookBrowser_TXT.this).setVoice(voiceId);
                if (engine == Engine.local) {
                    configChanger.setTtsVoiceLocal(voiceId);
                } else if (engine == Engine.online) {
                    configChanger.setTtsVoiceOnline(voiceId);
                }
                HashMap<String, String> map = new HashMap<String, String>();
                HashMap<String, String> mapSet = new HashMap<String, String>();
                map.put("set", String.valueOf(0));
                mapSet.put("tg", voiceId);
                BEvent.event(engine == Engine.local ? "bkmu130201" : "bkmu130202", map);
                BEvent.event(engine == Engine.local ? "bkmu13020101" : "bkmu13020201", mapSet);
                return true;
            }

            @Override
            public void onShowTimeout() {
                final WindowReadTTSTimeOut timeOutWindow = new WindowReadTTSTimeOut(Activity_BookBrowser_TXT.this);
                timeOutWindow.setCurrentTimeout(getTtsController(Activity_BookBrowser_TXT.this).getTimeout());
                timeOutWindow.setListener(new TimeOutListener() {
                    @Override
                    public void onTimeoutSelected(int minute) {
                        getTtsController(Activity_BookBrowser_TXT.this).setTimeout(minute);
                        getTtsController(Activity_BookBrowser_TXT.this).setForceRestart(true);
                        getTtsController(Activity_BookBrowser_TXT.this).restartTimer();
                        getTtsController(Activity_BookBrowser_TXT.this).setForceRestart(false);
                        ttsWindow.setTTSTimeout(minute);

                    }
                });
                getControlForLayout(Activity_BookBrowser_TXT.this).show(900000002, timeOutWindow);
            }
        });
        ttsWindow.setListenerWindowStatus(new ListenerWindowStatus() {
            @Override
            public void onClosed(int key) {
                // Closing this panel restarts the timer.
                if (ttsWindow.getId() == key) {
                    getTtsController(Activity_BookBrowser_TXT.this).restartTimer();
                }
            }

            @Override
            public void onOpened(int key) {
            }
        });

        ttsWindow.init(engine, cfg.mTTSVoiceL, cfg.mTTSVoiceO, cfg.mTTSSpeed, ttsController.getTimeout(),
                ttsController.getLocalVoiceNames(), ttsController.getLocalVoiceIds(),
                ttsController.getOnlineVoiceNames(), ttsController.getOnlineVoiceIds());
        mControl.show(900000004, ttsWindow);
    }

    /**
     * Wires the highlighter to the engine as draw callback and gives it the book's bookmarks.
     */
    private void setupHighLighter() {
        highLighter = getHighLighter();
        Config_Read cfg = ConfigMgr.getInstance().getReadConfig();
        highLighter.setIsVertical(cfg.mIsVLayout);
        layoutCore.setCoreDrawCallback(highLighter);
        highLighter.setCore(layoutCore);
        if (bookController != null) {
            highLighter.setBookMarks(bookController.getBookmarks());
        }
        highLighter.setInsertAdListener(this);
    }

    private void updateFullscreenBackground() {
        // Compares bookViewHeight to bookViewWidth as a float ratio: 2160 over 1080 gives 2.0,
        // which reaches 1.89 and forces the background. With both still at -1 the ratio is 1.0.
        // With 0 / 0 it is NaN, so portrait keeps the background unforced.
        if (isScreenPortrait() && !(bookViewHeight * 1.0f / bookViewWidth >= 1.89f)) {
            layoutCore.setForceFullscreenBgContainLayout(false);
        } else {
            layoutCore.setForceFullscreenBgContainLayout(true);
        }
    }

    /**
     * Ids 3, 4 and 5 show the guide menu that leads to the read menu (1001), id 12 the one that
     * leads to the catalog (1002); other ids do nothing.
     */
    private void dispatchMenuAction(int menuId) {
        switch (menuId) {
            case 3:
            case 4:
            case 5:
                handleMenuAction(menuId, 1001);
                break;
            case 12:
                handleMenuAction(menuId, 1002);
                break;
        }
    }

    /**
     * 没有弹窗显示时关闭 navigation
     */
    public void closeNavigationBarIfIdle() {
        // The navigation bar stays open while the settings panel, the read menu or the search
        // window shows.
        if (!mControl.isShowing(WindowControl.ID_MENU_PANEL) && !mControl.isShowing(WindowControl.ID_MENU) && !mControl.isShowing(800000000)) {
            SystemBarUtil.closeNavigationBar(this);
        }
    }


    /**
     * 取消当前高亮
     */

    public void clearPendingHighLight() {
        // The page refresh is coalesced through scheduleRefreshPage.
        currentHighLight = null;
        exitHighlightMode(true);
    }

    /**
     * Closes through closeBook2 with the closing animation.
     */
    public void resetViewState() {
        closeBook2(true);
    }

    /**
     * 0 when there is no book item.
     */
    public int getBookId2() {
        if (bookController != null && bookController.getBookItem() != null) {
            return bookController.getBookItem().mBookID;
        }
        return 0;
    }

    public int getPageIndex() {
        return bookType;
    }

    public boolean isCurrentPageBookMarked() {
        HighLighter hl = getHighLighter();
        return hl.currPageIsHasBookMark();
    }

    /**
     * Uninit when no controller exists.
     */
    public TTSStatus getTtsStatus() {
        if (ttsController != null) {
            return ttsController.getStatus();
        }
        return TTSStatus.Uninit;
    }

    /**
     * Deletes the chosen highlight, or saves the selection as a new one, then clears the
     * selection.
     */
    public void toggleHighLight() {
        if (currentHighLight != null) {
            // An existing highlight is deleted and the deletion queued for note sync (type 2)
            // under a key built from its positions; without a book key nothing syncs.
            bookController.deleteHighLight(currentHighLight);
            if (currentHighLight != null) {
                // 同步笔记变更
                String bookKey = NoteKeyUtil.getBookKey(bookController.getBookItem());
                if (!StringUtil.isEmpty(bookKey)) {
                    String noteKey = NoteKeyUtil.getNoteKey(bookKey, currentHighLight.positionS,
                            currentHighLight.positionE);
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(noteKey);
                    NoteSyncManager.getInstance().submit(2, bookKey, list);
                }
                currentHighLight = null;
            }
        } else {
            // Otherwise the selection is added in the stored colour; a negative id means it
            // already exists.
            int color = SPHelper.getInstance().getInt("HighlightColor", -36352);
            long ret = bookController.addHighlight(null, color);
            TaskMgr.getInstance().addFeatureTask(16);
            if (ret < 0) {
                APP.showToast(R.string.add_bookNote_isExist);
            } else {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("color", String.valueOf(color));
                map.put("tg", "pan");
                BEvent.event("ps_color", map);
            }
        }
        clearPendingHighLight();
    }

    /**
     * 是否正在显示 阅读菜单
     */
    public boolean isBookMenuShowing() {
        // Tests id 800000000, the id showSearchWindow uses.
        return mControl != null && mControl.isShowing(800000000);
    }


    /**
     * Reattaches the engine and relays out the book; nothing happens without a source.
     */
    public void applyLayoutToBook() {
        if (bookController != null) {
            bookController.attachLayoutCore(layoutCore);
            bookController.relayout();
        }
    }

    /**
     * 请求 摆放视图
     */
    public void refreshView() {
        // bookView must be non-null, since openSettings calls this without a check.
        bookView.requestLayout();
    }


    /**
     * Reloads the current chapter's fee HTML and refreshes; nothing happens without an engine.
     */
    public void loadCurrentChapter() {
        if (layoutCore != null) {
            reloadFeeHtml(new int[]{layoutCore.getChapIndexCur()});
        }
    }

    /**
     * 打开或关闭页内菜单
     */
    public void toggleReadMenu() {

        // Does nothing while no book is open in the layout core, or while the menuManager
        // popup is showing, so the menu never stacks on top of it.
        if (layoutCore == null || !layoutCore.isBookOpened() || (menuManager != null && menuManager.isShowing())) {
            return;
        }

        // Popups close before the menu toggles.
        dismissPopups();

        // An open menu closes. When the menu cannot open, an open TTS panel is closed and the menu
        // opens in its place; otherwise nothing happens.
        if (mControl.canCloseMenu()) {// 隐藏页内菜单
            mControl.dissmiss(WindowControl.ID_MENU);

            return;
        } else if (!mControl.canOpenMenu()) {
            if (mControl.isShowing(900000004)) {
                mControl.dissmiss(900000004);
            } else {
                return;
            }
        }

        SystemBarUtil.openNavigationBar(Activity_BookBrowser_TXT.this);
        // The menu is built after 100 ms in immersive mode and at once otherwise; the open and
        // close checks repeat because the state may have changed meanwhile.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mControl.canCloseMenu()) {
                    mControl.dissmiss(WindowControl.ID_MENU);
                    return;
                } else if (!mControl.canOpenMenu()) {
                    if (mControl.isShowing(900000004)) {
                        mControl.dissmiss(900000004);
                    } else {
                        return;
                    }
                }

                if (isFinishing() || bookController == null) {
                    return;
                }

                final BookItem bookItem = bookController.bookItem;
                // The second argument is true for store books (non-zero id).
                ReadMenu_Bar readMenu = new ReadMenu_Bar(Activity_BookBrowser_TXT.this, bookItem.mBookID != 0);

                readMenu.isImmersive = canDismissControl(Activity_BookBrowser_TXT.this);
                readMenu.hasBookmark = bookController.hasBookmark(null, 0, 0);

                readMenu.setNightCheck(ConfigMgr.getInstance().getReadConfig().mUseTheme.startsWith("theme_bg_yejian"));
                readMenu.setListenerBright(new ListenerBright() {

                    @Override
                    public void onChangeBright(float bright) {

                    }

                    @Override
                    public void onSwitchNight(boolean isNight) {
                        // Switching night from the menu turns automatic night off, applies the app
                        // theme and reloads the current chapter.
                        NightThemeManager.autoNightEnabled = false;
                        NightThemeManager.applyTheme(Activity_BookBrowser_TXT.this);
                        configChanger.enableNightMode(isNight, bookController.isFixedLayout(), true);
                        BEvent.firebaseEvent("book_read_click", isNight ? "book_night" : "book_light", String.valueOf(bookItem.mBookID), bookItem.mName);
                        loadCurrentChapter();
                    }

                    @Override
                    public void onSwitchSys(boolean isSys) {
                        configChanger.enableAutoBrightness(isSys);
                        if (ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness) {
                            setBrightnessToSystem();
                        } else {
                            refreshScreenState();
                        }
                    }
                });

                readMenu.setMenuOpenCloseListener(new ReadMenu_Bar.OnMenuOpenCloseListener() {

                    @Override
                    public void onMenuClose() {
                    }

                    @Override
                    public void onMenuOpen() {
                    }
                });

                bindReadMenuBar(Activity_BookBrowser_TXT.this, readMenu);
                LOG.I("LOG", "----- mEnableShowSysBar:" + ConfigMgr.getInstance().getReadConfig().mEnableShowSysBar);
                // With the system bar hidden, the status bar shows while the menu is open and
                // hides again when it closes.
                if (!ConfigMgr.getInstance().getReadConfig().mEnableShowSysBar) {
                    showStatusBarFor(Activity_BookBrowser_TXT.this);
                    SystemBarUtil.setSystemBarEnabled(systemBarTint, true);
                    readMenu.setBarPadding(IMenu.MENU_HEAD_HEI);
                }

                // The menu items depend on the book and the orientation.
                readMenu.setMenus(IMenu.initReadMenu(getApplicationContext(), bookController, isScreenPortrait()));

                readMenu.setListenerWindowStatus(new ListenerWindowStatus() {

                    @Override
                    public void onOpened(int windowId) {

                    }

                    @Override
                    public void onClosed(int windowId) {
                        if (!ConfigMgr.getInstance().getReadConfig().mEnableShowSysBar) {
                            SystemBarUtil.setSystemBarEnabled(systemBarTint, false);
                            hideStatusBarFor(Activity_BookBrowser_TXT.this);
                        }
                        // The navigation bar is left open while window ID_MENU_PANEL is still showing.
                        if (mControl.isShowing(WindowControl.ID_MENU_PANEL)) {
                            return;
                        }

                        SystemBarUtil.closeNavigationBar(Activity_BookBrowser_TXT.this);
                    }
                });

                readMenu.setListenerMenuBar(new ListenerMenuBar() {

                    @Override
                    public void onMenuBar(int windowId, int wid, int x, int y) {
                        switch (wid) {
                            // wid 1 closes the menu and calls finish 200 ms later; the overridden
                            // finish may still show a dialog.
                            case 1:
                                mControl.dissmiss(windowId);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 200);
                                break;
                            case 6:
                                mControl.dissmiss(windowId);
                                orderChapterPack();
                                BEvent.firebaseEvent("book_read_click", "buy", String.valueOf(bookItem.mBookID), bookItem.mName);
                                break;
                            case 8:
                                mControl.dissmiss(windowId);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(Activity_BookBrowser_TXT.this, ActivityCommentDetail.class);
                                        intent.putExtra("topicId", String.valueOf(bookController.getBookItem().mBookID));
                                        startActivity(intent);
                                    }
                                }, 250);
                                BEvent.firebaseEvent("book_read_click", "book_comment", String.valueOf(bookItem.mBookID), bookItem.mName);
                                break;
                            case 9:
                                mControl.dissmiss(windowId);
                                startTts();
                                BEvent.gaEvent("Activity_BookBrowser_TXT", "readTopMenu", "readMenuTTS", null);
                                break;
                            case 2:
                                mHandler.postDelayed(() -> showSearchWindow(), 200);
                                BEvent.firebaseEvent("book_read_click", "book_more_search", String.valueOf(bookItem.mBookID), bookItem.mName);
                                break;
                            case 3:
                                mHandler.postDelayed(() -> {
                                    TaskMgr.getInstance().addFeatureTask(7);
                                    int strId;
                                    // A bookmark is added only if the page has none. The page
                                    // refresh is skipped in scroll effect unless the layout is
                                    // two-page, fixed or vertical.
                                    if (!bookController.hasBookmark(null, 0, 0) && bookController.addBookmark(null, 0, 0)) {
                                        strId = com.torbedor.read.R.string.toast_read_add_mark_success;
                                        if (getHighLighter() != null) {
                                            getHighLighter().setBookMarks(bookController.getBookmarks());
                                        }
                                        if (ConfigMgr.getInstance().getReadConfig().mBookEffectMode != 3 || layoutCore.isTwoPage() || bookController.isFixedLayout() || ConfigMgr.getInstance().getReadConfig().mIsVLayout) {
                                            layoutCore.onRefreshPage(false);
                                        }
                                    } else {
                                        strId = com.torbedor.read.R.string.toast_read_add_mark_fail;
                                    }
                                    APP.showToast(getResources().getString(strId));
                                    SystemBarUtil.closeNavigationBar(Activity_BookBrowser_TXT.this);
                                }, 200);
                                BEvent.firebaseEvent("book_read_click", "book_more_add_bookmark", String.valueOf(bookItem.mBookID), bookItem.mName);
                                break;
                            case 21:
                                Bundle bundle = new Bundle();
                                bundle.putString(BookDetailFragment.BOOK_NAME_KEY, bookController.getBookItem().mName);
                                bundle.putString(BookDetailFragment.AUTHOR_KEY, bookController.getBookItem().mAuthor);
                                bundle.putString(BookDetailFragment.BOOK_ID_KEY, String.valueOf(bookController.getBookItem().mBookID));
                                BookStoreFragmentManager.getInstance().startFragment(1, bundle);
                                break;
                            case 17:
                                SystemBarUtil.closeNavigationBar(Activity_BookBrowser_TXT.this);
                                break;
                            case 18:
                                HashMap<String, String> map = new HashMap<>();
                                map.put("pos", String.valueOf(BID.PosType.bookview_top_menu.ordinal()));
                                map.put("bid", String.valueOf(bookController.getBookItem().mBookID));
                                map.put("cid", String.valueOf(layoutCore.getChapIndexCur() + 1));
                                BEvent.event("bkReward", map);
                                Online.startOnlineURL(Activity_BookBrowser_TXT.this, "https://web.example/app/u/p/api.php?Act=reward&key=AR100&bookId=" + bookController.getBookItem().mBookID + "&pk=client_bkReward", false);
                                break;
                            case 19:
                                mHandler.postDelayed(() -> {
                                    ShareStatusBook shareStatusBook = new ShareStatusBook();
                                    shareStatusBook.mIsContainInvite = true;
                                    shareStatusBook.onShareBook(bookController.getBookItem(), APP.getCurrActivity(), ShareUtil.getPosReadingMenu());
                                    SystemBarUtil.closeNavigationBar(Activity_BookBrowser_TXT.this);
                                }, 200);

                                BEvent.firebaseEvent("book_read_click", "book_more_share", String.valueOf(bookItem.mBookID), bookItem.mName);
                                break;
                            case 20:
                                mHandler.postDelayed(() -> {
                                    Bookmark mBookMark = null;
                                    // The first bookmark inside the current page is deleted; on
                                    // success it leaves the highlighter's list and goes to
                                    // addChapterNote, on failure the list is reloaded.
                                    for (Bookmark mark : getHighLighter().getBookMarks()) {
                                        if (layoutCore.isPositionInCurPage(mark.position)) {
                                            mBookMark = mark;
                                            break;
                                        }
                                    }
                                    if (mBookMark != null) {
                                        if (bookController.deleteBookmark(mBookMark)) {
                                            getHighLighter().getBookMarks().remove(mBookMark);
                                            addChapterNote(mBookMark);
                                        } else {
                                            getHighLighter().setBookMarks(bookController.getBookmarks());
                                        }
                                        if (ConfigMgr.getInstance().getReadConfig().mBookEffectMode != 3 || layoutCore.isTwoPage() || bookController.isFixedLayout() ||
                                                ConfigMgr.getInstance().getReadConfig().mIsVLayout) {
                                            layoutCore.onRefreshPage(true);
                                        }
                                    }
                                    SystemBarUtil.closeNavigationBar(Activity_BookBrowser_TXT.this);
                                }, 200);
                                BEvent.firebaseEvent("book_read_click", "book_more_delete_bookmark", String.valueOf(bookItem.mBookID), bookItem.mName);
                                break;
                            case 4:
                                // Example: 196 dp at density 3 is 588 px; with content width 1080
                                // and x 900, 1080 - (900 + 588) < 0, so the menu sits at 1080 -
                                // 588 - 12 = 480.
                                int moreMenuW = Util.dipToPixel(APP.getAppContext(), 196);

                                int content_w = bookView.getMeasuredWidth();
                                int menuRemainW = content_w - (x + moreMenuW);
                                int menuY = Util.dipToPixel(APP.getAppContext(), 54) + IMenu.getIMenuHeadHei();
                                int menuX = menuRemainW < 0? (content_w - moreMenuW - Util.dipToPixel(APP.getAppContext(), 4)) : x;
                                final ReadMoreMenuController readMoreMenuController = new ReadMoreMenuController(bookController);
                                readMoreMenuController.showReadMoreMenu(Activity_BookBrowser_TXT.this, getWindowControl(Activity_BookBrowser_TXT.this), this, true, menuX, menuY, moreMenuW);
                                BEvent.firebaseEvent("book_read_click", "more", String.valueOf(bookItem.mBookID), bookItem.mName);
                                break;
                            default:
                                break;
                        }
                    }
                });

                readMenu.setIWindowMenu(new IWindowMenu() {
                    @Override
                    public void onMenuItemClick(MenuItem item, View v) {
                        if (item == null){
                            return;
                        }

                        // Item ids: 1 settings panel, 2 brightness, 3 style, 4 progress, 5 catalog
                        // after 200 ms, 6 read type, 7 settings screen, 9 TTS.
                        switch (item.mId) {
                            case 1:
                                showReadSettingView();
                                BEvent.firebaseEvent("book_read_click", "book_setting", String.valueOf(bookController.bookItem.mBookID), bookController.bookItem.mName);
                                break;
                            case 2:
                                callOpenBrightnessWindow(Activity_BookBrowser_TXT.this);
                                break;
                            case 3:
                                showReadStyleMenu();
                                break;
                            case 4:
                                showProgressWindow();
                                break;
                            case 5:
                                SystemBarUtil.closeNavigationBar(Activity_BookBrowser_TXT.this);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showCatalogWindow(false);

                                        BEvent.firebaseEvent("book_read_click", "book_chapter", String.valueOf(bookController.bookItem.mBookID), bookController.bookItem.mName);
                                    }
                                }, 200);
                                break;
                            case 6:
                                showReadTypeMenu();
                                break;
                            case 7:
                                openSettings();
                                break;
                            case 9:
                                startTts();
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onMenuItemLongClick(MenuItem item, View v) {

                    }
                });

                readMenu.setIRedPointListener(new WindowMenu_Bar.OnMenuIconListener() {
                    @Override
                    public void onIconUpdate(int index, ImageView badgeView) {
                        // The TTS item (9) shows a badge only when the plugin's download info
                        // exists, the stored version is below the newest and the plugin reports an
                        // update.
                        if(index == 9){
                            String localPath = FileDownloadConfig.getDownloadFullPath("plugin_tts");
                            download.DownloadInfo info = FontDownloader.getInstance().getDownloadInfo(localPath);
                            float local = SPHelperTemp.getInstance().getFloat("tts_plug_version", 0);
                            AbsPlugin plugin = new PluginTTS("plugin_tts");
                            double current = PluginUtil.getPluginNewestVersion("plugin_tts");
                            if(info != null && local < current)
                            {
                                if(plugin.hasUpdate(current))
                                {
                                    badgeView.setVisibility(View.VISIBLE);
                                }else{
                                    badgeView.setVisibility(View.GONE);
                                }
                            }else{
                                badgeView.setVisibility(View.GONE);
                            }
                        }
                    }
                });

                mControl.show(WindowControl.ID_MENU, readMenu, false);
                // open menu bar
                BEvent.firebaseEvent("book_read_click", "book_open_menu", String.valueOf(bookItem.mBookID), bookItem.mName);

                SensorsTracker.INSTANCE.trackEvent("set_up", new Object[]{"is_new_guide", false});
                readMenu.setSingleResource(bookController.getBookItem().mResourceType == 1);

                // Type 10 books with a positive pageStatus show the page status; id 0 hides online
                // items; single resources (type 1) also get the guide for menu 4.
                if(pageStatus > 0 && bookController.getBookItem().mType == 10){
                    readMenu.showPageStatus();
                }
                if (bookController.getBookItem().mBookID == 0) {
                    readMenu.hideOnlineItems();
                }
                if (bookController.getBookItem().mResourceType == 1) {
                    dispatchMenuAction(Activity_BookBrowser_TXT.this, 4);

                }
                // The translate item stays only for online books, with an app language starting
                // "zh-" and a book language of "0", "1", "3" or none.
                if (!bookController.isOnlineBook()) {
                    readMenu.hideTranslateItem();
                } else {
                    String folLange = LocaleUtil.getLanguage();
                    if (!folLange.startsWith("zh-")) {
                        readMenu.hideTranslateItem();
                    }
                    if (null != bookController && null != bookController.bookItem && StringUtil.isNotEmpty(bookController.bookItem.mBookLanguage)) {
                        switch (bookController.bookItem.mBookLanguage) {
                            case "0":
                            case "1":
                            case "3":
                                break;
                            default:
                                readMenu.hideTranslateItem();
                                break;
                        }
                    }
                }
            }
        }, shouldShowImmersive() ? 100 : 0);
    }
    public boolean hasPendingAction;
    public ReaderDialog readerDialog;
    public ReaderPopup readerPopup;
    /**
     * Session record of chapter, position and time of the page on screen, started in
     * onBookOpenSuccess.
     */
    public ReadState readState;
    /**
     * The value restoreScreenOffTimeout writes to the system setting: the custom time or the saved
     * system time.
     */
    public int screenOffTimeout;

    /**
     * Starts read-aloud only when all of these pass: the current page is not an HTML fee page, the
     * book allows TTS, and the installed plugin is new enough. Each refusal shows a toast or a
     * TTS controller prompt and returns.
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
        download.DownloadInfo downloadTTSPluginInfo = FontDownloader.getInstance().getDownloadInfo(pluginName);
        float ttsPlugVersion = SPHelperTemp.getInstance().getFloat("tts_plug_version", 0f);
        AbsPlugin localTTSPluginInfo = new PluginTTS("plugin_tts");
        // An installed plugin below version 14 gets the version-too-low prompt.
        if (localTTSPluginInfo.isInstall(0, false) && localTTSPluginInfo.getCurrVersion() < 14) {
            ttsController.showVersionTooLow();
            return;
        }
        double newestTtsPlugVersion = PluginUtil.getPluginNewestVersion("plugin_tts");
        // A newer plugin on offer triggers an update; on Android N and later, when the newest
        // version is 9, a fixed preferences file is also cleared.
        if (downloadTTSPluginInfo != null && ttsPlugVersion < newestTtsPlugVersion && localTTSPluginInfo.hasUpdate(newestTtsPlugVersion)) {
            ttsController.updatePlugin();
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
            // Otherwise the newest version number is stored, which also stops the menu badge check
            // from showing an update, and TTS starts.
            if (ttsPlugVersion < newestTtsPlugVersion) {
                SPHelperTemp.getInstance().setFloat("tts_plug_version", (float) newestTtsPlugVersion);
            }
            ttsController.start();
        }
    }

    public static int setCustomScreenOffTimeout(Activity_BookBrowser_TXT activity, int timeout) {
        activity.customScreenOffTimeout = timeout;
        return timeout;
    }

    public static int setBookType(Activity_BookBrowser_TXT activity, int type) {
        activity.bookType = type;
        return type;
    }

    public static int setSurfaceWidth(Activity_BookBrowser_TXT activity, int width) {
        activity.bookViewWidth = width;
        return width;
    }

    public static void closeWithCode(Activity_BookBrowser_TXT activity, int type) {
        activity.showMessage(type);
    }

    public static void checkFeePage(Activity_BookBrowser_TXT activity, int actionType) {
        activity.checkFeePage(actionType);
    }

    public static void dispatchMenuAction(Activity_BookBrowser_TXT activity, int menuId) {
        activity.dispatchMenuAction(menuId);
    }

    /**
     * Local books (id 0 or less) only get the last-page toast. isCommentOpened keeps a second call
     * from starting another comment screen until onResume clears it; errors are printed.
     */
    private synchronized void openCommentDetail(final boolean isFromMenu) {
        try{
            final HashMap<String,String> eventMap = new HashMap<>();
            eventMap.put("bid",""+bookController.getBookItem().mBookID);
            eventMap.put("cid", ""+core.getPositionChapIndex(layoutCore.getPosition()));
            BEvent.event("bkov01",eventMap);
        }catch(Exception e){}
        try {
            if (bookController.getBookItem().mBookID <= 0) {
                APP.showToast(R.string.tip_already_last_page);
                return;
            }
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

    private void onNavigated(boolean isFromEnd) {
        // Once set by an end navigation, isExperienceOpen stays true for the rest of the session.
        isExperienceOpen |= isFromEnd;
        if (navigationCallback != null) {
            navigationCallback.onNavigationSuccess();
        }
        if (ttsController != null) {
            if (ttsController.isRunning()) {
                ttsController.syncPosition();
            }
        }
        if (galleryManager != null) {
            galleryManager.dismiss();
        }
        // 1 at the last page of the book, 2 elsewhere.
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

        checkEbkDrmToken(false);
        readTimeTracker.reportProgress();
    }

    /**
     * Saves state, reports the close, may schedule a share dialog, sets the result and really
     * finishes.
     */
    public void closeBook2(boolean isCloseLastChap) {
        APP.clearBookStatus();
        readTimeTracker.reportChapterEnd("返回");

        try {
            if (bookController != null) {
                // Read state and position are saved before the engine's open is cancelled.
                this.bookController.saveReadState(chapterPosition);
                this.bookController.savePosition(0, 0);
                layoutCore.cancelOpen();
                BookItem book = this.bookController.getBookItem();
                if (ExperienceOpenBookManager.getInstance().isExperienceOpen()) {
                    ExperienceOpenBookManager.getInstance().closeBook(Account.getInstance().getUserName(), book, isExperienceOpen);
                }
                BEvent.firebaseEvent("book_read_click", "book_close", String.valueOf(book.mBookID), book.mName);
                ShareManager.getInstance().onBookClosed(book.mID, DeviceInfor.DisplayWidth() + DeviceInfor.DisplayHeight());

                ReadRemindManager.getInstance().clearRemind(book.mFile);

                // An invite share dialog is scheduled at most once (AutoShowInvite): after leaving
                // a local book with InviteBackShare on, or after finishing a book (chapterPosition
                // 1) with InviteReadShare on.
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
            // Result 4 only when gestures are off and no open failure was reported; onOpenFail
            // sets hasHighLight, so its result and extras are kept.
            if (!gestureEnabled && !hasHighLight) {
               setResult(4);
                gestureEnabled = false;
            }
        } catch (Exception e) {
            LOG.I("LOG", "===iReader Browser exitReader sava book===");
        }

        // super.finish skips this class's override, so no dialog appears here; isCloseLastChap
        // picks the closing animation.
        super.finish();
        ReaderReturnState.returnFromReader = true;
        Util.overridePendingTransition(Activity_BookBrowser_TXT.this, 0, isCloseLastChap ? R.anim.anim_book_read_out : 0);
    }

    public static String setCurrentPath(Activity_BookBrowser_TXT activity, String path) {
        activity.currentPath = path;
        return path;
    }

    public static void showCurrentText(Activity_BookBrowser_TXT activity, String msg) {
        activity.showAlertMessage(msg);
    }

    private void onTaggingMessage(JNIMessageStrs msgStrs, Rect rect) {
        if (msgStrs == null) {
            return;
        }
        showTaggingWindow(msgStrs.str1, rect, null);
    }

    /**
     * A previous video stops before a new controller plays at the given rect.
     */
    private void openVideoWindow(JNIMessageStrs msgStrs, Rect rect) {
        releaseVideoController();
        videoController = new VideoController(this, this.bookController, browserLayout, rect);
        videoController.play(msgStrs.str1);
    }

    /**
     * An existing chapter file is appended and reported loaded; otherwise the chapter is marked as
     * awaited and requested.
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
     * Inflated once and reused. The text is set only when the cover is added, so a cover already
     * showing keeps its text; the null click listener still makes it clickable, so taps stop at
     * the cover.
     */
    private void showProgressCover(String msg) {
        if (coverContainer == null) {
            coverContainer = (ViewGroup) View.inflate(this, R.layout.immersive_text_progress, null);
            coverContainer.setOnClickListener(null);
        }
        if (coverContainer.getParent() == null) {
            ((TextView) coverContainer.findViewById(R.id.alert_text_show_id)).setText(msg);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            getWindow().addContentView(coverContainer, lp);
        }
    }

    public static float getViewTranslation(Activity_BookBrowser_TXT activity, View view, boolean translationX) {
        return activity.getTranslation(view, translationX);
    }

    public static void showOpenFailure(Activity_BookBrowser_TXT activity, int code, String msg) {
        activity.sendFindError(code, msg);
    }

    public static void showFindError(Activity_BookBrowser_TXT activity) {
        activity.showContextMenu();
    }

    public static void bindReadMenuBar(Activity_BookBrowser_TXT activity, ReadMenu_Bar menuBar) {
        activity.bindReadMenuBar(menuBar);
    }

    /**
     * Records an open failure as the activity result and shows it.
     */
    private void onOpenFail(int code, String msg) {
        int returnCode;

        // Result 0 with gestures enabled, 4 otherwise, with code and message as extras.
        if (gestureEnabled) {
            returnCode = 0;
        } else {
            returnCode = 4;
        }
        Intent intent = new Intent();
        intent.putExtra("OpenFailCode", code);
        intent.putExtra("OpenFailMessage", msg);
        this.setResult(returnCode, intent);
        openResult.code = code;
        openResult.message = msg;
        // hasHighLight set here keeps closeBook2 from overwriting this result.
        hasHighLight = true;
        showOpenBookError();
        String failCodeStr = "reason_code_" + code;
        BEvent.firebaseEvent("book_read_click", "book_fail", "", failCodeStr);
    }

    /**
     * Appends a cached chapter for auto scroll, or requests it.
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
        // Offline: toast, stop auto scroll and report the failed load to the engine.
        if (Device.getNetType() == -1) {
            APP.showToast(R.string.chapter_accept_fail);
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
     * TTS variant: an offline failure goes to the TTS controller instead.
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
            ttsController.onLoadChapterFail();
            return;
        }
        this.downloadingChapter = chapterId;
        seekToPosition(chapterId, 1);
    }

    /**
     * Closes the highlight menu, clears the selection picture and leaves engine highlighting;
     * refresh schedules one coalesced redraw.
     */
    private void exitHighlightMode(boolean refresh) {
        mControl.dissmiss(900000003);
        getHighLighter().clearPicture();
        layoutCore.exitHighlight();
        if (refresh) {
            scheduleRefreshPage();
        }
    }

    /**
     * Shows message 4 for an invalid token and 1 otherwise, releases media and calls finish.
     */
    private void exitReader(boolean tokenInvalid) {
        removeCoverView();
        showMessage(tokenInvalid ? 4 : 1);
        releaseBuffers();
        finish();
    }

    /**
     * Writes screenOffTimeout below API 23 or with write permission, then clears isCustomLightUp;
     * a silent call without permission returns.
     */
    private void restoreScreenOffTimeout(boolean silent) {
        if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(this)) {
            if (silent) {
                return;
            }
            SPHelper.getInstance().getBoolean("show_grant_system_write", true);
        } else {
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

    public static CatalogPanel setCatalogPanel(Activity_BookBrowser_TXT activity, CatalogPanel panel) {
        activity.catalogPanel = panel;
        return panel;
    }

    public static ReaderDialog setReaderDialog(Activity_BookBrowser_TXT activity, ReaderDialog dialog) {
        activity.readerDialog = dialog;
        return dialog;
    }

    /**
     * Applies a highlight colour to the chosen highlight or to the selection.
     */
    private void setHighlightColor(int color) {
        // The colour also becomes the default for later highlights.
        SPHelper.getInstance().setInt("HighlightColor", color);
        HighLighter lighter = highLighter;
        if (lighter != null) {
            lighter.setSelectColor(color);
        }
        BookHighLight highLight = currentHighLight;
        // An existing highlight is recoloured in the database and the engine; otherwise the
        // selection is added in that colour. Either way the selection clears.
        if (highLight != null) {
            bookController.updateHighlightColor(highLight, color);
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
     * Requests a DRM token for the given book id and stores it.
     */
    private void requestDrmToken(int bokId) {
        bookController.getBookItem().mBookID = bokId;
        int network = DeviceInfor.getNetTypeImmediately(this);
        if (-1 == network) {
            showMessage(6);
            mHandler.sendEmptyMessage(405);
            return;
        }

        if (drmRetryCount > 2) {
            showMessage(1);
            mHandler.sendEmptyMessage(405);
            return;
        }

        DRMHelper drmToken = new DRMHelper();
        drmToken.setCallback(new DrmTokenCallback() {
            @Override
            public void onFail(int errCode, String errMsg) {
                // Code 20708 shows the server's text through message 412 and closes; other codes
                // go through onOpenFail and message 405.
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
                    byte[] b = Base64Codec.decode(token);
                    book.mDRMToken = token;
                    DBAdapter.getInstance().updateBook(book);
                    FILE.writeFile(b, BookPathUtil.getDrmTokenPath(bokId));

                    mHandler.sendEmptyMessage(410);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(405);
                }
            }
        });
        // false here and true in downloadDrmBook are passed through to the helper.
        drmToken.requestToken(bokId, false);
        drmRetryCount++;
    }

    public static ReaderPopup setReaderPopup(Activity_BookBrowser_TXT activity, ReaderPopup popup) {
        activity.readerPopup = popup;
        return popup;
    }

    /**
     * Bypasses the override, so the given orientation is used as is.
     */
    public void setOrientation(int ori) {
        super.setRequestedOrientation(ori);
    }

    public static void callLoadOnlineUrl(Activity_BookBrowser_TXT activity, String url, boolean first, boolean second) {
        activity.openLinkUrl(url, first, second);
    }

    /**
     * Shows the read-menu guide when GuideUtil asks for it, otherwise releases the guide.
     */
    private void showGuideIfNeeded(int bookId, int chapIndex) {
        if (GuideUtil.needShowGuide(bookId, chapIndex)) {
            dispatchMenuAction(3);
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
     * Builds the common web window for a URL.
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
        // The window is added hidden and registered under slot 4; openLinkUrl makes it visible,
        // and its close icon dismisses it through UserPrefs.
        commonWindow.setVisibility(View.GONE);
        getWindow().addContentView(commonWindow, lp);
        UserPrefs.getInstance().addWindow(4, commonWindow);
    }

    public static void notifyOpenFailed(Activity_BookBrowser_TXT activity, int code, String msg) {
        activity.onOpenFail(code, msg);
    }

    public static ReadState setReadState(Activity_BookBrowser_TXT activity, ReadState state) {
        activity.readState = state;
        return state;
    }

    /**
     * false locks the page against keys and touches.
     */
    private void setKeyTouchEnabled(boolean enable) {
        if (layoutCore == null) {
            return;
        }

        LOG.E("JTY", "setConfigEnableKeyTouchEvent = " + enable);
        LOG.I("驻停", "引擎锁定阅读页 = " + !enable);
        layoutCore.setConfigEnableKeyTouchEvent(enable);
    }

    private void initControl(@NonNull BookSource bookController) {
        if (ttsController == null) {
            ttsController = new TtsController(this, layoutCore, bookController);
        }
    }

    @Override
    public void setBrightness(float val) {
        configChanger.brightnessTo(val);
    }

    /**
     * Loads price data for store books and refreshes a current fee page.
     */
    public void loadBookPrice(int bookId) {
        // Local books (id 0 or less) only refresh a current fee page.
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
                // what 5 carries a response body: fee_unit sets bookType, along with the free
                // chapter count and the word count. The fee page refresh is posted to the main
                // thread and skipped once finishing; parse errors are ignored.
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
        // The signature covers the sorted parameters; the same timestamp is sent as parameter and
        // header, so they match.
        String signStr = Util.getSortedParamStr(params);
        String sign = Security.hash(signStr);

        Map<String, String> headers = new HashMap<>();
        headers.put("X-ZY-Sign", sign);
        headers.put("X-ZY-Client", URL.getSessionParams());
        headers.put("X-ZY-Timestamp", timestamp);
        httpClient.getWithHeaders(url, headers);
    }
    public MotionEvent motionEvent = null;

    /**
     * Link menu beside a word rect, for local books only.
     */
    private void showWordMenu(final JNIMessageStrs strs, Rect rect) {
        LOG.I("LOG", "JNIMessageStrs str1:" + strs.str1 + " str2" + strs.str2);
        int w = Util.dipToPixel(getApplicationContext(), 140);
        // Example: a rect from 100 to 300 with a 420 px menu gives x = 200 - 210 = -10, clamped to
        // 0; a right-side overflow is shifted back by the excess.
        int x = rect.left + (rect.right - rect.left) / 2 - w / 2;
        if (x < 0) {
            x = 0;
        }
        int width = bookView.getWidth();
        if ((x + w) > width) {
            x -= (x + w - width);
        }
        int h = Util.dipToPixel(getApplicationContext(), 50);
        int shadow = Util.dipToPixel(getApplicationContext(), 5);
        // Below the rect plus a shadow gap; above when that overflows the view; centred on the
        // rect when the upper place is negative too.
        int y = rect.bottom + shadow;
        if ((y + h) > bookView.getMeasuredHeight()) {
            y = rect.top - h - shadow;
        }
        if (y < 0) {
            y = rect.top
                    + (rect.bottom - rect.top) / 2 - h / 2;
        }
        // Items 2 and 7 open the link in the app's web page, with and without a title.
        if (bookController.getBookItem().isLocalBook()) {
            WindowHorizontal horizontalWindow = new WindowHorizontal(
                    getApplicationContext(), IMenu.initReadLongImage(), x, y, w, h);
            horizontalWindow.setListenerHorizontalMenu(new ListenerHorizontalMenu() {

                @Override
                public void onHorizontalMenu(MenuItem item) {
                    getControlForPopup(Activity_BookBrowser_TXT.this).dissmiss(
                            WindowControl.ID_MENU_PANEL);

                    switch (item.mId) {
                        case 2:
                            openLinkUrl(strs.str1, true, true);
                            break;
                        case 7:
                            openLinkUrl(strs.str1, true, false);
                            break;
                    }
                }
            });

            mControl.show(WindowControl.ID_MENU_PANEL,
                    horizontalWindow);
        }
    }

    /**
     * Connects a read menu bar's seek bar and chapter buttons to the book source.
     */
    private void bindReadMenuBar(ReadMenu_Bar readMenu_bar) {
        boolean enableShowPositionByPage = ConfigMgr.getInstance().getReadConfig().mEnableShowPositionByPage;
        readMenu_bar.initSeek(layoutCore, enableShowPositionByPage, 0, layoutCore.isTwoPage() ? 2 : 1);

        String position = layoutCore.getPosition();
        readMenu_bar.setListenerChangeSeek((slider, progress) -> {
            bookController.recordPosition(position);
            if (enableShowPositionByPage) {
                bookController.seekToPage((int) progress);
            } else {
                bookController.seekToPercent(progress / 10000.0F);
            }
            String bookName = bookController.bookItem.mName;
            String bookID = String.valueOf(bookController.bookItem.mBookID);
            BEvent.firebaseEvent("book_read_click", "book_progress_chapter", bookID, bookName);
        });
        // Non-type-10 books: isMin steps back and isAdd forward; type 10 books go forward with
        // openNextChapter. Otherwise the step's sign moves a chapter or, in page mode, seeks to
        // step + slider.
        readMenu_bar.setListenerSeekBtnClick((slider, step, isAdd, isMin) -> {
            String bookName = bookController.bookItem.mName;
            String bookID = String.valueOf(bookController.bookItem.mBookID);
            BEvent.firebaseEvent("book_read_click", "book_progress_chapter_click", bookID, bookName);

            bookController.recordPosition(position);
            if (bookController.getBookItem().mType != 10) {
                if (isMin) {
                    bookController.jumpPrevChapter(0, 0);
                } else if (isAdd) {
                    bookController.jumpNextChapter(0, 0);
                } else {
                    if (enableShowPositionByPage) {
                        bookController.seekToPage(step + slider);
                    } else {
                        if (step > 0) {
                            bookController.jumpNextChapter(0, 0);
                        } else if (step < 0) {
                            bookController.jumpPrevChapter(0, 0);
                        }
                    }
                }
            } else {
                if (isAdd) {
                    bookController.openNextChapter();
                } else if (isMin) {
                    bookController.jumpPrevChapter(0, 0);
                } else {
                    if (enableShowPositionByPage) {
                        bookController.seekToPage(step + slider);
                    } else {
                        if (step > 0) {
                            bookController.jumpNextChapter(0, 0);
                        } else if (step < 0) {
                            bookController.jumpPrevChapter(0, 0);
                        }
                    }
                }
            }
        });

        // Reset returns to the recorded position. Pre and Next hide the remind mark and toast at
        // the first or last chapter.
        readMenu_bar.setOnClickListener(view -> {
            String tag = (String) view.getTag();
            if (tag.equalsIgnoreCase("Reset")) {
                String url = bookController.getRecordedPosition();
                if (url == null)
                    return;
                bookController.jumpToPosition(url);
            } else if (tag.equalsIgnoreCase("Pre")) {
                BEvent.firebaseEvent("book_read_click", "book_prev_chapter",
                        String.valueOf(bookController.bookItem.mBookID), bookController.bookItem.mName);
                readMenu_bar.setRemindVisible(0);
                bookController.recordPosition(position);
                if (!bookController.hasPrevChapter()) {
                    int id = R.string.read_pre_Chap_frist;
                    APP.showToast(id);
                } else {
                    bookController.openPrevChapter();
                }
            } else if (tag.equalsIgnoreCase("Next")) {
                BEvent.firebaseEvent("book_read_click", "book_next_chapter",
                        String.valueOf(bookController.bookItem.mBookID), bookController.bookItem.mName);
                readMenu_bar.setRemindVisible(0);
                bookController.recordPosition(position);
                if (!bookController.hasNextChapter()) {
                    int id = R.string.read_next_Chap_last;
                    APP.showToast(id);
                } else {
                    bookController.openNextChapter();
                }
            }
        });

        // Same paging and navigation callbacks as showProgressWindow, updating this bar instead.
        if (enableShowPositionByPage) {
            dividePageCallback = new JNIDividePageCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onChange(int cur) {
                    readMenu_bar.setDividePageProgress(cur);
                }

                @Override
                public void onEnd() {
                    readMenu_bar.setDividePageProgress(99);
                }
            };
        } else {
            dividePageCallback = null;
        }

        navigationCallback = new JNINavigationCallback() {
            @Override
            public void onNavigationSuccess() {
                readMenu_bar.setDividePageProgress(99);
            }
        };
    }

    private void setHighLightRect(int left, int top, int right, int bottom) {
        if (visibleRect == null) {
            visibleRect = new Rect();
        }
        visibleRect.left = left;
        visibleRect.top = top;
        visibleRect.right = right;
        visibleRect.bottom = bottom;
    }

    private void dispatchMessage(JNIMessageStrs strs, int paragraphIndex, int chapterIndex) {
        ttsController.handleMessage(strs, paragraphIndex, chapterIndex);
    }

    /**
     * Tip offering the font screen when some book fonts are unsupported.
     */
    private void showLostFontsTip(final String[] fonts) {
        if (fonts == null) {
            return;
        }
        // Not shown while an image popup, video or audio is open.
        if (annotationKeyHandler != null || videoController != null
                || audioPlayer != null) {
            return;
        }
        SPHelperTemp sp = SPHelperTemp.getInstance();
        // At most once a day: the stored date is compared with today, and today's date is stored
        // when the tip shows.
        int date = sp.getInt("showLostFonts", 0);
        boolean needShow = false;
        if (Util.isToday(date)) {
            return;
        }
        // Shown only if at least one name is non-empty and no window is open; tapping closes it
        // and opens the font screen 300 ms later.
        for (int i = 0; i < fonts.length; i++) {
            if (!TextUtils.isEmpty(fonts[i])) {
                needShow = true;
                break;
            }
        }
        if (needShow && !mControl.hasShowWindow()) {
            SPHelperTemp.getInstance().setInt("showLostFonts",
                    Util.getCurrDate());
            WindowGravity window = new WindowGravity(getApplicationContext());
            View view = LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.read_fonts_download, null);
            window.setBodyView(view);
            window.setBodyGravity(Gravity.BOTTOM);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getControlForNav(Activity_BookBrowser_TXT.this).dissmiss(
                            900000004);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PdfPluginHelper.open(Activity_BookBrowser_TXT.this,
                                    null, 18);
                        }
                    }, 300);
                }
            });
            window.setButtomBackground(R.drawable.bg_bar_buttom);
            mControl.show(900000004, window);
        }
    }

    /**
     * Requests the chapter with the request flag false.
     */
    public void seekToPosition(int chapter, int pageIndex) {
        boolean isRtl = false;
        requestChapter(chapter, pageIndex, isRtl);
    }

    /**
     * Spacing and margin editor for the user style.
     */
    private void showReadSettings(SkinItem skinItem) {
        final WindowReadCustomDistance distanceWindow = new WindowReadCustomDistance(
                getApplicationContext());
        distanceWindow.isImmersive = shouldShowImmersive();
        distanceWindow
                .setListenerSeek(new Slider.OnPositionChangeListener() {

                    @Override
                    public void onPositionChanged(Slider sender, boolean isTouch,
                                                  float position, float range, int value, int newValue) {
                        // Only touch changes are applied.
                        if (!isTouch) {
                            return;
                        }

                        int type = 0;
                        if (distanceWindow.lineSpacingSlider == sender) {
                            type = 1;
                            // Line and paragraph sliders hold tenths: 15 gives 1.5. Margin sliders
                            // hold hundredths of an inch, converted to pixels: 40 gives 0.4 in.
                            configChanger.lineSpaceTo(newValue / 10.0f);
                        } else if (distanceWindow.paragraphSpacingSlider == sender) {
                            type = 2;
                            configChanger.paragraphSpaceTo(newValue / 10.0f);
                        } else if (distanceWindow.topBottomSlider == sender) {
                            type = 3;
                            int margin = Util
                                    .inToPixel(getApplicationContext(),
                                            newValue / 100.0f);
                            configChanger.topBottomMarginTo(margin);
                        } else if (distanceWindow.leftRightSlider == sender) {
                            type = 4;
                            int margin = Util
                                    .inToPixel(getApplicationContext(),
                                            newValue / 100.0f);
                            configChanger.leftRightMarginTo(margin);
                        }
                        LOG.I("dalongTest", "da dian jianju:" + type);
                        BEvent.event("bkmu0605", String.valueOf(type));
                    }
                });

        mControl.show(900000002,
                distanceWindow);

        LayoutStyle marginSkinItem = LayoutStyle.load("theme_user", 0);
        ReadStyle readStyleSkinItem = ReadStyle.load("theme_user");

        // Stored values are scaled to slider units and rounded: a top margin of 0.253 gives 25.
        float f_top = marginSkinItem.topMargin * 100;
        float f_left = marginSkinItem.leftMargin * 100;
        float f_line = readStyleSkinItem.lineGap * 10;
        float f_para = readStyleSkinItem.paraGap * 10;

        int topMargin = (int) Math.rint(f_top);
        int leftMargin = (int) Math.rint(f_left);
        int lineGap = (int) Math.rint(f_line);
        int paraGap = (int) Math.rint(f_para);

        distanceWindow.setLeftRightMargin(
                (int) (LayoutStyle.LEFT_MARGIN_MAX * 100), 0,
                leftMargin);
        distanceWindow.setTopBottomMargin(
                (int) (LayoutStyle.TOP_MARGIN_MAX * 100), 0,
                topMargin);
        distanceWindow.setLineSpacing(
                (int) (ReadStyle.LINE_GAP_MAX * 10), 0,
                lineGap);
        distanceWindow.setParagraphSpacing(
                (int) (ReadStyle.PARA_GAP_MAX * 10), 0,
                paraGap);
    }

    /**
     * Keeps the engine's first string in bookFilePath and reports it with the book name, id and
     * paragraph index.
     */
    private void reportRecommendPlace(JNIMessageStrs strs, int paragraphIndex, int chapterIndex) {
        bookFilePath = strs.str1;
        TextUtils.isEmpty(bookFilePath);
        String bookName = "", bookId = "";

        if (bookController != null && bookController.getBookItem() != null) {
            bookName = bookController.getBookItem().mName;
            bookId = String.valueOf(bookController.getBookItem().mBookID);
        }

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("name", bookName);
        hashMap.put("bid", bookId);
        hashMap.put("cid", String.valueOf(paragraphIndex));
        hashMap.put("zyadid", strs.str1);
        BEvent.event("book_rec_place", hashMap);
    }

    private void showPinchImage(final JNIMessageStrs strs,
                                int paragraphIndex, Rect r, boolean can) {
        Rect r1 = new Rect(r);
        // With the system bar shown, the rect moves down by the status bar height.
        if (ConfigMgr.getInstance().getReadConfig().mEnableShowSysBar) {
            int h = Util.getStatusBarHeight(Activity_BookBrowser_TXT.this);
            r1.top += h;
            r1.bottom += h;
        }
        annotationKeyHandler = new BookImagePopup(
                Activity_BookBrowser_TXT.this, browserLayout, r1,
                new PinchImageView.onImageViewStateChangeListener() {

                    @Override
                    public void onShareShow() {
                    }

                    @Override
                    public void onShareHide() {
                    }

                    @Override
                    public void onImageViewShow() {
                    }

                    @Override
                    public void onImageViewDismiss() {
                        // The popup field is cleared when the image closes; touch and key routing
                        // check it.
                        Activity_BookBrowser_TXT.this.annotationKeyHandler = null;
                    }

                }, bookController.getBookItem().isLocalBook());
        annotationKeyHandler.show(layoutCore, strs.str1, strs.str2, can,
                false);
    }

    /**
     * Handles a tag string from the engine: chapter orders, batch orders, chapter comments, or any
     * other tag through the scheme handler.
     */
    private void handleMessage(JNIMessageStrs strs) {
        // Tags are ignored until the scheme handler, controller and book item all exist.
        if (schemeHandler == null || bookController == null || bookController.getBookItem() == null) {
            return;
        }

        if (!TextUtils.isEmpty(strs.str1)) {
            int chapterIndex = bookController.getChapterIndex();
            int mode = ConfigMgr.getInstance().getReadConfig().mBookEffectMode;
            if (mode == 3) {
                // In scroll effect the awaited chapter index replaces the source's current one.
                chapterIndex = downloadingChapter;
            }

            if ("chapterorder".equals(strs.str1)) {
                int flag = 3;
                // Example: bookType 10 keeps the flag at 3; any other bookType gives 3 - 2 = 1.
                flag -= 2 * (bookType != 10 ? 1 : 0);
                seekToPosition(chapterIndex, flag);
                BEvent.gaEvent("readingprocess",
                        "downloadchapter", null, null);
                return;
            } else if ("batchorder".equals(strs.str1)) {
                // Type 10 books with bookType 20 use 2, all others 3.
                boolean open = bookController.getBookItem().mType == 10
                        && bookType == 20;
                seekToPosition(chapterIndex, open ? 2 : 3);
                BEvent.gaEvent("readingprocess",
                        "downloadmore", null, null);
                return;
            } else if ("adorder".equals(strs.str1)) {
                APP.setCurrActivity(this);
                return;
            } else if (strs.str1 != null && strs.str1.startsWith("chaptercomment")) {
                if ("chaptercommentclose".equals(strs.str1)) {
                    // Closing sets commentState 1; a rating sets 2 and sends the grade, ignoring
                    // the reply. Either way the chapter patch reloads and the page redraws.
                    commentState = 1;
                } else {
                    // Grade 1-5 from the tag's number; any other tag sends 0.
                    int gradeType = 0;
                    String str = strs.str1;
                    char c = 65535;
                    switch (str) {
                        case "chaptercomment1":
                            c = 0;
                            break;
                        case "chaptercomment2":
                            c = 1;
                            break;
                        case "chaptercomment3":
                            c = 2;
                            break;
                        case "chaptercomment4":
                            c = 3;
                            break;
                        case "chaptercomment5":
                            c = 4;
                            break;
                        default:
                            break;
                    }

                    switch (c) {
                        case 0:
                            gradeType = 1;
                            break;
                        case 1:
                            gradeType = 2;
                            break;
                        case 2:
                            gradeType = 3;
                            break;
                        case 3:
                            gradeType = 4;
                            break;
                        case 4:
                            gradeType = 5;
                            break;
                    }

                    commentState = 2;
                    new EventRequestBuilder()
                            .rateChapter(bookController.getBookItem().mBookID,
                                    chapterIndex, gradeType)
                            .enqueue(new ApiCallback<Result>() {

                                @Override
                                public void onFailure(ApiCall<Result> call,
                                                      Throwable exception) {

                                }

                                @Override
                                public void onResponse(ApiCall<Result> call,
                                                       ApiResponse<Result> resp) {

                                }
                            });

                }

                if (layoutCore != null) {
                    layoutCore.reloadChapterPatchItem(false);
                    layoutCore.onRefreshPage(false);
                }
                return;
            }
        }

        // Any tag not consumed above, including an empty one, is passed to the scheme handler.
        schemeHandler.handleUrl(this, bookController, strs.str1);

        if (strs.str1 != null) {
            strs.str1.startsWith("iReaderAdVideo://");
        }
    }

    /**
     * The player field is cleared when playback stops.
     */
    private void playAudio(JNIMessageStrs strs, Rect r) {
        audioPlayer = new AudioPlayer(
                Activity_BookBrowser_TXT.this, browserLayout, bookController);
        audioPlayer.setListener(new AudioPlayer.PlayerListener() {

            @Override
            public void onStop() {
                Activity_BookBrowser_TXT.this.audioPlayer = null;
            }

            @Override
            public void onStart() {

            }
        });
        audioPlayer.playUrl(strs.str1);
    }

    /**
     * Shows the highlight's remark as a tag; tapping it opens the note editor for that highlight.
     */
    private void showHighLightMenu(int highLightKey, Rect visibleRect) {
        BookHighLight highLight = DBAdapter.getInstance().queryHighLightByKeyID(highLightKey);
        currentHighLight = highLight;
        if (highLight != null) {
            showTaggingWindow(highLight.remark, visibleRect, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeReadPanel(Activity_BookBrowser_TXT.this);
                }
            });
        }
    }
	
	public class ExtraKeys {
		public static final String BEFORE_CLOSE = "before_close";
		public static final String DATA = "data";
		public static final String LOCATION = "location";
		public static final String CALLBACK = "callback";
	}
	


/**
	 * 长按弹出菜单
	 */
	private void showHighlightMenu(TwoPointF point, final boolean withPic, boolean isEditHighlight) {
		// A new selection drops the stored highlight; editing keeps it, so the menu offers the
		// eraser and its colour.
		if (!isEditHighlight) {
			currentHighLight = null;
		}
		// The box is 150 dp high and the view width minus 10 dp on each side; the value passed as
		// x is the first point's y plus half the box height.
		int boxHeight = Util.dipToPixel(getApplicationContext(), 150);
		final int width = bookView.getMeasuredWidth();
		final int height = bookView.getMeasuredHeight();
		int readerviewEdgeSpace = Util.dipToPixel(getApplicationContext(), 10);
		int boxWidth = width - readerviewEdgeSpace * 2;
		int downMargin = Util.dipToPixel(getApplicationContext(), 5);
		float y = Util.dipToPixel(getApplicationContext(), 5);
		float x = (point.mPoint1.y + boxHeight / 2.0F);
		if (boxWidth > width) {
			boxWidth = width - readerviewEdgeSpace;
		}
		HashMap<String, String> tg = new HashMap<>();
		tg.put("tg", isEditHighlight ? "1" : "0");
		BEvent.event("ps_menu", tg);
		final WindowReadHighlight readHighlight = new WindowReadHighlight(getApplicationContext(), point, (int) y,
				(int) x, boxWidth, boxHeight, 0,
				PluginFactory.createPlugin("plugin_dict").isInstall(0.0, false));
		boolean isShowDict = SPHelperTemp.getInstance().getBoolean("guideDict", false);//词典引导
		readHighlight.setDictGuide(isShowDict);
		// An existing highlight shows the eraser and its own colour; otherwise the stored default
		// colour is used.
		if (currentHighLight != null) {
			readHighlight.setShowRubber(true);
			readHighlight.setPaintColor(currentHighLight.color);
		} else {
			readHighlight.setPaintColor(SPHelper.getInstance().getInt("HighlightColor", -36352));
		}
		if (withPic) {
			readHighlight.enableFocus();
		} else {
			readHighlight.disableFocus();
		}

		readHighlight.setListenerWindowStatus(new ListenerWindowStatus() {
			@Override
			public void onOpened(int id) {
			}

			@Override
			public void onClosed(int id) {
				if (id == readHighlight.getId()) {
					// With the picture shown, closing clears it and ends engine highlighting.
					if (withPic) {
						getHighLighter().clearPicture();
						layoutCore.exitHighlight();
					}
				}
			}
		});

		readHighlight.setListener(new WindowReadHighlight.OnHighlightClickListener() {
			@Override
			public void onClick(int type) {
				if (bookController == null) {
					return;
				}
				BookItem bookItem = bookController.bookItem;
				// Types: 0 and 5 toggle (delete), 1 to 4 set fixed colours, 7 copies, 9 shares, 6
				// edits a note, 10 opens the dictionary, 8 reports an error.
				switch (type) {
					case 0:
						toggleHighLight();
						break;
					case 1:
						setHighlightColor(Activity_BookBrowser_TXT.this, -36352);
						break;
					case 2:
						setHighlightColor(Activity_BookBrowser_TXT.this, -11093194);
						break;
					case 3:
						setHighlightColor(Activity_BookBrowser_TXT.this, -12408335);
						break;
					case 4:
						setHighlightColor(Activity_BookBrowser_TXT.this, -6004769);
						break;
					case 7:
						BEvent.firebaseEvent("book_read_click", "longpressed_copy", bookItem.mBookID
								+ "", bookItem.mName);
						copyHighlightText();
						break;
					case 9:
						shareNote();
						BEvent.firebaseEvent("book_read_click", "longpressed_share", bookItem.mBookID
								+ "", bookItem.mName);
						break;
					case 6:
						BEvent.firebaseEvent("book_read_click", "longpressed_note", bookItem.mBookID
								+ "", bookItem.mName);
						closeReadPanel(Activity_BookBrowser_TXT.this);
						break;
					case 10:
						BEvent.event("dict");
						clearPendingHighLight();
						showInstallDictDialog();
						break;
					case 5:
						BEvent.event("ps_delete");
						toggleHighLight();
						break;
					case 8:
						BEvent.event("ps_error_correct");
						showFindError(Activity_BookBrowser_TXT.this);
						clearPendingHighLight();
						break;
					default:
						break;
				}
			}
		});

		String key;
		if (currentHighLight != null) {
			key = currentHighLight.summary;
		} else {
			key = layoutCore.getHighlightContent(-1, 0);
		}
		// The word is fixed when the menu opens.
		final String finalbookWord = key;
		readHighlight.setDictListener(view -> {
			Intent i = new Intent(Activity_BookBrowser_TXT.this, ActivityDictOnline.class);
			// Tag 3 adds a search URL with the encoded word; other tags start the screen without
			// one.
			switch (Integer.parseInt(view.getTag().toString())) {
				case 3: {
					i.putExtra("url", "http://www.google.com/search?&as_epq=" + Uri.encode(finalbookWord));
					break;
				}
				default:
					break;
			}

			startActivity(i);

			if (bookController != null) {
				BookItem item = bookController.bookItem;
				BEvent.firebaseEvent("book_read_click", "longpressed_google", item.mBookID + "",
						item.mName);
			}

			Util.overridePendingTransition(Activity_BookBrowser_TXT.this, R.anim.options_panel_enter, 0);
		});
		mControl.show(900000003, readHighlight);
		readHighlight.setParams((int) y, (int) x, boxWidth, boxHeight, point, width, height, 0, downMargin,
				readerviewEdgeSpace);
	}
	
	private float getTranslation(View view,boolean isPortait){
		return isPortait?view.getTranslationX():view.getTranslationY();
	}

	/**
	 * Tag bubble with a pointer triangle, placed above the rect or, when there is no room, below
	 * it.
	 */
	private void showTaggingWindow(String str ,Rect rect,final View.OnClickListener onClickListener){
		
		
		final int mWidth = bookView.getMeasuredWidth();
		final int mHeight = bookView.getMeasuredHeight();
		
		int padding = getResources().getDimensionPixelSize(R.dimen.padding_margin_15);
		int padding_v = getResources().getDimensionPixelSize(R.dimen.padding_margin_10);
		
		// The width limit is the display width minus four paddings (shift by 2).
		int mAvaiableWidth = DeviceInfor.DisplayWidth()-(padding<<2);
		
		TaggingLayout mTaggingLayout = new TaggingLayout(this);
		final TaggingView mTaggingView = new TaggingView(this.getApplicationContext(), str, mAvaiableWidth);
		int mTaggingRealWidth = mTaggingView.mWidth+padding*2;
		int mTaggingRealHeight = mTaggingView.mHeight+padding_v*2+mTaggingLayout.getTriangleHeight();
		
		// Centred on the rect and 5 px above it.
		int rxPoint = (int) (rect.left +(rect.right-rect.left)/2 - mTaggingRealWidth/2);
		int ryPoint = (int) (rect.top - mTaggingRealHeight - 5); 
		
		int triangleW = mTaggingLayout.getTriangleWidth();

		//x轴判定
		if(rxPoint<0){
			// Clamped to one padding from either edge.
			rxPoint = padding;
		} else if(rxPoint+mTaggingRealWidth>mWidth){
			rxPoint = mWidth - mTaggingRealWidth - padding;
		}
		
		//三角相对坐标
		int triangleMargin = (int) (rect.left+(rect.right-rect.left)/2 - (rxPoint+triangleW/2));
		
		// By default the bubble sits above, with its triangle pointing down.
		mTaggingLayout.setTriangle(triangleMargin,true);
		float win_pivot_y = 1.0f;
		
		//y轴判定
		if (ryPoint < 0) {//y轴向上越界
			// When it overflows at the top, the side with more room wins, the height is capped to
			// that room, and the pivot moves to match.
			int maxUpHeight = (int) (rect.top - 5);
			ryPoint = (int) rect.bottom;
			int maxDownHeight = mHeight - ryPoint - 5;
			if (maxUpHeight < maxDownHeight) {//向下弹出
				mTaggingLayout.setTriangle(triangleMargin,false);
				win_pivot_y = 0.0f;
				mTaggingRealHeight = maxDownHeight<=mTaggingRealHeight?maxDownHeight:mTaggingRealHeight;
			} else {//向上弹出
				mTaggingRealHeight = maxUpHeight<=mTaggingRealHeight?maxUpHeight:mTaggingRealHeight;
				ryPoint = (int) (rect.top - mTaggingRealHeight);
			}
			
		}
		
		ScrollView sView = new ScrollView(this);
		sView.setLayoutParams(new WindowManager.LayoutParams(mAvaiableWidth, WindowManager.LayoutParams.WRAP_CONTENT));
		sView.addView(mTaggingView);
		sView.setVerticalScrollBarEnabled(false);
		mTaggingLayout.addView(sView);
		
		mTaggingLayout.setBackgroundColor(Color.TRANSPARENT);
		mTaggingLayout.setPadding(padding, padding_v, padding, padding_v);
		
		if(onClickListener!=null){
			mTaggingView.setOnClickListener(onClickListener);
		}
		
		WindowSite mSite = new WindowSite(getApplicationContext(),rxPoint,ryPoint,mTaggingRealWidth,mTaggingRealHeight);
		// Horizontal pivot: the rect's centre relative to the box. Example: centre 540, box left
		// 340, width 400 gives 0.5.
		float site_pivot_x = 1.0f*(((int) (rect.left + (rect.right - rect.left) / 2 - rxPoint)))/mTaggingRealWidth;
		mSite.setWindowPivotY(win_pivot_y,site_pivot_x);
		mSite.setBodyView(mTaggingLayout);
		
		mControl.show(900000002,mSite);
	}
	public int openSource;
	public boolean chapterRequestFlag;

	/**
	 * Posts an error report with the text and type, then clears the selection.
	 */
	private void sendFindError(int type, String msg) {
		String sBookName = bookController.getBookItem().mName;
		String path = URL.processAndAppendParams("https://feedback.example/zyhw/u/p/api.php?key=YOUR_KEY&Act=findError");

		StringBuffer buffer = new StringBuffer();

		buffer.append("time=" + System.currentTimeMillis());
		buffer.append("&user=" + Account.getInstance().getUserName());
		buffer.append("&book=" + Uri.encode(sBookName));
		buffer.append("&bookid=" + bookController.getBookItem().mBookID);
		buffer.append("&chap=0");
		buffer.append("&type=" + type);
		buffer.append("&message=" + Uri.encode(msg));
		AppHttpClient httpClient = new AppHttpClient();
		//发送报错
		httpClient.setEventListener((event, evType, data) -> {
			switch (evType) {
				case 0:
					APP.showToast(R.string.feedback_false);
					break;
				case 5:
					// A reply containing "ok" in any case counts as success; event 0 is a failure.
					if (((String) data).toLowerCase().indexOf("ok") >= 0) {
						APP.showToast(R.string.feedback_ok);
					} else {
						APP.showToast(R.string.feedback_false);
					}
					break;
				default:
					break;
			}
		});
		try {
			httpClient.postBytes(path, buffer.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			LOG.E("ireader2", "findErrHttpChannel getBytes error");
		}
		//取消选中
		clearPendingHighLight();
	}

	/**
	 * The two bottom buttons are labelled only when at least two exist.
	 */
	private void setDialogContentDescs(final UIShareEdit shareEdit) {
		// 标题
		View tv = shareEdit.getTitleBar().getTitleView();
		Util.setContentDesc(tv, "notes_title");

		// 左键
		View btn = shareEdit.getTitleBar().getLeftIconView();
		Util.setContentDesc(btn, "back_button");

		if (shareEdit.getGroupButtonUnSelected().getLayout().getChildCount() >= 2) {
			// 下面按钮
			View view = shareEdit.getGroupButtonUnSelected().getLayout().getChildAt(0);
			Util.setContentDesc(view, "cancel_button");

			view = shareEdit.getGroupButtonUnSelected().getLayout().getChildAt(1);
			Util.setContentDesc(view, "save_button");
		}
	}

	/**
	 * Saves a book image to the image folder, then shares it or toasts the path.
	 */
	private void saveImage(String file, boolean toSDCard, boolean isSubmitImg) {
		if (StringUtil.isEmpty(file)) {
			APP.showToast(R.string.image_save_fail);
			return;
		}

		InputStream is = null;

		try {
			int index;
			String name;
			//判读 文件路径是否有“/”
			index = file.lastIndexOf("/");
			if (index > 0) {
				// The book name is prefixed to the file's last path segment, or to the whole name.
				name = bookController.getBookItem().mName + file.substring(index + 1);
			} else {
				name = bookController.getBookItem().mName + file;
			}

			String path, pathNoOut;
			pathNoOut = PATH.getImageSaveDir() + name;

			// Shared epub images get an MD5 name ending in .jpg; others keep the readable name.
			if (name.indexOf(".epub") > 0 && isSubmitImg) {
				path = PATH.getImageSaveDir() + MD5.getMD5(name) + ".jpg";

			} else {
				path = pathNoOut;
			}

			is = layoutCore.createResStream(file);

			// The stream from the engine is closed in finally whatever happens.
			if (Util.saveImage(is, path, toSDCard)) {
				if (isSubmitImg) {
					// 分享入口
					String note = String.format(ShareUtil.getDefault(), PATH.getBookNameNoQuotation(bookController.getBookItem().mName));
					MessageReq req = new MessageReqImage(getString(R.string.share_title), note, note, ShareUtil.getPosReading(),
							ShareUtil.getTypeImage(), path);

					// ShareItem
					try {
						JSONObject data = new JSONObject();
						data.put("id", bookController.getBookItem().mBookID + "");
						req.add(data.toString());

						// BEvent
						JSONObject eventData = new JSONObject();
						eventData.put("pos", ShareUtil.getPosReading());
						BEvent.event("share", eventData.toString());
					} catch (Exception e) {
					}

					Share.getInstance().onShare(this, ShareEnum.NONE, req, new ShareStatus());
				} else {
					// 大图保存
					//BEvent
					BEvent.event("imageDwn");
					String msg = String.format(APP.getString(R.string.image_save_success), path);
					APP.showToast(msg);
				}
			} else {
				APP.showToast(R.string.image_save_fail);
			}
		} catch (Exception e) {
			e.printStackTrace();
			APP.showToast(R.string.image_save_fail);
		} finally {
			Util.close(is);
		}
	}


	/**
	 * Types 3 and 4 and books without a share path are skipped.
	 */
	private void addChapterNote(Bookmark bm) {
		if (bookController.getBookItem().mType == 3 || bookController.getBookItem().mType == 4) {
			return;
		}
		String bookPath = ShareTextBuilder.buildPath(bookController.getBookItem());
		if (StringUtil.isEmpty(bookPath)) {
			return;
		}
		String shareText = ShareTextBuilder.buildBookmarkText(bookPath, bm.position);
		ArrayList<String> list = new ArrayList<>();
		list.add(shareText);
		ShareManager.getInstance().share(1, bookPath, list);
	}

	/**
	 * Sends a chapter request to the order manager.
	 */
	public void requestChapter(int chapterIndex, int type, boolean requestFlag) {
		chapterRequestFlag = requestFlag;
		BookSource source = bookController;
		if (source == null) {
			return;
		}
		// A type of 0 or less is chosen: 3 for online books, 1 otherwise, 2 for a type 10 book
		// with openSource 20. openSource 10 always forces 3.
		if (type <= 0) {
			if (source.isOnlineBook()) {
				type = 3;
			} else {
				type = 1;
			}
			if (openSource == 10) {
				type = 3;
			} else if (bookController.getBookItem().mType == 10 && openSource == 20) {
				type = 2;
			}
		}
		if (openSource == 10) {
			type = 3;
		}
		int online = bookController.isOnlineBook() ? 1 : 0;
		String bookFile = bookController.getBookItem().mFile;
		// Type 1 sends no file path; the chapter goes 1-based, so index 4 is sent as "5".
		String file = type == 1 ? null : bookFile;
		ChapterOrderManager.getInstance().openChapter(this, openSource, String.valueOf(bookController.getBookItem().mBookID),
				file, type, String.valueOf(chapterIndex + 1), online);
	}

	/**
	 * Returns false without an engine.
	 */
	public boolean reloadFeeHtml(int[] chapters) {
		core readCore = layoutCore;
		if (readCore != null) {
			readCore.reloadFeeHtml(chapters);
			layoutCore.onRefreshPage(true);
			return true;
		}
		return false;
	}

	private void showFindErrorDialog() {
	}

	private boolean isReadViewReady() {
		return true;
	}

	private void refreshReadView() {
	}

	private void initMainView(MainView view) {
	}

	private void onBookItemLoaded(@NonNull BookItem item) {
	}

	private void updateBookItem(BookItem item, int index) {
	}

	private void initViews() {
	}

	private void setPageMode(int mode) {
	}

	/**
	 * Hands a downloaded file to the downloader, then stops auto scroll and reports the load to
	 * the engine as failed.
	 */
	public class ChapterDownloadCallback implements APP.ProgressCallback {

		@Override
		public void onResult(Object data) {
			ChapterDownloader.getInstance().onChapterDownloaded((String) data);
			LayoutCore layout = Activity_BookBrowser_TXT.this.layoutCore;
			if (layout != null) {
				layout.onStopAutoScroll();
				Activity_BookBrowser_TXT.this.layoutCore.notifyDownLoadChapFinish(false);
			}
		}
	}

	/**
	 * Sets chapterPosition to 2 before finishing.
	 */
	public class CloseBookCallback implements APP.ProgressCallback {

		@Override
		public void onResult(Object data) {
			chapterPosition = 2;
			Activity_BookBrowser_TXT.this.finish();
		}
	}

	/**
	 * Each gesture goes to the engine first; default handling runs only when the engine declines.
	 * Null events are not handled.
	 */
	public class GestureHandler extends GestureDetector.SimpleOnGestureListener { 
			
		@Override
		public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
			if (downEvent != null && moveEvent != null){
				if (layoutCore.onScroll((int)downEvent.getX(), (int)downEvent.getY(), (int)moveEvent.getX(), (int)moveEvent.getY(), distanceX, distanceY)){
					return true;
				}
			} else {
				return false;
			}
			return super.onScroll(downEvent, moveEvent, distanceX, distanceY);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (e == null){
				return false;
			}
			if (layoutCore.onSingleTap((int)e.getX(), (int)e.getY())){
				return true;
			}
			return super.onSingleTapUp(e);
		}
		 
		@Override
		public void onLongPress(MotionEvent e) {
			if (e == null){
				return;
			}
			if (layoutCore.onLongPress((int)e.getX(), (int)e.getY())){
				return;
			}
			super.onLongPress(e);
		}
		
		@Override
		public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
			if (downEvent != null && moveEvent != null){
				if (layoutCore.onFliping((int)downEvent.getX(), (int)downEvent.getY(), (int)moveEvent.getX(), (int)moveEvent.getY(), velocityX, velocityY)){
					return true;
				}
			} else {
				return false;
			}
			return super.onFling(downEvent, moveEvent, velocityX, velocityY);
		}
		
		
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
	}

	@Override
	public boolean isCanInitStatusBar() {
		return false;
	}

	@Override
	public boolean isEnableGuesture() {
		return false;
	}

	@Override
	public byte[] loadToken(int pageIndex, int wordIndex) {
		return new byte[0];
	}

	@Override
	public JNIHtmlItem onLoadFeeHtml(int chapIndex) {
		return null;
	}

	@Override
	public void onPageRectChanged(RectF rect) {
	}

	@Override
	public JNIHtmlItem onLoadPagePatchHtml(int patchPageIndex, int chapIndex, boolean invalidate, boolean pos) {
		return null;
	}

	@Override
	public JNIHtmlItem onLoadPageAdHtml(int chapIndex, int count, RectF recf, RectF rectf1, int adLoadType, boolean pos) {
		return null;
	}


	@Override
	public String onLoadInformationIdeaCountEvent(int chapterIndex, float posX, int posY, float ideaH) {
		return "";
	}

	@Override
	public int getLayoutMode() {
		return 0;
	}

	@Override
	public List<String> loadChapterGraphKeyword(int chapterIndex) {
		return null;
	}

    /**
     * Detector that lets the engine see touches before and after gesture detection.
     */
    public class BookGestureDetector extends GestureDetector {
        public BookGestureDetector(OnGestureListener listener) {
            super(Activity_BookBrowser_TXT.this, listener);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (ev == null) {
                return false;
            }

            // While the guide shows, or once finishing, touches are swallowed.
            if (getMenuManager(Activity_BookBrowser_TXT.this) != null && getMenuManager(Activity_BookBrowser_TXT.this).isShowing()) {
                return true;
            }

            if (isFinishing()) {
                return true;
            }

            int action = readTimeTracker.mapTouchAction(ev);
            int touchX = (int) (ev.getX());
            int touchY = (int) (ev.getY());
            // Touch position shifted by the book view's offset
            int innerTouchX = (int) (touchX + getViewTranslation(Activity_BookBrowser_TXT.this, bookView, true));
            int innerTouchY = (int) (touchY + getViewTranslation(Activity_BookBrowser_TXT.this, bookView, false));
            // The engine sees each event before the detector and, if no gesture handled it, again
            // after; detector exceptions count as unhandled.
            if (layoutCore.onTouchEventBeforeGST(touchX, touchY, innerTouchX, innerTouchY, action)) {
                return true;
            }

            boolean ret = false;
            try {
                ret = super.onTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (ret) {
                return true;
            }

            layoutCore.onTouchEventAfterGST(touchX, touchY, innerTouchX, innerTouchY, action);

            return false;
        }
    }

    // ---------------------------------------------------------------- joined at the merge

    public JNIAdItemCallback adItemCallback;
    public DialogResultListener dialogResultListener;
    public Animation.AnimationListener screenStateListener;
    public WebViewEventListener webViewEventListener;
    public Object webBarListener;
    /** The position of this book saved on another device, offered once by showLastReadDialog. */
    public CloudReadProgress syncedProgress;

    public static CloudReadProgress getSyncedProgress(Activity_BookBrowser_TXT txt) {
        return txt.syncedProgress;
    }

    public static CloudReadProgress setSyncedProgress(Activity_BookBrowser_TXT txt, CloudReadProgress progress) {
        txt.syncedProgress = progress;
        return progress;
    }

    // Engine events (JNIEventCallback), sent by the engine while it opens and pages the book.

    @Override
    public void onJNIEventBookOpenSuccess() {
        onBookOpenSuccess();
    }

    @Override
    public void onJNIEventDividePageStart() {
        onDividePageStart();
    }

    @Override
    public void onJNIEventDividePageEnd() {
        onDividePageEnd();
    }

    @Override
    public void onJNIEventReachFirstPage() {
        onReachFirstPage();
    }

    @Override
    public void onJNIEventReachLastPage() {
        onReachBookEnd(false);
    }

    @Override
    public void onJNIEventPageChange(int chapterIndex, int pageIndex) {
        notifyPageChange(pageIndex);
        // A page with no next page counts as reaching the end.
        onNavigated(!layoutCore.hasNextPage());
    }

    /**
     * Opens the book in the engine once, at its saved position. Success comes back from the engine
     * as onJNIEventBookOpenSuccess; a failure is reported with the engine's code and the reader
     * closes.
     */
    private void initReaderViews() {
        if (layoutCore == null || bookController == null || layoutCore.isBookOpened()) {
            return;
        }
        bookController.attachLayoutCore(layoutCore);
        String position = bookController.getPosition();
        if (!TextUtils.isEmpty(position)) {
            // With a saved position the pending chapter jump is cancelled.
            pendingPageIndex = -1;
            layoutCore.openPosition(position, false);
        }
        int ret = layoutCore.openBook(bookController.getFilePath(), Account.getInstance().getUserName());
        if (ret != 0) {
            ZLError err = layoutCore.getOpenError();
            // The engine's own error code wins when non-zero; otherwise the return value is used.
            onOpenFail(err != null && err.code != 0 ? err.code : ret, err != null ? err.msg : null);
            finish();
        }
    }

    /** Saves the page on screen as the book's reading position. */
    private void recordReadPosition() {
        // Saved only while the book is open; the shelf record is written to the database at once.
        if (bookController != null && layoutCore != null && layoutCore.isBookOpened()) {
            bookController.setPosition(layoutCore.getPosition());
            DBAdapter.getInstance().updateBook(bookController.getBookItem());
        }
    }

    /** Starts the record of this reading session at the page on screen. */
    private void initReadState() {
        readState = new ReadState();
        syncReadState();
    }

    /** Moves the session record to the page on screen (after read-aloud moved it, for one). */
    private void syncReadState() {
        if (readState == null || layoutCore == null || !layoutCore.isBookOpened()) {
            return;
        }
        readState.chapterIndex = layoutCore.getChapIndexCur();
        readState.position = layoutCore.getPosition();
        readState.time = System.currentTimeMillis();
    }

    /** A book without its file on the device cannot be read: the reader closes. */
    private boolean shouldCloseWithoutBook() {
        return bookController == null || !FILE.isExist(bookController.getFilePath());
    }

    /** The window follows the system brightness again. */
    private void setBrightnessToSystem() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        getWindow().setAttributes(lp);
    }

    /** Applies the reading brightness of the config: the system's, or the reader's own level. */
    private void refreshScreenState() {
        Config_Read read = ConfigMgr.getInstance().getReadConfig();
        if (read.mEnableAutoBrightness) {
            setBrightnessToSystem();
            return;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Clamped to 0.01..1: a stored 0 gives 0.01.
        lp.screenBrightness = Math.max(0.01f, Math.min(1f, read.mBrightness));
        getWindow().setAttributes(lp);
    }

    /** Keeps the screen on while reading (on) or lets it time out (off). */
    private void applyScreenState(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** Turns the reading screen between portrait (direction 0) and landscape (direction 1). */
    private void toggleScreenOrientation() {
        if (bookController != null && bookController.isPortraitLocked()) {
            return;
        }
        // Portrait stores 1 and landscape 0; checkScreenDirection applies the change.
        ConfigMgr.getInstance().getReadConfig().mScreenDirection = isScreenPortrait() ? 1 : 0;
        ConfigMgr.getInstance().save();
        checkScreenDirection();
    }

    /** Scroll reading (true) or page reading (false). */
    private void switchReadMode(boolean scroll) {
        configChanger.readModeTo(scroll ? Config_Read.ReadMode.Scroll : Config_Read.ReadMode.Read);
        // Page mode restores the stored effect; scroll forces effect 3.
        int effect = scroll ? 3 : ConfigMgr.getInstance().getReadConfig().mBookEffectMode;
        layoutCore.setConfigEffectMode(effect);
        layoutCore.reloadTurnEffect();
    }

    /** Closes the popups laid over the page: the highlight menu and the gallery. */
    private void dismissPopups() {
        if (mControl != null) {
            mControl.dissmiss(900000003);
        }
        if (galleryManager != null && galleryManager.isShowing()) {
            galleryManager.dismiss();
        }
    }

    /** A window that was closing when the reader paused is closed now. */
    private void dismissWindowNow() {
        dismissingWindow = false;
        if (mControl != null && mControl.hasShowWindow()) {
            mControl.dissmiss(WindowControl.ID_MENU);
        }
    }

    /** Drops a queued page refresh. */
    private void cancelRefreshMessage() {
        getUiHandler().removeCallbacks(refreshPageRunnable);
        refreshPending = false;
    }

    /** Gives the system back its own screen-off time (saved by applyCustomLightUp). */
    private void applyCustomLightUpTime() {
        // Only a positive saved value is written back.
        if (systemScreenOffTimeout > 0) {
            screenOffTimeout = systemScreenOffTimeout;
            restoreScreenOffTimeout(true);
        }
    }

    /** Stops the time and battery receiver registered when reading resumed. */
    private void unregisterScreenReceiver() {
        if (broadcastReceiver != null) {
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            broadcastReceiver = null;
        }
    }

    /** Stops the in-process font-change receiver. */
    private void unregisterLocalReceiver() {
        if (fontChangeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(fontChangeReceiver);
            fontChangeReceiver = null;
        }
    }

    /** Releases the media and panels the reader holds. */
    private void releaseBuffers() {
        releaseAudioPlayer();
        releaseVideoController();
        dismissReadPanel();
        if (galleryManager != null) {
            galleryManager.dismiss();
        }
    }

    /** The book is no longer loading: a pending chapter download and its progress are dropped. */
    private void resetLoadState() {
        downloadingChapter = -1;
        hideProgressDialog();
    }

    /** The engine reports something of the open book: it is handled as the message of that code. */
    private void onBookEvent(BookEvent event) {
        // The event's type becomes the message code and its data the payload.
        mHandler.sendMessage(mHandler.obtainMessage(event.type, event.data));
    }

    /** Reads with the given theme. */
    private void applySkin(SkinItem skin) {
        configChanger.themeTo(skin.key);
        loadCurrentChapter();
    }

    /** Shows a message from the engine; an empty one shows nothing. */
    private void showAlertMessage(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            APP.showToast(msg);
        }
    }

    /** A link of the book: in the app's web page (inApp) or in the reader's own web window. */
    private void openLinkUrl(String url, boolean inApp, boolean showTitle) {
        // An empty URL is ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (inApp) {
            Online.startOnlineURL(this, url, showTitle);
        } else {
            showWebWindow(url);
            commonWindow.setVisibility(View.VISIBLE);
        }
    }

    /** Closes the fee page opened for result 4096 and gives the page back to the reader. */
    private void closeFeeWindow() {
        // Finishes the activity started for request 4096 and enables the book view again.
        finishActivity(4096);
        closeFeeWindowPending = false;
        if (bookView != null) {
            bookView.setEnabled(true);
        }
    }

    /** Shows the guide menu of the given id; its items act as action (1001 menu, 1002 catalog). */
    private void handleMenuAction(int menuId, int action) {
        if (menuManager == null) {
            menuManager = new MenuManager();
        }
        menuManager.show(browserLayout, menuId);
        // Any click closes the guide, then opens the menu or catalog.
        menuManager.setOnMenuClickListener(id -> {
            releaseGuideHelper();
            if (action == 1001) {
                toggleReadMenu();
            } else {
                showCatalogWindow(false);
            }
        });
    }

    /** A book that cannot be opened (broken or missing file) may be taken off the shelf. */
    private void showDeleteBookDialog() {
        final BookItem item = bookController == null ? null : bookController.getBookItem();
        if (item == null) {
            return;
        }
        APP.showTwoLineDialog(APP.getString(R.string.tanks_tip), APP.getString(R.string.tip_openbook_fail_delete), new ListenerDialogEvent() {
            @Override
            public void onEvent(int eventType, Object data, Object objData, int which) {
                // Only a Boolean true answer removes the book; event 2 is ignored.
                if (eventType != 2 && data instanceof Boolean && (Boolean) data) {
                    BookSource.removeBook(item);
                }
            }
        }, null);
    }

    /** While chapters still download, leaving asks first; true when the dialog took over. */
    private boolean showCacheDownloadDialog() {
        if (!downloadPending) {
            return false;
        }
        // Confirming clears downloadPending and calls finish again, which then passes this check.
        APP.showTwoLineDialog(APP.getString(R.string.tanks_tip), APP.getString(R.string.tip_download_exit), new ListenerDialogEvent() {
            @Override
            public void onEvent(int eventType, Object data, Object objData, int which) {
                if (eventType != 2 && data instanceof Boolean && (Boolean) data) {
                    downloadPending = false;
                    finish();
                }
            }
        }, null);
        return true;
    }

    /** The screen-off time while reading: the system's (0) or a number of minutes. */
    private static void showAutoScreenOptions(final Activity_BookBrowser_TXT txt) {
        final ZYContextMenu menu = new ZYContextMenu(txt);
        menu.setTitle(R.string.read_screen_off_title);
        // Items: 0 for the system time, then 1, 5, 10 and 30 minutes. The choice is stored, and 0
        // restores the system time while others apply the custom one.
        ArrayList<Aliquot> items = new ArrayList<>();
        items.add(new Aliquot(0, APP.getString(R.string.read_screen_off_system), 0));
        int[] minutes = {1, 5, 10, 30};
        for (int i = 0; i < minutes.length; i++) {
            items.add(new Aliquot(i + 1, String.format(APP.getString(R.string.read_screen_off_minutes), minutes[i]), minutes[i]));
        }
        menu.build(items, 19, v -> {
            menu.dismiss();
            int value = ((Aliquot) v.getTag()).mAliquotValue;
            ConfigMgr.getInstance().getReadConfig().mCustomLightUpTime = value;
            ConfigMgr.getInstance().save();
            if (value == 0) {
                txt.applyCustomLightUpTime();
            } else {
                txt.applyCustomLightUp();
            }
        });
    }

    private static void showStatusBarFor(Activity_BookBrowser_TXT txt) {
        txt.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private static void hideStatusBarFor(Activity_BookBrowser_TXT txt) {
        txt.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** The note menu of a bookmark or highlight row in the catalog. */
    private static NotePopup getNoteWindow(Activity_BookBrowser_TXT txt) {
        // A new popup on each call.
        return new NotePopup(txt.bookController, txt.highLighter, txt.layoutCore);
    }

    /** Local books read their details from the engine (title, author) into the shelf record. */
    private void loadLocalBookInfo() {
        BookInfo info = layoutCore.getBookInfo();
        BookItem item = bookController.getBookItem();
        if (info == null || item == null) {
            return;
        }
        // Only non-empty names overwrite the record.
        if (!TextUtils.isEmpty(info.mName)) {
            item.mName = info.mName;
        }
        if (!TextUtils.isEmpty(info.mAuthor)) {
            item.mAuthor = info.mAuthor;
        }
        DBAdapter.getInstance().updateBook(item);
    }

    /** Online books refresh their price and fee state from the store. */
    private void requestBookInfo(BookItem item) {
        loadBookPrice(item.mBookID);
    }
}
