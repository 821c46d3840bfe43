package com.torbedor.iReader.read.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import bus.BusRegistry;

import util.StringUtil;

import app.backup.DownloadInfo;
import com.torbedor.iReader.JNI.controler.PageView;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIAdItem;
import com.torbedor.iReader.JNI.ui.JNIChapterGraphKeywordCallback;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNINavigationCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BID;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityApplyBase;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.window.WindowUIChapList;
import com.torbedor.read.R;
import com.torbedor.read.kt.model.EventExitReadPageOnCloseFeeWindow;
import com.torbedor.read.kt.model.EventShowFeeTpl;
import com.torbedor.read.kt.statistic.model.EnterReadPage;
import com.torbedor.read.kt.statistic.model.LeaveReadPage;
import com.torbedor.read.kt.statistic.model.ReadPageSlideMode;
import java.lang.reflect.Field;
import java.util.HashMap;

import mb.BookCacheHolder;

import nd.BookSource;

import org.greenrobot.eventbus.Subscribe;

import locale.LocaleUtil;
import qe.RequestCallback;

import re.ReadCallback;
import analytics.EventParams;
import app.readtime.ReadTimeTracker;
import download.BookshelfSync;
import va.OpenBookRegistry;
import app.track.AppTrack;
import app.track.EventTracker;
import app.reader.ReadHelper;
import app.reader.SchemeHandler;

import app.ui.dialog.DialogResultListener;
import webwindow.UserPrefs;

/**
 * onCreate always forces landscape orientation, which the lint suppression covers.
 */
@SuppressLint("SourceLockedOrientationActivity")
public class Activity_BookBrowser_TXT extends ActivityApplyBase implements JNIEventCallback, JNITokenLoader, ReadCallback, JNIChapterGraphKeywordCallback {
    public static boolean sIntentLaunch;
    public static boolean finishOnFirstPage;
    public LeaveReadPage leaveReadPageStat;
    public ud.TtsController behaviorTracker;
    public SchemeHandler chapterLoader;
    public ViewGroup coverContainer;
    public JNINavigationCallback navigationCallback;
    public BookView bookView;
    public ReadHelper readHelper;
    public ViewHighLight highLightView;
    public FrameLayout browserLayout;
    public LayoutInflater layoutInflater;
    public BookSource bookController;
    public BookCacheHolder bookCacheHolder;
    public boolean autoScrollPending;
    public boolean gestureEnabled;
    public boolean fromWeb;
    public boolean feeResumed;
    public int lastOpenState;
    public String languageCode;
    public ua.DialogHelper dialogHelper;
    public boolean configChanged;
    public boolean closeFeeWindowPending;
    public boolean isMenuVisible;
    public boolean isReaderReady;
    public boolean feeTplShown;
    public ReadTimeTracker bookOpenListener;
    public LayoutCore layoutCore;
    public HighLighter highLighter;
    public EnterReadPage enterReadPage;
    public int lastChapterIndex = -1;
    public Time currentTime = new Time();
    public boolean isBookOpened = false;
    public MotionEvent downEvent = null;
    public boolean autoScrollEnabled = true;
    public boolean isCustomLightUp = false;
    public boolean autoScrollStoped = false;

    /**
     * Reaches WindowManager.LayoutParams.buttonBrightness by reflection, because not every
     * platform build has this field.
     */
    public static class ButtonBrightnessHelper {
        public static Field buttonBrightnessField;

