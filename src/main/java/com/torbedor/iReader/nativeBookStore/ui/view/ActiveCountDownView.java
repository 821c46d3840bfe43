package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * The time left of an offer, ticking every second: "HH:mm:ss", with "Nd " in front while a day or
 * more is left. {@link #startCountDown(long)} takes the seconds left; when they run out the view
 * shows 00:00:00 and calls the listener set with {@link #setFinishListener}.
 */
public class ActiveCountDownView extends AppCompatTextView {

    /** The countdown reached zero. */
    public interface OnFinishListener {
        void onFinish();
    }

    public OnFinishListener finishListener;
    /** When the countdown ends, on the {@link SystemClock#elapsedRealtime()} clock; 0 when none runs. */
    public long endAt;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    public ActiveCountDownView(Context context) {
        super(context);
        init();
    }

    public ActiveCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActiveCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
    }

    public void setFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    /**
     * Starts (or restarts) the countdown with the seconds left.
     */
    public void startCountDown(long seconds) {
        removeCallbacks(tick);
        endAt = SystemClock.elapsedRealtime() + Math.max(0, seconds) * 1000;
        update();
    }

    public void stopCountDown() {
        removeCallbacks(tick);
        endAt = 0;
    }

    private void update() {
        if (endAt == 0) {
            return;
        }
        long leftMillis = endAt - SystemClock.elapsedRealtime();
        if (leftMillis <= 0) {
            setText(format(0));
            endAt = 0;
            if (finishListener != null) {
                finishListener.onFinish();
            }
            return;
        }
        setText(format((leftMillis + 999) / 1000));
        postDelayed(tick, (leftMillis - 1) % 1000 + 1);
    }

    static String format(long seconds) {
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        String time = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        return days > 0 ? days + "d " + time : time;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (endAt != 0) {
            removeCallbacks(tick);
            update();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
