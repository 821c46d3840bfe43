/*
 * Builds the reader's menu on top of WindowMenu_Bar: build adds the base bar, then a white bottom
 * panel that stacks a hidden page status line, the shared SeekPanel and a row with one cell per
 * MenuItem. The seek panel is created in the constructor, so initSeek and the seek listeners can
 * be set before build. setMenus, setIWindowMenu and setIRedPointListener must come before build,
 * because build reads them once. The single-resource and online flags are kept so build can call
 * hideOrder again on the new bar, and the open and close steps report to the open/close listener.
 */
package com.torbedor.iReader.ui.window;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;

import java.util.ArrayList;
import java.util.List;

import ze.IWindowMenu;

/**
 * The reader's menu: the title bar of WindowMenu_Bar on top and, at the bottom, the progress bar
 * and the row of menu items (catalog, brightness, settings, layout, read aloud).
 */
public class ReadMenu_Bar extends WindowMenu_Bar {

    /** Told when the menu has come up and when it goes. */
    public interface OnMenuOpenCloseListener {
        void onMenuClose();

        void onMenuOpen();
    }

    /** Id of the translate item, for online books only. */
    public static final int MENU_ID_TRANSLATE = 8;

    public boolean hasBookmark;

    private List<MenuItem> mMenus = new ArrayList<>();
    private IWindowMenu mWindowMenu;
    private OnMenuIconListener mRedPointListener;
    private OnMenuOpenCloseListener mOpenCloseListener;
    /**
     * Created in the constructor, not in build, so a setup or listener given earlier is kept;
     * build adds this same instance to the bottom panel.
     */
    private final WindowReadProgress.SeekPanel mSeekPanel;
    private LinearLayout mItemRow;
    private TextView mPageStatusView;
    private boolean mSingleResource;
    private boolean mOnlineItemsHidden;

    public ReadMenu_Bar(Activity activity, boolean hasBookId) {
        super(activity, hasBookId);
        mSeekPanel = new WindowReadProgress.SeekPanel(activity);
    }

    public void setMenus(List<MenuItem> menus) {
        mMenus = menus;
    }

    public void setIWindowMenu(IWindowMenu listener) {
        mWindowMenu = listener;
    }

    public void setIRedPointListener(OnMenuIconListener listener) {
        mRedPointListener = listener;
    }

    public void setMenuOpenCloseListener(OnMenuOpenCloseListener listener) {
        mOpenCloseListener = listener;
    }

    public void initSeek(core c, boolean byPage, int min, int pagesPerStep) {
        mSeekPanel.setup(c, byPage, min, pagesPerStep);
    }

    public void setListenerChangeSeek(WindowReadProgress.OnSeekChangeListener listener) {
        mSeekPanel.changeListener = listener;
    }

    public void setListenerSeekBtnClick(WindowReadProgress.OnSeekBtnClickListener listener) {
        mSeekPanel.btnListener = listener;
    }

    /** Takes the clicks of the Reset, Pre and Next buttons of the progress bar (by tag). */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // The panel's tagged buttons read this field at each click, so the listener may be set
        // before or after build.
        mSeekPanel.clickListener = listener;
    }

    /** Shows (View.VISIBLE) or hides the button back to the recorded position. */
    public void setRemindVisible(int visibility) {
        mSeekPanel.resetView.setVisibility(visibility);
    }

    public void setDividePageProgress(int percent) {
        // At 99 or more the panel reloads the position from the engine; below that its info line
        // shows only the percent, e.g. 42 shows "42%".
        mSeekPanel.setDividing(percent);
    }

    /** A book sold as one resource has no chapter order. */
    public void setSingleResource(boolean single) {
        mSingleResource = single;
        if (single) {
            // build calls hideOrder again, so a flag set before the bar is built still applies.
            hideOrder();
        }
    }

    /** Shows the chapter's page status line (online serials). */
    public void showPageStatus() {
        // Null before build, so an earlier call has no effect; build creates the line hidden.
        if (mPageStatusView != null) {
            mPageStatusView.setVisibility(View.VISIBLE);
        }
    }

    /** A book not from the store: no ordering. */
    public void hideOnlineItems() {
        mOnlineItemsHidden = true;
        hideOrder();
    }

    public void hideTranslateItem() {
        // Before build there is no row and nothing is hidden; cells match on the MenuItem stored
        // as their tag.
        if (mItemRow == null) {
            return;
        }
        for (int i = 0; i < mItemRow.getChildCount(); i++) {
            View child = mItemRow.getChildAt(i);
            if (child.getTag() instanceof MenuItem && ((MenuItem) child.getTag()).mId == MENU_ID_TRANSLATE) {
                child.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void build(int id) {
        super.build(id);
        enableAnimation();
        // Re-applied here so flags set before build reach the bar that super.build has just made.
        if (mSingleResource || mOnlineItemsHidden) {
            hideOrder();
        }
        LinearLayout bottom = new LinearLayout(getContext());
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setBackgroundColor(Color.WHITE);
        mPageStatusView = new TextView(getContext());
        mPageStatusView.setVisibility(View.GONE);
        bottom.addView(mPageStatusView);
        bottom.addView(mSeekPanel);
        mItemRow = new LinearLayout(getContext());
        // Every cell is 56dp tall; with width 0 and weight 1 the cells share the row equally, e.g.
        // five items on a 1080px row get 216px each.
        int height = Util.dipToPixel(getContext(), 56);
        for (final MenuItem item : mMenus) {
            FrameLayout cell = new FrameLayout(getContext());
            cell.setTag(item);
            TextView label = new TextView(getContext());
            label.setText(item.mName);
            label.setGravity(Gravity.CENTER);
            // An icon id of 0 means the label has no icon above it.
            if (item.mIconId != 0) {
                label.setCompoundDrawablesWithIntrinsicBounds(0, item.mIconId, 0, 0);
            }
            cell.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
            // The 8dp badge sits in the cell's top end corner and starts hidden; the red point
            // listener gets it with the item's id and may show it.
            ImageView badge = new ImageView(getContext());
            badge.setVisibility(View.GONE);
            cell.addView(badge, new FrameLayout.LayoutParams(Util.dipToPixel(getContext(), 8),
                    Util.dipToPixel(getContext(), 8), Gravity.TOP | Gravity.END));
            // With no IWindowMenu set, taps do nothing; the long click still returns true, so it
            // is consumed and no click follows it.
            cell.setOnClickListener(v -> {
                if (mWindowMenu != null) {
                    mWindowMenu.onMenuItemClick(item, v);
                }
            });
            cell.setOnLongClickListener(v -> {
                if (mWindowMenu != null) {
                    mWindowMenu.onMenuItemLongClick(item, v);
                }
                return true;
            });
            if (mRedPointListener != null) {
                mRedPointListener.onIconUpdate(item.mId, badge);
            }
            mItemRow.addView(cell, new LinearLayout.LayoutParams(0, height, 1));
        }
        bottom.addView(mItemRow);
        addButtom(bottom);
    }

    @Override
    public void onEnterAnimation() {
        // onMenuOpen comes after the base class's enter step, whether that step animated or not.
        super.onEnterAnimation();
        if (mOpenCloseListener != null) {
            mOpenCloseListener.onMenuOpen();
        }
    }

    @Override
    public void onCloseAnimation() {
        // Likewise, onMenuClose comes after the base close step.
        super.onCloseAnimation();
        if (mOpenCloseListener != null) {
            mOpenCloseListener.onMenuClose();
        }
    }
}
