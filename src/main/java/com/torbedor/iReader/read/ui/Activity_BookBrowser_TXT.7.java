package com.torbedor.iReader.read.ui;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import autoread.AutoScrollRecorder;

import behavior.ReadBehaviorTracker;

import book.BookSource;
import book.Bookmark;

import catalog.BookmarkTab;
import catalog.CatalogItemListener;
import catalog.CatalogPanel;
import catalog.CatalogTab;
import catalog.ChapterTab;
import catalog.HighlightTab;

import cloud.ShareManager;

import codec.Base64Codec;
import locale.LocaleUtil;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.JNI.controler.MainView;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.engine.JNIDividePageCallback;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIChapterGraphKeywordCallback;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BID;
import com.torbedor.iReader.Platform.Share.MessageReqNote;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.ShareEnum;
import com.torbedor.iReader.Platform.Share.ShareStatus;
import com.torbedor.iReader.Platform.Share.ShareUtil;
import com.torbedor.iReader.Platform.Share.UIShareEdit;
import com.torbedor.iReader.account.ExperienceOpenBookManager;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.ActivityApplyBase;
import com.torbedor.iReader.app.ui.SystemBarTintManager;
import com.torbedor.iReader.core.drm.DRMHelper;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Core.Class.TwoPointF;
import com.torbedor.iReader.read.Search.Searcher;
import com.torbedor.iReader.task.TaskMgr;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import java.util.HashMap;

import app.backup.DownloadInfo;

import drm.BookPathUtil;
import drm.DrmTokenCallback;
import drm.EbkTokenChecker;

import download.BookDownloadTask;
import download.BookOpener;
import download.DownloadManager;

import org.json.JSONObject;

import reader.ReadCallback;

import app.readtime.ReadTimeTracker;

import readwindow.ReadOverlay;
import readwindow.ReadPanel;
import readwindow.ReadPopup;

import settings.BookSettings;

import util.StringUtil;

