package com.torbedor.iReader.read.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import com.torbedor.iReader.JNI.engine.JNIDividePageCallback;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIChapterGraphKeywordCallback;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNINavigationCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.View.box.Aliquot;
import com.torbedor.iReader.View.box.listener.ListenerSlideText;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.ActivityApplyBase;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Config.Config_Read;
import com.torbedor.iReader.read.Search.SearchItem;
import com.torbedor.iReader.read.Search.Searcher;
import com.torbedor.iReader.task.TaskMgr;
import com.torbedor.iReader.ui.extension.dialog.ZYContextMenu;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.ui.window.WindowReadProgress;
import com.torbedor.iReader.ui.window.WindowReadQuick;
import com.torbedor.iReader.ui.window.WindowReadSearch;
import com.torbedor.iReader.ui.window.WindowReadSettingView;
import com.torbedor.iReader.ui.window.WindowReadStyle;
import com.torbedor.iReader.ui.window.WindowReadType;
import com.torbedor.read.R;
import com.torbedor.read.kt.statistic.model.EnterReadPage;
import java.util.HashMap;

import mb.MenuManager;

import nd.BookSource;

import skin.SkinItem;

import qd.AuthCallback;

import app.popup.PopupHost;

import re.ReadCallback;

import app.readtime.ReadTimeTracker;

import v9.AutoReadMgr;

import ye.StyleSelectListener;

/**
 * Reader screen for TXT books. It receives layout, token, read and keyword callbacks from the
 * engine and opens the reading menu windows.
 */
@SuppressLint({"SourceLockedOrientationActivity"})
public class Activity_BookBrowser_TXT extends ActivityApplyBase implements JNIEventCallback, JNITokenLoader, ReadCallback, JNIChapterGraphKeywordCallback {
    public JNIDividePageCallback dividePageCallback;
    public JNINavigationCallback navigationCallback;
    public BroadcastReceiver broadcastReceiver;
    public GestureDetector gestureDetector;
    public BookView bookView;
    public FrameLayout browserLayout;
    public BookSource bookController;
    public MenuManager bookCacheHolder;
    public boolean configChanged;
    public int commentState;
    public long highLightId;
    public int brightnessLevel;
    public WindowReadSettingView readSettingView;
    public int lastChapter;
    public boolean hasHighLight;
    public boolean gestureEnabled;
    public boolean needReInitClientFunc;
    public int drmRetryCount;
    public boolean isBrightAuto;
    public PopupHost popupWindow;
    public boolean isMenuVisible;
    public boolean menuShowing;
    public int pageStatus;
    public ReadTimeTracker readTimeTracker;
    public LayoutCore layoutCore;
    public ConfigChanger configChanger;
    public Searcher searcher;
    public EnterReadPage enterReadPage;
    // Starts at -1 until a value is set.
    public int endChapter = -1;
    public Time readTime = new Time();
    public boolean isCustomLightUp = false;
    // Holds the code and message of the last open-book failure. showOpenBookError treats code 0 as
    // no failure.
    public AuthCallback gestureState = new AuthCallback();
    public boolean isBookOpened = false;
    // Clears the current text by passing an empty string.
    public Runnable clearSearchTask = new Runnable() {
        @Override
        public void run() {
            showCurrentText(Activity_BookBrowser_TXT.this, "");
        }
    };

