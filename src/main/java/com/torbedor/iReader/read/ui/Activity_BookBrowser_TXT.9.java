package com.torbedor.iReader.read.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;

import util.StringUtil;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Entrance.Online;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIChapterGraphKeywordCallback;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BID;
import com.torbedor.iReader.Platform.Share.ShareStatusBook;
import com.torbedor.iReader.Platform.Share.ShareUtil;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.ActivityApplyBase;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.nativeBookStore.activity.ActivityCommentDetail;
import com.torbedor.iReader.nativeBookStore.fragment.BookDetailFragment;
import com.torbedor.iReader.plugin.PluginTTS;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.task.TaskMgr;
import com.torbedor.iReader.theme.NightThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;
import com.torbedor.iReader.ui.window.ListenerBright;
import com.torbedor.iReader.ui.window.ListenerMenuBar;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.ReadMenu_Bar;
import com.torbedor.iReader.ui.window.WindowMenu_Bar;
import com.torbedor.iReader.ui.window.WindowReadSettingView;
import com.torbedor.read.kt.statistic.model.EnterReadPage;
import java.util.HashMap;

import download.DownloadInfo;
import hb.FontDownloader;
import plugin.host.AbsPlugin;
import nd.BookSource;
import nd.Bookmark;
import analytics.SensorsTracker;
import locale.LocaleUtil;
import re.ReadCallback;
import app.reader.ReadMoreMenuController;
import ze.IWindowMenu;

/**
 * Reading screen that takes layout-engine callbacks through the JNI interfaces. This part builds
 * and toggles the in-page read menu and dispatches its bar and item clicks.
 */
@SuppressLint("SourceLockedOrientationActivity")
public class Activity_BookBrowser_TXT extends ActivityApplyBase implements JNIEventCallback, JNITokenLoader, ReadCallback, JNIChapterGraphKeywordCallback {

    public GestureDetector gestureDetector;
    public boolean   gestureEnabled;

    public int               commentState;
    public BookView bookView;
    public BookSource     bookController;

    public WindowReadSettingView readSettingView;
    public LayoutCore        layoutCore;
    public boolean           configChanged;
    public boolean downloadPending;
    public ConfigChanger configChanger;
    public mb.MenuManager bookCacheHolder;
    public EnterReadPage enterReadPage;

    /**
     * 打开或关闭页内菜单
     */
    public void toggleReadMenu() {

        // Does nothing while no book is open in the layout core, or while the bookCacheHolder
        // popup is showing, so the menu never stacks on top of it.
        if (layoutCore == null || !layoutCore.isBookOpened() || (bookCacheHolder != null && bookCacheHolder.isShowing())) {
            return;
        }

        prepareMenuState();

        // Toggle rule: if the menu can be closed, close it and stop. If it can neither close nor
        // open, window 900000004 is dismissed and opening continues; if that window is not showing
        // either, nothing happens.
        if (mControl.canCloseMenu()) {// 隐藏页内菜单
            mControl.dissmiss(900000000);

            return;
        } else if (!mControl.canOpenMenu()) {
            if (mControl.isShowing(900000004)) {
                mControl.dissmiss(900000004);
            } else {
                return;
            }
        }

        SystemBarUtil.openNavigationBar(Activity_BookBrowser_TXT.this);
        // The close/open checks run again inside the runnable because the menu state can change
        // during the delay. The delay is 100 ms when shouldShowImmersive() is true, otherwise 0;
        // even at 0 the body still runs only after the current message finishes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mControl.canCloseMenu()) {
                    mControl.dissmiss(900000000);
                    return;
                } else if (!mControl.canOpenMenu()) {
                    if (mControl.isShowing(900000004)) {
                        mControl.dissmiss(900000004);
                    } else {
                        return;
                    }
                }

                // By the time the delay ends, the activity may be finishing or the controller may
                // be gone; building the menu then is skipped.
                if (isFinishing() || bookController == null) {
                    return;
                }

                final BookItem bookItem = bookController.bookItem;
                // The second argument is true only for books with a nonzero mBookID.
                ReadMenu_Bar readMenu = new ReadMenu_Bar(Activity_BookBrowser_TXT.this, bookItem.mBookID != 0);

                readMenu.isImmersive = canDismissControl(Activity_BookBrowser_TXT.this);
                readMenu.hasBookmark = bookController.hasBookmark(null, 0, 0);