@SuppressLint("SourceLockedOrientationActivity")
public class Activity_BookBrowser_TXT extends ActivityApplyBase implements
        JNIEventCallback, JNITokenLoader, ReadCallback, JNIChapterGraphKeywordCallback {

    public ReadBehaviorTracker behaviorTracker;
    public ReadOverlay readOverlay;
    public ViewGroup coverContainer;
    public JNIDividePageCallback dividePageCallback;
    public BookView bookView;
    public ReadPanel readPanel;
    public ReadPopup readPopup;
    public int bookType;
    public CatalogPanel bookEventListener;
    public BookSource bookController;
    public SystemBarTintManager systemBarTint;
    public boolean fromWeb;
    public boolean feeResumed;
    public boolean needRefresh;
    public boolean needRelayout;
    public Rect visibleRect;
    public BookHighLight currentHighLight;
    public EbkTokenChecker dialogHelper;
    public long highLightId;
    public int drmRetryCount;
    public boolean isLocked;
    public boolean isRestored;
    public boolean isChanged;
    public int surfaceWidth;
    public int surfaceHeight;
    public String bookFilePath;
    public ReadTimeTracker bookOpenListener;
    public LayoutCore layoutCore;
    public boolean hasResumed;
    public ConfigChanger configChanger;
    public HighLighter highLighter;
    public long lastActionTime;
    public Searcher searcher;
    public int lastChapterIndex = -1;
    public int endChapter = -1;
    public Time currentTime = new Time();
    public boolean isBookOpened = false;
    public MotionEvent savedDownEvent = null;
    public MotionEvent savedMoveEvent = null;
    public int lastBrightness = -100;
    public int readEndState = 0;
    public boolean isFirstLoad = false;
    public boolean dismissingWindow = false;

    /**
     * Resume sequence. Every early return ends in finish(), except for a missing controller or a
     * missing book file.
     */
    private void resumeBookLoad() {
        if (bookController == null) {
            return;
        }
        // A window left half-dismissed is closed before any other resume work.
        if (dismissingWindow) {
            dismissWindowNow();
        }

        TaskMgr.getInstance().resumeTasks();

        core.setDictPath(PluginUtil.getPlugDir("plugin_dict") + "dict.utf8.xdb");
        if (finishIfBookMissing()) {
            return;
        }

        // For this download type the book is no longer treated as from the web. Non-EBK3 files are
        // dropped from the shelf, and stats are reported after finish().
        if (DownloadInfo.getInstance().isFileTypeOne()) {
            fromWeb = false;
            if (!DownloadInfo.getInstance().isEbk3()) {
                BookSource.removeBook(bookController.getBookItem());
                finish();
                DownloadInfo.getInstance().reportStats();
                return;
            }
        }

        if (BookSettings.getInstance().isPending()) {
            feeResumed = true;
            // Auto-order marks the item and saves position 0,0.
            if (BookSettings.getInstance().isAutoOrder()) {
                if (bookController.getBookItem() != null) {
                    bookController.getBookItem().mAutoOrder = 1;
                    bookController.savePosition(0.0F, 0.0F);
                }
            }
            boolean shouldDownload = BookSettings.getInstance().shouldDownload();
            String downloadFile = BookSettings.getInstance().getDownloadFile();
            // The download target is applied when the resource type is not 1, or when the item's
            // file matches the pending download file.
            if (shouldDownload && (bookController.getBookItem().mResourceType != 1
                    || bookController.getBookItem().mFile.equals(downloadFile))) {
                bookController.getBookItem().mDownStatus = 3;
                bookController.getBookItem().mDownUrl = BookSettings.getInstance().getDownloadUrl();
            }
            // Reset runs before any finish(), so the next resume does not handle the same pending
            // state again.
            BookSettings.getInstance().reset();
            if (shouldDownload) {
                finish();
                return;
            }
        } else if (BookDownloadTask.getInstance().isPending()) {
            fromWeb = false;
            BookDownloadTask.getInstance().setPending(false);
            finish();
            return;
        }

        registerTimeReceiver();
        // Custom brightness is applied only when this is not the first load.
        if (!isFirstLoad) {
            applyCustomLightUp();
        }
        initReaderViews();
        bookView.setEnabled(true);
        if (isBookOpened) {
            refreshView();
        }
        ExperienceOpenBookManager.getInstance().openBook(bookController.getBookItem());
        // Auto-scroll resumes only if the layout core and mControl exist and window 900000001 is
        // not showing.
        if (layoutCore != null && mControl != null && !mControl.isShowing(900000001)) {
            layoutCore.onResumeAutoScroll();
        }
        closeNavigationBarIfIdle();
    }

    public static void notifyPageChanged(Activity_BookBrowser_TXT target, int chapterId) {
        target.showTtsWindow(chapterId);
    }

    /**
     * Books that are not fine books always render main text in the system font. Fine books follow
     * mEnableEpubChangeFont.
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

    public static void applyHighlightColor(Activity_BookBrowser_TXT target, int color) {
        target.setHighlightColor(color);
    }

    /**
     * Whether the current page has a bookmark is captured before the asynchronous bookmark query
     * starts.
     */
    private void queryBookMarkState() {
        boolean hasBookMark = highLighter.currPageIsHasBookMark();
        ShareManager.getInstance().queryBookMark(bookController.getBookItem().mID,
                new BookmarkCallback(this, hasBookMark));
    }

    /**
     * The highlighter is created lazily from the page context and reused after that.
     */
    private void ensureHighLighter() {
        if (highLighter == null) {
            highLighter = new HighLighter(getPageContext());
        }
    }

    private void checkEbkDrmToken(boolean force) {
        LOG.I("EbkDRM", "checkEbkDrmToken start");
        // Without a controller the reader cannot continue, so it closes. A missing book item only
        // skips the check.
        if (bookController == null) {
            finish();
            return;
        }
        BookItem item = bookController.getBookItem();
        if (item == null) {
            return;
        }
        // && binds tighter than ||: either a type 9 book with a positive id, or a type 10
        // non-local book whose current page is not the fee page.
        if (item.mBookID > 0 && item.mType == 9 || (item.mType == 10 && !item.isLocalBook() && !layoutCore.isHtmlFeePageCur())) {
            int bid = bookController.getBookItem().mBookID;
            // The chapter id sent for the token check is 1-based.
            int cid = core.getPositionChapIndex(layoutCore.getPosition()) + 1;
            if (dialogHelper != null) {
                dialogHelper.checkToken(bid, cid, force);
            }
        }
    }

    private void onBookLayoutReady() {
        canHandleBack();
    }

    /**
     * Adds delta to the stored speed and clamps the result to 1..100 before saving it to the
     * config and the layout core.
     */
    private void adjustScrollSpeed(int delta) {
        int speed = ConfigMgr.getInstance().getReadConfig().mAutoScrollSpeed + delta;
        if (speed > 100) {
            speed = 100;
        }
        if (speed < 1) {
            speed = 1;
        }
        configChanger.setAutoScrollSpeed(speed);
        layoutCore.setConfigScrollSpeed(speed);
        // The toast shows 101 - speed, so speed 1 reads as 100 and speed 100 reads as 1; e.g.
        // stored 98 + delta 5 = 103, clamped to 100, shown as 1.
        APP.showToast(APP.getString(com.torbedor.read.R.string.tip_scroll_speed) + (101 - speed));
    }

    /**
     * End-of-book handling runs only while the end page is not yet shown, so repeated calls do not
     * reopen it.
     */
    private void onReachBookEnd(boolean silent) {
        if (behaviorTracker != null) {
            behaviorTracker.onReadEvent(BID.ReadEvent.reachEnd, true);
        }
        if (bookController != null && !bookController.isEndPageShown()) {
            unregisterLocalReceiver();
            resetLoadState();
            readEndState = 1;
            refreshReadEndView();
            // A silent call opens the comment detail with false.
            openCommentDetail(!silent);
        }
    }

    /**
     * Returns a 1-based chapter number, or 0 when no book is open.
     */
    private int getCurrentChapterNumber() {
        if (layoutCore != null && layoutCore.isBookOpened()) {
            return layoutCore.getChapIndexCur() + 1;
        } else {
            return 0;
        }
    }

    private void checkFeePage(final int markType) {
        // Posted to the handler so the fee-page check runs after the current layout pass has
        // finished.
        mHandler.post(() -> {
            if (layoutCore.isHtmlFeePageCur()) {
                // Report type 3 applies to fine books and to every type 10 book; other books use
                // 1.
                int reportType = bookController.isFineBook() ? 3 : 1;
                seekToPosition(markType, bookType != 10 ? reportType : 3);
            }
        });
    }

    private HighLighter getHighLighter() {
        ensureHighLighter();
        return highLighter;
    }

    /**
     * Clears any old token file and asks for a new one. Message 405 reports failure and 410
     * reports a token written to disk.
     */
    private void downloadDrmBook(final int bookId) {
        FILE.delete(BookPathUtil.getTokenPath(bookId));
        bookController.getBookItem().mBookID = bookId;
        // A net type of -1 fails at once without sending a request or using up a retry.
        if (DeviceInfor.getNetType(this) == -1) {
            showMessage(6);
            mHandler.sendEmptyMessage(405);
            return;
        }

        // drmRetryCount counts requests sent, not failures, so the fourth call onward is refused
        // with message 20704.
        if (drmRetryCount > 2) {
            showMessage(20704);
            mHandler.sendEmptyMessage(405);
            return;
        }

        DRMHelper drmHelper = new DRMHelper();
        drmHelper.setTokenCallback(new DrmTokenCallback() {
            @Override public void onError(int errorCode, String message) {
                notifyOpenFailed(Activity_BookBrowser_TXT.this, errorCode, message);
                mHandler.sendEmptyMessage(405);
            }

            @Override public void onToken(String token) {
                try {
                    BookItem item = bookController.getBookItem();
                    // Decoding runs first, so a token that fails to decode is neither kept on the
                    // item nor written, and 405 is sent.
                    byte[] bytes = Base64Codec.decode(token);
                    item.mDRMToken = token;
                    DBAdapter.getInstance().updateBook(item);
                    FILE.writeFile(bytes, BookPathUtil.getTokenPath(bookId));
                    // 410 is sent only after both the database row and the token file have been
                    // written.
                    mHandler.sendEmptyMessage(410);
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(405);
                }
            }
        });
        drmHelper.requestToken(bookId, true);
        // Counted when the request is issued, before any callback has answered.
        drmRetryCount++;
    }

    /**
     * Does nothing when the cover view has no parent.
     */
    private void removeCoverView() {
        if (coverContainer == null) return;
        ViewParent parent = coverContainer.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(coverContainer);
        }
    }

    /**
     * Language detection is always switched off first. Thai layout is applied for language code
     * "12", or for a book with no positive id when the locale starts with "th-".
     */
    private void applyThaiBookSetting(boolean reload) {
        if (layoutCore == null) {
            return;
        }
        layoutCore.setEnableLanguageDetect(false);
        if (bookController != null) {
            BookItem book = bookController.bookItem;
            if (book != null) {
                if ("12".equals(book.mBookLanguage)) {
                    layoutCore.setThaiBook();
                    // The current page is relaid out only when the caller asks for it.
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
     * Copies the open highlight's summary, or the current selection if no highlight is open.
     */
    private void copyHighlightText() {
        String highlightText;
        if (currentHighLight != null) {
            highlightText = currentHighLight.summary;
        } else {
            highlightText = layoutCore.getHighlightContent(-1, 0);
        }
        // With mLanguage set, the text goes through convertStrFanJian mode 1 before it reaches the
        // clipboard.
        if (ConfigMgr.getInstance().getReadConfig().mLanguage) {
            highlightText = core.convertStrFanJian(highlightText, 1);
        }
        ClipboardManager cm = (ClipboardManager) getApplicationContext().getSystemService("clipboard");
        cm.setText(highlightText);
        APP.showToast(getResources().getString(com.torbedor.read.R.string.content_copy));
        clearPendingHighLight();
    }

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
     * Opens the note editor for the open highlight. If none is open, a highlight is first created
     * in the saved color (default -36352).
     */
    private void editBookNote() {
        long hid;
        BookHighLight bookHighLight = currentHighLight;
        if (bookHighLight == null) {
            int color = SPHelper.getInstance().getInt("HighlightColor", -36352);
            hid = bookController.addHighlight((String) null, color);
            // The new id is kept so the save callback can look the highlight up again.
            highLightId = hid;
        } else {
            hid = bookHighLight.id;
        }
        TaskMgr.getInstance().addFeatureTask(16);
        currentHighLight = DBAdapter.getInstance().queryHighLightByKeyID(hid);
        exitHighlightMode(true);
        // The toast shows only when no highlight was found and no new id was recorded.
        if (currentHighLight == null && highLightId <= 0) {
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
                if (!TextUtils.isEmpty(content1)) {
                    BEvent.event("ps_note01");
                }
                if (currentHighLight != null) {
                    bookController.saveRemark(currentHighLight, content1);
                } else {
                    // Falls back to highLightId when currentHighLight was cleared between opening
                    // the editor and saving.
                    currentHighLight = DBAdapter.getInstance().queryHighLightByKeyID(highLightId);
                    bookController.saveRemark(currentHighLight, content1);
                }
                clearPendingHighLight();
                layoutCore.onRefreshPage(true);
                // Window 900000002 is dismissed after saving and refreshing the page.
                mControl.dissmiss(900000002);
            }, bundle);
            window.setIconSummaryText(getString(com.torbedor.read.R.string.note_edit_content_title));
            window.show();
            setDialogContentDescs(window);
        }
    }

    /**
     * The catalog panel is created once and reused. Its listeners are replaced on every show.
     */
    private synchronized void showCatalogWindow(boolean jumpChapter) {
        if (bookEventListener == null) {
            bookEventListener = new CatalogPanel();
        }
        bookEventListener.setBookType(bookType);
        bookEventListener.setWindowStatusListener(new ListenerWindowStatus() {
            @Override public void onClosed(int id) {
                // Closing the catalog clears the chapter menu and the registered opener.
                setChapterMenu(Activity_BookBrowser_TXT.this, (CatalogPanel) null);
                DownloadManager.getInstance().setListener((BookOpener) null);
            }

            @Override public void onOpened(int i) {
            }
        });
        bookEventListener.setItemListener(new CatalogItemListener() {
            @Override public void onItemClick(Object data, CatalogTab type, int index) {
                getCatalogWindow(Activity_BookBrowser_TXT.this).dissmiss(900000001);
                if (type instanceof ChapterTab) {
                    ChapterItem chapter = (ChapterItem) data;
                    layoutCore.onGotoChap(chapter.getId());
                    HashMap<String, String> charpter = new HashMap<String, String>();
                    // The logged cid is the chapter id plus one.
                    charpter.put("cid", String.valueOf(chapter.getId() + 1));
                    BEvent.event("bkmu0901", charpter);
                    int chapterId = chapter.getId();
                    applyProgressMode(Activity_BookBrowser_TXT.this, chapterId);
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
        bookEventListener.show(mControl, bookController, layoutCore, configChanger.getRenderConfig());
        // Bookmarks are pushed to the highlighter after the panel is shown, so marks changed in
        // the catalog appear on the page.
        if (highLighter != null && bookController != null) {
            highLighter.setBookMarks(bookController.getBookMarks());
        }
    }

    private void shareNote() {
        String sum = "";
        String remark = "";
        if (currentHighLight != null) {
            sum = currentHighLight.summary;
            remark = currentHighLight.remark;
        } else {
            sum = layoutCore.getHighlightContent(-1, 0);
        }
        if (ConfigMgr.getInstance().getReadConfig().mLanguage) {
            sum = core.convertStrFanJian(sum, 1);
        }
        // The pending highlight is cleared only after its text has been read.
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
            // The share payload carries the book id and whether a non-empty remark is attached.
            object.put("id", String.valueOf(book.mBookID));
            object.put("remark", StringUtil.isEmpty(remark) ? false : true);
            message.add(object.toString());
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        Share.getInstance().onShare(this, ShareEnum.NONE, message, new ShareStatus());
    }

    /**
     * The highlight menu opens only when visibleRect is known, anchored at its top-left and
     * bottom-right corners.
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
     * The bar state is left alone while a menu is showing.
     */
    private void applySystemBarMode() {
        if (mControl.hasShowMenu()) {
            return;
        }

        if (!ConfigMgr.getInstance().getReadConfig().mEnableShowSysBar) {
            // The opposite flag is cleared before setting the new one so both are never set
            // together.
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

    private void setBookId(int bid) {
        // A bid of 0 never overwrites the item's id.
        if (bid != 0 && bookController != null && bookController.getBookItem() != null) {
            bookController.getBookItem().mBookID = bid;
        }
    }

    /**
     * Starting auto-scroll is refused on the fee page.
     */
    private void startAutoScroll() {
        if (layoutCore.isHtmlFeePageCur()) {
            APP.showToast(com.torbedor.read.R.string.fee_page_TTS_toast);
            return;
        }

        // Nothing happens unless mAutoTurnPage is set. It is switched off first, because auto-turn
        // and auto-scroll are not kept on together.
        if (ConfigMgr.getInstance().getReadConfig().mAutoTurnPage) {
            ConfigMgr.getInstance().getReadConfig().setEnableAutoTurnPage(false);
            // Two-page and vertical layouts cannot auto-scroll; only a toast is shown.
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

                // The recorder starts before the layout core tries to start scrolling.
                AutoScrollRecorder.getInstance().onStart();
                layoutCore.onTryStartAutoScroll();
            }

        }
    }

    /**
     * Toggles the read menu, then logs tg under event "bkmu".
     */
    private void recordReadEvent(int tg) {
        toggleReadMenu();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tg", String.valueOf(tg));
        BEvent.event("bkmu", map);
    }

    /**
     * The layout core is built once. Callbacks are set before the main view is created, and the
     * view is attached before the config is applied.
     */
    private void initBookView() {
        bookView = (BookView) findViewById(com.torbedor.read.R.id.bookview);
        if (layoutCore == null) {
            layoutCore = new LayoutCore();
            layoutCore.setEventCallback(this);
            layoutCore.setTokenLoader(this);
            MainView mainView = layoutCore.createMainView(this);
            onMainViewAttached(mainView);
            bookView.addView(mainView);
            applyReadConfig();
            onEnterBrowserStage();
            onBookLayoutReady();
        }
        // The searcher is bound to the same layout core and created only once.
        if (searcher == null) {
            searcher = new Searcher(layoutCore);
            initSearchCallback();
        }

        if (behaviorTracker != null) {
            behaviorTracker.attachLayoutCore(layoutCore);
        }

        bookOpenListener.setLayoutCore(layoutCore);

        Util.setContentDesc(bookView, "book_reader_view");
        bookView.setOnSizeChangedListener(new BookView.OnSizeChangedListener() {
            @Override public void onSizeChanged(int w, int h) {
                forwardI(Activity_BookBrowser_TXT.this, false);
                // Relayout happens only when the size differs from the stored pair and both sides
                // are positive. Zero sizes seen during layout are ignored.
                if (getLastPageIndex(Activity_BookBrowser_TXT.this) != w || getSurfaceHeight(Activity_BookBrowser_TXT.this) != h) {
                    if (w > 0 && h > 0) {
                        // The new size is stored and cached page data is cleared before
                        // onSurfaceChange, so the next size event compares against it.
                        setStartChapter(Activity_BookBrowser_TXT.this, w);
                        setEndChapter(Activity_BookBrowser_TXT.this, h);
                        clearLayoutUpdate(Activity_BookBrowser_TXT.this);
                        clearViewBitmap(Activity_BookBrowser_TXT.this);
                        layoutCore.onSurfaceChange(w, h);
                        LOG.E("JTY", "onSurfaceChange");
                        setMenuVisible(Activity_BookBrowser_TXT.this, true);
                    }
                }
            }
        });
    }

    private void showMessage(int id) {
        onOpenFailed(id, null);
    }
}
