/*
 * Builds a bottom panel for cartoon reading with a page-style row and an adjust-screen row, each
 * holding a checkbox, whose click listeners come from the caller. Both listeners must be set
 * before build, which attaches whatever they hold at that moment. updateStyleState then derives
 * the rows' visibility and check marks from a style value and the hasActivity flag, using
 * CartoonHelper.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.torbedor.iReader.cartoon.CartoonHelper;
import com.torbedor.read.R;

public class WindowCartoonPageStyle extends WindowBase {

    public View pageStyleItem, adjustScreenView;
    public CheckBox pageStyleCheck, adjustScreenCheck;
    public OnClickListener pageStyleClickListener, screenClickListener;

    public WindowCartoonPageStyle(Context context) {
        super(context);
    }

    public WindowCartoonPageStyle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WindowCartoonPageStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void build(int wh) {
        super.build(wh);
        enableAnimation();
        ViewGroup pageStyleView = (ViewGroup) mInflater.inflate(R.layout.cartoon_read_page_style, null);
        adjustScreenView = pageStyleView.findViewById(R.id.adjust_screen_rl);
        adjustScreenCheck = (CheckBox) pageStyleView.findViewById(R.id.adjust_screen_check);

        adjustScreenView.setOnClickListener(screenClickListener);
        pageStyleItem = pageStyleView.findViewById(R.id.cartoon_menu_page_h);
        pageStyleCheck = (CheckBox) pageStyleView.findViewById(R.id.cartoon_menu_page_check);
        pageStyleItem.setOnClickListener(pageStyleClickListener);
        addButtom(pageStyleView);
    }

    /**
     * Sets the page-style checkbox to exactly the given value.
     */
    public void setPageItemSelector(boolean select) {

        if (select) {
            pageStyleCheck.setChecked(true);
        } else {
            pageStyleCheck.setChecked(false);
        }
    }

    /**
     * Has effect on the row only if called before build.
     */
    public void setOnPageStyleClickListener(OnClickListener listener) {
        pageStyleClickListener = listener;
    }

    public void setOnScreenClickListener(OnClickListener listener) {
        screenClickListener = listener;
    }

    public void updateStyleState(boolean hasActivity, int style) {

        // The row is shown and enabled when hasActivity is true and style has flag 1, or
        // hasActivity is false and style has flag 4; otherwise it is disabled and hidden.
        boolean isOpen = (hasActivity && CartoonHelper.hasFlag(style, 1))
                || (!hasActivity && CartoonHelper.hasFlag(style, 4));
        if (isOpen) {
            pageStyleItem.setEnabled(true);
            pageStyleItem.setVisibility(View.VISIBLE);
        } else {
            pageStyleItem.setEnabled(false);
            pageStyleItem.setVisibility(View.GONE);
        }

        // The adjust-screen box is checked exactly when hasActivity is false.
        if (!hasActivity) {
            adjustScreenCheck.setChecked(true);
        } else {
            adjustScreenCheck.setChecked(false);
        }

        // The page-style box is checked when the page mode taken from style is 1 or 4, even if the
        // row was hidden above.
        if (1 == CartoonHelper.getPageMode(style) || 4 == CartoonHelper.getPageMode(style)) {
            setPageItemSelector(true);
        } else {
            setPageItemSelector(false);
        }

    }
}
