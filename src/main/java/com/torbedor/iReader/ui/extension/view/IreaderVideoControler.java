/*
 * Builds a horizontal control strip in code on a translucent black background: play button,
 * played-time label, seek bar, duration label and full-screen button. The owner pushes state in
 * through the setters, and the view only mirrors it. The one state the bar itself keeps is the
 * full-screen flag, which picks the icon of the last button.
 */
package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torbedor.read.R;

/**
 * Control bar of in-book videos: play/pause, played time, seek bar, duration and the full-screen
 * toggle, whose icon follows the full-screen state.
 */
public class IreaderVideoControler extends LinearLayout {
    public ImageView playButton;
    public TextView playedTimeView;
    public SeekBar seekBar;
    public TextView durationView;
    public ImageView fullScreenButton;
    public boolean isFull = false;

    public IreaderVideoControler(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);
        // Eight dp in pixels. The bar uses it for horizontal padding and half of it for vertical
        // padding, and the time labels use it on their sides.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);

        playButton = new ImageView(context);
        playButton.setImageResource(R.drawable.book_video_controler_play);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        playedTimeView = newTimeView(context, pad);
        playedTimeView.setText("00:00");
        addView(playedTimeView);

        seekBar = new SeekBar(context);
        // Zero width with weight 1 lets the seek bar take all the width the other four views leave
        // over.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        durationView = newTimeView(context, pad);
        durationView.setText("00:00");
        addView(durationView);

        fullScreenButton = new ImageView(context);
        addView(fullScreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Sets the first full-screen icon, so it must come after fullScreenButton is created and
        // added.
        setIsFull(false);
    }

    /**
     * Shared style of both time labels: white, 12sp, with side padding so the text keeps clear of
     * its neighbours.
     */
    private static TextView newTimeView(Context context, int pad) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setPadding(pad, 0, pad, 0);
        return view;
    }

    public void setDurationTime(String text) {
        durationView.setText(text);
    }

    public void setPlayedTime(String text) {
        playedTimeView.setText(text);
    }

    /**
     * The value counts against the seek bar's max, which is 100 unless a caller changes it through
     * the public field.
     */
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setIsFull(boolean full) {
        isFull = full;
        fullScreenButton.setImageResource(full ? R.drawable.book_video_controler_exit_full
                : R.drawable.book_video_controler_full);
    }

    public boolean getIsFull() {
        return isFull;
    }
}
