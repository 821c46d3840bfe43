package com.torbedor.iReader.read.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.graphics.RectF;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import util.StringUtil;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.engine.JNIDividePageCallback;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.parser.EBK3ChapterItem;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIAdItem;
import com.torbedor.iReader.JNI.ui.JNIChapterGraphKeywordCallback;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNINavigationCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Plug.Tts.TTSStatus;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.ExperienceOpenBookManager;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.ui.ActivityApplyBase;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Search.Searcher;
import com.torbedor.iReader.task.TaskMgr;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.dialog.ListenerDialogEvent;
import com.torbedor.iReader.ui.extension.view.listener.Listener_CompoundChange;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.ui.window.WindowReadSearch;
import com.torbedor.iReader.ui.window.WindowReadTTS;
import com.torbedor.read.R;
import com.torbedor.read.kt.statistic.model.EnterReadPage;
import com.torbedor.read.kt.statistic.model.LeaveReadPage;
import java.util.List;

import app.purchase.FeeDialogLauncher;

import book.BookSource;

import app.reader.SchemeHandler;
import app.reader.BookImagePopup;
import app.reader.ReadMarkController;
import app.reader.VideoController;

import analytics.UserEventTracker;
import download.FontDownloader;
import plugin.PdfPluginHelper;
import app.readtime.ReadTimeTracker;
import app.ui.dialog.GroupButtonDialog;
import reading.ReadCallback;
import sync.CloudReadProgress;
import tts.TtsController;

/**
 * Ignores the lint warning for locking orientation, because setRequestedOrientation below forces
 * an orientation from the reading config.
 */
@SuppressLint("SourceLockedOrientationActivity")
public class Activity_BookBrowser_TXT extends ActivityApplyBase implements JNIEventCallback, JNITokenLoader, ReadCallback, JNIChapterGraphKeywordCallback {

    /**
     * Static, so it is shared by every instance; onRestart reads it once and clears it, so the
     * reset runs once per setting.
     */
    public static boolean finishOnFirstPage;

    public LeaveReadPage leaveReadPageStat;
    public TtsController behaviorTracker;
    public SchemeHandler chapterLoader;
    public View.OnKeyListener keyListener;
    public JNIDividePageCallback dividePageCallback;
    public JNINavigationCallback navigationCallback;
    public BroadcastReceiver broadcastReceiver;
    public GestureDetector gestureDetector;
    public BookView bookView;
    public VideoController bookWindow;
    public BookImagePopup annotationKeyHandler;
    public LayoutInflater layoutInflater;
    public ReadMarkController bookmarkManager;
    public BookSource bookController;
    public boolean autoScrollEnabled;
    public boolean isBookOpened;
    public boolean isMenuVisible;
    public int lastChapter;
    public int downloadingChapter;
    public float scaleFactor;
    public int lastOpenState;
    public boolean bookOpenPending;
    public boolean isExperienceOpen;
    public String mBookFilePath;
    public int startFeeChapterId;
    public boolean hasHighLight;
    public boolean autoScrollPending;
    public boolean isBrightAuto;
    public int fontSizeIndex;
    public String mLanguage;
    public ReadTimeTracker bookOpenListener;
    public LayoutCore layoutCore;
    public boolean bookOpenFlag;
    public ConfigChanger configChanger;
    public long lastActionTime;
    public Searcher searcher;
    public EnterReadPage enterReadPage;
    /**
     * -1 means no chapter has been recorded yet.
     */
    public int lastChapterIndex = -1;
    public boolean isFinishing = false;
    public MotionEvent pendingMotionEvent = null;
    public boolean isFirstLoad = true;
    /**
     * Holds the last screen direction applied by setRequestedOrientation. The -100 start value
     * differs from any configured direction, so the first checkScreenDirection always applies the
     * orientation.
     */
    public int lastBrightness = -100;
    public boolean isCustomLightUp = false;
    public boolean dismissingWindow = false;
    /**
     * Volatile so a write from another thread is seen by the UI thread.
     */
    public volatile boolean downloadPending = false;
    /**
     * Clears the status text by setting it to an empty string.
     */
    public Runnable clearSearchTask = new Runnable() {
        @Override
        public void run() {
            Activity_BookBrowser_TXT.updateStatusText(Activity_BookBrowser_TXT.this, "");
        }
    };
    public boolean isCommentOpened = false;

