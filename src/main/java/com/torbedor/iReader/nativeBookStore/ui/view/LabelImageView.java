/*
 * Image view that can draw a small white dot near its top-right corner, drawn over the image once
 * the image itself has been drawn.
 */
package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

public class LabelImageView extends AppCompatImageView {
    /**
     * Set it through setIsShowPoint. Changing it directly does not redraw the view.
     */
    public boolean showPoint = false;
    public Paint  pointPaint;
    public int       pointRadius;
    public int       pointMargin;

    public LabelImageView(Context context) {
        super(context);
        pointPaint = new Paint();
        initPoint();
    }

    public LabelImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        pointPaint = new Paint();
        initPoint();
    }

    /**
     * The dot has a 3 dp radius, and its center is 15 dp in from both the right edge and the top
     * edge.
     */
    private void initPoint() {
        pointPaint.setColor(getContext().getResources().getColor(R.color.public_white));
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setAntiAlias(true);
        pointRadius = Util.dipToPixel(getContext(), 3);
        pointMargin = Util.dipToPixel(getContext(), 15);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showPoint) {
            canvas.drawCircle(getWidth() - pointMargin, pointMargin, pointRadius, pointPaint);
        }
    }

    /**
     * Redraws only when the value actually changes.
     */
    public void setIsShowPoint(boolean isShowPoint) {
        if (showPoint == isShowPoint) {
            return;
        }
        showPoint = isShowPoint;
        invalidate();
    }

}
