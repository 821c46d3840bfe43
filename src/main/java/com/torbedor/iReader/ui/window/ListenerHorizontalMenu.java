package com.torbedor.iReader.ui.window;

import com.torbedor.iReader.ui.extension.pop.item.MenuItem;

/** An item picked in a WindowHorizontal. */
public interface ListenerHorizontalMenu {
    void onHorizontalMenu(MenuItem item);
}
