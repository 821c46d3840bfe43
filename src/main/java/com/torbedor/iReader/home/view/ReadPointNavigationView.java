package com.torbedor.iReader.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.torbedor.read.R;

/**
 * Bottom navigation of the home screen with the shelf, store and "me" tabs. The "me" tab carries
 * the red point for unread messages.
 */
public class ReadPointNavigationView extends BottomNavigationView {

    public ReadPointNavigationView(Context context) {
        super(context);
    }

    public ReadPointNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadPointNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds the three tabs, in the order of the home tab indexes (shelf, store, me).
     */
    public void build() {
        Menu menu = getMenu();
        menu.clear();
        menu.add(Menu.NONE, R.id.home_shelf, 0, R.string.home_bottom_shelf).setIcon(R.drawable.home_shelf_select);
        menu.add(Menu.NONE, R.id.home_store, 1, R.string.home_bottom_novel).setIcon(R.drawable.home_store_select);
        menu.add(Menu.NONE, R.id.home_mine, 2, R.string.home_bottom_user).setIcon(R.drawable.home_my_select);
    }

    /**
     * Marks the tab at index as selected.
     */
    public void selectItem(int index) {
        Menu menu = getMenu();
        if (index >= 0 && index < menu.size()) {
            menu.getItem(index).setChecked(true);
        }
    }

    /**
     * Shows the red point on the "me" tab: a plain point for 0, the number otherwise.
     */
    public void setRedDotDisplay(int count) {
        BadgeDrawable badge = getOrCreateBadge(R.id.home_mine);
        badge.setVisible(true);
        if (count > 0) {
            badge.setNumber(count);
        } else {
            badge.clearNumber();
        }
    }

    public void clearRedDot() {
        removeBadge(R.id.home_mine);
    }
}
