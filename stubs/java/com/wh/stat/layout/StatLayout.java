// Stand-in for the view-exposure statistics library's overlay (com.wh.stat.layout). Laid over an
// activity's whole window, it takes no touches; after each layout or scroll change has settled for
// StatConfig.interval ms it collects the marked views that are at least StatConfig.position
// percent on screen and hands them to the exposure listener. Window visibility changes go to the
// visibility listener.
package com.wh.stat.layout;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.wh.stat.StatConfig;

import java.util.ArrayList;

public class StatLayout extends FrameLayout {

    private final Runnable check = this::reportShownViews;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::scheduleCheck;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::scheduleCheck;

    public StatLayout(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        scheduleCheck();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(check);
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        StatConfig.VisibilityListener listener = StatConfig.getInstance().visibilityListener;
        if (listener != null) {
            listener.onVisibilityChanged(visibility == View.VISIBLE);
        }
        if (visibility == View.VISIBLE) {
            scheduleCheck();
        }
    }

    private void scheduleCheck() {
        removeCallbacks(check);
        postDelayed(check, StatConfig.getInstance().interval);
    }

    private void reportShownViews() {
        StatConfig config = StatConfig.getInstance();
        if (config.exposureListener == null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        ArrayList<View> shown = new ArrayList<>();
        ViewGroup root = (ViewGroup) getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child != this) {
                collectShown(child, config, shown);
            }
        }
        if (!shown.isEmpty()) {
            config.exposureListener.onExposed(shown);
        }
    }

    private void collectShown(View view, StatConfig config, ArrayList<View> shown) {
        if (!view.isShown()) {
            return;
        }
        if (view.getTag(config.markViewId) != null && isEnoughOnScreen(view, config.position)) {
            shown.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectShown(group.getChildAt(i), config, shown);
            }
        }
    }

    private static boolean isEnoughOnScreen(View view, int percent) {
        long area = (long) view.getWidth() * view.getHeight();
        Rect visible = new Rect();
        if (area <= 0 || !view.getGlobalVisibleRect(visible)) {
            return false;
        }
        long visibleArea = (long) visible.width() * visible.height();
        return visibleArea * 100 >= area * percent;
    }
}
