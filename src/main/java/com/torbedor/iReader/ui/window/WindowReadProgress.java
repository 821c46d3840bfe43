package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

/**
 * The reading progress panel: a seek bar over the book (by page or by percent, 0 to 10000), step
 * buttons, previous/next chapter and a button back to where the reader was ("Reset").
 */
public class WindowReadProgress extends WindowBase {

    /** The seek bar was let go at progress. */
    public interface OnSeekChangeListener {
        void onSeekChange(View seek, float progress);
    }

    /**
     * A step button: the bar's value, the step (-1 or 1), and whether it was pressed at the start
     * or at the end of the bar.
     */
    public interface OnSeekBtnClickListener {
        void onSeekBtnClick(int value, int step, boolean atMin, boolean atMax);
    }

    /** The seek bar with its buttons, shared by this panel and the read menu bar. */
    public static class SeekPanel extends LinearLayout {

        public final SeekBar seekBar;
        public final TextView infoView;
        public final TextView resetView;
        public OnSeekChangeListener changeListener;
        public OnSeekBtnClickListener btnListener;
        public View.OnClickListener clickListener;
        public core mCore;
        public boolean byPage;
        public int min;

        public SeekPanel(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setBackgroundColor(Color.WHITE);
            int pad = Util.dipToPixel(context, 12);
            setPadding(pad, pad / 2, pad, pad / 2);

            LinearLayout info = new LinearLayout(context);
            infoView = new TextView(context);
            info.addView(infoView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            resetView = button(context, "Reset", context.getString(R.string.read_progress_reset));
            resetView.setVisibility(View.GONE);
            info.addView(resetView);
            addView(info);

            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.addView(button(context, "Pre", context.getString(R.string.read_chapter_prev)));
            TextView minus = button(context, null, "-");
            minus.setOnClickListener(v -> step(-1));
            row.addView(minus);
            seekBar = new SeekBar(context);
            row.addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            TextView plus = button(context, null, "+");
            plus.setOnClickListener(v -> step(1));
            row.addView(plus);
            row.addView(button(context, "Next", context.getString(R.string.read_chapter_next)));
            addView(row);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    if (fromUser) {
                        showValue(progress + SeekPanel.this.min);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    resetView.setVisibility(View.VISIBLE);
                    if (changeListener != null) {
                        changeListener.onSeekChange(bar, bar.getProgress() + SeekPanel.this.min);
                    }
                }
            });
        }

        private TextView button(Context context, String tag, String text) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            int size = Util.dipToPixel(context, 40);
            view.setMinWidth(size);
            view.setMinHeight(size);
            // A longer word takes two lines, so the seek bar keeps its room.
            view.setMaxWidth(Util.dipToPixel(context, 72));
            if (tag != null) {
                view.setTag(tag);
                view.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                });
            }
            return view;
        }

        private void step(int step) {
            int value = seekBar.getProgress() + min;
            boolean atMin = step < 0 && seekBar.getProgress() == 0;
            boolean atMax = step > 0 && seekBar.getProgress() == seekBar.getMax();
            resetView.setVisibility(View.VISIBLE);
            if (btnListener != null) {
                btnListener.onSeekBtnClick(value, step, atMin, atMax);
            }
            refresh();
        }

        /**
         * By page the bar runs over the pages laid out so far, else over 0 to 10000 of the book.
         * pagesPerStep is 2 when two pages show at once.
         */
        public void setup(core c, boolean byPage, int min, int pagesPerStep) {
            mCore = c;
            this.byPage = byPage;
            this.min = min;
            seekBar.setKeyProgressIncrement(byPage ? pagesPerStep : 100);
            refresh();
        }

        /** Reads the position from the engine again. */
        public void refresh() {
            if (mCore == null || !mCore.isBookOpened()) {
                return;
            }
            if (byPage) {
                seekBar.setMax(Math.max(0, mCore.getBookPageCount() - 1 - min));
                seekBar.setProgress(mCore.getPageIndexCur() - min);
            } else {
                seekBar.setMax(10000 - min);
                seekBar.setProgress(Math.round(mCore.getPositionPercent() * 10000) - min);
            }
            showValue(seekBar.getProgress() + min);
        }

        private void showValue(int value) {
            if (byPage) {
                infoView.setText((value + 1) + "/" + (seekBar.getMax() + min + 1));
            } else {
                infoView.setText(String.format("%.2f%%", value / 100f));
            }
        }

        /** While the book is being divided into pages: how far (percent), 99 when done. */
        public void setDividing(int percent) {
            if (percent >= 99) {
                refresh();
            } else {
                infoView.setText(percent + "%");
            }
        }
    }

    private SeekPanel mPanel;
    private core mCore;
    private boolean mByPage;
    private int mMin;
    private int mPagesPerStep;
    private OnSeekChangeListener mChangeListener;
    private OnSeekBtnClickListener mBtnListener;
    private View.OnClickListener mClickListener;

    public WindowReadProgress(Context context) {
        super(context);
    }

    public void setup(core c, boolean byPage, int min, int pagesPerStep) {
        mCore = c;
        mByPage = byPage;
        mMin = min;
        mPagesPerStep = pagesPerStep;
    }

    public void setListenerChangeSeek(OnSeekChangeListener listener) {
        mChangeListener = listener;
    }

    public void setListenerSeekBtnClick(OnSeekBtnClickListener listener) {
        mBtnListener = listener;
    }

    /** Takes the clicks of the Reset, Pre and Next buttons (their tags say which). */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void build(int id) {
        super.build(id);
        enableAnimation();
        mPanel = new SeekPanel(getContext());
        mPanel.changeListener = mChangeListener;
        mPanel.btnListener = mBtnListener;
        mPanel.clickListener = mClickListener;
        mPanel.setup(mCore, mByPage, mMin, mPagesPerStep);
        addButtom(mPanel);
    }

    /** Page division progress (percent, 99 when done). */
    public void update(int percent) {
        if (mPanel != null) {
            mPanel.setDividing(percent);
        }
    }
}
