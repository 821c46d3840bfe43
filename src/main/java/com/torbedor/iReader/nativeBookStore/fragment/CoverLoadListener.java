/*
 * Receives the cover image that loadCover requested and hands it to the fragment's handler as a
 * CoverLoadRunnable. Responses without a usable bitmap are skipped, and errors are ignored, so the
 * cover stays as it was.
 */
package com.torbedor.iReader.nativeBookStore.fragment;

import util.BitmapUtil;

import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.base.ErrorVolley;

public class CoverLoadListener implements ImageListener {
    public final BookDetailFragment fragment;
    public final String cacheKey;

    public CoverLoadListener(BookDetailFragment fragment, String cacheKey) {
        this.fragment = fragment;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResponse(ImageContainer response, boolean isImmediate) {
        if (BitmapUtil.isNullOrRecycled(response.bitmap)) {
            return;
        }
        // Responses cached under a different key are dropped, so only the cover requested with
        // this key is shown.
        if (!response.cacheKey.equals(cacheKey)) {
            return;
        }
        fragment.handler.post(new CoverLoadRunnable(this, response));
    }

    @Override
    public void onErrorResponse(ErrorVolley error) {

    }
}
