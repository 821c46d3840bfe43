package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Icon with a red badge at its top-right corner: a plain dot, or a number when a count is given.
 * Its word shows under it as on a LabeledImageView.
 */
public class DotImageView extends LabeledImageView {
    public boolean dotShown = false;
    public int dotCount = 0;
    public Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotImageView(Context context) {
        this(context, null);
    }

    public DotImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotPaint.setColor(0xFFE8554D);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(9 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Shows the badge: a dot for a count of 0 or less, otherwise the count ("99+" above 99).
     */
    public void setRedDotDisplay(int count) {
        dotShown = true;
        dotCount = count;
        invalidate();
    }

    public void hideRedDot() {
        dotShown = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!dotShown) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        if (dotCount <= 0) {
            float r = 4 * density;
            canvas.drawCircle(getWidth() - r, r, r, dotPaint);
        } else {
            String text = dotCount > 99 ? "99+" : String.valueOf(dotCount);
            float r = Math.max(7 * density, textPaint.measureText(text) / 2 + 3 * density);
            float cx = getWidth() - r;
            canvas.drawCircle(cx, r, r, dotPaint);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(text, cx, r - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}
