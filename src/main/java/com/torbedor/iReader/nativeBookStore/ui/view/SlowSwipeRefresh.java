package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The pull-to-refresh of a store channel. It takes a longer pull (120dp) than the default, so
 * scrolling the channel's rows back to the top does not reload it by accident.
 */
public class SlowSwipeRefresh extends SwipeRefreshLayout {

    public static final int TRIGGER_DISTANCE_DP = 120;

    public SlowSwipeRefresh(Context context) {
        super(context);
        init(context);
    }

    public SlowSwipeRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setDistanceToTriggerSync((int) (TRIGGER_DISTANCE_DP * context.getResources().getDisplayMetrics().density));
    }
}
