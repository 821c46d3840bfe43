package com.torbedor.iReader.read.ui;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.torbedor.iReader.JNI.runtime.LayoutCore;

/**
 * The gallery of a book page: a strip of images the engine draws in a rect of the page. While it
 * shows, touches in its rect page through the images (a fling moves to the next or previous one),
 * and Back closes it.
 */
public class GalleryManager {

    private final LayoutCore mCore;
    private final GestureDetector mDetector;
    private Rect mRect;
    private int mIndex;
    private int mCount;
    private boolean mShowing;

    public GalleryManager(Activity_BookBrowser_TXT activity, LayoutCore core) {
        mCore = core;
        mDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return mShowing;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!mShowing || mCount <= 1) {
                    return false;
                }
                int next = velocityX < 0 ? mIndex + 1 : mIndex - 1;
                if (next < 0 || next >= mCount) {
                    return false;
                }
                select(next);
                return true;
            }
        });
    }

    /**
     * Shows the gallery over rect with the image at index of count; type 1 is the inline strip and
     * 2 the full view. refresh redraws the page at once.
     */
    public void showImage(Rect rect, int type, int index, int count, boolean refresh) {
        mRect = rect == null ? null : new Rect(rect);
        mCount = count;
        mShowing = mRect != null && count > 0;
        if (mShowing) {
            select(Math.max(0, Math.min(index, count - 1)));
            if (refresh) {
                mCore.onRefreshPage(true);
            }
        }
    }

    private void select(int index) {
        mIndex = index;
        mCore.setGalleryIndex(index, mCount);
        mCore.onRefreshPage(false);
    }

    public GestureDetector getGestureDetector() {
        return mShowing ? mDetector : null;
    }

    public boolean isTouchOnGallery(MotionEvent event) {
        return mShowing && mRect.contains((int) event.getX(), (int) event.getY());
    }

    public boolean onTouch(MotionEvent event) {
        return mShowing && mDetector.onTouchEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mShowing && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    public boolean isShowing() {
        return mShowing;
    }

    /** Leaves the gallery without redrawing (the page is about to change). */
    public void hide() {
        mShowing = false;
    }

    /** Leaves the gallery and draws the page without it. */
    public void dismiss() {
        if (mShowing) {
            mShowing = false;
            mCore.onRefreshPage(true);
        }
    }
}
