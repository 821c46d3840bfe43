package com.torbedor.iReader.Entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

/**
 * Entry to the in-app browser (ActivityOnline). The page gets the url in the "url" extra, the
 * back/next bar mode in "naviIndex" (-1: none) and the title bar text in "rightStr".
 *
 * newTask starts the page in a new task, from the application when no activity is in front, for
 * callers that run outside any screen.
 */
public class Online {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_NAVI_INDEX = "naviIndex";
    public static final String EXTRA_TITLE = "rightStr";

    public static void startOnlineURL(Activity activity, String url, boolean newTask) {
        start(activity, url, -1, "", newTask);
    }

    public static void startOnlineURL(Activity activity, String url, int naviIndex, String title) {
        start(activity, url, naviIndex, title, false);
    }

    public static void startOnlineURL(String url, int naviIndex, String title) {
        start(APP.getCurrActivity(), url, naviIndex, title, false);
    }

    public static void startUrl(String url, int naviIndex, String title) {
        start(APP.getCurrActivity(), url, naviIndex, title, false);
    }

    public static void openUrl(String url, int naviIndex, String title) {
        start(APP.getCurrActivity(), url, naviIndex, title, false);
    }

    public static void openUrl(String url, int naviIndex, String title, boolean newTask) {
        start(APP.getCurrActivity(), url, naviIndex, title, newTask);
    }

    private static void start(Activity activity, String url, int naviIndex, String title, boolean newTask) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Context context = activity;
        if (context == null) {
            if (!newTask) {
                return;
            }
            context = APP.getAppContext();
        }
        Intent intent = new Intent(context, ActivityOnline.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_NAVI_INDEX, naviIndex);
        intent.putExtra(EXTRA_TITLE, title == null ? "" : title);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (activity != null) {
            Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}
