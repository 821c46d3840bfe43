package com.torbedor.iReader.nativeBookStore.model;

import com.torbedor.iReader.nativeBookStore.ui.view.BannerLayout;

import java.util.List;

/**
 * An ad section: its images, shown as a banner.
 */
public class StoreADBean<T extends BannerLayout.BannerItem> extends BaseStoreItemBean {
    private List<T> items;

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }
}
