/*
 * Builds one dark row of equal-width text cells from the given MenuItems, placed at fixed pixel
 * margins and size, and passes each tapped item to the ListenerHorizontalMenu.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.ui.extension.pop.item.MenuItem;

import java.util.List;

/** A row of menu items at a given place and size (the menu over a word or an image). */
public class WindowHorizontal extends AbsWindow {

    private final List<MenuItem> mItems;
    private final int mX;
    private final int mY;
    private final int mWidth;
    private final int mHeight;
    private ListenerHorizontalMenu mListener;
    private LinearLayout mRow;

    public WindowHorizontal(Context context, List<MenuItem> items, int x, int y, int width, int height) {
        super(context);
        mItems = items;
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    public void setListenerHorizontalMenu(ListenerHorizontalMenu listener) {
        mListener = listener;
    }

    @Override
    public void build(int id) {
        super.build(id);
        enableAnimation();
        mRow = new LinearLayout(getContext());
        mRow.setBackgroundColor(Color.DKGRAY);
        for (final MenuItem item : mItems) {
            TextView cell = new TextView(getContext());
            cell.setText(item.mName);
            cell.setTextColor(Color.WHITE);
            cell.setGravity(Gravity.CENTER);
            cell.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onHorizontalMenu(item);
                }
            });
            // Width 0 with weight 1 splits the row evenly: a 600px row with three items gives
            // 200px per cell.
            mRow.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mWidth, mHeight);
        // x and y become margins from the window's top-left corner, so they are read in the
        // window's pixel coordinates.
        lp.leftMargin = mX;
        lp.topMargin = mY;
        addRoot(mRow, lp);
    }

    @Override
    public boolean contains(float x, float y) {
        // Hit test against the row's bounds, left and top inclusive, right and bottom exclusive;
        // false before build. With x 100, y 50, width 600 and height 80, the point (100, 50) is
        // inside and (700, 50) is not.
        return mRow != null && x >= mRow.getLeft() && x < mRow.getRight() && y >= mRow.getTop()
                && y < mRow.getBottom();
    }
}
