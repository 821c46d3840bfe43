/*
 * Wraps a SeekBar whose own range starts at 0 and shifts every value by min on the way in and out,
 * so callers work only in [min, max]. Once a listener is set, progress changes are forwarded
 * through onProgressChanged, and the values at the start and end of a drag are paired in
 * onProgressConfirmed. The value label is never updated here; listeners set it through
 * setValueText.
 */
package com.torbedor.iReader.View.box;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A setting row with a title, a value label and a seek bar over [min, max]. Progress values are
 * reported in that range.
 */
public class Setting_Seekbar extends LinearLayout {
    public TextView titleView;
    public TextView valueView;
    public SeekBar seekBar;
    public int min;
    /**
     * Stored in caller units, already shifted by min.
     */
    public int trackingStartProgress;
    public SeekbarChangeListener changeListener;

    public interface SeekbarChangeListener {
        /**
         * The progress changed, while dragging or when set in code.
         */
        void onProgressChanged(View view, int progress);

        /**
         * The user let go of the bar; passProgress is the progress when the drag began.
         */
        void onProgressConfirmed(View view, int progress, int passProgress);
    }

    public Setting_Seekbar(Context context) {
        this(context, null);
    }

    public Setting_Seekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Setting_Seekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        valueView = new TextView(context);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        header.addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (changeListener != null) {
                    // The SeekBar's 0-based value is shifted back, so with min 10, bar position 5
                    // is reported as 15.
                    changeListener.onProgressChanged(Setting_Seekbar.this, progress + min);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Remembered so the confirm call can report where the drag began. For example,
                // with min 10 and the bar at 5, this stores 15.
                trackingStartProgress = bar.getProgress() + min;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (changeListener != null) {
                    changeListener.onProgressConfirmed(Setting_Seekbar.this, bar.getProgress() + min,
                            trackingStartProgress);
                }
            }
        });
    }

    public void init(int titleRes, int max, int min, int progress, SeekbarChangeListener listener) {
        titleView.setText(titleRes);
        // min must be stored before setProgress, which subtracts it.
        this.min = min;
        // For example, max 30 and min 10 give a bar of 0..20. The max is set before the progress
        // so the new value is not clamped to the bar's previous maximum.
        seekBar.setMax(max - min);
        // The listener is in place before the initial setProgress, so that value can already be
        // reported to it.
        changeListener = listener;
        setProgress(progress);
    }

    public void setProgress(int progress) {
        // Values outside [min, max] are clamped by the SeekBar to its 0..max-min range.
        seekBar.setProgress(progress - min);
    }

    public void setValueText(String text) {
        valueView.setText(text);
    }
}
