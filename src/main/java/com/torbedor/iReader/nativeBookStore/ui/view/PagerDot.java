/*
 * Page indicator that draws a centered row of gray dots and a white dot on top of them. setCount
 * sets the number of dots, and setPageScroll places the white dot at the current page plus a
 * fraction of a scroll. onDraw takes the dot size from the view height on its first draw, and
 * takes the row's start x from the width whenever startX is 0.
 */
package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

public class PagerDot extends View {

    public Paint          paint;
    public int            radius     = 0;
    public int            currentPage;
    public float          pageOffset;
    public int            startX;
    public int            dotSize;
    public int            dotCount;
    /**
     * Computed once, when the class loads, from the application context.
     */
    public static final int DOT_GAP = Util.dipToPixel(APP.getAppContext(), 6);

    public PagerDot(Context context) {
        super(context);
        initPaint();
    }

    public PagerDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PagerDot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Worked out only on the first draw. The dot diameter equals the view height, so later
        // height changes are not picked up.
        if (radius == 0) {
            dotSize = getHeight();
            radius = getHeight() / 2;
        }
        // setCount sets startX to 0 so it is worked out again. For example, width 200, dotSize 10,
        // 3 dots and a 6 px gap give (200 - (30 + 12)) / 2 = 79.
        if (startX == 0) {
            startX = (getWidth() - (dotSize * dotCount + (dotCount - 1) * DOT_GAP)) / 2;
        }
        paint.setColor(0xff666666);
        for (int i = 0; i < dotCount; i++) {
            // Dot i is centered at startX + i*(dotSize+DOT_GAP) + radius, on a line radius px from
            // the top.
            canvas.drawCircle(startX + (dotSize + DOT_GAP) * i + radius, radius, radius, paint);
        }

        paint.setColor(0xffffffff);
        // The white dot moves pageOffset of the way towards the next dot. For example, page 1 with
        // offset 0.5 puts its center 1.5 dot pitches past the first dot's center.
        canvas.drawCircle(startX + currentPage * (dotSize + DOT_GAP) + radius + (dotSize + DOT_GAP) * pageOffset,
                radius, radius, paint);
    }

    public void setCount(int count) {
        dotCount = count;
        startX = 0;
        invalidate();
    }

    public void setPageScroll(int currentPage, float pageOffset) {
        // Clamps the offset to the range 0 to 1, so the white dot stays between the current dot
        // and the next one. currentPage is not clamped.
        if (pageOffset > 1) {
            pageOffset = 1;
        }
        if (pageOffset < 0){
            pageOffset = 0;
        }
        this.currentPage = currentPage;
        this.pageOffset = pageOffset;
        invalidate();
    }
}
