/*
 * Hosts the home screen: a three-tab bottom bar (shelf, store, mine) whose fragments are created
 * lazily by reflection, cached by class in fragmentCache, and shown or hidden by switchFragment.
 * showTab is the single path for tab changes: it updates the static currentTab, reports exposure
 * when the tab differs from the last one reported, selects the nav item and swaps fragments.
 * onCreate runs a fixed startup sequence of view setup, version-task checks, receiver
 * registration, initial tab choice, ad init and deep-link handling, and onNewIntent repeats the
 * intent-driven parts. Messages reaching onHandleMessage either switch tabs or trigger update and
 * ad work, or are passed on to bookshelfActions, the current fragment and
 * BookStoreFragmentManager. onDestroy releases the receivers, the EventBus registration and the
 * red-dot listener set up during creation.
 */
package com.torbedor.iReader.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ad.AdConfigLoader;
import ad.AdHelper;

import applinks.DeepLinkParser;

import quamevo.QuameVoManager;

import bus.EventBusHelper;

import callback.TaskCallback;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.active.welfare.ActivityUserWelfare;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.FragmentActivityBase;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.home.fragment.HomeBookShelfFragment;
import com.torbedor.iReader.home.guide.NewUserGuide;
import com.torbedor.iReader.home.view.ReadPointNavigationView;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.nativeBookStore.fragment.BookStoreFragmentBase;
import com.torbedor.iReader.nativeBookStore.fragment.HomePageView;
import com.torbedor.iReader.service.ScreenFilterService;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.DotLinearLayout;
import com.torbedor.read.R;
import com.torbedor.read.kt.zaldavan.model.EBNeedPayEvent;
import com.torbedor.read.kt.fragment.HomeUserCenterFragment;
import com.torbedor.read.kt.model.CommonConfigBean;
import com.torbedor.read.kt.model.EventAccountReady;
import com.torbedor.read.kt.model.EventChapterDownloadFinishAndOpenReader;
import com.torbedor.read.kt.model.EventShowCommonPopup;
import com.torbedor.read.kt.statistic.model.EnterBookShelfEventModel;
import com.torbedor.read.kt.statistic.model.EnterMineEventModel;
import com.torbedor.read.kt.statistic.model.EventModel;
import com.torbedor.read.kt.statistic.model.StartAppEventModel;
import com.torbedor.read.ui.activity.WelcomeActivity;

import app.config.AbTestManager;
import app.config.CommonConfigManager;

import deferredlink.DeferredDeepLinkFetcher;

import app.reader.presenter.DynamicLinkHandler;

import exposure.TabExposureReporter;

import tracker.ActivityResultTracker;
import helper.FragmentSwitcher;

import app.bookshelf.adapter.PluginInstaller2;
import app.bookshelf.adapter.ReaderReturnState;

import app.dialog.StoreLinkLauncher;

import locale.LocaleUtil;

import app.callback.MessageCallback;
import app.callback.ShelfCallback;
import app.callback.TabItem;

import newuser.NewUserTags;

import panel.PanelController;

import app.popup.PopupHost;

import reddot.RedDotManager;

import app.backup.DeepLinkHandler;
import app.invite.InviteHelper;


import shelf.BookshelfActions;

import app.track.EventTracker;

import task.TaskManager;
import task.TaskReporter;

import analytics.AppConfig;
import analytics.SensorsTracker;

import update.UpdateManager;

import util.AppVersionUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 应用主界面 Activity，负责：
 * <ul>
 *   <li>管理底部导航栏（书架、书城、我的）的切换与展示</li>
 *   <li>通过 {@link FragmentSwitcher} 实现 Fragment 的显隐切换</li>
 *   <li>处理深链跳转、更新后跳转、版本任务等启动时逻辑</li>
 *   <li>注册语言切换广播、消息回调等全局监听</li>
 * </ul>
 */
public class HomeActivity extends FragmentActivityBase implements MessageCallback, ShelfCallback {

    /** 书架 Tab 索引 */
    public static final int TAB_SHELF = 0;
    /** 书城 Tab 索引 */
    public static final int TAB_STORE = 1;
    /** 我的 Tab 索引 */
    public static final int TAB_MINE  = 2;
    /** 最后一个 Tab 的索引，用于边界检查 */
    public static final int TAB_LAST  = TAB_MINE;

    /** 当前选中的 Tab 索引 */
    public static int currentTab;
    /**
     * Key under which the float button's click time, in milliseconds, is saved through SPHelper in
     * initViews.
     */
    public static final String SHOW_TIME_KEY = "show_time";

    /**
     * Fragment of the tab currently shown, assigned by switchFragment or createFragment; it stays
     * null until the first tab has been shown.
     */
    public BookStoreFragmentBase currentFragment;
    public ViewGroup contentLayout;
    public ReadPointNavigationView bottomNav;
    /**
     * Non-null only while the language receiver is registered; unregisterReceivers resets it to
     * null, so a second unregister call does nothing.
     */
    public BroadcastReceiver languageReceiver;
    /**
     * Non-null only while the go-to-bookshelf receiver is registered; unregisterBookshelfReceiver
     * resets it to null after unregistering.
     */
    public BroadcastReceiver bookshelfReceiver;
    public DotLinearLayout floatBtn;
    /**
     * Created lazily in the first onResume and reused afterwards; it is null before that, which is
     * why onKeyDown and closePopupTemplate test it.
     */
    public PopupHost popupHost;
    public PanelController panelController;
    /** 双击退出计数 */
    public int backPressCount;