    /**
     * Volume keys (24 and 25 are Android's KEYCODE_VOLUME_UP and KEYCODE_VOLUME_DOWN) are not
     * consumed while a window is showing, so they keep their system behaviour. All other keys go
     * to the layout engine as a mapped code and action.
     */
    public class KeyEventListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            if (getKeyControl(Activity_BookBrowser_TXT.this).hasShowWindow() && (i == 24 || i == 25)) {
                return false;
            }
            return layoutCore.onKey(bookOpenListener.mapKeyCode(keyEvent), bookOpenListener.mapKeyAction(keyEvent));
        }
    }

    /**
     * The first handler that consumes the key wins, in this order: the video controller, then
     * keyListener, then the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (bookWindow != null && bookWindow.consumeKeyUp(keyCode, keyEvent)) {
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
     * Only logs; returning null places no ad on the page.
     */
    @Override
    public JNIAdItem onLoadPageAdItem(int chapterId, int catalogIndex, int pageIndex, int pageCount, RectF pageRect, RectF contentRect, int position, boolean landscape) {
        LOG.E("uilibcontrol", " onLoadPageAdItem " + chapterId + " pageIndex " + pageIndex + " mStartFeeChapterId " + startFeeChapterId);
        return null;
    }

    /**
     * Returns an empty array rather than null, so the caller gets no patch ads without a null
     * result.
     */
    @Override
    public JNIAdItem[] onLoadPagePatchAdItem(int chapterId, int catalogIndex, int pageIndex, int pageCount, boolean first, boolean last) {
        LOG.E("uilibcontrol",
                " onLoadPagePatchAdItem " + chapterId + " catalogIndex " + catalogIndex + " pageIndex " + pageIndex + " mStartFeeChapterId "
                + startFeeChapterId);
        return new JNIAdItem[0];
    }

    /**
     * Shows the app's own read menu. Returning false stops the system options menu from opening.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        showReadMenu();
        return false;
    }

    @Override
    public void onPageEventChange(int event, int chapterIndex, int catalogIndex, int pageIndex, int pageCount) {
        LOG.E("uilibcontrol", " onPageEventChange " + chapterIndex + " pageIndex " + pageIndex + " mStartFeeChapterId " + startFeeChapterId);
    }

    /**
     * The read position and leave-page report are recorded before any state is torn down.
     * dismissingWindow keeps whether a book was open at pause time.
     */
    @Override
    public void onPause() {
        recordReadPosition();
        reportLeaveReadPage();
        if (layoutCore != null) {
            if (layoutCore.mIsAutoScrolling) {
                stopAutoScroll();
            }
            layoutCore.exitHighlight();
            dismissingWindow = layoutCore.isBookOpened();
        }
        if (mControl != null) {
            mControl.dissmiss(900000003);
        }
        if (bookController != null) {
            // Cancels pending tasks for this book so they do not run while the reader is paused.
            TaskMgr.getInstance().cancelBookTasks(bookController.getBookItem());
            bookController.updateProgress(0.0f, 0.0f);
            if (ExperienceOpenBookManager.getInstance().isEnabled()) {
                ExperienceOpenBookManager.getInstance().closeBook(Account.getInstance().getUserName(), bookController.getBookItem(), isExperienceOpen);
            }
        }
        bookOpenListener.pauseTracking();
        super.onPause();
        unregisterScreenReceiver();
        cancelRefreshMessage();
        if (!isCustomLightUp) {
            applyCustomLightUpTime();
        }
        if (behaviorTracker != null) {
            behaviorTracker.applyStatus(TTSStatus.Play);
        }
        // lastActionTime is set in onResume, so this reports the time since the last resume.
        UserEventTracker.INSTANCE.reportReadTime(lastActionTime, true);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (finishOnFirstPage) {
            finishOnFirstPage = false;
            resetViewState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting point for the read time reported in onPause.
        lastActionTime = System.currentTimeMillis();
        refreshMenuBar();
        applySystemBarMode();
        checkScreenDirection();
        resumeBookLoad();
        bookOpenListener.resumeTracking();
        isCommentOpened = false;
    }

    @Override
    public void onStart() {
        // The book view and its config are set up before super.onStart runs.
        initBookView();
        applyFineBookConfig();
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        bookOpenListener.stopTracking();
    }

    /**
     * The requested value is replaced for configured directions 0, 1, 6 and 7 with 1 (portrait) or
     * 0 (landscape). Other configured directions pass the argument through. A portrait-locked book
     * always gets portrait.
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
     * Removes any queued message 451 before restarting the timer, so only one is ever pending. A
     * rest time of 0 or less leaves the timer off.
     */
    private void resetRestMindTimer() {
        mHandler.removeMessages(451);
        if (ConfigMgr.getInstance().getReadConfig().mRestMindTime > 0) {
            behaviorTracker.startRestMindTimer();
        }
    }

    /**
     * Stores the system screen-off timeout in lastChapter. If the setting is missing, the previous
     * value stays. A custom time of 0 minutes changes nothing. Otherwise minutes become
     * milliseconds with a 15 s floor, e.g. 2 → 120000.
     */
    private void applyCustomLightUp() {
        resetRestMindTimer();
        try {
            lastChapter = Settings.System.getInt(getContentResolver(), "screen_off_timeout");
        } catch (Settings.SettingNotFoundException e2) {
            e2.printStackTrace();
        }
        int i2 = ConfigMgr.getInstance().getReadConfig().mCustomLightUpTime * 60000;
        if (i2 != 0) {
            lastOpenState = Math.max(15000, i2);
            isCustomLightUp = true;
            restoreScreenTimeout(false);
        }
    }

    /**
     * Reapplies orientation only when the configured direction has changed since it was last
     * applied. The 0 passed in is replaced for known directions.
     */
    private void checkScreenDirection() {
        if (ConfigMgr.getInstance().getReadConfig().mScreenDirection != lastBrightness) {
            setRequestedOrientation(0);
        }
    }

    private void initSearchCallback() {
        searcher.setSearchListener(new Searcher.SearchListener() {

            // Returns null when window 800000000 is missing or is not a search window, so every
            // callback below is a no-op then.
            private WindowReadSearch getSearchWindow() {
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
                    // A false newTask shows the empty-result state instead of results.
                    if (newTask) {
                        readSearch.showResult(isRefresh);
                    } else {
                        readSearch.showEmpty();
                    }
                }
            }

            @Override
            public void onSearchStart() {
                WindowReadSearch readSearch = getSearchWindow();
                if (readSearch != null) {
                    readSearch.showSearching();
                }
            }

            @Override
            public void onSearchEnd() {
                WindowReadSearch readSearch = getSearchWindow();
                if (readSearch != null) {
                    readSearch.hideSearching();
                }
            }
        });
    }

    private void initTtsCallback() {
        behaviorTracker.setCallback(new TtsController.Callback() {
            @Override
            public void onExit() {
                Activity_BookBrowser_TXT.handleTtsExit(Activity_BookBrowser_TXT.this);
                Activity_BookBrowser_TXT.openSessionThroughTts(Activity_BookBrowser_TXT.this);
            }

            @Override
            public void onShowPanel() {
                // Notifies a page change only when the TTS panel (900000004) is not already
                // showing.
                if (!Activity_BookBrowser_TXT.getTtsShowControl(Activity_BookBrowser_TXT.this).isShowing(900000004)) {
                    Activity_BookBrowser_TXT.notifyPageChanged(Activity_BookBrowser_TXT.this, 1);
                }
            }

            @Override
            public void onHidePanel() {
                // Both windows are dismissed, and the event is logged, only when the panel is
                // showing.
                if (Activity_BookBrowser_TXT.getControlForDialog(Activity_BookBrowser_TXT.this).isShowing(900000004)) {
                    Activity_BookBrowser_TXT.getBookControl(Activity_BookBrowser_TXT.this).dissmiss(900000002);
                    Activity_BookBrowser_TXT.getFrameControl(Activity_BookBrowser_TXT.this).dissmiss(900000004);
                    BEvent.event("bkmu1305");
                }
            }

            @Override
            public void onStop() {
                Activity_BookBrowser_TXT.closeSessionThroughTts(Activity_BookBrowser_TXT.this);
            }

            @Override
            public void onTimeoutChanged(int timeout) {
                // The timeout is pushed only to a visible panel that really is a WindowReadTTS.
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
     * True only when the popup exists and reports an image shown.
     */
    private boolean isTtsPanelShowing() {
        return annotationKeyHandler != null && annotationKeyHandler.isImageShown();
    }

    private boolean hasBookInfo() {
        core engine = layoutCore;
        return engine != null && engine.getBookInfo() != null;
    }

    private boolean shouldShowImmersive() {
        return DeviceInfor.isCanImmersive(getApplicationContext()) && ConfigMgr.getInstance().getReadConfig().mEnableShowImmersive;
    }

    /**
     * Finishes only when the book file is outside the app's data path (or there is no controller)
     * and shouldCloseWithoutBook agrees. Returns true when finish was called.
     */
    private boolean finishIfBookMissing() {
        boolean bookIsLocal = bookController != null ? !PATH.isDataDataPath(bookController.getBookItem().mFile) : true;
        if (!bookIsLocal || !shouldCloseWithoutBook()) {
            return false;
        }
        finish();
        return true;
    }

    public static int getLastChapterIndex(Activity_BookBrowser_TXT txt) {
        return txt.lastChapterIndex;
    }

    private void showLastReadDialog() {
        // Posted so it runs after the current UI work on the handler thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Not shown while TTS is playing.
                if (getTtsControllerOf(Activity_BookBrowser_TXT.this) == null || getTtsControllerOf(Activity_BookBrowser_TXT.this).getStatus() != TTSStatus.Play) {
                    View view = (View) getBookViewOf(Activity_BookBrowser_TXT.this).getParent();
                    View decorView = getWindow().getDecorView();
                    if (decorView instanceof ViewGroup) {
                        ((ViewGroup) decorView).getChildCount();
                    }
                    int viewId = 1;
                    if (view instanceof ViewGroup) {
                        viewId = ((ViewGroup) view).getChildCount();
                    }
                    // More than one child under the book view's parent means something else is
                    // layered over the book, so the dialog is skipped.
                    if (viewId > 1) {
                        return;
                    }
                    // Also skipped when the progress window is up or there is no synced progress.
                    if ((Activity_BookBrowser_TXT.getProgressCheckControl(Activity_BookBrowser_TXT.this) != null && Activity_BookBrowser_TXT.getProgressControl(Activity_BookBrowser_TXT.this).hasShowWindow()) || getSyncedProgress(Activity_BookBrowser_TXT.this) == null) {
                        return;
                    }
                    String str = getString(R.string.cloud_load_book_sys);
                    Object[] objArr = new Object[4];
                    // The format takes four arguments: date ("today" if it is the same day as
                    // now), HH:mm time, device name with a fallback, and chapter name with a
                    // fallback.
                    objArr[0] = Util.compareToday(getSyncedProgress(Activity_BookBrowser_TXT.this).time, System.currentTimeMillis()) ? Activity_BookBrowser_TXT.this.getString(R.string.today) : Util.getyyyy_MM_dd(getSyncedProgress(Activity_BookBrowser_TXT.this).time);
                    objArr[1] = Util.getHH_mm(getSyncedProgress(Activity_BookBrowser_TXT.this).time);
                    String deviceName = getSyncedProgress(Activity_BookBrowser_TXT.this).device;
                    if (StringUtil.isEmpty(deviceName)) {
                        deviceName = getString(R.string.device_none);
                    }
                    objArr[2] = deviceName;
                    String chapName = getSyncedProgress(Activity_BookBrowser_TXT.this).position;
                    // With no synced position there is nothing to jump to, so no dialog is shown.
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
                    // 19 is Gravity.CENTER_VERTICAL | Gravity.LEFT.
                    tx_msg.setGravity(19);
                    view2.findViewById(R.id.delete_source_checkbox).setVisibility(View.GONE);
                    Boolean[] cancelable = new Boolean[]{false, true};
                    dialog_fragment.setCancelable(false);
                    dialog_fragment.setupGroupButtonsFromResource(R.array.alert_btn_d, cancelable, APP.getResources().getColor(R.color.color_font_default_title_dialog), APP.getResources().getColor(R.color.color_font_default_hint_dialog), APP.getResources().getColor(R.color.color_font_default_hint_dialog));
                    dialog_fragment.setCompoundChangeListener(new Listener_CompoundChange() {
                        @Override
                        public void onCompoundChangeListener(View view3, CharSequence text, int which, Object objData) {
                            if (objData == null) {
                                return;
                            }
                            // The chosen button's data is a Boolean; true jumps to the synced
                            // position.
                            boolean sync = ((Boolean) objData).booleanValue();
                            if (sync) {
                                if (Activity_BookBrowser_TXT.this.layoutCore != null && getSyncedProgress(Activity_BookBrowser_TXT.this) != null) {
                                    Activity_BookBrowser_TXT.this.layoutCore.onGotoPosition(getSyncedProgress(Activity_BookBrowser_TXT.this).position);
                                }
                            }
                            // Runs for either choice: the highlight is cleared, the dialog is
                            // closed, and the synced progress is dropped so the dialog does not
                            // reappear.
                            Activity_BookBrowser_TXT.this.clearPendingHighLight();
                            if (Activity_BookBrowser_TXT.getCatalogCheckControl(Activity_BookBrowser_TXT.this) != null) {
                                Activity_BookBrowser_TXT.getCatalogControl(Activity_BookBrowser_TXT.this).dissmiss(900000003);
                            }
                            if (dialog_fragment != null) {
                                dialog_fragment.dismiss();
                            }
                            setSyncedProgress(Activity_BookBrowser_TXT.this, (CloudReadProgress) null);
                            FeeDialogLauncher.consumePending();
                        }
                    });
                    dialog_fragment.show();
                }
            }
        });
    }

    /**
     * Returns the value it sets, so the call can be used inside an expression; the same holds for
     * the other static setters.
     */
    public static boolean setFirstLoad(Activity_BookBrowser_TXT txt, boolean firstLoad) {
        txt.isFirstLoad = firstLoad;
        return firstLoad;
    }

    private void showInstallDictDialog() {
        String str = FileDownloadConfig.getPluginPath("plugin_dict");
        boolean pathExist = FontDownloader.getInstance().getTask(str) != null;
        if (pathExist) {
            PdfPluginHelper.open(Activity_BookBrowser_TXT.this);
        } else {
            APP.showDialog_custom(getString(R.string.dict_dlg_restmind_title), getString(R.string.dict_dlg_notinstall_message), R.array.alert_btn_tip_install_dict, new ListenerDialogEvent() {
                @Override
                public void onEvent(int eventType, Object data, Object objData, int which) {
                    // Event type 2 returns before data is read as a Boolean.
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
     * Synchronized so two rebuilds cannot interleave their clear/add calls on the engine catalog.
     */
    private synchronized void loadCatalog() {
        if (layoutCore != null && bookController != null) {
            List<ChapterItem> chapList = bookController.getChapterList(false);
            if (chapList != null) {
                int size = chapList.size();
                // A null or empty list returns before clearing, so the existing catalog stays as
                // it is.
                if (size <= 0) {
                    return;
                }
                layoutCore.clearCatalogList();
                layoutCore.addCatalogStart(bookController.getCatalogTitle(), 0);
                for (int index = 0; index < size; index++) {
                    ChapterItem chapterItem = chapList.get(index);
                    // Only EBK3 chapter items are added; other items are skipped.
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
     * Touch events are logged and never consumed. The key listener is replaced with one that never
     * consumes, so onKeyUp falls through to the default handling. Neither change is made when
     * bookView is null.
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

    private void showAddShelfDialog() {
        APP.showTwoLineDialog(APP.getString(R.string.tanks_tip), APP.getString(R.string.wether_add_shelf), new ListenerDialogEvent() {
            @Override
            public void onEvent(int eventType, Object data, Object objData, int which) {
                if (eventType == 2) {
                    return;
                }

                // The book is removed from the shelf only when the answer is false. The view state
                // is reset for either answer, except event type 2.
                boolean didNotAdd = ((Boolean) data).booleanValue();
                BookItem bookItem = bookController == null ? null : bookController.getBookItem();
                if (!didNotAdd) {
                    BookSource.removeFromShelf(bookItem);
                }
                resetViewState();
            }
        }, null);
        if (this.bookmarkManager != null) {
            // The bookmark refresh is scheduled 200 ms later regardless of the dialog's answer.
            this.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity_BookBrowser_TXT.this.bookmarkManager.refresh();
                }
            }, 200);
        }
    }

    public static boolean setAutoScrollPending(Activity_BookBrowser_TXT txt, boolean pending) {
        txt.autoScrollPending = pending;
        return pending;
    }
}
