/*
 * Serves the inherited mImage field to the banner: getUrl and getImageUrl both return it, and
 * setImageUrl overwrites it.
 */
package com.torbedor.iReader.nativeBookStore.model;

import com.torbedor.iReader.nativeBookStore.ui.view.BannerLayout;

public class StoreImageBean extends BaseEntity implements BannerLayout.BannerItem {

    @Override
    public String getUrl() {
        return mImage;
    }

    public String getImageUrl() {
        return mImage;
    }

    public void setImageUrl(String mImageUrl) {
        this.mImage = mImageUrl;
    }
}
