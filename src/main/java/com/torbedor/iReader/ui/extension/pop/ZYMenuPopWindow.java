/*
 * Configurable drop-down menu. The setters only store values in public fields, and every show call
 * rebuilds the content through prepare, so changes take effect at the next show. prepare turns
 * each entry into a TextView row, converts the stored dp sizes to pixels, and sets the window's
 * width, transparent background, focus and outside touch. showAsDropDown then places the window by
 * the anchor. A click on a row dismisses the window before the item listener runs.
 */
package com.torbedor.iReader.ui.extension.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbedor.iReader.View.box.Aliquot;
import com.torbedor.iReader.app.APP;

import java.util.ArrayList;

/**
 * A drop-down menu of text rows next to an anchor view. Sizes given to the setters are in dp
 * (text size in sp). A tap on an enabled row closes the menu and reports the row's position and
 * id: the string resource id for menus built from string resources, the entry id for menus built
 * from {@link Aliquot} entries.
 */
public class ZYMenuPopWindow extends PopupWindow {
    /**
     * Entries in display order; the position reported for a row is its index in this list.
     */
    public ArrayList<Aliquot> menus = new ArrayList<>();
    public int textColor = Color.BLACK;
    public int textGravity = Gravity.CENTER_VERTICAL | Gravity.START;
    public int itemHeightDp = 44;
    /**
     * 0 or less means the window wraps its content; a positive value becomes the window width in
     * dp, and the rows then fill it.
     */
    public int widthDp = 0;
    public int textSizeSp = 15;
    /**
     * A non-zero drawable resource takes precedence over backgroundColor in prepare.
     */
    public int backgroundRes = 0;
    public int backgroundColor = Color.WHITE;
    public AdapterView.OnItemClickListener itemClickListener;

    public ZYMenuPopWindow() {
        super();
    }

    public void setMenus(int... stringResIds) {
        // Earlier entries are discarded, so each call replaces the whole menu.
        menus.clear();
        for (int res : stringResIds) {
            menus.add(new Aliquot(res, APP.getString(res), 0));
        }
    }

    public void setMenus(ArrayList<Aliquot> items) {
        menus.clear();
        // The entries are copied into menus, so items added to the caller's list later do not
        // appear unless setMenus is called again.
        menus.addAll(items);
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setGravity(int gravity) {
        textGravity = gravity;
    }

    public void setItemHeight(int dp) {
        itemHeightDp = dp;
    }

    @Override
    public void setWidth(int dp) {
        widthDp = dp;
    }

    public void setTextSize(int sp) {
        textSizeSp = sp;
    }

    public void setBackgroundColor(int colorRes) {
        // backgroundRes is cleared so this colour also replaces a drawable set earlier; the
        // argument is a colour resource, resolved here to a colour value.
        backgroundRes = 0;
        backgroundColor = APP.getResources().getColor(colorRes);
    }

    public void setBackgroundRes(int res) {
        backgroundRes = res;
    }

    public void setOnItemClick(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void show(View anchor) {
        prepare(anchor.getContext());
        showAsDropDown(anchor);
    }

    /**
     * Shows the menu under the anchor, aligned to it by gravity (e.g. TOP|RIGHT aligns right
     * edges).
     */
    public void show(View anchor, int gravity) {
        prepare(anchor.getContext());
        showAsDropDown(anchor, 0, 0, gravity);
    }

    public void show(View anchor, int xOffDp, int yOffDp) {
        Context context = anchor.getContext();
        prepare(context);
        // The offsets are converted from dp, e.g. 10dp at density 2 becomes 20 pixels.
        showAsDropDown(anchor, dp(context, xOffDp), dp(context, yOffDp));
    }

    private void prepare(Context context) {
        // A new layout is built on every call, so settings changed since the last show are
        // applied.
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        if (backgroundRes != 0) {
            list.setBackgroundResource(backgroundRes);
        } else {
            list.setBackgroundColor(backgroundColor);
        }
        int height = dp(context, itemHeightDp);
        int pad = dp(context, 16);
        for (int i = 0; i < menus.size(); i++) {
            final Aliquot item = menus.get(i);
            final int position = i;
            TextView row = new TextView(context);
            row.setText(item.mContent);
            row.setTextColor(textColor);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            row.setGravity(textGravity);
            row.setPadding(pad, 0, pad, 0);
            row.setTag(item);
            // Disabled rows receive no clicks and are drawn at 40% opacity.
            row.setEnabled(item.mEnable);
            if (!item.mEnable) {
                row.setAlpha(0.4f);
            }
            row.setOnClickListener(v -> {
                // The listener gets a null AdapterView, the row view, its index in menus and the
                // entry's mAliquotId.
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, v, position, item.mAliquotId);
                }
            });
            // With a fixed width each row matches it; otherwise the rows wrap their text and the
            // window wraps the widest row.
            list.addView(row, new LinearLayout.LayoutParams(widthDp > 0 ? ViewGroup.LayoutParams.MATCH_PARENT
                    : ViewGroup.LayoutParams.WRAP_CONTENT, height));
        }
        setContentView(list);
        // super.setWidth is needed here because this class's own setWidth only records dp.
        super.setWidth(widthDp > 0 ? dp(context, widthDp) : ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent drawable, together with outside touch, lets a tap outside close the
        // window; the visible background comes from the list layout itself.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Being focusable lets the back key dismiss the menu.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private static int dp(Context context, int dp) {
        // Rounds dp to pixels to the nearest integer, e.g. 15dp at density 1.5: 22.5 + 0.5 = 23
        // pixels.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
