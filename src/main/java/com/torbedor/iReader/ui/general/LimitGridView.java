/*
 * Lays out every adapter view at once as a non-scrolling grid, rebuilding its children from the
 * adapter whenever the data changes. onMeasure computes the column count and horizontal gap into
 * columns and spacingX, and onLayout and dispatchDraw read those fields, so both rely on a measure
 * pass having run first. Mode 1 forces fixedLineCount equal cells; any other mode derives the
 * column count from the widest child. Rows are placed top to bottom, and the grid's height is the
 * sum of each row's tallest child plus minSpacingY between rows.
 */
package com.torbedor.iReader.ui.general;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * A grid that shows every item of its adapter at once (no scrolling), rebuilt whenever the
 * adapter's data changes. In mode 0 as many columns fit as the item width and the minimum
 * horizontal spacing allow; in mode 1 each line holds the fixed line count of equally wide
 * columns. Split mode draws lines between cells: bit 1 between lines, bit 2 between columns.
 */
public class LimitGridView extends ViewGroup {
    public BaseAdapter adapter;
    public AdapterView.OnItemClickListener itemClickListener;
    public int gridViewMode = 0;
    public int fixedLineCount = 1;
    public int splitMode = 0;
    public int minSpacingX = 0;
    public int minSpacingY = 0;
    /**
     * Computed during onMeasure, not set by callers; whatever they write here is overwritten on
     * the next measure.
     */
    public int columns = 1;
    public int spacingX = 0;
    public Paint splitPaint = new Paint();
    /**
     * Both callbacks rebuild every child, so any data change discards all item views and asks the
     * adapter for new ones.
     */
    public DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public LimitGridView(Context context) {
        this(context, null);
    }

    public LimitGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        splitPaint.setColor(0x1A000000);
    }

    public void setGridViewMode(int mode) {
        gridViewMode = mode;
        requestLayout();
    }

    public void setFixedLineCount(int count) {
        // Clamped to at least 1, so the mode 1 cell width never divides by zero.
        fixedLineCount = Math.max(1, count);
        requestLayout();
    }

    public void setSplitMode(int mode) {
        splitMode = mode;
        invalidate();
    }

    public void setSplitColor(int color) {
        splitPaint.setColor(color);
        invalidate();
    }

    public void setMinSpacingX(int spacing) {
        minSpacingX = spacing;
        requestLayout();
    }

    public void setMinSpacingY(int spacing) {
        minSpacingY = spacing;
        requestLayout();
    }

    /**
     * Moves the observer from the old adapter to the new one before rebuilding; null empties the
     * grid.
     */
    public void setAdapter(BaseAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        rebuild();
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // A null convertView makes the adapter create each view from scratch, since rebuild
            // has already removed the old ones.
            View child = adapter.getView(i, null, this);
            child.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    // The parent argument is null because this is not an AdapterView; listeners
                    // must not rely on it.
                    itemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                }
            });
            addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int inner = width - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int childWidthSpec;
        if (gridViewMode == 1) {
            columns = fixedLineCount;
            spacingX = minSpacingX;
            // Example: inner 300, fixedLineCount 3, minSpacingX 15 gives (300 - 30) / 3 = 90 px
            // per cell, clamped at 0 when the padding leaves no room.
            int cell = Math.max(0, (inner - spacingX * (columns - 1)) / columns);
            childWidthSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        } else {
            childWidthSpec = MeasureSpec.makeMeasureSpec(inner, MeasureSpec.AT_MOST);
        }
        int itemWidth = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Height is measured against an unspecified parent, so WRAP_CONTENT and MATCH_PARENT
            // both take the child's natural height; views without layout params are treated as
            // WRAP_CONTENT.
            child.measure(childWidthSpec, getChildMeasureSpec(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
            itemWidth = Math.max(itemWidth, child.getMeasuredWidth());
        }
        if (gridViewMode != 1) {
            // Fits as many columns as allow minSpacingX between them; inner 300, widest item 80,
            // minSpacingX 10 gives 310 / 90 = 3 columns. A zero item width falls back to 1 column,
            // which also avoids dividing by zero.
            columns = itemWidth <= 0 ? 1 : Math.max(1, (inner + minSpacingX) / (itemWidth + minSpacingX));
            // No more columns than items, so 2 items in that 300 px example get 2 columns, not 3.
            columns = Math.min(columns, Math.max(1, count));
            // The leftover width is shared between the gaps: 3 columns of 80 in 300 px give (300 -
            // 240) / 2 = 30 px, so the outer columns touch the padding.
            spacingX = columns > 1 ? (inner - itemWidth * columns) / (columns - 1) : 0;
        }
        int height = 0;
        // Ceiling division: 7 items in 3 columns need 3 rows; 0 items give 0 rows and a height of
        // padding only.
        int rows = (count + columns - 1) / columns;
        for (int row = 0; row < rows; row++) {
            int rowHeight = 0;
            for (int c = 0; c < columns && row * columns + c < count; c++) {
                rowHeight = Math.max(rowHeight, getChildAt(row * columns + c).getMeasuredHeight());
            }
            height += rowHeight + (row > 0 ? minSpacingY : 0);
        }
        height += getPaddingTop() + getPaddingBottom();
        // The width is always the spec's size, whatever the mode; only the height goes through
        // resolveSize.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int y = getPaddingTop();
        int rows = (count + columns - 1) / columns;
        for (int row = 0; row < rows; row++) {
            int x = getPaddingLeft();
            int rowHeight = 0;
            for (int c = 0; c < columns && row * columns + c < count; c++) {
                View child = getChildAt(row * columns + c);
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
                // Each cell advances x by its own measured width plus spacingX.
                x += child.getMeasuredWidth() + spacingX;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
            y += rowHeight + minSpacingY;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (splitMode == 0) {
            return;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if ((splitMode & 1) != 0 && i >= columns) {
                // Bit 1 draws a 1px horizontal line half of minSpacingY above each child past the
                // first row, at least 1px above; with minSpacingY 10 the line sits 5px above the
                // child's top.
                canvas.drawRect(child.getLeft(), child.getTop() - Math.max(1, minSpacingY / 2) , child.getRight(),
                        child.getTop() - Math.max(1, minSpacingY / 2) + 1, splitPaint);
            }
            if ((splitMode & 2) != 0 && i % columns != 0) {
                // Bit 2 draws a 1px vertical line centred in the gap left of each child that is
                // not first in its row.
                float x = child.getLeft() - spacingX / 2f;
                canvas.drawRect(x, child.getTop(), x + 1, child.getBottom(), splitPaint);
            }
        }
    }
}