    private void showProgressWindow() {
        final boolean isByPage = ConfigMgr.getInstance().getReadConfig().mEnableShowPositionByPage;
        final WindowReadProgress window = new WindowReadProgress(getApplicationContext());
        window.setup(layoutCore, isByPage, 0, layoutCore.isTwoPage() ? 2 : 1);
        final String position = layoutCore.getPosition();

        window.setListenerChangeSeek((seek, progress) -> {
            // position is captured once when the window opens, so every recordPosition call in
            // this window saves that opening spot, not wherever the reader has since moved; the
            // Reset button jumps back to it.
            bookController.recordPosition(position);
            if (isByPage) {
                bookController.seekToPage((int) progress);
            } else {
                // In percent mode the seek value is scaled down by 10000, so a progress of 2500
                // seeks to 0.25.
                bookController.seekToPercent(progress / 10000.0F);
            }
            BEvent.firebaseEvent("book_read_click", "book_progress_chapter", String.valueOf(bookController.bookItem.mBookID), bookController.bookItem.mName);
        });

        window.setListenerSeekBtnClick((group, pos, isMin, isMax) -> {
            BEvent.firebaseEvent("book_read_click", "book_progress_chapter_click", String.valueOf(bookController.bookItem.mBookID), bookController.bookItem.mName);
            bookController.recordPosition(position);
            if (bookController.getCurrentBook().mType != 10) {
                if (isMax) {
                    bookController.jumpBackward(0, 0);
                } else if (isMin) {
                    bookController.jumpForward(0, 0);
                } else if (isByPage) {
                    // In page mode the target page is group plus offset: group 40 with pos 3 seeks
                    // to page 43.
                    bookController.seekToPage(group + pos);
                } else {
                    // Outside page mode only the sign of pos matters: positive jumps forward,
                    // negative jumps back, and zero does nothing.
                    if (pos > 0) {
                        bookController.jumpForward(0, 0);
                    } else if (pos < 0) {
                        bookController.jumpBackward(0, 0);
                    }
                }
            } else {
                // For books of type 10 the min button moves to the next chapter and returns,
                // instead of jumping forward. isMin is tested before isMax here, while the other
                // branch tests isMax first.
                if (isMin) {
                    bookController.nextChapter();
                    return;
                } else if (isMax) {
                    bookController.jumpBackward(0, 0);
                } else if (isByPage) {
                    bookController.seekToPage(group + pos);
                } else {
                    if (pos > 0) {
                        bookController.jumpForward(0, 0);
                    } else if (pos < 0) {
                        bookController.jumpBackward(0, 0);
                    }
                }
            }
        });

        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String flag = (String) v.getTag();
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
                    bookController.prevChapter();
                } else if (flag.equalsIgnoreCase("Next")) {
                    bookController.recordPosition(position);
                    BEvent.firebaseEvent("book_read_click", "book_next_chapter", String.valueOf(bookController.bookItem.mBookID), bookController.bookItem.mName);
                    if (!bookController.hasNextChapter()) {
                        APP.showToast(R.string.read_next_Chap_last);
                        return;
                    }
                    bookController.nextChapter();
                }
            }
        });

        // Page-division progress is forwarded to the window only in page mode. In percent mode the
        // callback is cleared so nothing updates this window from page division.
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
        // Replaced every time the window opens, so a successful navigation updates only the newest
        // progress window.
        navigationCallback = new JNINavigationCallback() {
            @Override
            public void onNavigationSuccess() {
                window.update(99);
            }
        };
        mControl.show(900000001, window);
    }

    private void showReadStyleMenu() {
        // The style window needs the style, theme and layout lists. It is not shown if any of them
        // is empty.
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
                if (listType == 1) {
                    configChanger.changeTheme(item.name);
                    // The chapter is reloaded with the new theme before the night flags are
                    // updated.
                    loadCurrentChapter();
                    // Theme names starting with theme_bg_yejian switch both read and general
                    // config to night. Any other theme is recorded as the chosen style and turns
                    // night off.
                    if (item.name.startsWith("theme_bg_yejian")) {
                        ConfigMgr.getInstance().getReadConfig().changeReadNight(item.name);
                        ConfigMgr.getInstance().getGeneralConfig().changeNight(true);
                    } else {
                        ConfigMgr.getInstance().getGeneralConfig().changeReadStyleRec(ConfigMgr.getInstance().getReadConfig().mUseTheme);
                        ConfigMgr.getInstance().getGeneralConfig().changeNight(false);
                    }
                    if (item.name.equalsIgnoreCase("theme_user")) {
                        openCustomTheme(Activity_BookBrowser_TXT.this);
                    }
                } else if (listType == 2) {
                    configChanger.changeStyle(item.name);
                    // A style change also applies the layout item whose name matches the style,
                    // and then redraws the page.
                    SkinItem fontItem = window.findLayoutItem(item.name);
                    configChanger.changeLayout(fontItem.name, 0, isChargeBook(Activity_BookBrowser_TXT.this));
                    layoutCore.onRefreshPage(true);
                    if (item.name.equalsIgnoreCase("theme_user")) {
                        showFeeDialog(Activity_BookBrowser_TXT.this, item);
                    }
                }
            }
        });
        mControl.show(900000001, window);
    }

    // The static helpers below let code outside the class reach members of an instance. Several of
    // them return the same mControl.
    public static void invokeReleaseGuideHelper(Activity_BookBrowser_TXT ctx) {
        ctx.releaseGuideHelper();
    }

    public static WindowControl getControlForStyle(Activity_BookBrowser_TXT ctx) {
        return ctx.mControl;
    }

    public static void invokeSyncReadState(Activity_BookBrowser_TXT ctx) {
        ctx.syncReadState();
    }

    public static void invokeReadPageEntered(Activity_BookBrowser_TXT ctx) {
        ctx.onReadPageEntered();
    }

    private void showOpenBookError() {
        if (gestureState != null) {
            int errorState = gestureState.code;
            // Code 0 means the book opened without error, so nothing is shown.
            if (errorState != 0) {
                String errorTips = gestureState.message;
                // For codes 1 to 4, 9 and 20706, errorTips keeps the message from gestureState.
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
                // Every nonzero code is reported, even when no toast follows.
                readTimeTracker.reportReadBegin(String.valueOf(errorState));
                // Codes that keep an empty message show no toast.
                if (!TextUtils.isEmpty(errorTips)) {
                    APP.showToast(errorTips);
                }
            }
        }
    }

    public static WindowControl getControlForType(Activity_BookBrowser_TXT ctx) {
        return ctx.mControl;
    }

    public static WindowControl getControlForQuick(Activity_BookBrowser_TXT ctx) {
        return ctx.mControl;
    }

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
                // Type 3 is scroll reading and is refused for vertical layout. Every other type is
                // accepted.
                if (type != 3 || !bookController.isVerticalLayout()) {
                    readTypeWin.updateEffectIcons(v, type);
                    BEvent.event("mu050804", type);
                    // The effect is written to the config first and then to the layout core. The
                    // turn effect is reloaded before listeners are told of the change.
                    configChanger.setBookEffectMode(type);
                    if (type == 3) {
                        configChanger.setReadMode(Config_Read.ReadMode.Scroll);
                    } else {
                        configChanger.setReadMode(Config_Read.ReadMode.Read);
                    }
                    layoutCore.setConfigEffectMode(type);
                    layoutCore.reloadTurnEffect();
                    onTurnEffectChanged(Activity_BookBrowser_TXT.this);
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
                    // Auto reading is refused on a fee page, in two-page layout and in vertical
                    // layout.
                    if (layoutCore.isHtmlFeePageCur()) {
                        APP.showToast(R.string.fee_page_TTS_toast);
                        return;
                    }
                    if (layoutCore.isTwoPage()) {
                        APP.showToast(APP.getString(R.string.double_flip_not_import_autoreading));
                    } else if (bookController.isVerticalLayout()) {
                        APP.showToast(APP.getString(R.string.vertical_layout_not_import_autoreading));
                    } else {
                        // Analytics failures are swallowed so they never block auto reading from
                        // starting.
                        try {
                            HashMap<String, String> properties = new HashMap<String, String>();
                            properties.put("tg", String.valueOf(1));
                            properties.put("val", String.valueOf(ConfigMgr.getInstance().getReadConfig().mAutoScrollSpeed));
                            BEvent.event("bkmu08", properties);
                        } catch (Exception e) {
                        }
                        TaskMgr.getInstance().addFeatureTask(11);
                        // The auto-read manager is prepared before the layout core is asked to
                        // start scrolling.
                        AutoReadMgr.getInstance().prepare();
                        layoutCore.onTryStartAutoScroll();
                    }
                } else if ("SCREEN".equals(mTag)) {
                    switchScreenOrientation(Activity_BookBrowser_TXT.this);
                }
            }
        });
        mControl.show(900000001, readTypeWin, false);
        readTypeWin.updateAdjustScreen(isScreenPortrait() ? R.drawable.menu_screen_icon_h : R.drawable.menu_screen_icon_v, APP.getString(isScreenPortrait() ? R.string.dialog_menu_read_screen_H : R.string.dialog_menu_read_screen_V));
        readTypeWin.setPageItemSelector(ConfigMgr.getInstance().getReadConfig().mBookEffectMode);
    }

    public static WindowControl getControlForContext(Activity_BookBrowser_TXT ctx) {
        return ctx.mControl;
    }

    public static WindowControl getControlForPanel(Activity_BookBrowser_TXT ctx) {
        return ctx.mControl;
    }

    private void showContextMenu() {
        final ZYContextMenu contextMenu = new ZYContextMenu(this);
        contextMenu.build(IMenu.initAliquotError(), 19, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Aliquot aliquot = (Aliquot) v.getTag();
                // The failure is reported with the book highlight's summary when one exists.
                // Otherwise the layout core's current highlight text is used.
                if (getBookHighLight(Activity_BookBrowser_TXT.this) != null) {
                    showOpenFailure(Activity_BookBrowser_TXT.this, aliquot.mAliquotValue, getBookHighLight(Activity_BookBrowser_TXT.this).summary);
                } else {
                    showOpenFailure(Activity_BookBrowser_TXT.this, aliquot.mAliquotValue, layoutCore.getHighlightContent(-1, 0));
                }
                contextMenu.dismiss();
            }
        });
        contextMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing clears the pending highlight whether or not an item was picked.
                clearPendingHighLight();
                closeNavigationBarIfIdle();
            }
        });
    }

    public static WindowControl getControlForSettings(Activity_BookBrowser_TXT ctx) {
        return ctx.mControl;
    }

    public static void invokeSetBrightnessToSystem(Activity_BookBrowser_TXT ctx) {
        ctx.setBrightnessToSystem();
    }

    private void showQuickSearch() {
        final WindowReadQuick window = new WindowReadQuick(getApplicationContext());
        window.setListenerWindowStatus(new ListenerWindowStatus() {

            @Override
            public void onOpened(int aId) {

            }

            @Override
            public void onClosed(int aId) {
                // Only this window's own close leaves search highlighting. Other windows closing
                // leave it on.
                if (window.getId() == aId) {
                    layoutCore.exitSearchHighlight();
                    layoutCore.onRefreshPage(true);
                }
            }
        });
        window.setSearchRectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null view is treated as a request to close the quick bar.
                if (v == null) {
                    window.close();
                } else {
                    int id = v.getId();
                    if (R.id.search_quick == id) {
                        window.close();
                        openSearch(Activity_BookBrowser_TXT.this);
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

    public static MenuManager getBookCacheHolder(Activity_BookBrowser_TXT ctx) {
        return ctx.bookCacheHolder;
    }

    public static void invokeResetView(Activity_BookBrowser_TXT ctx) {
        ctx.resetViewState();
    }

    private void showSearchWindow() {
        // Without a searcher there is nothing to show, so no window is opened.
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
                // Only this window's close stops the search. The navigation bar is closed
                // whichever window closed.
                if (aId == sw.getId()) {
                    // The exception is only printed, so a failing stop or keyboard hide still lets
                    // the navigation bar close below.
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
                // The search is stopped and the window dismissed before jumping, so the result
                // list no longer updates once the page moves.
                if (getSearcher(Activity_BookBrowser_TXT.this) != null)
                    getSearcher(Activity_BookBrowser_TXT.this).stopSearch();
                getControlForSearch(Activity_BookBrowser_TXT.this).dissmiss(sw.getId());
                SearchItem item = (SearchItem) (sw.resultAdapter.getItem(position));
                if (item != null) {
                    // Storing the chosen index lets findNext and findPrevious continue from this
                    // result.
                    getSearcher(Activity_BookBrowser_TXT.this).setCurrentIndex(position);
                    // The highlight is entered before the jump so the keyword is marked on the
                    // page that is landed on.
                    layoutCore.enterSearchHighlight(getSearcher(Activity_BookBrowser_TXT.this).getSearchKeyword());
                    bookController.jumpToPosition(item.mSearchPositionS);
                    onSearchResultSelected(Activity_BookBrowser_TXT.this);
                }
            }
        });
    }

    public static int getEndChapter(Activity_BookBrowser_TXT ctx) {
        return ctx.endChapter;
    }

    public static void invokeResetViewState(Activity_BookBrowser_TXT ctx) {
        ctx.resetViewState();
    }
}
