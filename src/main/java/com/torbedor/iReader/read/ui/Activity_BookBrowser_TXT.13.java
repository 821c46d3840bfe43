package com.torbedor.iReader.read.ui;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIChapterGraphKeywordCallback;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.app.ui.ActivityApplyBase;
import menu.MenuManager;
import reader.ReadCallback;
import app.readtime.ReadTimeTracker;

@SuppressLint("SourceLockedOrientationActivity")
public class Activity_BookBrowser_TXT extends ActivityApplyBase implements JNIEventCallback, JNITokenLoader, ReadCallback,
        JNIChapterGraphKeywordCallback {
    public BookView bookView;

    public LayoutCore layoutCore;
    public ReadTimeTracker bookOpenListener;

    public class BookGestureDetector extends GestureDetector {
        public BookGestureDetector(OnGestureListener listener) {
            super(Activity_BookBrowser_TXT.this, listener);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (ev == null) {
                return false;
            }

            // While the menu shows, touches are consumed here and never reach the layout core.
            if (getMenuManager(Activity_BookBrowser_TXT.this) != null && getMenuManager(Activity_BookBrowser_TXT.this).isShowing()) {
                return true;
            }

            if (isFinishing()) {
                return true;
            }

            int action = bookOpenListener.mapTouchAction(ev);
            int touchX = (int) (ev.getX());
            int touchY = (int) (ev.getY());
            // Touch position shifted by the book view's offset
            int innerTouchX = (int) (touchX + computeViewAlpha(Activity_BookBrowser_TXT.this, bookView, true));
            int innerTouchY = (int) (touchY + computeViewAlpha(Activity_BookBrowser_TXT.this, bookView, false));
            // A true result here consumes the event, so the gesture detector never sees it and the
            // after-hook is skipped.
            if (layoutCore.onTouchEventBeforeGST(touchX, touchY, innerTouchX, innerTouchY, action)) {
                return true;
            }

            boolean ret = false;
            // An exception from gesture detection leaves ret false, so the event still reaches the
            // after-hook below.
            try {
                ret = super.onTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (ret) {
                return true;
            }

            // Runs only when neither the layout core nor gesture detection consumed the event; the
            // result is always reported as unconsumed.
            layoutCore.onTouchEventAfterGST(touchX, touchY, innerTouchX, innerTouchY, action);

            return false;
        }
    }

}
