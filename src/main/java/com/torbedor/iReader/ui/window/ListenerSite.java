package com.torbedor.iReader.ui.window;

import com.torbedor.iReader.ui.extension.pop.item.MenuItem;

/** An item picked in a WindowListSite. */
public interface ListenerSite {
    void onSite(MenuItem item);
}