        public static boolean isButtonBrightnessSupported() {
            // The Field is cached after the first successful lookup, so later checks skip
            // reflection. A failed lookup is retried on each call.
            if (buttonBrightnessField != null)
                return true;
            try {
                buttonBrightnessField = Class.forName("android.view.WindowManager$LayoutParams").getField("buttonBrightness");
                return true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            return false;
        }

        public static void setButtonBrightness(WindowManager.LayoutParams layoutParams, float value) {
            // This does nothing unless isButtonBrightnessSupported() has already found and cached
            // the field.
            if (buttonBrightnessField == null)
                return;
            try {
                buttonBrightnessField.setFloat(layoutParams, value);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the leave-page stat once per activity and reuses it on later calls. Chapter, cid and
     * progress are only refreshed while the core has a book open; otherwise the earlier values are
     * sent.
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
     * Maps mBookEffectMode 0 to 3 onto a tracking name. Any other value is reported as
     * "NoneEffectPage".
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

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the cover view is attached it consumes every key. Back also removes the cover.
        if (coverContainer != null) {
            if (coverContainer.getParent() != null) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    removeCoverView();
                }
                return true;
            }
        }
        // In immersive mode with panel 900000000 showing, Back dismisses the panel first and
        // finishes 100 ms later.
        if (mControl.isShowing(900000000) && shouldShowImmersive()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                mControl.dissmiss(900000000);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 100);
                return true;
            }
        }
        if (bookCacheHolder != null && bookCacheHolder.isShowing()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                bookCacheHolder.dismiss();
                return true;
            }
            // Volume keys are swallowed while the tracker runs, so they never reach mControl or
            // the system.
            if (behaviorTracker.isRunning()) {
                if ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) || (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP))
                    return true;
            }
            // Any other key is also consumed while the cache holder is showing.
            if (bookCacheHolder != null && bookCacheHolder.isShowing()) {
                return true;
            }
        }

        if (mControl.dispathKey(event))
            return true;

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // On finger lift, a still-queued message 8000 is cancelled and its pending highlight
            // is cleared.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                if (mHandler != null && mHandler.hasMessages(8000)) {
                    mHandler.removeMessages(8000);
                    clearPendingHighLight();
                }
            }
            if (highLightView != null && highLightView.isHighLighting()) {
                highLightView.onTouchEvent(ev);
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void finish() {

        try {
            if (behaviorTracker != null)
                behaviorTracker.stop();

            // Leaves early while the core has no open book and the menu is hidden, or when the
            // cache download dialog takes over.
            if (layoutCore != null && !layoutCore.isBookOpened() && !isMenuVisible)
                return;
            if (showCacheDownloadDialog())
                return;

            DownloadInfo.getInstance().clearTaskId();

            boolean isOnlineBook = fromWeb && bookController != null && bookController.isOnline();
            BookItem bookItem = (bookController == null ? null : bookController.getBookItem());
            // The registry key is the book file path, or the activity hash code when there is no
            // book item.
            String str = (bookItem == null ? String.valueOf(hashCode()) : bookItem.mFile);
            OpenBookRegistry.getInstance().remove(str);
            // A pending shelf sync is dropped only for online books opened from the web whose fee
            // flow did not resume.
            if (isOnlineBook && (!feeResumed) && BookshelfSync.getInstance().isSyncPending())
                BookshelfSync.getInstance().setSyncPending(false);

            resetViewState();
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 9, 17 and 18 reapply the read config and redraw. On M and later, custom
        // light-up is used when system settings cannot be written.
        if (requestCode == 9 || requestCode == 18 || requestCode == 17) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                isCustomLightUp = !Settings.System.canWrite(this);
            applyReadConfig();
            isBookOpened = true;
            refreshView();
            applySystemBarMode();
        } else if (requestCode == 20) {
            // Request 20 returns from the write-settings grant. When the grant is given, the
            // screen-off timeout is written back from lastOpenState.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(this)) {
                try {
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, lastOpenState);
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
            // A cancelled 4096 result stops auto scroll. A pending, enabled resume posts message
            // 627 once and clears the pending flag.
            if (resultCode == RESULT_CANCELED) {
                layoutCore.onStopAutoScroll();
                if (autoScrollPending && autoScrollEnabled) {
                    mHandler.sendEmptyMessage(627);
                    autoScrollPending = false;
                }
                behaviorTracker.record(BID.ExitReason.fee, true);
            }
            // autoScrollEnabled is restored whatever the result code.
            autoScrollEnabled = true;
            applySystemBarMode();
        } else {
            applySystemBarMode();
        }
    }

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
        // The menu is hidden and the chapter reloaded before super runs. configChanged makes
        // onDestroy refresh the locale.
        hidePageMenu();
        configChanged = true;
        loadCurrentChapter();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Window features must be requested before content is set, so this call comes before
        // super.onCreate and setContentView.
        super.onCreate(savedInstanceState);
        BusRegistry.register(this);

        // Outside the dev flavour, FLAG_SECURE blocks screenshots and the recents preview of the
        // page.
        if (!Util.isDevFlavour())
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);


        //解决刘海屏空出的问题
        if (RequestCallback.isNotchScreen() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // A status bar colour of 0 makes the bar fully transparent.
            getWindow().setStatusBarColor(0);
            languageCode = LocaleUtil.getLanguage();
        }

        fromWeb = false;
        feeResumed = false;

        bookOpenListener = new ReadTimeTracker(this);

        // Intent extras are only read when no controller exists yet.
        if (bookController == null) {
            Intent intent = getIntent();
            String bookFile = intent.getStringExtra("FilePath");
            int chapIndex = intent.getIntExtra("ChapIndex", -1);
            boolean isOnlineRead = intent.getBooleanExtra("OnlineRead", false);
            boolean isShelfHide = intent.getBooleanExtra("ShelfHide", false);
            fromWeb = intent.getBooleanExtra("FromWeb", false);
            int readFullProgress = intent.getIntExtra("readProgress", 0);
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

            // The position is seeded at offset 0 of ChapIndex only for local (non-online) reads
            // launched with sIntentLaunch set. A null position keeps the stored one.
            if (bookController != null && chapIndex >= 0) {
                if (!isOnlineRead && sIntentLaunch) {
                    String position = core.createPosition(chapIndex, 0, false);
                    if (position != null)
                        bookController.setPosition(position);
                }
            }

            if (bookController != null && isShelfHide)
                bookController.getBookItem().mShelfHide = isShelfHide;

            // sIntentLaunch is one-shot and is cleared once the intent has been consumed.
            sIntentLaunch = false;
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setTheme(R.style.Theme_BookBrowser);
        setContentView(R.layout.browser_txt);

        if (this.dialogHelper == null) {
            this.dialogHelper = ua.DialogHelper.create(this);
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

        ConfigMgr.getInstance().loadConfig();
        // The change flag is cleared right after loading, so only edits made during this session
        // set it.
        ConfigMgr.getInstance().isChanged = false;
        qd.ReadSession.getInstance().setTag("");

        ViewConfiguration.get(Activity_BookBrowser_TXT.this);

        // Returns before any reader setup when the book file is missing.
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
        // With no saved position, chapter 0 is reported.
        int chapIndex = StringUtil.isEmpty(position) ? 0 : core.getPositionChapIndex(position);
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", String.valueOf(bookController.getBookItem().mBookID));
        map.put("cid", String.valueOf(chapIndex));
        BEvent.event("bk", map);

        layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        gestureEnabled = false;
        setGuestureEnable(gestureEnabled);

        chapterLoader = new SchemeHandler();

        behaviorTracker = new ud.TtsController(this, layoutCore, bookController);
        initTtsCallback();

        DownloadInfo.getInstance().setTaskId(bookController.getBookItem().mID);

        registerFontChangeReceiver();
        if (!TextUtils.isEmpty(Build.BRAND) && "Meizu".equalsIgnoreCase(Build.BRAND))
            browserLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Book types 9 and 10 need ReadResourceManager. onDestroy releases it for every type.
        if (bookController.getBookItem() != null && (bookController.getBookItem().mType == 10 || bookController.getBookItem().mType == 9))
            ua.ReadResourceManager.load();

        // These chapter-list indices are static, so they are reset each time a book opens.
        WindowUIChapList.selectedPagerIndex = WindowUIChapList.defaultPagerIndex;
        WindowUIChapList.spareIndexA = 0;
        WindowUIChapList.spareIndexB = 0;
        WindowUIChapList.spareIndexC = 0;
        WindowUIChapList.spareIndexD = 0;

		BEvent.umEvent("page_show", EventParams.of("page_name", "store_book_reading_page"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("menu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The locale is reapplied to the current activity only after a configuration change.
        if (configChanged)
            LocaleUtil.update(APP.getCurrActivity(), true);
        super.onDestroy();
        UserPrefs.getInstance().setListener((DialogResultListener) null);

        if (highLighter != null)
            highLighter.recycle();

        if (behaviorTracker != null)
            behaviorTracker.record(BID.ExitReason.notRecord, true);

        if (layoutCore != null) {
            // layoutCore.close() runs as a posted task, not inline in onDestroy.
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

        // The exit reason is recorded before the tracker is stopped and destroyed.
        if (behaviorTracker != null) {
            behaviorTracker.stop();
            behaviorTracker.destroy();
        }

        unregisterLocalReceiver();
        ua.ReadResourceManager.release();

        if (dialogHelper != null) {
            dialogHelper.release();
            dialogHelper = null;
        }
        BusRegistry.unregister(this);
        // This static flag is reset so the next reader instance starts clear.
        finishOnFirstPage = false;

        bookOpenListener.release();
    }

    @Override
    public void onDrawPageAdItem(PageView view, JNIAdItem item) {
        LOG.E("uilibcontrol", " onDrawPageAdItem ");
    }


    @Subscribe
    public void onEventExitReadPageOnCloseFeeWindow(EventExitReadPageOnCloseFeeWindow event) {
        // Acts only when a close was requested. The reset runs on the main handler whatever thread
        // delivered the event.
        if (closeFeeWindowPending) {
            APP.postToMainHandler(this::resetViewState);
        }
    }

    @Subscribe
    public void onEventShowFeeTpl(EventShowFeeTpl tpl) {
        this.feeTplShown = true;
    }
}
