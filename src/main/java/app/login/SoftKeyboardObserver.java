/*
 * Keeps an activity's content view sized to the window area left visible by the soft keyboard. The
 * constructor hooks a global layout listener onto the first child of the content frame. On each
 * layout pass, the visible frame height is compared with the root view height and the child's
 * layout height is set. attach creates an observer, and detach removes the listener and drops the
 * view references.
 */
package app.login;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardObserver {
    public int lastVisibleHeight;
    public View contentView;
    public FrameLayout.LayoutParams contentParams;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            try {
                adjustContentHeight();
            } catch (Exception e) {
            }
        }
    };

    public SoftKeyboardObserver(Activity activity) {
        if (activity == null)
            return;
        try {
            FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
            contentView = content.getChildAt(0);
            // A failure here, such as a missing child, leaves the fields null so the listener does
            // nothing.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        } catch (Exception e) {
        }
    }

    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }

    // Shrinks the content to the visible area while the keyboard hides more than a quarter of the root view
    private void adjustContentHeight() throws Exception {
        if (contentView != null && contentParams != null) {
            int newHeight;
            int visibleHeight = getVisibleHeight();
            // Unchanged heights are skipped because requestLayout triggers another layout pass,
            // which would otherwise request yet another.
            if (visibleHeight != lastVisibleHeight) {
                int rootHeight = contentView.getRootView().getHeight();
                // With a 2000 px root, a visible height of 1200 hides 800 px, more than 500, so
                // the height becomes 1200; a visible height of 1900 restores 2000.
                if (rootHeight - visibleHeight > rootHeight / 4) {
                    newHeight = visibleHeight;
                } else {
                    newHeight = rootHeight;
                }
                contentParams.height = newHeight;
                contentView.requestLayout();
                lastVisibleHeight = visibleHeight;
            }
        }
    }

    public static SoftKeyboardObserver attach(Activity activity) {
        return new SoftKeyboardObserver(activity);
    }

    public void detach() {
        try {
            if (contentView != null) {
                contentView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
                contentView = null;
            }
            contentParams = null;
        } catch (Exception e) {
        }
    }
}
