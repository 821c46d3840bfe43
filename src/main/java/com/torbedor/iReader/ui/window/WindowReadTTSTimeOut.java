/*
 * A vertical list of fixed sleep choices, one row per entry in MINUTES, with the entry equal to
 * mCurrent marked. setCurrentTimeout must come before build for the mark to show. A click stores
 * the minutes, tells the listener and closes the window.
 */
package com.torbedor.iReader.ui.window;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import ttswindow.TimeOutListener;

/** Picks the read-aloud sleep time: none, 15, 30, 60 or 90 minutes. */
public class WindowReadTTSTimeOut extends WindowBase {

    /**
     * 0 means no sleep timer and is shown with the off text instead of a minute count.
     */
    private static final int[] MINUTES = {0, 15, 30, 60, 90};

    private int mCurrent;
    private TimeOutListener mListener;

    public WindowReadTTSTimeOut(Activity activity) {
        super(activity);
    }

    public void setCurrentTimeout(int minutes) {
        mCurrent = minutes;
    }

    public void setListener(TimeOutListener listener) {
        mListener = listener;
    }

    @Override
    public void build(int id) {
        super.build(id);
        enableAnimation();
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int height = Util.dipToPixel(getContext(), 48);
        for (final int minutes : MINUTES) {
            TextView row = new TextView(getContext());
            row.setText(minutes > 0 ? getContext().getString(R.string.tts_timeout_minutes, minutes)
                    : getContext().getString(R.string.tts_timeout_off));
            row.setGravity(Gravity.CENTER);
            // An mCurrent that is not in MINUTES, such as 45, marks no row.
            row.setSelected(minutes == mCurrent);
            row.setOnClickListener(v -> {
                mCurrent = minutes;
                if (mListener != null) {
                    mListener.onTimeoutSelected(minutes);
                }
                // Closes after the listener runs, whether or not a listener is set.
                close();
            });
            list.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
        addButtom(list);
    }
}
