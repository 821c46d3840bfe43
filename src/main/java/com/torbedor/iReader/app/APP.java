/*
 * Static hub for app-wide state and UI routing. It tracks the foreground activity and its Handler,
 * and turns most UI helpers (toasts, progress and alert dialogs) into Message objects posted to
 * that handler, so they do nothing while no handler is set. setCurrActivity has to run as
 * activities come forward, or the routing points at the wrong screen. initAppData runs one-time
 * start-up in a fixed order and exitApp tears it down, both driven by the shared static flags. The
 * remaining members are thread helpers, an activity list, book-status tracking, and account and
 * network listeners.
 */
package com.torbedor.iReader.app;

import account.AccountChangeListener;
import account.BaseAccountRequest;
import account.ResultCallback2;
import account.UserInfoLoader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteFullException;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.AbsListView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.ad.AdManager;
import billing.PurchaseManager;
import app.backup.HistoryManager;
import app.backup.LocalOrderRecord;
import app.callback.ShelfCallback;
import app.cache.CacheManager;
import app.config.CommonConfigManager;
import app.data.DataStore;
import app.device.DeviceReporter;
import download.BookDownloadTask;
import download.BookshelfSync;
import download.ChapterDownloader;
import app.executor.BackgroundExecutor;
import app.font.FontDownloader;
import fontcache.FontCacheManager;
import app.init.StartupInitializer;
import app.lifecycle.LifecycleHelper;
import app.message.MessageManager;
import app.plugin.PluginSwitch;
import app.processing.ProcessingListener;
import app.report.ReportManager;
import app.route.PageRouter;
import app.scroll.ImageScrollListener;
import app.scroll.NetworkTypeDetector;
import analytics.SensorsTracker;
import app.settings.BookSettings;
import app.shelf.ShelfSyncManager;
import app.filebrowser2.DeletableChecker;
import app.sync.AccountSync;
import app.task.TaskExecutor;
import app.theme.SkinTheme;
import app.track.EventTracker;
import app.bookshelf.DownloadUrlCache;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.Jni;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.reflect.TypefaceManager;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.ExperienceOpenBookManager;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.app.ui.FragmentActivityBase;
import com.torbedor.iReader.applock.ScreenFitlerReceiver;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.fileDownload.apk.ApkReceiver;
import com.torbedor.iReader.nativeBookStore.fragment.StoreChannelView;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.plugin.fragment.ProxyFragmentActivity;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.service.ScreenFilterService;
import com.torbedor.iReader.task.TaskMgr;
import com.torbedor.iReader.theme.AbsTheme;
import com.torbedor.iReader.theme.ITheme;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.MD5;
import com.torbedor.iReader.tools.SDCARD;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.dialog.ListenerDialogEvent;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.net.OnHttpEventListener;
import com.torbedor.read.R;
import com.torbedor.read.ui.activity.WelcomeActivity;

import network.HttpEvent;
import net.event.ServerTimeConfig;
import net.event.UploadResult;
import net.jalvovia.AppHttpClient;

