package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.res.Resources;

import com.torbedor.iReader.app.APP;
import com.torbedor.read.R;

/**
 * Sizes of a store book cell: the cover is centered in the cell, with this padding on each side.
 */
public final class StoreItemView {

    public static final int coverPadding;

    static {
        Resources res = APP.getAppContext().getResources();
        coverPadding = (int) ((res.getDimension(R.dimen.width_store_item) - res.getDimension(R.dimen.store_item_cover_width)) / 2);
    }

    private StoreItemView() {
    }
}
