/*
 * Installs a process-wide uncaught-exception handler that saves each crash through CrashCollector
 * and sends an analytics event, then passes the exception on to the handler that was the default
 * before, unless init was told to replace it. init must run before crashes arrive, since it stores
 * the Context that reportCrash uses and sets the crash log directory. throwNativeCrash sends
 * throwables into the same reporting path without going through the thread handler.
 */
package com.torbedor.iReader.crashcollect;

import android.content.Context;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.PATH;

import crashlog.CrashCollector;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String EVENT_CATEGORY = "CrashHandler";

    /**
     * Shared instance, created lazily by getInstance.
     */
    public static CrashHandler instance;
    public Context context;
    /**
     * Set only when init runs with installOverThis false, and even then null if no default handler
     * existed.
     */
    public Thread.UncaughtExceptionHandler previousHandler;

    /**
     * Every condition must hold. For example, that message on a thread with id 5 whose top frame
     * is in a com.google.android.gms class returns true, while the same error on thread id 1
     * returns false and is reported.
     */
    private boolean isGmsResultsError(Thread t, Throwable e) {
        // 过滤非主线程中 Google Play 服务抛出的 "Results have already been set" crash
        return e != null && t.getId() != 1 && e.getStackTrace() != null && e.getStackTrace().length > 0 && e.getStackTrace()[0].toString().contains("com.google.android.gms") && e.getMessage() != null && e.getMessage().contains("Results have already been set");
    }

    public static CrashHandler getInstance() {
        //单例模式的双重锁定
        if (instance == null) {
            synchronized (CrashHandler.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    /**
     * native code crash
     */
    public static void throwNativeCrash(Throwable throwable) {
        getInstance().reportCrash(throwable);
    }

    /**
     * @param context
     * @param installOverThis 为 true 时不保留原有的默认处理器
     */
    public void init(Context context, boolean installOverThis) {
        this.context = context;
        // 获取系统默认的UncaughtException处理器
        if (!installOverThis) {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        // The old default is read before this call; reading it afterwards would return this
        // handler and make forwarding call itself.
        Thread.setDefaultUncaughtExceptionHandler(this);// 设置该CrashHandler为程序的默认处理器
        CrashCollector.logDir = PATH.getLogsDir();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Filtered errors are neither saved nor forwarded to the previous handler.
        if (isGmsResultsError(t, e)) {
            return;
        }
        reportCrash(e);
        // Forwarding comes after reportCrash, so the crash is saved before control passes on.
        if (null != previousHandler)
            previousHandler.uncaughtException(t, e);
    }

    private void reportCrash(Throwable e) {
        if (e == null) {
            return;
        }
        // Failures while saving or tracking are caught so reporting never throws out of the
        // uncaught-exception handler.
        try {
            CrashCollector.saveCrash(context, e);
            // 打点
            BEvent.gaEvent(EVENT_CATEGORY, "button_press", "Crash", null);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