                // The night toggle is checked only when the current theme name starts with
                // "theme_bg_yejian".
                readMenu.setNightCheck(ConfigMgr.getInstance().getReadConfig().mUseTheme.startsWith("theme_bg_yejian"));
                readMenu.setListenerBright(new ListenerBright() {

                    @Override
                    public void onChangeBright(float bright) {

                    }

                    @Override
                    public void onSwitchNight(boolean isNight) {
                        // A manual night switch stops the theme from following the system setting
                        // before the new theme is applied.
                        NightThemeManager.autoNightEnabled = false;
                        NightThemeManager.applyTheme(Activity_BookBrowser_TXT.this);
                        configChanger.changeNightMode(isNight, bookController.isFixedLayout(), true);
                        BEvent.firebaseEvent("book_read_click", isNight ? "book_night" : "book_light", String.valueOf(bookItem.mBookID), bookItem.mName);
                        loadCurrentChapter();
                    }

                    @Override
                    public void onSwitchSys(boolean isSys) {
                        configChanger.enableAutoBrightness(isSys);
                        // The config is read after enableAutoBrightness, so this branch sees the
                        // value just set.
                        if (ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness) {
                            restoreSystemBrightness(Activity_BookBrowser_TXT.this);
                        } else {
                            applyCustomBrightness(Activity_BookBrowser_TXT.this);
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

                showReadMenu(Activity_BookBrowser_TXT.this, readMenu);
                LOG.I("LOG", "----- mEnableShowSysBar:" + ConfigMgr.getInstance().getReadConfig().mEnableShowSysBar);
                // When reading hides the system bars, opening the menu brings the status bar back
                // and pads the menu by the header height; onClosed hides them again.
                if (!ConfigMgr.getInstance().getReadConfig().mEnableShowSysBar) {
                    showStatusBarFor(Activity_BookBrowser_TXT.this);
                    SystemBarUtil.setSystemBarEnabled(getTintManager(Activity_BookBrowser_TXT.this), true);
                    readMenu.setBarPadding(IMenu.MENU_HEAD_HEI);
                }

                readMenu.setMenus(IMenu.initReadMenu(getApplicationContext(), bookController, isPortraitScreen(Activity_BookBrowser_TXT.this)));

                readMenu.setListenerWindowStatus(new ListenerWindowStatus() {

                    @Override
                    public void onOpened(int windowId) {

                    }

                    @Override
                    public void onClosed(int windowId) {
                        if (!ConfigMgr.getInstance().getReadConfig().mEnableShowSysBar) {
                            SystemBarUtil.setSystemBarEnabled(getTintManager(Activity_BookBrowser_TXT.this), false);
                            hideStatusBarFor(Activity_BookBrowser_TXT.this);
                        }
                        // The navigation bar is left open while window 900000001 is still showing.
                        if (mControl.isShowing(900000001)) {
                            return;
                        }

                        SystemBarUtil.closeNavigationBar(Activity_BookBrowser_TXT.this);
                    }
                });

                readMenu.setListenerMenuBar(new ListenerMenuBar() {

                    @Override
                    public void onMenuBar(int windowId, int wid, int x, int y) {
                        switch (wid) {
                            case 1:
                                // The activity finishes 200 ms after the dismiss, so the dismissal
                                // is handled first.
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
                                openBuyWindow(Activity_BookBrowser_TXT.this);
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
                                // Analytics for delayed actions are sent at once, not when the
                                // posted action runs 200 ms later.
                                mHandler.postDelayed(() -> openSearch(Activity_BookBrowser_TXT.this), 200);
                                BEvent.firebaseEvent("book_read_click", "book_more_search", String.valueOf(bookItem.mBookID), bookItem.mName);
                                break;
                            case 3:
                                mHandler.postDelayed(() -> {
                                    TaskMgr.getInstance().addFeatureTask(7);
                                    int strId;
                                    // A bookmark is added only when the current page has none and
                                    // the add succeeds. An existing bookmark counts as failure and
                                    // shows the fail toast.
                                    if (!bookController.hasBookmark(null, 0, 0) && bookController.addBookmark(null, 0, 0)) {
                                        strId = com.torbedor.read.R.string.toast_read_add_mark_success;
                                        if (getControlForPage(Activity_BookBrowser_TXT.this) != null) {
                                            getControlForPage(Activity_BookBrowser_TXT.this).setBookMarks(bookController.getBookmarks());
                                        }
                                        // The page is redrawn unless effect mode 3 is in use with
                                        // a single page, reflowable layout and no vertical layout.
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
                            // Unlike most cases, this one opens the detail fragment without
                            // dismissing the menu.
                            case 21:
                                Bundle bundle = new Bundle();
                                bundle.putString(BookDetailFragment.KEY_BOOK_NAME, bookController.getBookItem().mName);
                                bundle.putString(BookDetailFragment.KEY_BOOK_AUTHOR, bookController.getBookItem().mAuthor);
                                bundle.putString(BookDetailFragment.KEY_BOOK_ID, String.valueOf(bookController.getBookItem().mBookID));
                                BookStoreFragmentManager.getInstance().startFragment(1, bundle);
                                break;
                            case 17:
                                SystemBarUtil.closeNavigationBar(Activity_BookBrowser_TXT.this);
                                break;
                            case 18:
                                HashMap<String, String> map = new HashMap<>();
                                map.put("pos", String.valueOf(BID.PosType.bookview_top_menu.ordinal()));
                                map.put("bid", String.valueOf(bookController.getBookItem().mBookID));
                                // The chapter id sent is 1-based: chapter index 0 is reported as
                                // "1".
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
                                    // Only the first bookmark found on the current page is
                                    // deleted, even if the page holds several.
                                    for (Bookmark mark : getControlForPage(Activity_BookBrowser_TXT.this).getBookMarks()) {
                                        if (layoutCore.isPositionInCurPage(mark.position)) {
                                            mBookMark = mark;
                                            break;
                                        }
                                    }
                                    if (mBookMark != null) {
                                        // On success the local list drops the mark. On failure it
                                        // is reloaded from the controller, so both lists stay in
                                        // step.
                                        if (bookController.deleteBookmark(mBookMark)) {
                                            getControlForPage(Activity_BookBrowser_TXT.this).getBookMarks().remove(mBookMark);
                                            showBookNote(Activity_BookBrowser_TXT.this, mBookMark);
                                        } else {
                                            getControlForPage(Activity_BookBrowser_TXT.this).setBookMarks(bookController.getBookmarks());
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
                                // The more menu is 196 dp wide. If it would run past the content's
                                // right edge, it is shifted so it ends 4 dp before that edge. With
                                // 196 dp = 392 px, 4 dp = 8 px and a 1080 px width, x = 800 gives
                                // a remainder of -112, so menuX = 1080 - 392 - 8 = 680.
                                int moreMenuW = Util.dipToPixel(APP.getAppContext(), 196);

                                int content_w = bookView.getMeasuredWidth();
                                int menuRemainW = content_w - (x + moreMenuW);
                                // The top sits 54 dp plus the menu head height down from the top.
                                int menuY = Util.dipToPixel(APP.getAppContext(), 54) + IMenu.getIMenuHeadHei();
                                int menuX = menuRemainW < 0? (content_w - moreMenuW - Util.dipToPixel(APP.getAppContext(), 4)) : x;
                                final ReadMoreMenuController readMoreMenuController = new ReadMoreMenuController(bookController);
                                // Inside this listener, `this` is the anonymous ListenerMenuBar,
                                // not the activity, so the more-menu controller reports back to
                                // this same listener.
                                readMoreMenuController.show(Activity_BookBrowser_TXT.this, getWindowControl(Activity_BookBrowser_TXT.this), this, true, menuX, menuY, moreMenuW);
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
                        // A null item is ignored.
                        if (item == null){
                            return;
                        }

                        switch (item.mId) {
                            case 1:
                                openReadSettings(Activity_BookBrowser_TXT.this);
                                BEvent.firebaseEvent("book_read_click", "book_setting", String.valueOf(bookController.bookItem.mBookID), bookController.bookItem.mName);
                                break;
                            case 2:
                                callOpenBrightnessWindow(Activity_BookBrowser_TXT.this);
                                break;
                            case 3:
                                openLayoutSettings(Activity_BookBrowser_TXT.this);
                                break;
                            case 4:
                                openLightSettings(Activity_BookBrowser_TXT.this);
                                break;
                            case 5:
                                // The navigation bar is closed first; the chapter list opens 200
                                // ms later.
                                SystemBarUtil.closeNavigationBar(Activity_BookBrowser_TXT.this);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showChapterList(Activity_BookBrowser_TXT.this, false);

                                        BEvent.firebaseEvent("book_read_click", "book_chapter", String.valueOf(bookController.bookItem.mBookID), bookController.bookItem.mName);
                                    }
                                }, 200);
                                break;
                            case 6:
                                openMoreMenu(Activity_BookBrowser_TXT.this);
                                break;
                            case 7:
                                openSettings();
                                break;
                            case 9:
                                openTtsFromMenu(Activity_BookBrowser_TXT.this);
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
                        // Only icon index 9 gets a badge. It shows only when download info exists,
                        // the stored plugin version (0 if never saved) is below the newest one,
                        // and the plugin reports an update; every other case hides it.
                        if(index == 9){
                            String localPath = FileDownloadConfig.getDownloadFullPath("plugin_tts");
                            DownloadInfo info = FontDownloader.getInstance().getDownloadInfo(localPath);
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

                // Everything above is set before the menu is shown; the calls below change items
                // on the menu once it is showing.
                mControl.show(900000000, readMenu, false);
                // open menu bar
                BEvent.firebaseEvent("book_read_click", "book_open_menu", String.valueOf(bookItem.mBookID), bookItem.mName);

                SensorsTracker.INSTANCE.trackEvent("set_up", new Object[]{"is_new_guide", false});
                readMenu.setSingleResource(bookController.getBookItem().mResourceType == 1);

                // Page status is shown only when getPageStatus is positive and the book type is
                // 10.
                if(getPageStatus(Activity_BookBrowser_TXT.this) > 0 && bookController.getBookItem().mType == 10){
                    readMenu.showPageStatus();
                }
                // Books with mBookID 0 get no online items.
                if (bookController.getBookItem().mBookID == 0) {
                    readMenu.hideOnlineItems();
                }
                if (bookController.getBookItem().mResourceType == 1) {
                    showPageMenu(Activity_BookBrowser_TXT.this, 4);

                }
                // The translate item stays visible only for an online book, a UI language starting
                // with "zh-", and a book language that is empty or one of "0", "1", "3".
                if (!bookController.isOnline()) {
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
}
