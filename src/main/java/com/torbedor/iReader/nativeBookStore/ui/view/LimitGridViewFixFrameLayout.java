package com.torbedor.iReader.nativeBookStore.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A cell of a {@link com.torbedor.iReader.ui.general.LimitGridView} in its free-column mode (the
 * sign-in page's suggested books). There the grid measures every cell against its whole width
 * and fits as many cells in a row as their width allows; this cell takes an equal share of that
 * width ({@link #setColumnCount(int)}, three by default) so the row holds that many cells, and
 * its content is laid out in that width. Given an exact width (the fixed-column mode) it keeps it.
 */
public class LimitGridViewFixFrameLayout extends FrameLayout {

    public int columnCount = 3;

    public LimitGridViewFixFrameLayout(Context context) {
        super(context);
    }

    public LimitGridViewFixFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitGridViewFixFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColumnCount(int count) {
        columnCount = Math.max(1, count);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            int share = MeasureSpec.getSize(widthMeasureSpec) / columnCount;
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(share, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
