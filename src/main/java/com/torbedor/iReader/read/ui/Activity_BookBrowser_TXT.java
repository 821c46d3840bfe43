package com.torbedor.iReader.read.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import qd.AuthCallback;
import book.BookSource;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.engine.JNIDividePageCallback;
import com.torbedor.iReader.JNI.reflect.TypefaceManager;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIChapterGraphKeywordCallback;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BID;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityApplyBase;
import com.torbedor.iReader.app.ui.SystemBarTintManager;
import com.torbedor.iReader.bookCityWindow.CommonWindow;
import com.torbedor.iReader.bookCityWindow.WindowWebView;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.core.drm.DRMHelper;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.read.Search.Searcher;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.ListenerBright;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.WindowAutoScroll;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.ui.window.WindowMenu_Bar;
import com.torbedor.iReader.ui.window.WindowReadBright;
import com.torbedor.iReader.ui.window.WindowReadSettingView;
import com.torbedor.read.kt.model.EventOpenBookSuccess;
import com.torbedor.read.kt.statistic.model.EnterReadPage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import analytics.AppConfig;
import data.DataHelper;
import drm.DrmCallback;
import drm.DrmState;
import event.AppEventBus;
import fee.HtmlFeeFlags;
import guide.MenuManager;
import app.readtime.ReadTimeTracker;
import readevent.ReadEventReporter;
import app.reader.ReadMarkController;
import reader.ReadPanel;
import reader.ReaderController;
import reading.ReadCallback;
import scroll.ScrollActionListener;
import settings.BookSettings;
import webwindow.UserPrefs;
import user.UserPrefsListener;

