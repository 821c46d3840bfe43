/*
 * A plain floating menu window that the caller places at explicit coordinates with showAt; while
 * it is showing, any touch-down passed to handleTouch closes it.
 */
package app.popup2;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.view.BasePopupWindow2;

/**
 * 悬浮菜单
 *
 */
public class SimpleMenuPopup extends BasePopupWindow2 {
    public SimpleMenuPopup(View parentView, int width, int height, boolean focusable) {
        super(parentView, width, height, focusable);
    }

    public SimpleMenuPopup(View parentView, int width, int height) {
        super(parentView, width, height);
    }

    public SimpleMenuPopup(View parentView) {
        super(parentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bindView(parentView);
    }

    @Override
    public void bindView(View view) {
        // For PopupWindow, -1 selects the platform's default animation.
        setAnimationStyle(-1);
    }

    @Override
    public void initContent() {
    }

    @Override
    public void handleTouch(View v, MotionEvent e) {
        if (!isShowing()) {
            return;
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dismiss();
                return;
        }
    }

    public void showAt(View anchor, int x, int y) {
        // With NO_GRAVITY, x and y are offsets from the top-left of the anchor's window.
        super.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

}
