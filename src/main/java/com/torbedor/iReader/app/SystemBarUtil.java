/*
 * Sets up status and navigation bars for activities across API levels. From KitKat it sets
 * translucent-status flags. On Lollipop and later it clears them again and uses layout-fullscreen
 * flags with a transparent bar colour. initBaseStatusBar, and below Lollipop initMainStatusBar and
 * setMainStatusBarTransparent, add a View of height IMenu.MENU_HEAD_HEI to the decor view as the
 * bar background. Navigation hiding depends on DeviceInfor and the read config's immersive switch.
 * Each init call adds another view, and padding adds another MENU_HEAD_HEI of top padding, so
 * repeated calls on one activity accumulate.
 */
package com.torbedor.iReader.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.app.ui.SystemBarTintManager;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.read.R;

public class SystemBarUtil {

    /**
     * 关闭虚拟按键
     */
    public static void closeNavigationBar(Activity activity) {
        // With immersive mode allowed and enabled, both bars are hidden. Otherwise, on devices
        // with a navigation bar, only low-profile dimming is applied, which openNavigationBar
        // clears by resetting the flags to 0.
        if (DeviceInfor.isCanImmersive(activity.getApplicationContext()) && ConfigMgr.getInstance().getReadConfig().mEnableShowImmersive) {
            setNavVisibility(false, activity);
        } else if (DeviceInfor.hasNavigationBar(activity.getApplicationContext())) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }

    }

    /**
     * 获取状态栏
     */
    public static SystemBarTintManager getSystemBar(Activity activity) {
        // Returns null below KitKat or if anything throws, so callers must check for null;
        // setSystemBarEnabled already accepts null.
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // 设置状态栏透明
                SystemBarUtil.setTranslucentStatus(true, activity);
                SystemBarTintManager tintManager = new SystemBarTintManager(activity);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setNavigationBarTintEnabled(true);
                tintManager.setStatusBarTintResource(R.color.read_menu_bg);
                // The tint colour is set, but the status bar tint is left off until
                // setSystemBarEnabled(systemBar, true) turns it on.
                tintManager.setStatusBarTintEnabled(false);
                return tintManager;
            }
        } catch (Throwable e) {

        }
        return null;
    }

    /**
     * 自定义状态栏
     */
    public static void initBaseStatusBar(Activity activity) {
        // Uses a fixed default colour with content padding on.
        initBaseStatusBar(activity, 0xFFC66886);
    }

    /**
     * 初始化自定义状态栏
     */
    public static void initMainStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lollipop and later drop the translucent flags set just above and draw a
                // transparent bar themselves. LAYOUT_FULLSCREEN lets content extend under the
                // status bar.
                window.clearFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION));
                try {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // KitKat only: the coloured view added at the top of the decor view stands in for
                // the status bar background.
                ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
                View statusBarView = new View(activity);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, IMenu.MENU_HEAD_HEI);
                statusBarView.setBackgroundColor(activity.getResources().getColor(R.color.status_bar_color));
                decorViewGroup.addView(statusBarView, layoutParams);
            }
            // This replaces the flags set above rather than adding to them, dropping
            // LAYOUT_STABLE, and the light-status-bar flag asks for dark icons.
            if (Build.VERSION.SDK_INT >= 23) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * 点亮虚拟按键
     */
    public static void openNavigationBar(Activity activity) {
        if (DeviceInfor.isCanImmersive(activity.getApplicationContext()) && ConfigMgr.getInstance().getReadConfig().mEnableShowImmersive) {
            setNavVisibility(true, activity);
        } else if (DeviceInfor.hasNavigationBar(activity.getApplicationContext())) {
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
        }

    }

    /**
     * 初始化自定义透明状态栏
     */
    public static void setMainStatusBarTransparent(Activity activity) {
        if (activity == null) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
                View statusBarView = new View(activity);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, IMenu.MENU_HEAD_HEI);
                statusBarView.setBackgroundColor(Color.TRANSPARENT);
                decorViewGroup.addView(statusBarView, layoutParams);
            }
        }
    }

    /**
     * Hiding uses sticky immersive flags for both bars, so a swipe shows them only briefly.
     * Showing keeps LAYOUT_STABLE and the layout-hide flags, so the content layout is the same as
     * when the bars are hidden.
     */
    public static void setNavVisibility(boolean visible, Activity activity) {
        if (!visible) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            // 显示
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }

    }

    /**
     * 打开或关闭状态栏
     */
    public static void setSystemBarEnabled(SystemBarTintManager systemBar, boolean enable) {
        // Does nothing below KitKat or for a null manager, and swallows any error.
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                if (systemBar != null)
                    systemBar.setStatusBarTintEnabled(enable);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * 设置状态栏不跟随页面滑动
     */
    public static void setSystemBarNoFull(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(false, activity);
        }
    }

    /**
     * Read-modify-write of the window attributes, so only the translucent-status bit changes and
     * all other flags are kept.
     */
    @TargetApi(19)
    public static void setTranslucentStatus(boolean on, Activity activity) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 初始化(背景)自定义状态栏
     */
    public static void initBaseStatusBar(Activity activity, int color) {
        initBaseStatusBar(activity, color, true);
    }

    /**
     * 初始化(背景)自定义状态栏
     */
    public static void initBaseStatusBar(Activity activity, int color, boolean padding) {
        // Skips null activities, an ActivityOnline hosted inside a parent activity, and any
        // ActivityBase whose isCanInitStatusBar returns false.
        if (activity == null) {
            return;
        }
        if (activity instanceof ActivityOnline && activity.getParent() != null) {
            return;
        }
        if (activity instanceof ActivityBase && !((ActivityBase) activity).isCanInitStatusBar()) {
            return;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (padding) {
                View appView = window.getDecorView().findViewById(android.R.id.content);
                appView.setPadding(0, appView.getPaddingTop() + IMenu.MENU_HEAD_HEI, 0, 0); // 手动设置padding
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION));

                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            // Unlike initMainStatusBar, the coloured view is added on every level from KitKat,
            // including Lollipop and later, where it sits under the transparent system bar.
            ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
            View statusBarView = new View(activity);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, IMenu.MENU_HEAD_HEI);
            statusBarView.setBackgroundColor(color);
            decorViewGroup.addView(statusBarView, layoutParams);
        }
    }

}
