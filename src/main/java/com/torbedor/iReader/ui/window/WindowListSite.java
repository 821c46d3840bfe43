/*
 * Builds a white vertical list with one row per MenuItem, sized by setWidth and placed by
 * setMargin, and passes a tapped item to the ListenerSite. The setters must run before build,
 * since build reads their values once.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;

import java.util.ArrayList;
import java.util.List;

/** A list of menu items at a given place on screen (the read menu's "more" list). */
public class WindowListSite extends AbsWindow {

    /**
     * Pixel margins from the window's top-left corner; both stay 0 until setMargin is called.
     */
    private int mLeft;
    private int mTop;
    /**
     * Pixel width of the list; it stays 0 until setWidth, which gives the list zero width.
     */
    private int mWidth;
    private List<MenuItem> mItems = new ArrayList<>();
    private ListenerSite mListenerSite;
    private LinearLayout mList;

    public WindowListSite(Context context) {
        super(context);
    }

    public void setMargin(int left, int top) {
        mLeft = left;
        mTop = top;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setItems(List<MenuItem> items) {
        mItems = items;
    }

    public void setListenerSite(ListenerSite listener) {
        mListenerSite = listener;
    }

    @Override
    public void build(int id) {
        super.build(id);
        enableAnimation();
        mList = new LinearLayout(getContext());
        mList.setOrientation(LinearLayout.VERTICAL);
        mList.setBackgroundColor(Color.WHITE);
        // Each row is 44dp tall and padded a third of that on each side: at 132px per row, the
        // padding is 44px.
        int itemHeight = Util.dipToPixel(getContext(), 44);
        for (final MenuItem item : mItems) {
            TextView row = new TextView(getContext());
            row.setText(item.mName);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(itemHeight / 3, 0, itemHeight / 3, 0);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListenerSite != null) {
                        mListenerSite.onSite(item);
                    }
                }
            });
            mList.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        // The height wraps the rows, so an empty item list gives a list with no height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mWidth, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = mLeft;
        lp.topMargin = mTop;
        addRoot(mList, lp);
    }

    @Override
    public boolean contains(float x, float y) {
        // Hit test on the list's bounds, left and top inclusive, right and bottom exclusive; false
        // before build.
        return mList != null && x >= mList.getLeft() && x < mList.getRight() && y >= mList.getTop()
                && y < mList.getBottom();
    }
}
