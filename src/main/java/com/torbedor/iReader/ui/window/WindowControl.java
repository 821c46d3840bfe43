package com.torbedor.iReader.ui.window;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows and hides the windows of one activity, each under an id, over the activity's content.
 * Ids 900000000 (the read menu bar) and 900000001 (a panel opened from it) make up the menu: a
 * panel takes the menu bar's place.
 */
public class WindowControl {

    public static final int ID_MENU = 900000000;
    public static final int ID_MENU_PANEL = 900000001;

    private final Activity mActivity;
    private final Map<Integer, AbsWindow> mWindows = new LinkedHashMap<>();

    public WindowControl(Activity activity) {
        mActivity = activity;
    }

    public void show(int id, AbsWindow window) {
        show(id, window, true);
    }

    /** Builds the window and lays it over the content; a window shown under the same id goes first. */
    public void show(int id, AbsWindow window, boolean animate) {
        if (isShowing(id)) {
            remove(id);
        }
        if (id == ID_MENU_PANEL && isShowing(ID_MENU)) {
            dissmiss(ID_MENU);
        }
        window.mWindowControl = this;
        window.build(id);
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        content.addView(window, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mWindows.put(id, window);
        if (animate) {
            window.onEnterAnimation();
        }
        window.onShown();
    }

    public boolean isShowing(int id) {
        AbsWindow window = mWindows.get(id);
        return window != null && window.getParent() != null;
    }

    public AbsWindow getWindow(int id) {
        return mWindows.get(id);
    }

    /** Closes the window shown under the id, with its close animation. */
    public void dissmiss(int id) {
        AbsWindow window = mWindows.remove(id);
        if (window != null && window.getParent() != null) {
            window.onCloseAnimation();
        }
    }

    private void remove(int id) {
        AbsWindow window = mWindows.remove(id);
        if (window != null) {
            window.detach();
        }
    }

    public boolean hasShowWindow() {
        for (int id : new ArrayList<>(mWindows.keySet())) {
            if (isShowing(id)) {
                return true;
            }
        }
        return false;
    }

    public boolean hasShowMenu() {
        return isShowing(ID_MENU) || isShowing(ID_MENU_PANEL);
    }

    /** The menu window on screen: the panel if one is open, else the menu bar, else null. */
    public AbsWindow getMenuWindows() {
        if (isShowing(ID_MENU_PANEL)) {
            return mWindows.get(ID_MENU_PANEL);
        }
        return isShowing(ID_MENU) ? mWindows.get(ID_MENU) : null;
    }

    /** The menu may open when no window is on screen. */
    public boolean canOpenMenu() {
        return !hasShowWindow();
    }

    /** The menu key closes the menu when the menu bar is what is on screen. */
    public boolean canCloseMenu() {
        return isShowing(ID_MENU);
    }

    public boolean canShowMenu() {
        return !hasShowMenu();
    }

    /** Gives a key to the window on top; true when it took it. */
    public boolean dispathKey(KeyEvent event) {
        List<Integer> ids = new ArrayList<>(mWindows.keySet());
        for (int i = ids.size() - 1; i >= 0; i--) {
            if (isShowing(ids.get(i))) {
                return mWindows.get(ids.get(i)).onKey(event);
            }
        }
        return false;
    }

    /** Takes every window off the screen at once, without animation. */
    public void clear() {
        for (int id : new ArrayList<>(mWindows.keySet())) {
            remove(id);
        }
    }
}
