/*
 * Builds the box shown over a text selection. The first row holds the highlight item, four color
 * dots and an optional eraser; the second holds copy, note, share, error report, an optional
 * dictionary and the web dictionary. The constructor gives a first placement, setParams moves the
 * box to fit the selection (also after build), and contains tells whether a point falls on the
 * box. Typed items report to OnHighlightClickListener and then call close(), while the web button
 * reports to the dictionary listener and leaves the box open.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbedor.iReader.read.Core.Class.TwoPointF;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

/**
 * The menu over a selection: highlight colors, erase, copy, note, share, error report and
 * dictionary. A click reports its type: 0 highlight, 1 to 4 a color, 5 erase, 6 note, 7 copy,
 * 8 error report, 9 share, 10 dictionary. The web dictionary button (tag 3) goes to the
 * dictionary listener.
 */
public class WindowReadHighlight extends AbsWindow {

    public interface OnHighlightClickListener {
        void onClick(int type);
    }

    /**
     * Index i is the dot for click type i + 1; the dot whose value equals mPaintColor gets a white
     * ring.
     */
    public static final int[] COLORS = {-36352, -11093194, -12408335, -6004769};

    private TwoPointF mPoint;
    private int mTop;
    private int mLeft;
    private int mBoxWidth;
    private int mBoxHeight;
    /**
     * Set once at construction: when false, the dictionary item (type 10) is left out of the box.
     */
    private final boolean mDictInstalled;
    private boolean mDictGuide;
    private boolean mShowRubber;
    private int mPaintColor;
    private OnHighlightClickListener mListener;
    private View.OnClickListener mDictListener;
    private LinearLayout mBox;

    public WindowReadHighlight(Context context, TwoPointF point, int top, int left, int boxWidth, int boxHeight,
            int style, boolean dictInstalled) {
        super(context);
        mPoint = point;
        mTop = top;
        mLeft = left;
        mBoxWidth = boxWidth;
        mBoxHeight = boxHeight;
        mDictInstalled = dictInstalled;
    }

    /** Whether to point out the dictionary to a reader who has not used it. */
    public void setDictGuide(boolean guide) {
        mDictGuide = guide;
    }

    public void setShowRubber(boolean show) {
        mShowRubber = show;
    }

    public void setPaintColor(int color) {
        mPaintColor = color;
    }

    public void setListener(OnHighlightClickListener listener) {
        mListener = listener;
    }

    public void setDictListener(View.OnClickListener listener) {
        mDictListener = listener;
    }

    /**
     * Places the box for the selection: below it when there is room in the view (height), else
     * above it, within the edge space on each side.
     */
    public void setParams(int top, int selectionBottom, int boxWidth, int boxHeight, TwoPointF point, int width,
            int height, int style, int downMargin, int edgeSpace) {
        mPoint = point;
        mBoxWidth = boxWidth;
        mBoxHeight = boxHeight;
        mLeft = edgeSpace;
        // Worked case with view height 800, box height 200 and margin 20: a selection ending at y
        // 500 puts the box at 520, since 720 fits. One ending at 650 would reach 870, so with the
        // selection's top at 600 the box moves above it, to 600 - 200 - 20 = 380.
        int y = (int) point.mPoint2.y + downMargin;
        if (y + boxHeight > height) {
            y = (int) point.mPoint1.y - boxHeight - downMargin;
        }
        // Clamped so the box never starts above top.
        mTop = Math.max(top, y);
        // Once the box is built, its live layout params are updated at once; before build, the
        // values wait for build.
        if (mBox != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBox.getLayoutParams();
            lp.width = mBoxWidth;
            lp.leftMargin = mLeft;
            lp.topMargin = mTop;
            mBox.setLayoutParams(lp);
        }
    }

    @Override
    public void build(int id) {
        super.build(id);
        enableAnimation();
        Context context = getContext();
        mBox = new LinearLayout(context);
        mBox.setOrientation(LinearLayout.VERTICAL);
        mBox.setBackgroundColor(Color.DKGRAY);

        LinearLayout colors = new LinearLayout(context);
        colors.setGravity(Gravity.CENTER_VERTICAL);
        colors.addView(item(context, context.getString(R.string.read_highlight), 0));
        for (int i = 0; i < COLORS.length; i++) {
            TextView dot = item(context, "\u25CF", i + 1);
            dot.setTextColor(COLORS[i]);
            // Compared as exact color ints, so a paint color not in COLORS rings no dot.
            if (COLORS[i] == mPaintColor) {
                GradientDrawable ring = new GradientDrawable();
                ring.setStroke(Util.dipToPixel(context, 1), Color.WHITE);
                dot.setBackground(ring);
            }
            colors.addView(dot);
        }
        if (mShowRubber) {
            // The eraser appears only when setShowRubber(true) came before build.
            colors.addView(item(context, context.getString(R.string.read_highlight_erase), 5));
        }
        mBox.addView(colors);

        LinearLayout actions = new LinearLayout(context);
        actions.addView(item(context, context.getString(R.string.read_highlight_copy), 7));
        actions.addView(item(context, context.getString(R.string.read_bz), 6));
        actions.addView(item(context, context.getString(R.string.read_share), 9));
        actions.addView(item(context, context.getString(R.string.read_highlight_report), 8));
        if (mDictInstalled) {
            actions.addView(item(context, context.getString(R.string.read_highlight_dict), 10));
        }
        // Type -1 makes item() attach no listener, so this button's only click handler is the
        // dictionary listener below, and it does not close the box.
        TextView web = item(context, context.getString(R.string.read_highlight_web), -1);
        web.setTag("3");
        web.setOnClickListener(v -> {
            if (mDictListener != null) {
                mDictListener.onClick(v);
            }
        });
        if (mDictGuide) {
            // In guide mode the button is shown selected.
            web.setSelected(true);
        }
        actions.addView(web);
        mBox.addView(actions);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mBoxWidth, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = mLeft;
        lp.topMargin = mTop;
        addRoot(mBox, lp);
    }

    private TextView item(Context context, String text, final int type) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        int size = Util.dipToPixel(context, 44);
        view.setMinWidth(size);
        view.setMinHeight(size);
        // The row's items share the box's width; a longer word takes two lines.
        int pad = Util.dipToPixel(context, 4);
        view.setPadding(pad, 0, pad, 0);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (type >= 0) {
            // The listener is called before close(); with no listener set, a tap only closes the
            // box.
            view.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClick(type);
                }
                close();
            });
        }
        return view;
    }

    @Override
    public boolean contains(float x, float y) {
        // The same hit test as the other windows: the box's bounds, left and top inclusive, right
        // and bottom exclusive, and false before build.
        return mBox != null && x >= mBox.getLeft() && x < mBox.getRight() && y >= mBox.getTop()
                && y < mBox.getBottom();
    }
}
