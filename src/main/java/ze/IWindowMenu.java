package ze;

import android.view.View;

import com.torbedor.iReader.ui.extension.pop.item.MenuItem;

/** Clicks on the items of a menu window. */
public interface IWindowMenu {
    void onMenuItemClick(MenuItem item, View v);

    void onMenuItemLongClick(MenuItem item, View v);
}