    /** 书架消息处理 */
    public BookshelfActions bookshelfActions = new BookshelfActions(mHandler);
    /** 动态链接、延迟深链处理器 */
    public final DynamicLinkHandler dynamicLinkHandler = new DynamicLinkHandler();

    /** Fragment 缓存池，按 Fragment 类型索引 */
    public HashMap<Class, BookStoreFragmentBase> fragmentCache = new HashMap<>();

    /** 底部 Tab 配置数组，顺序与 TAB_SHELF / TAB_STORE / TAB_MINE 一致 */
    public TabItem[] tabItems = new TabItem[3];
    /** 记录上一次曝光的 Tab，避免重复上报曝光 */
    public int lastExposedTab = -1;

    /** 双击退出超时后重置计数 */
    public Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            // handleBackPress posts this with a 3000 ms delay after the first back press, so a
            // press that comes after that window counts as a first press again.
            backPressCount = 0;
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 16, the first such result opens the store tab and clears the
        // firstGotoStore flag, which defaults to true. Later results with this code skip the
        // switch but still call ActivityResultTracker.reportPending.
        if (requestCode == 16) {
            // 首次返回时自动打开书城
            if (SPHelperTemp.getInstance().getBoolean("firstGotoStore", true)) {
                selectTab(TAB_STORE);
                SPHelperTemp.getInstance().setBoolean("firstGotoStore", false);
            }
            ActivityResultTracker.reportPending();
        } else if (requestCode == 8194
                && data != null && data.getBooleanExtra("isGoToBookStore", false)) {
            // 需要跳转书城
            selectTab(TAB_STORE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Activity 销毁时注销广播接收器并释放各类监听，
     * 防止内存泄漏。
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Gives QuameVoManager a fresh loaded flag set to false, so it counts as not loaded once
        // this instance is gone; the next onCreate calls reload on it again.
        QuameVoManager.INSTANCE.setLoaded(new AtomicBoolean(false));
        EventBusHelper.unregister(this);
        unregisterReceivers();
        BookStoreFragmentManager.getInstance().release();
        // Clears the red-dot listener installed in initViews, whose callback refers to this
        // instance's bottomNav.
        RedDotManager.getInstance().setListener((RedDotManager.Listener) null);
        // Detaches the activity that onCreate handed to dynamicLinkHandler.
        dynamicLinkHandler.clearActivity();
    }

    /**
     * 需要支付的事件
     */
    @Subscribe
    public void onEvent(final EBNeedPayEvent event) {
        // 检查当前Activity是否有效
        if (APP.getCurrActivity() != null) {
            // Acts only while APP reports some current activity; the store link is launched with
            // this activity as host, an empty link string and null data.
            StoreLinkLauncher.launchLinkWithData(this, "", null);
        }
    }

    @Subscribe(sticky = true)
    public void onEventAccountReady(EventAccountReady event) {
        // As a sticky subscriber registered first thing in onCreate, this also receives an
        // EventAccountReady posted before registration, and then fetches AB tests and common
        // config.
        AbTestManager.INSTANCE.fetchAbTest();
        CommonConfigManager.INSTANCE.loadCommonConfig();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShowCommonPopup(EventShowCommonPopup event) {
        // Runs on the main thread and hands the current tab position to the popup host through
        // closePopupTemplate.
        closePopupTemplate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonConfigBack(CommonConfigBean event) {

    }

    /**
     * 处理 Handler 消息：切换 Tab、检查更新、初始化广告，
     * 其余消息交给书架、当前 Fragment 和书城管理器处理。
     *
     * @param msg Handler 消息对象
     */
    @Override
    public void onHandleMessage(Message msg) {
        // Cases 221 and 11100002 hide the float button only on the shelf tab and then break, so
        // they still reach the delegation below. The tab, update and ad cases return and are never
        // forwarded.
        switch (msg.what) {
            case 221:
            case 11100002:
            {
                if (currentTab == TAB_SHELF) {
                    floatBtn.setVisibility(View.INVISIBLE);
                }
            }
                break;
            case 1000002:
                selectTab(TAB_SHELF);
                return;
            case 1000006:
                selectTab(TAB_STORE);
                return;
            case 1111113:
                UpdateManager.checkUpdate(this);
                return;
            case 1111115:
                AdHelper.initAd(this);
                return;
            default:
                break;
        }
        // bookshelfActions gets the message first. Only when it returns false does the message go
        // to the current fragment, if any, and then, whatever the fragment did, to
        // BookStoreFragmentManager.
        if (!bookshelfActions.handleMessage(msg)) {
            if (currentFragment != null) {
                currentFragment.handleMessage(msg);
            }
            BookStoreFragmentManager.getInstance().handleMessage(msg);
        }
    }

    /**
     * 按下返回键的处理逻辑：
     * <ol>
     *   <li>如果有等待中的进度消息，先取消进度对话框</li>
     *   <li>如果打开了弹窗，先关闭弹窗</li>
     *   <li>如果其他组件要处理按键事件则交由它们处理</li>
     *   <li>第一次按下弹 Toast 提示，3 秒内再次按下则退出应用</li>
     * </ol>
     *
     * @param keyCode 键码
     * @param event   按键事件
     * @return true 表示事件已被消费
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back press while a what-3 message is pending on mHandler removes that message,
            // cancels the progress dialog and consumes the key.
            if (mHandler.hasMessages(3)) {
                mHandler.removeMessages(3);
                cancelProgressDialog();
                return true;
            } else if (popupHost != null && popupHost.isShowing()) {
                popupHost.dismiss();
                return true;
            }
        }
        // Non-back keys skip the two checks above. From here every key goes first to
        // BookStoreFragmentManager and, on the shelf tab, to the current fragment, before back
        // falls through to the exit logic.
        if (BookStoreFragmentManager.getInstance().handleKeyDown(keyCode, event)) {
            return true;
        }
        if (currentTab == TAB_SHELF) {
            if (currentFragment.handleKeyDown(keyCode, event)) {
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back press that nothing else consumed is always consumed here, so super.onKeyDown
            // only sees keys other than back.
            handleBackPress();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理新 Intent：退出应用、重启、刷新书架/书城等。
     *
     * @param newIntent 新 Intent
     */
    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // setIntent must come before handleDeepLinkIntent, which reads getIntent() rather than its
        // argument; without it the original launch intent's deep link would be parsed again.
        setIntent(newIntent);

        if (newIntent != null && newIntent.getExtras() != null) {
            Bundle bundle = newIntent.getExtras();
            // The exit or restart handling calls finish, yet the shelf and store handlers below
            // still run and may queue idle tab switches.
            handleExitAndRestart(bundle);
            handleShelfOpenFromIntent(bundle);
            handleStoreOpenFromIntent(bundle);
        }

        // Marks this instance as APP's current activity, which trackTabEnter compares against and
        // the EBNeedPayEvent handler requires to be non-null.
        APP.setCurrActivity(this);
        PluginInstaller2.installFromIntent(this, newIntent);
        handleDeepLinkIntent();
        dynamicLinkHandler.handleIntent(newIntent);
    }

    /**
     * 处理退出和重启的 Intent 参数：
     * isExit → 退出应用；isRestart → 跳转到 WelcomeActivity 重建。
     *
     * @param bundle Intent 附加数据包
     */
    private void handleExitAndRestart(Bundle bundle) {
        // finish is called first; stopping the screen filter service and killing the process are
        // posted to mHandler, so they run on a later turn of the looper, after this intent has
        // been handled.
        if (bundle.getBoolean("isExit")) {
            finish();
            mHandler.post(() -> {
                ScreenFilterService.stop(APP.getAppContext());
                android.os.Process.killProcess(android.os.Process.myPid());
            });
        }

        if (bundle.getBoolean("isRestart")) {
            // Restart finishes this instance and starts WelcomeActivity in its place.
            finish();
            startActivity(new Intent(this, WelcomeActivity.class));
        }
    }

    /**
     * 处理"打开书架"Intent 参数。
     *
     * @param bundle Intent 附加数据包
     */
    private void handleShelfOpenFromIntent(Bundle bundle) {
        if (bundle.getBoolean("openShelf")) {
            getMainLooper();
            // Because queueIdle returns false, the idle handler is removed after one run; the
            // shelf switch waits until the calling thread's message queue next goes idle.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    selectTab(TAB_SHELF);
                    return false;
                }
            });
        }
    }

    /**
     * 处理"打开书城"Intent 参数。
     *
     * @param bundle Intent 附加数据包
     */
    private void handleStoreOpenFromIntent(Bundle bundle) {
        if (bundle.getBoolean("openStore")) {
            getMainLooper();
            // Same one-shot idle handler as for the shelf, selecting the store tab instead.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    selectTab(TAB_STORE);
                    return false;
                }
            });
        }
    }

    /**
     * Activity 进入后台。
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 从保存的实例状态中恢复底部 Tab 位置。
     *
     * @param savedInstanceState 持久化的状态数据
     */
    @Override
    public void onRestoreInstanceState(@NotNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the "position" key written by onSaveInstanceState; a missing key falls back to the
        // shelf tab.
        currentTab = savedInstanceState.getInt("position", TAB_SHELF);
        selectTab(currentTab);
    }

    /**
     * Activity 恢复前台：
     * <ol>
     *   <li>重置返回键计数</li>
     *   <li>更新通知角标与阅读页返回状态</li>
     *   <li>创建弹窗并上报当前 Tab 进入事件</li>
     * </ol>
     */
    @Override
    public void onResume() {
        super.onResume();
        initSysStatusBar();

        // Clears any half-finished double-back sequence, including its pending reset, so the first
        // back after returning always shows the toast again.
        backPressCount  = 0;
        mHandler.removeCallbacks(exitRunnable);

        UpdateManager.resume();

        ActivityResultTracker.reportPending();

        APP.updateNotificationBadge(this, true);

        ReaderReturnState.setState(ReaderReturnState.State.BACK_FROM_READ_PAGE);

        // The popup host is created once per activity instance and reused on every later resume.
        if (popupHost == null) {
            popupHost = new PopupHost(this);
        }
        popupHost.observePopups((PopupWindow.OnDismissListener) null);

        // Reports entry for the tab shown on return; trackTabEnter ignores the call unless APP's
        // current activity is this instance.
        trackTabEnter(currentTab);
    }

    /**
     * Activity 保存状态：将当前选中的 Tab 索引写入 Bundle。
     *
     * @param outState 输出状态数据包
     */
    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "position", which onRestoreInstanceState reads back.
        outState.putInt("position", currentTab);
    }

    /**
     * 获取当前选中 Tab 对应的页面标题。
     *
     * @return 书架 / 书城 / 我的 / 福利
     */
    public static String getTabTitle() {
        // Static, and reads the static currentTab, so it can be called without an instance. Any
        // index other than 0, 1 or 2 yields the welfare title.
        if (currentTab == TAB_SHELF) {
            return "书架";
        } else if (currentTab == TAB_MINE) {
            return "我的";
        } else if (currentTab == TAB_STORE) {
            return "书城";
        }
        return "福利";
    }

    /**
     * 判定当前是否处于书城页。
     *
     * @return true 表示当前 Tab 为书城
     */
    @Override
    public boolean canGoToBookshelf() {
        // True only on the store tab; the go-to-bookshelf receiver uses it as its guard.
        return currentTab == TAB_STORE;
    }

    /**
     * 为 true 时切换到书城 Tab。
     *
     * @param fromHide true 表示切换
     */
    @Override
    public void setBookshelfVisible(boolean fromHide) {
        // A true argument selects the store tab through selectTab; false does nothing.
        if (fromHide) {
            selectTab(TAB_STORE);
        }
    }

    /**
     * 转发回调消息给 {@link #onHandleMessage(Message)}。
     *
     * @param message 消息对象
     */
    @Override
    public void onMessage(Message message) {
        // Routes callback messages through the same switch and delegation as handler messages.
        onHandleMessage(message);
    }

    /**
     * 注册语言切换广播接收器，切换语言时重建 {@link HomeActivity}
     * 以使新语言生效。
     */
    private void registerLanguageReceiver() {
        // On the finish_activity broadcast, this instance finishes and a new HomeActivity starts
        // with lang_setting_finish set. handleStartIntent turns that extra into the success toast
        // and a follow-up broadcast. The receiver also writes the new language and locale to the
        // analytics profile.
        languageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
                Intent intentToHome = new Intent(HomeActivity.this, HomeActivity.class);
                intentToHome.putExtra("lang_setting_finish", true);
                startActivity(intentToHome);
                SensorsTracker.instance.profileSet("language", LocaleUtil.getLanguage(), "locale", LocaleUtil.getLocale());
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torbedor.iReader.setting.finish_activity");
        // Registered with LocalBroadcastManager, so only broadcasts sent through the local manager
        // in this process reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(languageReceiver, filter);
    }

    /**
     * 注销所有广播接收器。
     */
    private void unregisterReceivers() {
        if (languageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(languageReceiver);
            languageReceiver = null;
        }
        unregisterBookshelfReceiver();
    }

    /**
     * 从启动 Intent 中初始化新用户信息：
     * 首次启动时提取性别/标签偏好并保存，并记录当前版本号。
     */
    private void initNewUserInfo() {
        // Runs only until hasShowSetSex is set. If the launch intent is null, the flag stays false
        // and the next launch tries again. If the intent lacks the map, an empty gender and empty
        // tags are saved and the flag is still set.
        if (!SPHelper.getInstance().getBoolean("hasShowSetSex", false)) {
            Intent intent = getIntent();
            if (intent != null) {
                HashMap<String, String> map = (HashMap<String, String>)
                        intent.getSerializableExtra("newUserSelectedParams");
                if (map != null) {
                    String gender = map.get("gender");
                    String tags = map.get("tags");
                    NewUserTags.save(gender, tags);
                } else {
                    NewUserTags.save("", "");
                }
                SPHelper.getInstance().setBoolean("hasShowSetSex", true);
            }
        }
        // Written on every call, after checkVersionTasks has compared the stored value; the next
        // launch therefore sees the same version unless the app was updated.
        SPHelper.getInstance().setString("iReader_version", Device.VERSION_NAME);
    }

    /**
     * 初始化书架 Tab：显示书架页并绑定回调。
     */
    private void initBookshelfTab() {
        // On a fresh launch the cache is empty, so showTab creates the shelf fragment through
        // createFragment and the lookup below finds it. If creation threw, the lookup returns null
        // and bookshelfActions receives a null fragment.
        showTab(TAB_SHELF, true);
        HomeBookShelfFragment fragment = (HomeBookShelfFragment) fragmentCache.get(HomeBookShelfFragment.class);
        bookshelfActions.setFragment(fragment);
        if (fragment != null) {
            fragment.setShelfCallback(bookshelfActions);
        }
    }

    /**
     * 设置底部导航栏的点击事件监听器和构建。
     */
    private void initBottomNav() {
        // Shelf and mine clicks report tab entry before switching; store has no entry event. The
        // click event reads getTabTitle after the switch, so it carries the new tab's title. An
        // unknown item id still sends the click event, with the old title. Selection state is
        // applied by showTab through bottomNav.selectItem.
        bottomNav.setOnItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if (itemId == R.id.home_shelf) {
                trackTabEnter(TAB_SHELF);
                selectTab(TAB_SHELF);
                BEvent.gaEvent("homepage", "tabbar_click", tabItems[TAB_SHELF].tag, null);
            } else if (itemId == R.id.home_store) {
                selectTab(TAB_STORE);
                BEvent.gaEvent("homepage", "tabbar_click", tabItems[TAB_STORE].tag, null);
            } else if (itemId == R.id.home_mine) {
                trackTabEnter(TAB_MINE);
                selectTab(TAB_MINE);
                BEvent.gaEvent("homepage", "tabbar_click", tabItems[TAB_MINE].tag, null);
            }
            SensorsTracker.instance.trackEvent("home_page_click", new Object[]{"page", getTabTitle()});
            return false;
        });
        bottomNav.build();
    }

    /**
     * 初始化底部 Tab 配置列表。
     */
    private void initTabItems() {
        // Array slots follow the TAB_* indices; the last constructor argument is the tag sent with
        // tabbar_click events.
        tabItems[TAB_SHELF] = new TabItem(
                R.string.home_bottom_shelf,
                R.drawable.home_shelf_select,
                HomeBookShelfFragment.class, "shelf"
        );
        tabItems[TAB_STORE] = new TabItem(
                R.string.home_bottom_novel,
                R.drawable.home_store_select,
                HomePageView.class, "store"
        );
        tabItems[TAB_MINE] = new TabItem(
                R.string.home_bottom_user,
                R.drawable.home_my_select,
                HomeUserCenterFragment.class, "me"
        );
    }

    /**
     * 将当前 Tab 位置（从 1 开始）交给通用弹窗。
     */
    private void closePopupTemplate() {
        if (popupHost != null) {
            // Positions passed here are one-based: shelf 1, store 2, mine 3.
            popupHost.closeTemplate(currentTab + 1);
        }
    }

    /**
     * 切换到指定 Tab（非默认进入）。
     *
     * @param tab 目标 Tab 索引
     */
    private void selectTab(int tab) {
        showTab(tab, false);
    }

    /**
     * 显示指定索引位置的 Tab Fragment，并更新底部导航栏选中状态。
     * 索引越界时回落到书城。
     *
     * @param tab            目标 Tab 索引
     * @param isDefaultEnter 是否为默认进入
     */
    private void showTab(int tab, boolean isDefaultEnter) {
        // Exposure is reported only when the tab differs from the last one reported, so showing
        // the shelf in initBookshelfTab and again in handleStartIntent sends a single
        // home_page_expose. The check and the title use the unclamped index: showTab(5, false)
        // from the shelf reports the welfare title and stores 5 in lastExposedTab, and only then
        // does the clamp below turn it into the store tab.
        if (lastExposedTab != tab) {
            currentTab = tab;
            SensorsTracker.instance.trackEvent("home_page_expose",
                    new Object[]{"page", getTabTitle(), "is_default_enter", Boolean.valueOf(isDefaultEnter)});
            lastExposedTab = tab;
        }

        // Indexes of 3 or more fall back to the store tab before they index tabItems.
        if (tab >= tabItems.length) {
            tab = TAB_STORE;
        }
        currentTab = tab;
        bottomNav.selectItem(tab);

        // The reporter receives 0, 1 and 4 for shelf, store and mine respectively.
        switch (tab) {
            case TAB_SHELF:
                TabExposureReporter.reportTab(0);
                break;
            case TAB_STORE:
                TabExposureReporter.reportTab(1);
                break;
            case TAB_MINE:
                TabExposureReporter.reportTab(4);
                break;
        }

        // The mine tab hides the float button with GONE after its fragment is shown.
        showFragment(tabItems[tab].fragmentClass);
        if (tab == TAB_MINE) {
            floatBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 根据 Fragment 类型显示对应的 Fragment，并隐藏其余已创建的 Fragment。
     *
     * @param clazz 目标 Fragment 类
     */
    private void showFragment(Class clazz) {
        switchFragment(clazz);
    }

    /**
     * 切换当前显示的 Fragment：显示目标 Fragment、隐藏其余 Fragment。
     * 若目标 Fragment 尚未创建则首次创建。
     *
     * @param clazz 目标 Fragment 类
     */
    private void switchFragment(Class clazz) {
        // Walks all three tab items, so every cached fragment other than the target is hidden and
        // flagged invisible on each switch. A target that is not yet cached is created, which also
        // makes it the current fragment.
        for (TabItem item : tabItems) {
            BookStoreFragmentBase fragment = fragmentCache.get(item.fragmentClass);
            if (item.fragmentClass.equals(clazz)) {
                if (fragment != null) {
                    FragmentSwitcher.show(this, fragment);
                    currentFragment = fragment;
                    currentFragment.setFragmentVisible(true);
                } else {
                    // 尚未创建，首次创建并显示
                    createFragment(clazz);
                }
            } else {
                if (fragment != null) {
                    FragmentSwitcher.hide(this, fragment);
                    fragment.setFragmentVisible(false);
                }
            }
        }
        // Runs after the swap, so the popup host receives the new tab position.
        closePopupTemplate();
    }

    /**
     * 首次创建 Fragment 并加入缓存，设为当前 Fragment。
     *
     * @param clazz4Adapter 目标 Fragment 类
     */
    private void createFragment(Class clazz4Adapter) {
        try {
            // Reflection needs a public no-argument constructor. Any exception is printed and
            // swallowed, leaving fragmentCache and currentFragment unchanged, so no new fragment
            // appears for that tab.
            BookStoreFragmentBase fragment = (BookStoreFragmentBase) clazz4Adapter.newInstance();
            fragment.setDelayInit(false);
            // Cached before being added, so the next switch to this class reuses the same instance
            // instead of creating another.
            fragmentCache.put(clazz4Adapter, fragment);
            // 书城页需要注入 BookStoreFragmentManager 管理的默认参数
            if (clazz4Adapter.equals(HomePageView.class)) {
                fragment.setHostParams(BookStoreFragmentManager.getInstance().getDefaultParams());
            }
            // The fragment's simple class name becomes its tag.
            FragmentSwitcher.add(this, fragment, clazz4Adapter.getSimpleName());
            currentFragment = fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断当前书架页是否处于打开状态（根据当前 Tab 是否在书架位）。
     *
     * @return true 表示当前 Tab 为书架
     */
    @Override
    public boolean isShelfOpen() {
        // True only on the shelf tab.
        return currentTab == TAB_SHELF;
    }

    /**
     * 注册"去书架"广播接收器。
     */
    private void registerBookshelfReceiver() {
        bookshelfReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Acts only while the store tab is current. It then selects the store tab again
                // through setBookshelfVisible, which reruns showTab for that tab.
                if (canGoToBookshelf()) {
                    setBookshelfVisible(true);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torbedor.iReader.ui.go_to_bookshelf");
        LocalBroadcastManager.getInstance(this).registerReceiver(bookshelfReceiver, filter);
    }

    /**
     * 取消注册"去书架"广播接收器。
     */
    private void unregisterBookshelfReceiver() {
        if (bookshelfReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(bookshelfReceiver);
            bookshelfReceiver = null;
        }
    }

    /**
     * 处理启动深链；没有可用深链时再请求延迟深链。
     */
    private void handleDeepLinkIntent() {
        // Called from both onCreate and onNewIntent, reading getIntent() each time. Only a parsed
        // URI whose text starts with "native" is opened directly, with source fb_dp; otherwise a
        // deferred link is requested.
        Uri uri = DeepLinkParser.parse(this, getIntent());
        LOG.debug("fbDeepLink: " + uri);
        if (uri != null && uri.toString().startsWith("native")) {
            openDeepLink(uri.toString(), "fb_dp");
            return;
        }
        // The callback records a non-empty target on StartAppEventModel as the deferred link, then
        // opens it with source fb_rdp. A null result, or any exception while handling it, is
        // ignored.
        DeferredDeepLinkFetcher.fetch(getApplicationContext(), linkData -> {
            try {
                if (linkData != null && linkData.getTargetUri() != null) {
                    LOG.debug("fbDeferredDeepLink: " + linkData.getTargetUri().toString());
                    String link = linkData.getTargetUri().toString();
                    if (!TextUtils.isEmpty(link)) {
                        StartAppEventModel.Companion.setDeferred_link(link);
                    }
                    openDeepLink(linkData.getTargetUri().toString(), "fb_rdp");
                }
            } catch (Exception e) {
                // 延迟深链处理失败时忽略
            }
        });
    }

    private void openDeepLink(String url, String source) {
        DeepLinkHandler.handleDeepLinkUrl(source, url);
    }

    /**
     * 更新后若保存了跳转信息且版本号已升高，则执行跳转并上报。
     */
    private void checkUpdateJump() {
        // The stored value has the form versionCode,url, and split with limit 2 keeps later commas
        // in the url: 120,a,b gives version 120 and url a,b. The jump runs only when the installed
        // version code is greater than the stored one and openDeepLink returns true. Only then is
        // the value cleared and push_update reported, so a failed open is tried again on the next
        // launch.
        String jumpInfo = AppConfig.INSTANCE.getString("JUMP_INFO_AFTER_UPDATE", null);
        if (jumpInfo != null) {
            try {
                String[] parts = jumpInfo.split(",", 2);
                if (parts.length == 2) {
                    String versionCode = parts[0];
                    String url = parts[1];
                    if (AppVersionUtil.getVersionCode(APP.getAppContext()) > Util.parseInt(versionCode)
                            && DeepLinkHandler.openDeepLink(url, "update_jump")) {
                        AppConfig.INSTANCE.putString("JUMP_INFO_AFTER_UPDATE", null);
                        Map<String, String> map = new HashMap<>();
                        map.put("zyUrl", url);
                        map.put("zyVersion", versionCode);
                        BEvent.iEvent("push_update", map);
                    }
                }
            } catch (Exception e) {
                // 跳转信息格式错误时忽略
            }
        }
    }

    /**
     * 非从欢迎页进入时加载通用配置。
     */
    private void loadCommonConfigIfNeeded() {
        // Skipped when is_from_welcome_page is set; common config is also loaded from
        // onEventAccountReady.
        if (getIntent().getBooleanExtra("is_from_welcome_page", false)) {
            return;
        }
        CommonConfigManager.INSTANCE.loadCommonConfig();
    }

    /**
     * 双击退出：第一次提示，3 秒内第二次退出应用。
     */
    private void handleBackPress() {
        // The first press shows the toast and schedules exitRunnable to reset the count after 3000
        // ms. A second press before then removes the reset, flushes SensorsTracker and exits the
        // app. Presses at 0 s and 2 s exit; presses at 0 s and 4 s show the toast twice.
        backPressCount++;
        LOG.I("tavi", "" + backPressCount);
        if (backPressCount == 1) {
            APP.showToast(R.string.app_exist);
            mHandler.postDelayed(exitRunnable, 3000L);
            return;
        }
        mHandler.removeCallbacks(exitRunnable);
        SensorsTracker.flush();
        APP.exitApp();
    }

    /**
     * 广告配置就绪后通知主线程初始化广告；未就绪时先在子线程加载。
     */
    private void runAdInit() {
        // Both paths end with message 1111115 on mHandler, whose case in onHandleMessage calls
        // AdHelper.initAd. When the config is not yet loaded, AdConfigLoader.load first runs on a
        // new background thread, keeping that load off the main thread.
        if (IreaderApplication.adConfigLoaded) {
            Handler handler = this.mHandler;
            if (handler != null) {
                handler.sendEmptyMessage(1111115);
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AdConfigLoader.load();
                    Handler handler = HomeActivity.this.mHandler;
                    if (handler != null) {
                        handler.sendEmptyMessage(1111115);
                    }
                }
            }).start();
        }
    }

    /**
     * 版本任务：新版本首次启动时记录任务，并根据老用户标志启动任务上报。
     */
    private void checkVersionTasks() {
        // Records task 9 once per version name, using iReader_version_task_use to remember the
        // version it was last recorded for.
        if (!SPHelper.getInstance().getString("iReader_version_task_use", "").equals(Device.VERSION_NAME)) {
            TaskManager.getInstance().recordTask(String.valueOf(9));
            SPHelper.getInstance().setString("iReader_version_task_use", Device.VERSION_NAME);
        }
        // iReader_version still holds the previous launch's version here, because initNewUserInfo
        // writes it only after this method runs; sameVersion is false after an update or on first
        // launch.
        boolean sameVersion = SPHelper.getInstance().getString("iReader_version", "").equals(Device.VERSION_NAME);
        // The low two bits of oldUsrAndFirstShow pick the branch. With both bits set, an N report
        // starts and is committed at once. Otherwise, after a version change, a logged-in user has
        // the flags overwritten with 1 and gets a Y report, and others get N. On the same version,
        // flags 0 give N. An odd value gives N if task 10oduf has a value and Y if not. Other
        // values, such as 2, start nothing and only commit.
        int flags = SPHelperTemp.getInstance().getInt("oldUsrAndFirstShow", 0);
        int lowBits = flags & 3;
        if (lowBits == 3) {
            TaskReporter.getInstance().start(getApplicationContext(), new TaskCallback(), "N");
            TaskReporter.getInstance().commit();
            return;
        }
        if (!sameVersion) {
            if (Account.getInstance().isLogin()) {
                SPHelperTemp.getInstance().setInt("oldUsrAndFirstShow", 1);
                TaskReporter.getInstance().start(getApplicationContext(), new TaskCallback(), "Y");
            } else {
                TaskReporter.getInstance().start(getApplicationContext(), new TaskCallback(), "N");
            }
        } else if (flags == 0) {
            TaskReporter.getInstance().start(getApplicationContext(), new TaskCallback(), "N");
        } else if (lowBits == 3) {
            TaskReporter.getInstance().start(getApplicationContext(), new TaskCallback(), "N");
        } else if ((flags & 1) == 1) {
            if (!TextUtils.isEmpty(TaskManager.getInstance().getTaskValue("10oduf"))) {
                TaskReporter.getInstance().start(getApplicationContext(), new TaskCallback(), "N");
            } else {
                TaskReporter.getInstance().start(getApplicationContext(), new TaskCallback(), "Y");
            }
        }
        TaskReporter.getInstance().commit();
    }

    /**
     * 处理启动 Intent：语言切换完成提示，并选择初始 Tab。
     */
    private void handleStartIntent() {
        Intent intent = getIntent();
        // The language receiver sets this extra when it relaunches the activity. It leads to the
        // success toast, reinitialising Share, the finish_activity_lang broadcast to other
        // screens, and a TaskReporter refresh.
        if (intent.getBooleanExtra("lang_setting_finish", false)) {
            APP.showToast(getResources().getString(R.string.language_set_sccuess_tip));
            Share.getInstance().init(APP.getAppContext());
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent("com.torbedor.iReader.setting.finish_activity_lang"));
            TaskReporter.getInstance().refresh();
        }
        // Chooses the initial tab: store when shake_to_book_store is set, mine when
        // shake_to_cartoon is set, shelf otherwise. Each is reported as a default enter.
        if (intent.getBooleanExtra("shake_to_book_store", false)) {
            showTab(TAB_STORE, true);
        } else if (intent.getBooleanExtra("shake_to_cartoon", false)) {
            showTab(TAB_MINE, true);
        } else {
            showTab(TAB_SHELF, true);
        }
    }

    /**
     * 在布局完成后显示新用户引导。
     */
    private void showNewUserGuide() {
        NewUserGuide guide = new NewUserGuide(this);
        // The guide is positioned against the bottom bar. startGuide waits for the next global
        // layout pass, and the listener removes itself so the guide starts only once.
        guide.setRelateView(bottomNav);
        contentLayout.addView(guide);
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                guide.startGuide();
                contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 当前 Activity 在前台时上报进入书架或我的页事件。
     *
     * @param tab Tab 索引
     */
    private void trackTabEnter(int tab) {
        // Reports only when this instance is APP's current activity. Shelf gives
        // EnterBookShelfEventModel, store gives nothing, and every other index, mine included,
        // gives EnterMineEventModel.
        if (APP.getCurrActivity() != this) {
            return;
        }
        EventModel model = null;
        if (tab != TAB_SHELF) {
            if (tab != TAB_STORE) {
                model = new EnterMineEventModel();
            }
        } else {
            model = new EnterBookShelfEventModel();
        }
        if (model != null) {
            EventTracker.trackEvent(model);
        }
    }

    @Subscribe
    public void onEvent(EventChapterDownloadFinishAndOpenReader event) {
        // Forwards the book id, chapter id and book name of a finished chapter download to
        // SensorsTracker's chapter exposure tracking.
        SensorsTracker.trackChapterExpose(event.getBookId(), event.getChapId(), event.getBookName());
    }

    /**
     * 判断给定时间戳是否与当前时间在同一天。
     */
    public static boolean isToday(long timeMillis) {
        // Compares calendar year, month and day of month in the Time object's default time zone
        // rather than a 24-hour window: 23:59 yesterday and 00:01 today differ, while 00:01 and
        // 23:59 of the same day match.
        Time time = new Time();
        time.set(timeMillis);
        int year = time.year;
        int month = time.month;
        int monthDay = time.monthDay;
        time.set(System.currentTimeMillis());
        return year == time.year && month == time.month && monthDay == time.monthDay;
    }

    /**
     * Activity 初始化入口：按顺序加载视图、注册服务、校验版本任务、
     * 处理更新跳转和深链等启动逻辑。
     *
     * @param savedInstanceState 持久化的状态数据，首次启动时为 null
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered before anything else so that sticky events such as EventAccountReady reach
        // this instance during creation; APP.exitHandler then points at this activity's handler.
        EventBusHelper.register(this);
        APP.exitHandler = getHandler();
        // tabItems must be filled before any showTab call indexes it. BookStoreFragmentManager is
        // initialised before the store fragment asks it for default params.
        initTabItems();
        BookStoreFragmentManager.getInstance().init();
        // Set before super.onCreate, so the value is already false when the base class runs its
        // own creation.
        mIsInitBaseStatusBar = false;

        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up bottomNav, contentLayout and floatBtn,
        // which showTab in initBookshelfTab then uses.
        setContentView(R.layout.home_main_layout);
        dynamicLinkHandler.setActivity(this);
        SystemBarUtil.initMainStatusBar(this);
        setGuestureEnable(false);

        // Views come first, then the bottom bar listener, then the shelf fragment, because each
        // step relies on the one before.
        initViews();
        initBottomNav();
        initBookshelfTab();
        // checkVersionTasks reads iReader_version before initNewUserInfo writes it, to decide
        // whether the version changed. Swapping these two calls changes which task branch runs.
        checkVersionTasks();
        initNewUserInfo();
        // Both receivers registered here are released in onDestroy through unregisterReceivers.
        registerLanguageReceiver();
        registerBookshelfReceiver();
        // May move from the shelf shown by initBookshelfTab to another tab, depending on the
        // launch extras.
        handleStartIntent();
        PluginInstaller2.installFromIntent(this, getIntent());
        loadCommonConfigIfNeeded();
        runAdInit();
        handleDeepLinkIntent();
        InviteHelper.handleInviteIntent(getIntent());
        APP.updateNotificationBadge(this, true);
        checkUpdateJump();
        dynamicLinkHandler.handleIntent(getIntent());
        dynamicLinkHandler.recordAppVersion();
        dynamicLinkHandler.fetchUserInfo();
        QuameVoManager.INSTANCE.reload();

        // Writes the current version name again and the current version code; the next launch's
        // checkVersionTasks compares against this version name.
        SPHelper.getInstance().setString("iReader_version", Device.VERSION_NAME);
        SPHelper.getInstance().setInt("last_version_code", AppVersionUtil.getVersionCode(APP.getCurrentContext()));
    }

    /**
     * 初始化视图组件：底部导航栏、福利悬浮按钮、
     * 状态栏高度适配、RedDotManager 角标监听。
     */
    private void initViews() {
        bottomNav = findViewById(R.id.home_bottom_content);
        contentLayout = findViewById(R.id.home_layout);

        floatBtn = findViewById(R.id.active_float_btn);
        // A click saves the current time under SHOW_TIME_KEY, hides the button and opens the
        // welfare screen with argument 0.
        floatBtn.setOnClickListener(v -> {
            long currentTimeMillis = System.currentTimeMillis();
            SPHelper.getInstance().setLong(SHOW_TIME_KEY, currentTimeMillis);
            floatBtn.setVisibility(View.GONE);
            ActivityUserWelfare.launch(HomeActivity.this, 0);
        });

        View v = findViewById(R.id.bookShelf_head_top_view);
        // On API level 19 and above the top spacer view is shown and given the height
        // IMenu.MENU_HEAD_HEI.
        if (Build.VERSION.SDK_INT >= 19) {
            v.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.height = IMenu.MENU_HEAD_HEI;
            v.setLayoutParams(layoutParams);
        }

        RedDotManager manager = RedDotManager.getInstance();
        manager.setListener(new RedDotManager.Listener() {
            @Override
            public void onCountChanged(int count) {
                // The count is applied only when the bottom bar has exactly four child views. A
                // count of 0 or more is displayed; a negative count clears the red dot.
                if (bottomNav.getChildCount() != 4) {
                    return;
                }
                if (count >= 0) {
                    bottomNav.setRedDotDisplay(count);
                } else {
                    bottomNav.clearRedDot();
                }
            }
        });
    }

}
