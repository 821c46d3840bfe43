package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "read now" button of the book detail, which doubles as the download bar: the part of the
 * button up to the download progress (0 to 100) is filled. A full bar is a plain button.
 */
public class DownloadStatusButton extends AppCompatTextView {

    public static final int PROGRESS_COLOR = 0x33FFFFFF;

    public float progress = 100f;
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DownloadStatusButton(Context context) {
        super(context);
        init();
    }

    public DownloadStatusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DownloadStatusButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        progressPaint.setColor(PROGRESS_COLOR);
    }

    /**
     * The download progress in percent; values outside 0 to 100 are held to it.
     */
    public void setDownloadProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    /**
     * The text under the bar (downloading, paused...).
     */
    public void setStatusText(int resId) {
        setText(resId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress < 100f) {
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
        }
        super.onDraw(canvas);
    }
}
