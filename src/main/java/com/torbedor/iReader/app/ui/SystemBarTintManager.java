/*
 * Lays two coloured strips over the window's system bar areas. The constructor creates one view
 * for the top and one for the bottom, sizes each from a platform bar-height dimension, pins it by
 * gravity and adds it to the decor view as GONE. Later calls only switch a strip between VISIBLE
 * and GONE or set the top strip's background.
 */
package com.torbedor.iReader.app.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Paints the strips behind a translucent status bar and navigation bar: a view of the bar's
 * height is laid over the top (and bottom) of the window's decor view and coloured. Both start
 * hidden.
 */
public class SystemBarTintManager {

    private final View statusBarTintView;
    private final View navigationBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        Resources res = activity.getResources();

        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams top = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, barHeight(res, "status_bar_height"));
        top.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(top);
        statusBarTintView.setVisibility(View.GONE);
        // addView appends to the end of the decor's children, so the strip is drawn above the
        // content already there.
        decor.addView(statusBarTintView);

        navigationBarTintView = new View(activity);
        FrameLayout.LayoutParams bottom = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, barHeight(res, "navigation_bar_height"));
        bottom.gravity = Gravity.BOTTOM;
        navigationBarTintView.setLayoutParams(bottom);
        navigationBarTintView.setVisibility(View.GONE);
        decor.addView(navigationBarTintView);
    }

    /**
     * getIdentifier returns 0 when the platform has no dimension of that name, so the strip then
     * gets height 0 and shows nothing even when enabled.
     */
    private static int barHeight(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        // GONE rather than INVISIBLE, so a disabled strip takes no room in layout.
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navigationBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        statusBarTintView.setBackgroundResource(res);
    }
}
