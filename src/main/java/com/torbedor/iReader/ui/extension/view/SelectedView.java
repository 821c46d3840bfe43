package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

/**
 * A book cover: the cover bitmap, or a plain cover with the book name written on it when there
 * is no bitmap, and a selection mark in a corner when selected.
 */
public class SelectedView extends View {
    public Bitmap srcBitmap;
    public String coverName;
    public int nameColor;
    public int nameTopPadding = 0;
    public int selectedGravity = Gravity.RIGHT | Gravity.BOTTOM;
    public boolean selectedShown = false;
    public Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public Paint coverPaint = new Paint();
    public Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TextPaint namePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public Rect destRect = new Rect();
    public Path checkPath = new Path();

    public SelectedView(Context context) {
        this(context, null);
    }

    public SelectedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        coverPaint.setColor(0xFFD8D6D0);
        namePaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
        markPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Name written on the plain cover, in the given colour (0 for the default dark grey).
     */
    public void setCoverName(String name, int color) {
        coverName = name;
        nameColor = color;
        invalidate();
    }

    public void setNameTopPadding(int padding) {
        nameTopPadding = padding;
        invalidate();
    }

    public void setSrcBitmap(Bitmap bitmap) {
        srcBitmap = bitmap;
        invalidate();
    }

    /**
     * Corner of the selection mark, e.g. Gravity.RIGHT | Gravity.TOP.
     */
    public void setSelectedGravity(int gravity) {
        selectedGravity = gravity;
        invalidate();
    }

    public void showSelected(boolean show) {
        selectedShown = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        destRect.set(left, top, right, bottom);
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            canvas.drawBitmap(srcBitmap, null, destRect, bitmapPaint);
        } else {
            canvas.drawRect(destRect, coverPaint);
            if (coverName != null && right - left > 0) {
                namePaint.setColor(nameColor == 0 ? 0xFF333333 : nameColor);
                int margin = (int) (6 * getResources().getDisplayMetrics().density);
                int width = Math.max(1, right - left - 2 * margin);
                StaticLayout layout = new StaticLayout(coverName, namePaint, width,
                        Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
                canvas.save();
                canvas.translate(left + margin, top + nameTopPadding);
                layout.draw(canvas);
                canvas.restore();
            }
        }
        if (selectedShown) {
            drawMark(canvas, left, top, right, bottom);
        }
    }

    private void drawMark(Canvas canvas, int left, int top, int right, int bottom) {
        float density = getResources().getDisplayMetrics().density;
        float r = 9 * density;
        float margin = 4 * density;
        int h = Gravity.getAbsoluteGravity(selectedGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int v = selectedGravity & Gravity.VERTICAL_GRAVITY_MASK;
        float cx = h == Gravity.LEFT ? left + margin + r : right - margin - r;
        float cy = v == Gravity.TOP ? top + margin + r : bottom - margin - r;
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setColor(0xFFE8554D);
        canvas.drawCircle(cx, cy, r, markPaint);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setColor(Color.WHITE);
        checkPath.reset();
        checkPath.moveTo(cx - r * 0.45f, cy);
        checkPath.lineTo(cx - r * 0.1f, cy + r * 0.35f);
        checkPath.lineTo(cx + r * 0.5f, cy - r * 0.35f);
        canvas.drawPath(checkPath, markPaint);
    }
}
