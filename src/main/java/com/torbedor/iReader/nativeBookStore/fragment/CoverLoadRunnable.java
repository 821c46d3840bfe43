/*
 * Applies a loaded cover on the fragment's handler. For KR-forbidden books it builds a forbid
 * cover from the cache key instead of using the downloaded bitmap. It then blurs the background
 * and stores the result as coverBitmap.
 */
package com.torbedor.iReader.nativeBookStore.fragment;

import android.graphics.Bitmap;

import util.BitmapUtil;

import cover.AuthCallback;

import com.torbedor.iReader.cache.ImageContainer;

public class CoverLoadRunnable implements Runnable {
    public final CoverLoadListener listener;
    public final ImageContainer container;

    public CoverLoadRunnable(CoverLoadListener listener, ImageContainer container) {
        this.listener = listener;
        this.container = container;
    }

    @Override
    public void run() {
        Bitmap tempBitmap;
        if (listener.fragment.bookDetail.mIsKrForbid) {
            tempBitmap = AuthCallback.createForbidCover(listener.cacheKey);
        } else {
            tempBitmap = container.bitmap;
        }
        // coverBitmap still holds the previous cover here, so the image and the blur animate only
        // when there was none. It is updated last for that reason.
        if (BitmapUtil.isNullOrRecycled(listener.fragment.coverBitmap)) {
            listener.fragment.coverImage.setBitmap(tempBitmap);
        } else {
            listener.fragment.coverImage.setBitmapNoAnim(tempBitmap);
        }
        BookDetailFragment.blurBackground(listener.fragment, listener.cacheKey);
        listener.fragment.coverBitmap = tempBitmap;
    }
}