@SuppressLint("SourceLockedOrientationActivity")
public class Activity_BookBrowser_TXT extends ActivityApplyBase implements JNIEventCallback, JNITokenLoader, ReadCallback,
        JNIChapterGraphKeywordCallback {
    /**
     * Shared by all instances, and read in onReachFirstPage.
     */
    public static boolean finishOnFirstPage;
    public ReadEventReporter readEventReporter;
    public JNIDividePageCallback dividePageCallback;
    public CommonWindow commonWindow;
    public WindowWebView webWindow;
    public BookView bookView;
    public ReadPanel readPanel;
    public ReaderController readerController;
    public ViewHighLight highLightView;
    public int openMode;
    public FrameLayout browserLayout;
    public ReadMarkController bookmarkManager;
    public BookSource bookController;
    public MenuManager bookCacheHolder;
    public String bookPath;
    public boolean stateRestored;
    public DataHelper dataHelper;
    public boolean isReading;
    public SystemBarTintManager systemBarTint;
    public boolean menuShown;
    public GalleryManager galleryManager;
    public boolean touchLocked;
    public int touchX;
    public int touchY;
    public float touchScale;
    public int lastPageIndex;
    public boolean fullScreen;
    public boolean isLongPress;
    public String chapterName;
    public Rect visibleRect;
    public BroadcastReceiver fontChangeReceiver;
    public BookHighLight currentHighLight;
    public DrmState drmState;
    public long highLightId;
    public int markColor;
    public int drmRetryCount;
    public WindowReadSettingView readSettingView;
    public boolean screenLocked;
    public int readStatus;
    public boolean autoScrollPending;
    public boolean gestureEnabled;
    public int lastChapter;
    public int downloadingChapter;
    public String languageCode;
    public ReadTimeTracker bookOpenListener;
    public LayoutCore layoutCore;
    public ConfigChanger configChanger;
    public int pendingPageIndex;
    public HighLighter highLighter;
    public long openTime;
    public Searcher searcher;
    public EnterReadPage enterReadPage;
    public int lastChapIndex = -1;
    public Time currentTime = new Time();
    public MotionEvent lastMotionEvent = null;
    public AuthCallback gestureState = new AuthCallback();
    public boolean firstDraw = true;
    public boolean layoutChanged = false;
    public int pendingChapter = -100;
    public int chapterPosition = 0;
    public boolean experienceOpen = false;
    public Map<String, String> eventParams = new HashMap<>();
    public boolean refreshPending = false;
    /**
     * Clearing refreshPending here is the only thing that lets scheduleRefreshPage post again. If
     * the refresh throws, the flag stays set and later refresh requests are dropped.
     */
    public Runnable refreshPageRunnable = new Runnable() {
        @Override
        public void run() {
            Activity_BookBrowser_TXT.this.layoutCore.onRefreshPage(true);
            Activity_BookBrowser_TXT.this.refreshPending = false;
        }
    };

    private void onBookOpenSuccess() {
        BookSource source = bookController;
        if (source == null) {
            return;
        }
        // A book whose mBookOverStatus is 1 gets catalog status set on the core.
        if (source.getBookItem() != null && bookController.getBookItem().mBookOverStatus == 1) {
            layoutCore.setCatalogStatus(true);
        }
        boolean hasPageData = bookController.hasPageData();
        // pendingPageIndex is compared with the current chapter and passed as the chapter of the
        // new position. A negative value means no pending jump. The jump lands at the start of
        // that chapter and happens only when the reader is not already in it.
        if (hasPageData && this.pendingPageIndex >= 0) {
            int chapIndexCur = layoutCore.getChapIndexCur();
            int pendingIndex = this.pendingPageIndex;
            if (chapIndexCur != pendingIndex) {
                layoutCore.onGotoPosition(core.createPosition(pendingIndex, 0, false));
            }
        }
        layoutCore.setAdItemCallback(adItemCallback);
        // The cover view is removed before the open result is checked, so it goes away on failure
        // as well.
        removeCoverView();
        // Without page data the book counts as failed. The report uses code 9 with the core's open
        // error code, or -1 when the core or error is null, and the activity finishes. Nothing
        // below runs, including the bookmark controller and listeners.
        if (!hasPageData) {
            APP.showToast(com.torbedor.read.R.string.tip_openbook_fail);
            core openCore = layoutCore;
            onOpenFailed(9, "on onJNIEventBookOpenSuccess -- getOpenError="
                    + (openCore != null && openCore.getOpenError() != null ? layoutCore.getOpenError().code : -1) + "::");
            finish();
            return;
        }
        queryBookMarkState();
        setupTouchListener();
        initKeyListener();
        applyThaiBookSetting(true);
        bookmarkManager = new ReadMarkController(this, bookView, highLighter, layoutCore, bookController);
        BookItem book = bookController.getBookItem();
        int bookId = book != null ? book.mBookID : 0;
        // The cover is fetched only for books with a nonzero id whose cover file is missing. It is
        // stored under a path derived from the book file name.
        if (bookId != 0 && !FILE.isExist(book.mCoverPath)) {
            String fetchUrl = URL.processAndAppendParams("https://api.reader.example/store/book/cover_pic?book_id=" + bookId);
            String storedPath = PATH.getCoverPathByName(book.mFile);
            VolleyLoader.getInstance().get(fetchUrl, storedPath, null);
        }
        // The guide shows while "guideNew3" is false. This method never sets the flag, so the
        // guide reappears on each open until something else sets it.
        boolean isFirstRead = !SPHelperTemp.getInstance().getBoolean("guideNew3", false);
        if (isFirstRead) {
            if (bookCacheHolder == null) {
                bookCacheHolder = new MenuManager();
            }
            bookCacheHolder.show(browserLayout, 3);
            setupMenuListener(0);
        }
        galleryManager = new GalleryManager(this, layoutCore);
        loadBookPrice(bookController.getBookItem().mBookID);
        // Pending settings are keyed by book id. After the current book's entry is applied, the
        // whole map is cleared, so entries for other books are dropped too.
        if (BookSettings.pendingBookSettings.get(bookController.getBookItem().mBookID) != null) {
            BookSettings.applyPending(bookController.getBookItem().mBookID,
                    BookSettings.pendingBookSettings.get(Integer.valueOf(bookController.getBookItem().mBookID)).booleanValue());
            BookSettings.pendingBookSettings.clear();
        }
        if (HtmlFeeFlags.htmlFeeEnabled && layoutCore.isHtmlFeePageCur()) {
            Util.setContentDesc(bookView, "book_reader_fee_view");
        }
        checkEbkDrmToken(false);
        AppEventBus.post(new EventOpenBookSuccess("" + bookId));
        AppConfig.INSTANCE.putBoolean("HAS_VIEWED_BOOK", true);
        AppConfig.INSTANCE.putBoolean("HAS_READED_BOOK", true);
        BEvent.firebaseUserProperty("user_read", "true");
        bookOpenListener.onBookLoaded(bookController);
        // Type 9 books return here, after the success event and listener have fired. They skip
        // catalog loading, read-state setup and page slide mode.
        if (book != null && book.mType == 9) {
            return;
        }
        loadCatalog();
        initReadState();
        postPageSlideMode();
    }

    public static void callShowBrightnessWindow(Activity_BookBrowser_TXT target) {
        target.showBrightnessWindow();
    }

    /**
     * The info bar is refreshed before the font check. The divide-page callback always gets onEnd
     * last.
     */
    private void onDividePageEnd() {
        core refreshCore = layoutCore;
        if (refreshCore != null) {
            refreshCore.onRefreshInfobar();
        }
        BookSource source = bookController;
        if (source != null && source.isFontCheckNeeded()) {
            String[] unSupportFonts = layoutCore.getUnSupportFonts();
            TypefaceManager.getInstance().fixZYFontName(unSupportFonts);
            if (unSupportFonts != null) {
                for (int i = 0; i < unSupportFonts.length; i++) {
                    LOG.E("LOG", "unsp font:" + unSupportFonts[i]);
                }
            }
            // Missing fonts are logged and the tip is shown only when the source asks for a font
            // check.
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

    private void onDividePageStart() {
        JNIDividePageCallback callback = dividePageCallback;
        if (callback != null) {
            callback.onStart();
        }
    }

    public static void callReloadBookLayout(Activity_BookBrowser_TXT target) {
        target.reloadBookLayout();
    }

    private void downloadDrmTimeStamp() {
        LOG.E("LOG", "down DRM TimeStamp");
        // drmRetryCount is bumped once the request starts, not when it finishes. Counts 0, 1 and 2
        // each start a request, so the fourth call gives up with message 1 and handler message
        // 405.
        if (drmRetryCount > 2) {
            showMessage(1);
            mHandler.sendEmptyMessage(405);
            return;
        }
        DRMHelper drmHelper = new DRMHelper();
        drmHelper.setCallback(new DrmCallback() {
            @Override
            public void onSuccess() {
                Activity_BookBrowser_TXT.closeWithCode(Activity_BookBrowser_TXT.this, 7);
                Activity_BookBrowser_TXT.this.mHandler.sendEmptyMessage(406);
            }

            @Override
            public void onSetMemTime(String memTime) {
                core.setMemTime(memTime);
                Activity_BookBrowser_TXT.this.mHandler.sendEmptyMessage(410);
            }
        });
        drmHelper.request();
        drmRetryCount++;
    }

    public static void callToggleScreenOrientation(Activity_BookBrowser_TXT target) {
        target.toggleScreenOrientation();
    }

    /**
     * The field is cleared even when no view was attached. Window 900000003 is dismissed only when
     * a view existed.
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

    public static WindowControl getWindowControl(Activity_BookBrowser_TXT target) {
        return target.mControl;
    }

    // Shows the tip at most three times.
    private void showScrollLongPressTip() {
        // The counter is saved only when the tip is shown. A stored 0 shows the tip and saves 1,
        // and so on up to 3. After that it reads 4, so the tip is skipped and the stored value
        // stays 3.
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
     * Any previous highlight is dropped. The new view fills the book view's parent and is sized to
     * the book view's measured height, so it should run after layout. If there is no parent, the
     * view is created but never attached.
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
     * finishOnFirstPage is static, so it affects every open reader, not only this one.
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

    public static void callExitHighlightMode(Activity_BookBrowser_TXT target, boolean isForward) {
        target.exitHighlightMode(isForward);
    }

    public static WindowReadSettingView getReadSettingView(Activity_BookBrowser_TXT target) {
        return target.readSettingView;
    }

    private void stopAutoScroll() {
        layoutCore.onStopAutoScroll();
    }

    public static WindowControl windowControlOf(Activity_BookBrowser_TXT target) {
        return target.mControl;
    }

    public static WindowControl controlOf(Activity_BookBrowser_TXT target) {
        return target.mControl;
    }

    /**
     * With no bookController, or one that is ready, the touch and key listeners are installed
     * again. Otherwise the chapter is reloaded instead.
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

    public static WindowControl getControl(Activity_BookBrowser_TXT target) {
        return target.mControl;
    }

    public static Searcher getSearcher(Activity_BookBrowser_TXT target) {
        return target.searcher;
    }

    /**
     * Synchronized so that concurrent calls check the book once at a time. An id of 0 or below
     * counts as a local book, and exceptions are printed and swallowed.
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

    public static WindowControl obtainControl(Activity_BookBrowser_TXT target) {
        return target.mControl;
    }

    public static WindowControl fetchControl(Activity_BookBrowser_TXT target) {
        return target.mControl;
    }

    private void orderChapterPack() {
        // A net type of -1 stops the order before any chapter is looked up.
        if (Device.getNetType() == -1) {
            APP.showToast(com.torbedor.read.R.string.tip_net_error);
            return;
        }
        // The search starts one chapter past the current one. With the current chapter at 4, and
        // chapters 5 and 6 already on disk but chapter 7 missing with no file, chapter 7 is
        // requested. If nothing qualifies, the index ends at the chapter count.
        int chapIndex = core.getPositionChapIndex(layoutCore.getPosition()) + 1;
        String packDir = PATH.getPackDir();
        // The pack directory must already exist. This code never creates it.
        if (!new File(packDir).exists()) {
            APP.showToast(APP.getString(com.torbedor.read.R.string.pack_accept_fail));
            return;
        }
        int bookId = layoutCore.getBookProperty().getBookId();
        // Skip forward to the first chapter that is missing and not yet downloaded.
        for (; bookController.getChapterCount() > chapIndex; chapIndex++) {
            String chapPath = PATH.getChapPathName(bookId, chapIndex);
            if (layoutCore.isMissingChap(chapIndex) && !new File(chapPath).exists()) {
                break;
            }
        }
        LOG.I("LOG", "----------------onPackOrder--------chapID:" + chapIndex);
        // Request mode 2 is used only for type 10 books opened with openMode 20. Every other case
        // uses 3.
        requestChapterWithNet(chapIndex, bookController.getBookItem().mType == 10 && openMode == 20 ? 2 : 3);
    }

    public static WindowControl currentControl(Activity_BookBrowser_TXT target) {
        return target.mControl;
    }

    public static Time getCurrentTime(Activity_BookBrowser_TXT target) {
        return target.currentTime;
    }

    /**
     * This also clears the UserPrefs listener, so it runs even when no common window is attached.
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

    public static WindowControl readControl(Activity_BookBrowser_TXT target) {
        return target.mControl;
    }

    public static WindowControl activityControl(Activity_BookBrowser_TXT target) {
        return target.mControl;
    }

    /**
     * Release happens once, and the holder is nulled so the next first-read open builds a new one.
     */
    private void releaseGuideHelper() {
        MenuManager guide = bookCacheHolder;
        if (guide != null) {
            guide.release();
            bookCacheHolder = null;
        }
    }

    public static String getBookPath(Activity_BookBrowser_TXT target) {
        return target.bookPath;
    }

    public static void applyBrightnessToSystem(Activity_BookBrowser_TXT target) {
        target.setBrightnessToSystem();
    }

    /**
     * Only a WindowMenu_Bar is refreshed. Other menu windows are left as they are.
     */
    private void refreshMenuBar() {
        AbsWindow baseWindow = mControl.getMenuWindows();
        if (baseWindow instanceof WindowMenu_Bar) {
            ((WindowMenu_Bar) baseWindow).refresh();
        }
    }

    public static CommonWindow getCommonWindow(Activity_BookBrowser_TXT target) {
        return target.commonWindow;
    }

    public static void callRefreshScreenState(Activity_BookBrowser_TXT target) {
        target.refreshScreenState();
    }

    // Coalesces page refreshes into one run 200 ms later.
    private void scheduleRefreshPage() {
        // While a refresh is queued, further calls return at once without pushing the delay back.
        // Removing the callbacks first keeps at most one copy of the runnable queued.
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

    public static void refreshScreenStateOf(Activity_BookBrowser_TXT target) {
        target.refreshScreenState();
    }

    /**
     * Dismissing only while the panel is showing makes extra calls harmless.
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

    public static void callRefreshReadSettings(Activity_BookBrowser_TXT target) {
        target.refreshReadSettings();
    }

    private void showAutoScrollWindow() {
        // Auto scroll is paused while the window is open. onClosed resumes it, and onActionChanged
        // stops it instead.
        layoutCore.onSuspendAutoScroll();
        final WindowAutoScroll autoScroll = new WindowAutoScroll(getApplicationContext());
        // The slider shows 101 minus the stored speed, and onSpeedChanged converts back the same
        // way, so the two formulas must change together. A stored speed of 30 shows as 71, and 71
        // converts back to 30.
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
                // Only the close of this window's own id resumes scrolling.
                if (autoScroll.getId() == id) {
                    Activity_BookBrowser_TXT.this.layoutCore.onResumeAutoScroll();
                }
            }

            @Override
            public void onOpened(int id) {
            }
        });
        final SharedPreferences sp = APP.getAppContext().getSharedPreferences("ReadSetting",
                APP.getMultiProcessMode());
        autoScroll.setAutoScrollListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scroll_page button selects mode 1, and any other view selects 0. The mode is
                // stored, applied to the core, and then the scroll effect is reloaded.
                int scroll = v.getId() == com.torbedor.read.R.id.scroll_page ? 1 : 0;
                BEvent.event("mu050803", scroll);
                Activity_BookBrowser_TXT.this.configChanger.autoScrollModeTo(scroll);
                Activity_BookBrowser_TXT.this.layoutCore.setConfigScrollMode(scroll);
                Activity_BookBrowser_TXT.this.layoutCore.reloadScrollEffect();
                autoScroll.setAotoScrollText(scroll);
                Activity_BookBrowser_TXT.getControlForScroll(Activity_BookBrowser_TXT.this).dissmiss(autoScroll.getId());
            }
        });
        // The auto scroll window and the brightness window are both shown under id 900000001.
        mControl.show(900000001, autoScroll);
        // The label starts from the stored AutoScrollMode, which defaults to 0 when unset.
        autoScroll.setAotoScrollText(sp.getInt("AutoScrollMode", 0));
    }

    public static WindowControl controlFor(Activity_BookBrowser_TXT target) {
        return target.mControl;
    }

    public static boolean isFullScreen(Activity_BookBrowser_TXT target) {
        return target.fullScreen;
    }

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
        // Brightness is stored as a fraction and the window works in whole percent, so 0.45 shows
        // as 45. onChangeBright divides by 100 to store it back.
        brightWindow.setBrightRange(100, 10, (int) (ConfigMgr.getInstance().getReadConfig().mBrightness * 100.0F), 1,
                ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness);
        // Night mode is decided by the theme name prefix, not by the stored night flag. The flag
        // is synced from it before the window opens.
        boolean isNightTheme = ConfigMgr.getInstance().getReadConfig().mUseTheme.startsWith("theme_bg_yejian");
        ConfigMgr.getInstance().getGeneralConfig().changeNight(isNightTheme);
        if (!ConfigMgr.getInstance().getGeneralConfig().mEnableNight) {
            ConfigMgr.getInstance().getGeneralConfig()
                    .changeReadStyleRec(ConfigMgr.getInstance().getReadConfig().mUseTheme);
        }
        brightWindow.setListenerBright(new ListenerBright() {
            @Override
            public void onChangeBright(float bright) {
                // Any manual change turns automatic brightness off and unchecks its switch to
                // match.
                Activity_BookBrowser_TXT.this.configChanger.brightnessTo(bright / 100.0F);
                Activity_BookBrowser_TXT.this.configChanger.enableAutoBrightness(false);
                WindowReadBright window = brightWindow;
                window.isSystemBright = false;
                window.setAutoBrightChecked(ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness);
                Activity_BookBrowser_TXT.refreshBrightnessUi(Activity_BookBrowser_TXT.this);
            }

            @Override
            public void onSwitchNight(boolean enable) {
                Activity_BookBrowser_TXT activity = Activity_BookBrowser_TXT.this;
                activity.configChanger.enableNightMode(enable, activity.bookController.isLayoutFixed());
            }

            @Override
            public void onSwitchSys(boolean enable) {
                Activity_BookBrowser_TXT.this.configChanger.enableAutoBrightness(enable);
                if (ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness) {
                    Activity_BookBrowser_TXT.useAutoBrightness(Activity_BookBrowser_TXT.this);
                } else {
                    Activity_BookBrowser_TXT.useManualBrightness(Activity_BookBrowser_TXT.this);
                }
            }
        });
        mControl.show(900000001, brightWindow);
    }

    public static void callResetRestMindTimer(Activity_BookBrowser_TXT target) {
        target.resetRestMindTimer();
    }

    public static void callStartAutoScroll(Activity_BookBrowser_TXT target) {
        target.startAutoScroll();
    }
}
