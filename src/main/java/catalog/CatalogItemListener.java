package catalog;

import android.view.View;

/** An item of a catalog tab tapped or held: the item, its tab and its row. */
public interface CatalogItemListener {
    void onItemClick(Object data, CatalogTab type, int index);

    void onItemLongClick(View view, Object data, CatalogTab type, int index);
}
