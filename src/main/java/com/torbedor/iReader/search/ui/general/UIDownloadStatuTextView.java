/*
 * Draws a download-status button. After the normal TextView drawing, draw outlines the view in
 * statusColor, fills a left-hand share matching progress, and repaints the label in white inside
 * that share. It also darkens the whole view while pressed. setDownload sets color, label, status
 * and progress, then asks for a redraw; the label comes from statusTexts, which starts with the
 * downloading string.
 */
package com.torbedor.iReader.search.ui.general;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.torbedor.iReader.search.R;

import java.util.HashMap;
import java.util.Map;

/**
 * @category 下载状态view
 */
public class UIDownloadStatuTextView extends TextView {

    public final static int MAX_PROGRESS = 10000;
    public final static int DOWNLOADING_KEY = 1;

    public Paint borderPaint;
    public TextPaint textPaint;

    public int status;

    public String statusText;
    public Map<Integer, String> statusTexts;
    /**
     * Fraction of the width to fill, read as 0 to 1, since draw multiplies it by the width; at
     * exactly 0 draw skips the fill and white label.
     */
    public double progress;
    public int statusColor;
    /**
     * Mirrors the view's pressed state so draw can add the dark overlay; only setPressed writes
     * it.
     */
    public boolean pressed;
    public boolean dirty;

    public UIDownloadStatuTextView(Context context) {
        super(context);
        initPaints();
    }

    public UIDownloadStatuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public UIDownloadStatuTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);

        Context context = getContext();

        // Keyed by status code; setStatusText may add or replace entries, but setDownload reads
        // only the DOWNLOADING_KEY one.
        statusTexts = new HashMap<>();
        statusTexts.put(DOWNLOADING_KEY, context.getString(R.string.search_general_downloading));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        TextPaint tp = getPaint();
        Rect bounds = canvas.getClipBounds();

        // Copies the TextView's own text size so the white label lines up exactly over the normal
        // text.
        textPaint.setTextSize(tp.getTextSize());

        borderPaint.setColor(statusColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        canvas.save();
        canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom, borderPaint);
        canvas.restore();

        //有进度的话，画出底色
        if (progress != 0 && !TextUtils.isEmpty(statusText)) {

            borderPaint.setStyle(Paint.Style.FILL);
            canvas.save();

            // Right edge of the fill: with left 0, width 200 and progress 0.25 this is 50.
            // Clipping to the same rectangle keeps the white label only over the filled part,
            // while the rest shows the TextView's own text in statusColor.
            int level = (int) (bounds.left + bounds.width() * progress);
            canvas.clipRect(bounds.left, bounds.top, level, bounds.bottom);
            canvas.drawRect(bounds.left, bounds.top, level, bounds.bottom, borderPaint);

            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = bounds.top + (bounds.bottom - bounds.top) / 2;
            float textHeight = fm.bottom - fm.top;
            // Centers the text box vertically: for top 0, bottom 100, fm.top -30 and fm.bottom 10,
            // the middle is 50, the height 40, and the baseline 50 - 20 + 30 = 60.
            float top = baseline - textHeight / 2 - fm.top;
            textPaint.setColor(Color.WHITE);
            canvas.drawText(statusText, bounds.centerX(), top, textPaint);
            canvas.restore();
        }

        if (pressed) {
            // Black at alpha 30 of 255 over the whole view, drawn last so it tints border, fill
            // and text alike.
            borderPaint.setARGB(30, 0, 0, 0);
            borderPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.bottom, borderPaint);
        }
    }

    public void setStatusText(int status, String text) {
        statusTexts.put(status, text);
    }

    public void setDownload(double progress) {
        Context context = getContext();
        statusColor = context.getResources().getColor(R.color.color_download_status_finish);
        statusText = statusTexts.get(DOWNLOADING_KEY);
        status = DOWNLOADING_KEY;
        this.progress = progress;

        setGravity(Gravity.CENTER);
        setTextColor(statusColor);
        // An empty label leaves the current text as it is, and draw then skips the fill as well.
        if (!TextUtils.isEmpty(statusText)) {
            setText(statusText);
        }
        invalidate();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        this.pressed = pressed;
        postInvalidate();
    }
}
