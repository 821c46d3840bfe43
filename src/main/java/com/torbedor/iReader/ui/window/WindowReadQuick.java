/*
 * A bottom bar of three equal-width text buttons (previous, results, next) shown over the page
 * while search hits are marked. Nothing shows until build runs, which creates the bar, gives each
 * button its search view id and pins the bar to the bottom of the root. Every click is forwarded
 * with its view, so the listener set through setSearchRectListener tells the three buttons apart
 * by id.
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
import com.torbedor.read.R;

/**
 * The quick search bar shown while search results are marked in the page: previous, next, and
 * back to the search window. Clicks go to the search listener by view id (search_prev,
 * search_next, search_quick); touches outside the bar reach the page.
 */
public class WindowReadQuick extends AbsWindow {

    /**
     * Read on each click rather than captured at build, so the listener may be set or replaced
     * after build.
     */
    private View.OnClickListener mSearchListener;
    private LinearLayout mBar;

    public WindowReadQuick(Context context) {
        super(context);
    }

    public void setSearchRectListener(View.OnClickListener listener) {
        mSearchListener = listener;
    }

    @Override
    public void build(int id) {
        super.build(id);
        enableAnimation();
        disableFocus();
        mBar = new LinearLayout(getContext());
        mBar.setBackgroundColor(Color.WHITE);
        mBar.addView(button(R.string.read_search_prev, com.torbedor.read.R.id.search_prev));
        mBar.addView(button(R.string.read_search_results, com.torbedor.read.R.id.search_quick));
        mBar.addView(button(R.string.read_search_next, com.torbedor.read.R.id.search_next));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addRoot(mBar, lp);
    }

    private TextView button(int text, int id) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(Util.dipToPixel(getContext(), 48));
        // Width 0 with weight 1 splits the bar into three equal parts whatever the label lengths.
        view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        view.setOnClickListener(v -> {
            if (mSearchListener != null) {
                mSearchListener.onClick(v);
            }
        });
        return view;
    }

    @Override
    public boolean contains(float x, float y) {
        // Only points at or below the bar's top edge count as inside; before build the bar is null
        // and no point is inside.
        return mBar != null && y >= mBar.getTop();
    }
}