import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class APP {
    /**
     * The activity that UI calls are routed to. setCurrActivity writes it, and the synchronized
     * helpers read it under the APP.class lock.
     */
    public static Activity currActivity;
    /**
     * Handler belonging to currActivity. Every send* helper drops its message when this is null,
     * while getCurrHandler replaces null with a main-looper handler.
     */
    public static Handler currHandler;
    public static NetworkChangeReceiver networkReceiver;

    public static Handler exitHandler;
    public static String currentBookKey;

    /**
     * Status stored together with currentBookKey by setBookStatus. 0 is the value clearBookStatus
     * restores, and isNewBook treats it as new.
     */
    public static int currentBookStatus;
    public static Activity pendingActivity;

    public static boolean isAppActive;

    /**
     * isInitializing is true only while initAppData runs, and isAppInitDone becomes true once it
     * finishes. exitApp resets both, but only when an activity is current.
     */
    public static boolean isAppInitDone;
    public static boolean arePluginsInstalled;
    public static boolean isInitializing;
    public static boolean isReceiverRegistered;

    public static boolean isInitFinished;

    public static boolean isReady;

    public static boolean isOptionEnabled;

    public static int defaultTimeout = 1000;

    public static String lastPageName;


    public static final String DEFAULT_FLAG_VALUE = "3";


    static {
        networkReceiver = new NetworkChangeReceiver();
		pendingActivity = null;

		isInitializing = false;
		isAppInitDone = false;
		arePluginsInstalled = false;

		exitHandler = null;

		isAppActive = false;
		isReceiverRegistered = false;
		isInitFinished = false;

		currentBookKey = "";
		currentBookStatus = 0;

    }

    public static Context getContext() {
        return mAppContext;
    }

    /**
     * Records the foreground activity, logs a pageView event and picks the handler that the
     * messaging helpers will use. On API 29 and above, a non-null activity that Util.isTopActivity
     * rejects is ignored, so currActivity and currHandler keep their old values. Passing null
     * clears both.
     */
    public static synchronized void setCurrActivity(Activity activity) {
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= 29) {
                if (!Util.isTopActivity(activity)) return;
            }
        }
        if (currActivity != activity && activity != null) {
            // lastPageName keeps the simple class name of the activity being replaced.
            if (currActivity != null) lastPageName = currActivity.getClass().getSimpleName();
            try {
                // The event carries short class names: a component class "a.b.ReaderActivity" is
                // cut after its last dot to "ReaderActivity". With no previous activity, lastPage
                // is "". Any failure here is caught, so tracking cannot stop the switch.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("lastPage", currActivity == null ? "" : currActivity.getComponentName().getClassName().substring(currActivity.getComponentName().getClassName().lastIndexOf(".") + 1));
                params.put("currentPage", activity.getComponentName().getClassName().substring(activity.getComponentName().getClassName().lastIndexOf(".") + 1));
                BEvent.event("pageView", params);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        currActivity = activity;
        // An activity of none of the four types leaves currHandler at its previous value.
        if (activity != null) {
            if (activity instanceof ActivityBase) currHandler = ((ActivityBase) activity).getHandler2();
            else if (activity instanceof WelcomeActivity)
                currHandler = ((WelcomeActivity) activity).getHandler();
            else if (activity instanceof ProxyFragmentActivity)
                currHandler = ((ProxyFragmentActivity) activity).getHandler();
            else if (activity instanceof FragmentActivityBase) currHandler = ((FragmentActivityBase) activity).getHandler();
        } else currHandler = null;

    }

    /**
     * Applies the same top-activity filter as setCurrActivity on API 29 and above, but before the
     * call, so non-top activities are skipped. Below API 29 every activity passes through.
     */
    public static synchronized void setCurrActivityIfTop(Activity activity) {
        if (Build.VERSION.SDK_INT >= 29) {
            if (Util.isTopActivity(activity)) {
                setCurrActivity(activity);
            }
        } else {
            setCurrActivity(activity);
        }
    }

    public static synchronized Activity getCurrActivity() {
        return currActivity;
    }

    /**
     * Never returns null. A call made with no handler set creates one on the main looper and keeps
     * it, which makes the send* helpers work again until the next setCurrActivity.
     */
    public static synchronized Handler getCurrHandler() {
        if (currHandler == null) {
            currHandler = new Handler(Looper.getMainLooper());
        }
        return currHandler;
    }

    /**
     * Returns null when there is no current activity or when it is a type without a WindowControl.
     */
    public static synchronized WindowControl getWindowControl() {
        if (currActivity != null) {
            if (currActivity instanceof ActivityBase) {
                return ((ActivityBase) currActivity).getWindowControl();
            }
            if (currActivity instanceof ProxyFragmentActivity) {
                return ((ProxyFragmentActivity) currActivity).getWindowControl();
            }
            if (currActivity instanceof FragmentActivityBase) {
                return ((FragmentActivityBase) currActivity).getWindowControl();
            }
        }
        return null;
    }

    /**
     * Posts what=3 with the text. Nothing happens without a current activity, and the handler must
     * also be set.
     */
    public static synchronized void showProgressDialog(String msg) {
        if (currActivity != null) {
            sendMessageWhat(3, msg);
        }
    }

    /**
     * The two base activity types show the dialog themselves and receive the flag. Any other
     * activity falls back to the handler message, where the flag is not passed on.
     */
    public static synchronized void showProgressDialog(String msg, boolean flag) {
        Activity activity = getCurrActivity();
        if (activity instanceof FragmentActivityBase) {
            ((FragmentActivityBase) activity).showProgressDialog(msg, flag);
        } else if (activity instanceof ActivityBase) {
            ((ActivityBase) activity).showProgressDialog(msg, flag);
        } else {
            showProgressDialog(msg);
        }
    }

    public static synchronized void showEmptyProgressDialog() {
        if (currActivity != null) {
            sendMessageWhat(3, "");
        }
    }

    /**
     * These send helpers read currHandler directly, not getCurrHandler. With no handler the
     * message is silently dropped instead of going to the main looper.
     */
    public static synchronized void sendMessage(int what, int arg1, int arg2) {
        if (currHandler != null) {
            Message msg = currHandler.obtainMessage();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            currHandler.sendMessage(msg);
        }
    }

    public static synchronized void sendMessageDelay(int what, Object data, long delayMillis) {
        if (currHandler != null) {
            Message msg = currHandler.obtainMessage();
            msg.what = what;
            msg.obj = data;
            currHandler.sendMessageDelayed(msg, delayMillis);
        }
    }

    public static synchronized void sendMessage(Message msg) {
        if (currHandler != null) {
            currHandler.sendMessage(msg);
        }
    }

    public static synchronized void sendEmptyMessage(int what) {
        if (currHandler != null) {
            currHandler.sendEmptyMessage(what);
        }
    }

    public static synchronized void sendMessageDelay(Message msg, long delayMillis) {
        if (currHandler != null) {
            currHandler.sendMessageDelayed(msg, delayMillis);
        }
    }

    public static synchronized void removeMessages(int what) {
        if (currHandler != null) {
            currHandler.removeMessages(what);
        }
    }

    /**
     * Sets what and obj on a message from obtainMessage. The toast and dialog helpers use it with
     * codes such as 2, 20 and 3100 to 3102.
     */
    public static synchronized void sendMessageWhat(int what, Object obj) {
        if (currHandler != null) {
            Message msg = currHandler.obtainMessage();
            msg.what = what;
            msg.obj = obj;
            currHandler.sendMessage(msg);
        }
    }


    /**
     * Starting activities and binding services go through currActivity, so these are no-ops when
     * no activity is tracked. unbindService reaches whichever activity is current at that moment.
     */
    public static synchronized void startActivity(Intent intent) {
        if (currActivity != null) {
            currActivity.startActivity(intent);
        }
    }

    public static synchronized void startActivityForResult(Intent intent, int requestCode) {
        if (currActivity != null) {
            currActivity.startActivityForResult(intent, requestCode);
        }
    }


    public static synchronized void bindService(Intent intent, ServiceConnection service, int flag) {
        if (currActivity != null) currActivity.bindService(intent, service, flag);
    }

    public static synchronized void unbindService(ServiceConnection service) {
        if (currActivity != null) currActivity.unbindService(service);
    }

    /**
     * Returns false only when PageRouter.open throws. A null currActivity is passed straight to
     * the router.
     */
    public static synchronized boolean openPage(String url) {
        try {
            PageRouter.open(currActivity, url);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * The dialog helpers share one pattern. First they register the listener and tag on the
     * current activity, chosen by its base type. Then they post the title and message as a
     * String[] under a dialog code. The message is sent even when no activity took the listener,
     * as long as a handler exists.
     */
    public static void showDialog_OK(String title, String message, ListenerDialogEvent listenerDialogEvent, Object tag) {
        if (currActivity != null) {
            if (currActivity instanceof ActivityBase)
                ((ActivityBase) currActivity).showDialog(listenerDialogEvent, tag);
            else if (currActivity instanceof ProxyFragmentActivity) {
                ((ProxyFragmentActivity) currActivity).setDialogEventListener(listenerDialogEvent, tag);
            } else if (currActivity instanceof FragmentActivityBase) {
                ((FragmentActivityBase) currActivity).setDialogEventListener(listenerDialogEvent, tag);
            }
        }
        sendMessageWhat(3101, new String[]{title, message});
    }


    public static void showDialog_custom(String title, String message, int buttonType, ListenerDialogEvent dialogAction, boolean flag, Object extra) {
        if (currActivity != null) {
            if (currActivity instanceof ActivityBase)
                ((ActivityBase) currActivity).showDialog(dialogAction, extra);
            else if (currActivity instanceof ProxyFragmentActivity) {
                ((ProxyFragmentActivity) currActivity).setDialogEventListener(dialogAction, extra);
            } else if (currActivity instanceof FragmentActivityBase) {
                ((FragmentActivityBase) currActivity).setDialogEventListener(dialogAction, extra);
            }
        }
        String[] msgInfo = new String[]{title, message};
        // getCurrHandler is used so obtainMessage never hits null. It also installs a fallback
        // handler, so the sendMessage below always finds one. arg2 is the inverse of the flag:
        // true gives 0, false gives 1.
        Message msg = getCurrHandler().obtainMessage();
        msg.what = 3103;
        msg.arg1 = buttonType;
        msg.arg2 = flag ? 0 : 1;
        msg.obj = msgInfo;
        sendMessage(msg);
    }

    public static void showDialogWithCode(String message, int messageCode, ListenerDialogEvent listener, Object extraInfo) {
        if (currActivity != null) {
            if (currActivity instanceof ActivityBase)
                ((ActivityBase) currActivity).showDialog(listener, extraInfo);
            else if (currActivity instanceof ProxyFragmentActivity) {
                ((ProxyFragmentActivity) currActivity).setDialogEventListener(listener, extraInfo);
            } else if (currActivity instanceof FragmentActivityBase) {
                ((FragmentActivityBase) currActivity).setDialogEventListener(listener, extraInfo);
            }
        }
        // Works like showDialog_custom but with an empty title and the code in arg1. arg2 is not
        // set, so it stays 0.
        String[] msgInfo = new String[]{"", message};
        Message msg = getCurrHandler().obtainMessage();
        msg.what = 3103;
        msg.arg1 = messageCode;
        msg.obj = msgInfo;
        sendMessage(msg);
    }

    /**
     * Only ActivityBase and ProxyFragmentActivity receive the key listener. On a
     * FragmentActivityBase nothing is registered, but the 3103 message is still posted.
     */
    public static void showDialog_custom(String title, String message, int buttonType, ListenerDialogEvent dialogAction, boolean flag, Object extra, DialogInterface.OnKeyListener keyListener) {
        if (currActivity != null) {
            if (currActivity instanceof ActivityBase)
                ((ActivityBase) currActivity).showDialogWithKeyListener(dialogAction, extra, keyListener);
            else if (currActivity instanceof ProxyFragmentActivity) {
                ((ProxyFragmentActivity) currActivity).setDialogListener(dialogAction, extra, keyListener);
            }
        }
        String[] msgInfo = new String[]{title, message};
        Message msg = getCurrHandler().obtainMessage();
        msg.what = 3103;
        msg.arg1 = buttonType;
        msg.arg2 = flag ? 0 : 1;
        msg.obj = msgInfo;
        sendMessage(msg);
    }

    public static void showCodedDialog(String title, String message, int messageCode, ListenerDialogEvent dialogAction, Object extraInfo) {
        if (currActivity != null) {
            if (currActivity instanceof ActivityBase)
                ((ActivityBase) currActivity).showDialog(dialogAction, extraInfo);
            else if (currActivity instanceof ProxyFragmentActivity) {
                ((ProxyFragmentActivity) currActivity).setDialogEventListener(dialogAction, extraInfo);
            } else if (currActivity instanceof FragmentActivityBase) {
                ((FragmentActivityBase) currActivity).setDialogEventListener(dialogAction, extraInfo);
            }
        }
        String[] msgInfo = new String[]{title, message};
        Message msg = getCurrHandler().obtainMessage();
        msg.what = 3103;
        msg.arg1 = messageCode;
        msg.obj = msgInfo;
        sendMessage(msg);
    }


    public static void showConfirmDialog(String title, String message, ListenerDialogEvent listener, Object tag) {
        if (currActivity != null) {
            if (currActivity instanceof ActivityBase)
                ((ActivityBase) currActivity).showDialog(listener, tag);
            else if (currActivity instanceof ProxyFragmentActivity) {
                ((ProxyFragmentActivity) currActivity).setDialogEventListener(listener, tag);
            } else if (currActivity instanceof FragmentActivityBase) {
                ((FragmentActivityBase) currActivity).setDialogEventListener(listener, tag);
            }
        }
        sendMessageWhat(3102, new String[]{title, message});
    }


    public static void showTwoLineDialog(String title, String message, ListenerDialogEvent listener, Object tag) {
        if (currActivity != null) {
            if (currActivity instanceof ActivityBase)
                ((ActivityBase) currActivity).showDialog(listener, tag);
            else if (currActivity instanceof ProxyFragmentActivity) {
                ((ProxyFragmentActivity) currActivity).setDialogEventListener(listener, tag);
            } else if (currActivity instanceof FragmentActivityBase) {
                ((FragmentActivityBase) currActivity).setDialogEventListener(listener, tag);
            }
        }
        sendMessageWhat(3100, new String[]{title, message});
    }


    /**
     * Works like showTwoLineDialog with an empty title, under the same code 3100.
     */
    public static void showInfoDialog(String message, ListenerDialogEvent listener, Object tag) {
        if (currActivity != null) {
            if (currActivity instanceof ActivityBase)
                ((ActivityBase) currActivity).showDialog(listener, tag);
            else if (currActivity instanceof ProxyFragmentActivity) {
                ((ProxyFragmentActivity) currActivity).setDialogEventListener(listener, tag);
            } else if (currActivity instanceof FragmentActivityBase) {
                ((FragmentActivityBase) currActivity).setDialogEventListener(listener, tag);
            }
        }
        sendMessageWhat(3100, new String[]{"", message});
    }


    /**
     * Posts what=4 as an empty message. cancelProgressDialog2 instead calls the activity directly
     * on the calling thread, and only for the two base types.
     */
    public static synchronized void hideProgressDialog() {
        if (currActivity != null) {
            sendEmptyMessage(4);
        }
    }


    public static synchronized void cancelProgressDialog2() {
        if (currActivity != null) {
            if (currActivity instanceof ActivityBase) ((ActivityBase) currActivity).cancelProgressDialog();
            else if (currActivity instanceof FragmentActivityBase)
                ((FragmentActivityBase) currActivity).cancelProgressDialog();
        }
    }

    /**
     * Only an ActivityBase receives the callback and tag. For other activities the text is still
     * posted, just without them.
     */
    public static synchronized void showProgressDialogWithCallback(String msg, ProgressCallback listener, Object tag) {
        if (currActivity != null) {
            if (currActivity instanceof ActivityBase) {
                ((ActivityBase) currActivity).notifyProgress(listener, tag);
            }
            sendMessageWhat(3, msg);
        }
    }

    /**
     * Activities added by addActivity, in insertion order. addActivity and removeActivity lock on
     * this list itself, not on APP.class.
     */
    public static final List<Activity> activityStack = new ArrayList<Activity>();

    public static int statusCode;

    public static void setStatusCode(int code) {
        statusCode = code;
    }

    public static int getStatusCode() {
        return statusCode;
    }

    public static boolean isPausedFlag;

    public static boolean isPaused() {
        return isPausedFlag;
    }

    public final static int STATE_IDLE = 0;

    public final static int STATE_ONE = 1;
    public final static int STATE_TWO = 2;
    public final static int STATE_THREE = 3;

    public static boolean isAppInitDone() {
        return isAppInitDone;
    }

    public static void setAppInitDone(boolean isInitDone) {
        isAppInitDone = isInitDone;
    }


    public static void setAppContext(Context context) {
        mAppContext = context;
    }

    /**
     * APP上下文
     */
    public static Context mAppContext;

    /**
     * APP主题类
     */
    public static AbsTheme mITheme;


    /**
     * Runs data initialisation, then plugin installation. A full SQLite database shows a storage
     * toast on the UI thread and finishes the current activity; if no activity is tracked, the
     * error is swallowed. Other exceptions are only printed, and plugins are skipped when data
     * initialisation throws.
     */
    public static void initApp() {
        try {
            initAppData();
            initPlugins();
        } catch (SQLiteFullException e) {
            if (getCurrActivity() != null) {
                getCurrActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showToast(APP.getString(R.string.storage_not_min_freeSpcae));
                    }
                });
                getCurrActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shuts down loaders, downloads, account, history, receivers and tracking in sequence, then
     * closes the UI. If the current activity implements ShelfCallback, only that activity is
     * finished, and stopping the screen filter service is posted to the handler. Otherwise every
     * listed activity except WelcomeActivity is finished. With no current activity the method
     * returns before resetting the init flags, so they stay set.
     */
    public static void exitApp() {
        VolleyLoader.getInstance().stopAll();
        CacheManager.clear();
        BookDownloadTask.getInstance().stop();
        Account.getInstance().release();
        HistoryManager.getInstance().trimHistory();
        LocalOrderRecord.getInstance().save();
        ApkReceiver.unregister(getAppContext());
        unregisterNetworkReceiver();
        BEvent.eventClose();
        SensorsTracker.stop();
        ReportManager.getInstance().stop();
        setStatusCode(0);
        LifecycleHelper.onExit();
        PurchaseManager.getInstance().release();
        isAppActive = false;
        // The screen filter receiver exists only when that feature was on during init. An
        // exception from unregistering it is ignored.
        try {
            if (getAppContext() != null && IreaderApplication.getInstance().screenFilterReceiver != null)
                getAppContext().unregisterReceiver(IreaderApplication.getInstance().screenFilterReceiver);
        } catch (Exception ex) {
        }
        if (getCurrActivity() == null) return;
        if (getCurrActivity() instanceof ShelfCallback) {
            FontDownloader.getInstance().cancel(mAppContext);
            getCurrActivity().finish();
            getCurrHandler().post(new Runnable() {
                @Override
                public void run() {
                    ScreenFilterService.stop(mAppContext);
                }
            });
        } else {
            finishAllActivities();
        }
        isAppInitDone = false;
        isInitializing = false;
        isPausedFlag = false;
        exitHandler = null;
    }

    public static synchronized boolean isBookChanged(String curBookKey) {
        if (!curBookKey.equals(currentBookKey) ||
                (currentBookStatus == 0 && currentBookStatus == 2)
        ) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when the key differs from the stored one or the stored status is 0. Example:
     * after setBookStatus("k1", 2), isNewBook("k1") is false and isNewBook("k2") is true. After
     * clearBookStatus every key counts as new. curBookKey must not be null, because equals is
     * called on it.
     */
    public static synchronized boolean isNewBook(String curBookKey) {
        if (!curBookKey.equals(currentBookKey) ||
                currentBookStatus == 0) {
            return true;
        }
        return false;
    }

    public static synchronized void setBookStatus(String curBookKey, int curBookStatus) {
        currentBookKey = curBookKey;
        currentBookStatus = curBookStatus;
    }

    public static synchronized void clearBookStatus() {
        currentBookKey = "";
        currentBookStatus = 0;
    }

    /**
     * Downloads the avatar at url into a cache path, writing first to path + ".tmp". Event 0
     * deletes the temp file. Event 7 renames it over the cached file, stores result.url under a
     * key built from the path's MD5 and sends 220 to the current handler. The previously stored
     * value is passed to downloadFile only when the cached file already exists.
     */
    public static ResultCallback2 avatarUploadListener = new ResultCallback2() {

        @Override
        public void onResult(String username, String url) {
            try {
                String path = PATH.getMd5CachePath(url);
                final String tmpPath = path + ".tmp";
                final String key = "KEY_AVATAR_MODIFIED" + MD5.getMD5(path);
                final String modified = SPHelper.getInstance().getString(key, null);
                AppHttpClient client = new AppHttpClient();
                client.setListener(new OnHttpEventListener() {

                    @Override
                    public void onHttpEvent(HttpEvent event, int eventID, Object obj) {
                        switch (eventID) {
                            case 0:
                                FILE.delete(tmpPath);
                                break;
                            case 7:
                                try {
                                    UploadResult result = ((UploadResult) obj);
                                    FILE.rename(tmpPath, path);
                                    SPHelper.getInstance().setString(key, result.url);
                                    Handler handler = APP.getCurrHandler();
                                    if (handler != null) {
                                        handler.sendEmptyMessage(220);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                client.downloadFile(
                        url,
                        tmpPath,
                        FILE.isExist(path) ? modified : null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * One-time start-up. The isAppInitDone and isInitializing guards make any later call return at
     * once.
     */
    public static void initAppData() {
        if (isAppInitDone || isInitializing) {
            return;
        }
        isInitializing = true;
        mAppContext = IreaderApplication.getInstance();

        SDCARD.init(false);
        LOG.I("LOG", "-------initAPPData---------" + Process.myPid());
        StartupInitializer.init();
        Device.init();
        // The directories are created before VolleyLoader is given PATH.getCacheDir() as its
        // cache.
        PATH.createAllDirs();
        VolleyLoader.getInstance().init(PATH.getCacheDir(), "lru");
        // The shared-prefs directory is only overridden when the hidden getSharedPrefsFile method
        // was found by reflection. The database path is resolved either way.
        if (StoragePathInit.initSharedPrefsMethod()) {
            StoragePathInit.initFilesPath(mAppContext);
        }
        LOG.init();
        StoragePathInit.initDatabasePath(mAppContext);
        initSignature();
        SPHelper.getInstance().init();
        SPHelperTemp.getInstance().init();
        DataStore.getInstance().init(mAppContext);
        DBAdapter.getInstance().init();
        AdManager.getInstance().init();
        TaskMgr.getInstance().init();
        BookDownloadTask.getInstance().start();
        // One-time migration: the flag is written before updateHighLightTable runs, so the update
        // is not attempted again even if it throws.
        if (!SPHelperTemp.getInstance().getBoolean(
                "UPDATE_TABLE_HIGHLIGHT", false)) {
            SPHelperTemp.getInstance().setBoolean("UPDATE_TABLE_HIGHLIGHT", true);
            DBAdapter.getInstance().updateHighLightTable();
        }
        SensorsTracker.init();
        Account.getInstance().addAccountChangeListener(accountChangeListener);
        Account.getInstance().addAvatarUploadListener(avatarUploadListener);
        Account.getInstance().init(getAppContext(), null);
        BaseAccountRequest.refreshAccountState();
        DBAdapter.getInstance().createMagazineTable();
        DBAdapter.getInstance().addOtherMagazine();

        ChapterDownloader.getInstance().start();
        BookshelfSync.getInstance().start();
        BookSettings.getInstance().init();
        initSkin();
        FontCacheManager.getInstance().load();
        TypefaceManager.getInstance().refreshFonts(new File(PATH.getFontDir()));
        initCacheDirVersion();
        DownloadUrlCache.getInstance().load();
        DownloadUrlCache.getInstance().refresh();
        DownloadUrlCache.getInstance().save();
        SensorsTracker.init();

        LocalOrderRecord.getInstance().load();
        ExperienceOpenBookManager.getInstance().updateUser(Account.getInstance().getUserName());
        DBAdapter.getInstance().checkBookShelfTable();
        restoreBookShelfState();
        ApkReceiver.register(getAppContext());
        DeviceReporter.report(Account.getInstance().getUserId(), PATH
                .getLogsDir(), Device.VERSION_ID);

        ServerTimeConfig.serverDateLen = SPHelperTemp.getInstance().getLong(
                "ServerDateLen", 0);
        // isScreenFilterEnabled is copied from config. When it is on, a ScreenFitlerReceiver is
        // stored on the application and registered for user-present and screen-off broadcasts;
        // exitApp unregisters it later.
        isScreenFilterEnabled = ConfigMgr.getInstance().getGeneralConfig().screenFilterEnabled;
        if (getAppContext() != null && ConfigMgr.getInstance().getGeneralConfig().screenFilterEnabled) {
            IreaderApplication.getInstance().screenFilterReceiver = new ScreenFitlerReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            getAppContext().registerReceiver(IreaderApplication.getInstance().screenFilterReceiver, filter);
        }
        core.enableHaiWaiEdition();
        CommonConfigManager.INSTANCE.loadCommonConfig();
        VolleyLoader.getInstance().setSkin(
                ConfigMgr.getInstance().getGeneralConfig().mReaderSkin);
        PluginSwitch.init();
        ReportManager.getInstance().start();
        initAdManager();
        // The done flags are set here, before billing setup and the asset copies below, so
        // isAppInitDone() already reports true while those steps run.
        isInitializing = false;
        isAppInitDone = true;
        boolean isSamsung = false;
        if (!TextUtils.isEmpty(Build.BRAND) && "samsung".equalsIgnoreCase(Build.BRAND)) {
            isSamsung = true;
        }
        // The result is true below API 21 or on the one brand matched above, and false otherwise.
        // Example: API 30 on any other brand gives false.
        isHardwareAccelerated = !(Build.VERSION.SDK_INT >= 21) || isSamsung;
        PurchaseManager.getInstance().initBilling();
        InputStream in = null;
        // The asset is copied into the private data dir on every start. A missing asset or a write
        // error is ignored, and the stream is closed in finally.
        try {
            in = getAppContext().getAssets().open("mb_dissymmertic.txt");
            FILE.writeFile(in, PATH.getPrivateDataDir() + "mb_dissymmertic.txt");
        } catch (Exception ex) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex2) {
                }
            }
        }
        // core is pointed at the private data dir, where the copy above wrote its file, before the
        // table is loaded.
        core.setJianFanDir(PATH.getPrivateDataDir());
        core.loadJianFanTableFromFile();
        try {
            // The Thai line-break resource is copied from assets only if it is absent. Existence
            // is then checked again, so core gets the path only when the file is really there.
            String thbrkPath = PATH.getThbrkTriPath();
            boolean exist = FILE.isExist(thbrkPath);
            if (!exist) {
                InputStream inputStream = getResources().getAssets().open(THBRK_TRI);
                FILE.copy(inputStream, thbrkPath);
            }
            exist = FILE.isExist(thbrkPath);
            if (exist) {
                core.setThaiLineBreakResPath(thbrkPath);
                LOG.I("ThailandRes", "setRes success");
            } else {
                LOG.I("ThailandRes", "setRes failure");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 删除旧的事件缓存文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                String path = "/data/data/" + getPackageName() + "/shared_prefs/lxdMoblieAgent_event_com.torbedor.read.xml";
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    public static boolean isFirstLaunch = true;

    /** Set once the start-up notice has been shown; deep-link events and the start's is_first wait for it. */
    public static boolean hasShownNotice;

    /**
     * Installs the initial plugins once per process. The flag is set only after installation
     * returns normally, so a throw leaves a retry possible.
     */
    public static void initPlugins() {
        if (arePluginsInstalled) {
            return;
        }
        PluginManager.installInitPlugins();
        arePluginsInstalled = true;
    }

    /**
     * Idempotent through isReceiverRegistered, which is set only after registration succeeds.
     * unregisterNetworkReceiver likewise clears it only after a successful unregister.
     */
    public static void registerNetworkReceiver() {
        if (isReceiverRegistered) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.setPriority(1000);
            getAppContext().registerReceiver(networkReceiver, filter);
            isReceiverRegistered = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unregisterNetworkReceiver() {
        if (!isReceiverRegistered) {
            return;
        }
        try {
            getAppContext().unregisterReceiver(networkReceiver);
            isReceiverRegistered = false;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Maps the saved shelf state, defaulting to 0 when unset. 0 stops sync and re-enables it, 1
     * only enables it, and 16 only stops it. 17 and any other value change nothing.
     */
    public static void restoreBookShelfState() {
        int syncStateVal = SPHelperTemp.getInstance().getInt(BookSHUtil.KEY_SHELF_STATE, 0);
        switch (syncStateVal) {
            case 0:
                ShelfSyncManager.getInstance().stop();
                ShelfSyncManager.getInstance().setSyncEnabled(true);
                break;
            case 1:
                ShelfSyncManager.getInstance().setSyncEnabled(true);
                break;
            case 16:
                ShelfSyncManager.getInstance().stop();
                break;
            case 17:
                break;
        }
    }


    /**
     * Points PATH.sharedPrefsDir and PATH.databasesDir at the directories the platform reports for
     * this context, each stored with a trailing slash.
     */
    public static class StoragePathInit {
        public static Method sharedPrefsFileMethod;

        /**
         * The found Method is cached, so later calls return true without reflection. Returns false
         * when the class or method is not found or access is denied.
         */
        public static boolean initSharedPrefsMethod() {
            if (sharedPrefsFileMethod != null) {
                return true;
            }
            try {
                Class<?>[] paramsClasses = new Class<?>[]{String.class};
                sharedPrefsFileMethod = Class.forName("android.content.ContextWrapper").getMethod("getSharedPrefsFile", paramsClasses);
                return true;
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return false;
        }

        public static void initFilesPath(Context context) {
            if (sharedPrefsFileMethod == null) {
                return;
            }
            File file = null;
            try {
                // A prefs file named "A" is only used to get a path inside the prefs directory.
                // Its parent is taken only if it is a writable directory, and
                // "/data/x/shared_prefs" is stored as "/data/x/shared_prefs/".
                file = (File) sharedPrefsFileMethod.invoke(context, new Object[]{"A"});
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (file == null) {
                return;
            }
            file = file.getParentFile();
            if (file != null && file.isDirectory() && file.canWrite()) {
                PATH.sharedPrefsDir = file.getAbsolutePath();
                if (!PATH.sharedPrefsDir.endsWith("/")) {
                    PATH.sharedPrefsDir += "/";
                }
            }
        }

        public static void initDatabasePath(Context con1) {
            // Same approach, using the database file path for DATABASE_NAME. PATH.databasesDir
            // stays unchanged when the parent is missing, is not a directory or is not writable.
            File file = con1.getDatabasePath(DATABASE_NAME);
            if (file == null) {
                return;
            }
            file = file.getParentFile();
            if (file != null && file.isDirectory() && file.canWrite()) {
                PATH.databasesDir = file.getAbsolutePath();
                if (!PATH.databasesDir.endsWith("/")) {
                    PATH.databasesDir += "/";
                }
            }
        }
    }

    /**
     * onBeforeAccountChange always allows the switch. After a change, store channel listeners are
     * refreshed first, and a same non-empty user returns there. A real switch sends 221 to
     * exitHandler, refreshes messages, logs a login event and clears local order records. User
     * info loading and account sync start only when the account has a token.
     */
    public static AccountChangeListener accountChangeListener = new AccountChangeListener() {
        @Override
        public boolean onBeforeAccountChange(String from, String to) {


            return true;
        }

        @Override
        public boolean onAfterAccountChange(String from, String to) {

            StoreChannelView.notifyRefreshListeners();

            if (!TextUtils.isEmpty(from) && from.equals(to))
                return true; //同一个用户登陆
            Handler handler = exitHandler;
            if (handler != null)
                handler.sendEmptyMessage(221);
            MessageManager.getInstance().refresh();
            BEvent.event("login");

            LocalOrderRecord.getInstance().clear();
            if (!Account.getInstance().hasToken()) {
                return true;
            }

            new UserInfoLoader().requestUserInfo();
            AccountSync.getInstance().start(APP.getContext(), null);
            return true;
        }
    };

    public static String getPackageName() {
        return APP.getAppContext().getPackageName();
    }

    public static Resources getResources() {
        return IreaderApplication.getInstance().getResources();
    }

    public static String getString(int resID) {
        return getResources().getString(resID);
    }

    /**
     * Always reads the IreaderApplication instance, while getContext returns mAppContext, which
     * stays null until setAppContext or initAppData assigns it.
     */
    public static Context getAppContext() {

        return IreaderApplication.getInstance();
    }

    public static ITheme getTheme() {
        if (mAppContext == null) {
            Process.killProcess(Process.myPid());
        }
        return mITheme;
    }


    /**
     * Stores the first signing signature of this package in Jni.ac. If the lookup fails, the
     * exception is printed and Jni.ac keeps its previous value.
     */
    public static void initSignature() {
        PackageInfo packagesInfo = null;
        PackageManager pmManager = mAppContext.getPackageManager();
        try {
            packagesInfo = pmManager.getPackageInfo(
                    mAppContext.getApplicationInfo().packageName, PackageManager.GET_SIGNATURES);
            Jni.ac = packagesInfo.signatures[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the fixed skin name when the configured skin directory is missing or the
     * stored version string parses below 6800. A non-numeric version is ignored and keeps the
     * configured skin. The theme is built on the fallback name, then initialised with whatever
     * skin the config now holds.
     */
    public static void initSkin() {
        String skinPath = PATH.getSkinsDir()
                + ConfigMgr.getInstance().getGeneralConfig().mReaderSkin;
        if (!FILE.isDirExist(skinPath)) {
            ConfigMgr.getInstance().getGeneralConfig().setReaderSkin("经典木纹");
        }
        String version = SPHelper.getInstance().getString(
                "iReader_version", "0");
        try {
            if (Integer.parseInt(version) < 6800) {
                ConfigMgr.getInstance().getGeneralConfig().setReaderSkin("经典木纹");
            }

        } catch (Exception ex) {

        }
        mITheme = new SkinTheme("经典木纹", mAppContext);
        mITheme.initVersion(ConfigMgr.getInstance().getGeneralConfig().mReaderSkin);
    }


    public static void initAdManager() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("adcmd", "1001");
        map.put("channel_id", Device.CUSTOMER_ID);
        map.put("version_id", Device.VERSION_ID);
        map.put("phone_model", DeviceInfor.DEVICE_MODEL);
        map.put("usrid", Account.getInstance().getUserName());
        try {
            if (SPHelper.getInstance().getBoolean("admanager_first_init",
                    true)) {
                SPHelper.getInstance().setBoolean("admanager_first_init",
                        false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs the deletable check on the cache dir until the dir_temp_version marker is 1. The marker
     * is written after the check, so a throw leaves it unset and the check repeats on the next
     * start.
     */
    public static void initCacheDirVersion() {
        try {
            int version = SPHelper.getInstance().getInt("dir_temp_version", 0);
            if (version != 1) {
                DeletableChecker checker = new DeletableChecker();
                String cacheDir = PATH.getCacheDir();
                checker.checkDeletable(cacheDir, false);
                SPHelper.getInstance().setInt("dir_temp_version", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes every listed activity except WelcomeActivity. The entries stay in activityStack.
     */
    public static void finishAllActivities() {
        if (!activityStack.isEmpty()) {
            Iterator<Activity> itActivity = activityStack.iterator();
            while (itActivity.hasNext()) {
                Activity activity = itActivity.next();
                if (activity != null) {
                    if (!(activity instanceof WelcomeActivity)) {
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * Removes the first entry identical to the argument (reference equality) and returns how many
     * remain: removing one of three gives 2. An activity that is not listed leaves the count
     * unchanged.
     */
    public static int removeActivity(Activity activity) {
        synchronized (activityStack) {
            if (!activityStack.isEmpty()) {
                Iterator<Activity> itActivity = activityStack.iterator();
                while (itActivity.hasNext()) {
                    if (itActivity.next() == activity) {
                        itActivity.remove();
                        break;
                    }
                }
            }
            return activityStack.size();
        }
    }

    public static void addActivity(Activity activity) {
        if (activity != null) {
            synchronized (activityStack) {
                activityStack.add(activity);
            }
        }
    }

    /**
     * Returns the application context when no activity is tracked.
     */
    public static synchronized Context getCurrentContext() {
        if (currActivity == null) {
            return APP.getAppContext();
        }
        return currActivity;
    }

    /**
     * Toasts are posted as what=2 (plain) or 20 (Spanned) to the current handler, and are dropped
     * when none is set.
     */
    public static void showToast(String msg) {
        sendMessageWhat(2, msg);
    }

    public static void showToast(int resID) {
        showToast(getString(resID));
    }

    public static void showRichToast(Spanned msg) {
        sendMessageWhat(20, msg);
    }

    /**
     * True while the application's activityCount is below 1.
     */
    public static boolean isFirstOpen() {
        return IreaderApplication.getInstance().activityCount < 1;
    }


    /**
     * 是否开启画面滤镜
     */
    public static boolean isScreenFilterEnabled = false;

    public static boolean isLoginChecked = false;


    public static void showNetworkErrorToast() {
        APP.showToast(getString(R.string.net_error_toast));
    }

    public static int notificationCount = 0;

    /**
     * clear with a non-zero count resets it and broadcasts 0; clear with a count of 0 returns
     * without broadcasting; otherwise the count is incremented and sent. Example: two calls with
     * clear=false broadcast 1, then 2, and clear=true then broadcasts 0. The count lives only in
     * this static field.
     */
    @SuppressLint("WrongConstant")
    public static void updateNotificationBadge(Context context, boolean clear) {
        if (clear && notificationCount != 0) {
            notificationCount = 0;
        } else if (clear) {
            return;
        } else {
            notificationCount++;
        }

        Intent intent = new Intent();
        intent.setAction("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
        intent.putExtra("packageName", "com.torbedor.read");
        intent.putExtra("className", "com.torbedor.read.ui.activity.WelcomeActivity");
        intent.putExtra("notificationNum", notificationCount);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.addFlags(0x01000000);
        }
        context.sendBroadcast(intent);
    }

    public static boolean isInMultiWindowMode2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (APP.getCurrActivity() != null) {
                return APP.getCurrActivity().isInMultiWindowMode();
            }
        }
        return false;
    }

    /**
     * Shows the processing text through the handler, then submits the work. ProcessingCallback
     * hides the dialog and reports the outcome on the main looper.
     */
    public static void runBatchTask(String[] processingType, ProcessingListener listener) {
        String msg = getResources().getString(R.string.bksh_dialog_processing);
        APP.showProgressDialog(msg);
        TaskExecutor.getInstance().submit(
                3,
                1,
                10,
                new ProcessingCallback(processingType, listener)
        );
    }

    public static int getColor(@ColorRes int colorResId) {
        return ContextCompat.getColor(APP.getAppContext(), colorResId);
    }

    /**
     * getCurrHandler does not return null, so the runnable goes to the current activity's handler
     * or to the main-looper fallback.
     */
    public static void postDelayed2(Runnable runnable, long delayMillis) {
        Handler handler = getCurrHandler();
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(runnable, delayMillis);
    }

    public static void postToMainHandler(Runnable runnable) {
        Handler handler = getCurrHandler();
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(runnable);
    }

    /**
     * Posts the UTF-8 bytes of the message to the processed url, and sends nothing for an empty or
     * null message. Event 0 shows the failure toast. Event 5 shows success only when the body
     * contains "ok" in any case, such as "OK" or "status:ok", and shows failure otherwise.
     */
    public static void sendFeedback(String url, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        AppHttpClient client = new AppHttpClient();
        client.setListener(new OnHttpEventListener() {

            @Override
            public void onHttpEvent(HttpEvent event, int eventID, Object obj) {
                switch (eventID) {
                    case 0:
                        APP.showToast(R.string.feedback_false);
                        break;
                    case 5:
                        if (obj == null) {
                            APP.showToast(R.string.feedback_false);
                        } else {
                            String text = (String) obj;
                            if (text != null && text.toLowerCase().indexOf("ok") >= 0) {
                                APP.showToast(R.string.feedback_ok);
                            } else {
                                APP.showToast(R.string.feedback_false);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        try {
            client.postBytes(URL.processAndAppendParams(url), message.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Counts entries in /sys/devices/system/cpu named "cpu" plus one digit, so cpu0 to cpu7 give 8
     * while cpufreq or cpuidle are not counted. If the listing fails, the result is 1.
     */
    public static int getCpuCoreCount() {
        try {
            return new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    if (Pattern.matches("cpu[0-9]", file.getName())) {
                        return true;
                    }
                    return false;
                }
            }).length;
        } catch (Exception e) {
            return 1;
        }
    }


    public static boolean getEnableScrollToLeft() {
        return enableScrollToLeft;
    }

    public static void setEnableScrollToLeft(boolean enable) {
        enableScrollToLeft = enable;
    }

    public static boolean enableScrollToLeft = true;

    public static boolean getEnableScrollToRight() {
        return enableScrollToRight;
    }

    public static void setEnableScrollToRight(boolean enable) {
        enableScrollToRight = enable;
    }

    public static boolean enableScrollToRight = true;

    public static boolean isHardwareAccelerated = true;
    public static String pageStateKey = "";

    /**
     * Stores the category as text: 5 becomes "5".
     */
    public static void setPageStateKey(int category) {
        pageStateKey = "" + category;
    }

    public static String channelName = "Organic";
    public static String sessionId = "";
    private static final String THBRK_TRI = "thbrk.tri";
    private static final String DATABASE_NAME = "iReader.db";

    public static void createSessionId() {
        sessionId = Util.createSeesionId();
    }

    /**
     * Only activities outside the four base types receive the screen-filter command here.
     */
    public static void showScreenFilter(@NonNull Activity activity) {
        if (activity instanceof ActivityBase ||
                activity instanceof FragmentActivityBase ||
                activity instanceof ProxyFragmentActivity ||
                activity instanceof WelcomeActivity
        ) {
        } else {
            ScreenFilterService.sendCommand(activity, false, true);
        }
    }

    /**
     * -100 means not read yet; getMultiProcessMode caches its first result here.
     */
    public static int multiProcessMode = -100;

    /**
     * 跨进程共享文件Preference调用方式
     */
    public static int getMultiProcessMode() {
        // Reads Context.MODE_MULTI_PROCESS by reflection. If the field cannot be read,
        // MODE_PRIVATE is stored instead, and the cached value is returned from then on.
        if (multiProcessMode != -100)
            return multiProcessMode;
        try {
            Field field = Context.class.getField("MODE_MULTI_PROCESS");
            multiProcessMode = field.getInt(null);
            return multiProcessMode;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        multiProcessMode = Context.MODE_PRIVATE;
        return multiProcessMode;
    }

    /**
     * API 24 is the same level isInMultiWindowMode2 checks with Build.VERSION_CODES.N. A null
     * activity or an older device gives false.
     */
    public static boolean isInMultiWindow(Activity activity) {
        if (Build.VERSION.SDK_INT >= 24 && activity != null) {
            return activity.isInMultiWindowMode();
        } else {
            return false;
        }
    }

    /**
     * The varargs fill the format arguments of the string resource.
     */
    public static String getFormattedString(int key, Object... reference) {
        String msg = getResources().getString(key, reference);
        return msg;
    }

    /**
     * 将@string替换成String
     */
    public static String resolveStringRef(String key, String defaultStr) {
        // Only keys starting with "@string/" are looked up, by passing the whole key to
        // getIdentifier. A null key, any other text, an id of 0 or an IndexOutOfBoundsException
        // all return defaultStr, so a plain-text key is never returned as-is.
        String ret = key;
        if (ret != null && ret.startsWith("@string/")) {
            int strId = getResources().getIdentifier(ret, "string", APP.getAppContext().getPackageName());
            if (strId != 0) {
                try {
                    return APP.getResources().getString(strId);
                } catch (IndexOutOfBoundsException e) {
                    return defaultStr;
                }
            }
        }
        return defaultStr;
    }

    public static void setListScrollListenerDefault(AbsListView absListView) {
        setListScrollListener(absListView, null);
    }

    /**
     * With an account, the runnable goes straight to the background executor. Otherwise a
     * background task checks isLoggedIn and runs the runnable inline only if it is true; if not,
     * the runnable never runs.
     */
    public static void runWithLogin(@NonNull final Runnable runnable) {
        if (Account.getInstance().hasAccount()) {
            EventTracker.login(Account.getInstance().getUserName());
            postTask(runnable);
        } else {
            runInBackground(new Runnable() {
                @Override
                public void run() {
                    if (Account.getInstance().isLoggedIn()) {
                        EventTracker.login(Account.getInstance().getUserName());
                        runnable.run();
                    }
                }
            });

        }
    }

    /**
     * Throws for a null view. Network types 3, 2 and 1 each install an ImageScrollListener with a
     * different pair of flags, wrapped around the given listener. Any other type sets no scroll
     * listener, so the passed listener is not attached either.
     */
    public static void setListScrollListener(AbsListView absListView, final AbsListView.OnScrollListener listener) {
        if (absListView == null) {
            throw new IllegalArgumentException("view 不能为空");
        }
        int networkType = NetworkTypeDetector.getNetworkType(getAppContext());
        if (networkType == 3) {
            absListView.setOnScrollListener(new ImageScrollListener(VolleyLoader.getInstance().getRequestQueue(), false, false, listener));
        } else if (networkType == 2) {
            absListView.setOnScrollListener(new ImageScrollListener(VolleyLoader.getInstance().getRequestQueue(), false, true, listener));
        } else if (networkType == 1) {
            absListView.setOnScrollListener(new ImageScrollListener(VolleyLoader.getInstance().getRequestQueue(), true, true, listener));
        }
    }

    /**
     * The argument is used only when the current activity is not an ActivityBase. The application
     * resources are the last fallback.
     */
    public static DisplayMetrics getDisplayMetricsFor(Context activity) {
        if (getCurrActivity() != null && getCurrActivity() instanceof ActivityBase) {
            return ((ActivityBase) getCurrActivity()).getBaseResources().getDisplayMetrics();
        }
        if (activity != null) {
            return activity.getResources().getDisplayMetrics();
        }
        return getResources().getDisplayMetrics();
    }

    public static String getUserName2() {
        return Account.getInstance().getUserName();
    }

    public interface ProgressCallback {
        void onResult(Object data);
    }

    /**
     * Fills the caller's object from the current activity's default display; with no activity it
     * is left untouched.
     */
    public synchronized static void fillDisplayMetrics(DisplayMetrics display) {
        if (currActivity != null) {
            currActivity.getWindowManager().getDefaultDisplay().getMetrics(display); // 获取屏幕信息。
        }
    }

    public static void postTask(Runnable runnable) {
        BackgroundExecutor.execute(runnable);
    }

    /**
     * The delay runs on a Handler, and then the runnable is handed to BackgroundExecutor.
     * postTaskDelayedReversed and postDelayedAfter take the delay first; postDelayedAfter keeps
     * the runnable on the handler's thread.
     */
    public static void postTaskDelayed(final Runnable runnable, long delayMillis) {
        postDelayed2(new Runnable() {
            @Override
            public void run() {
                BackgroundExecutor.execute(runnable);
            }
        }, delayMillis);
    }

    public static void postTaskDelayedReversed(long delayMillis, Runnable runnable) {
        postTaskDelayed(runnable, delayMillis);
    }

    public static void postDelayedAfter(long delayMillis, Runnable runnable) {
        postDelayed2(runnable, delayMillis);
    }

    public static void runInBackground(Runnable runnable) {
        BackgroundExecutor.executeInBackground(runnable);
    }

    /**
     * Opens the book-list page that adds the books with these store ids to the user's book list
     * bookListId, or to the list the user picks there when bookListId is null.
     */
    public static void addToBookList(String[] bookIds, String bookListId) {
        // Example: ids {"12","34"} with a null list id give "ca=Booklist.AddBooks&book_ids=12,34".
        // A list id of "7" appends "&list_id=7" before URL.toAppUrl wraps the query.
        String url = URL.toAppUrl("ca=Booklist.AddBooks&book_ids=" + TextUtils.join(",", bookIds)
                + (bookListId == null ? "" : "&list_id=" + bookListId));
        com.torbedor.iReader.Entrance.Online.openUrl(URL.processAndAppendParams(url), -1, "");
    }

}
