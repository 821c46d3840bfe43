package com.torbedor.iReader.View.box;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.common.TextLayout;
import shelf.ModuleListener;

/**
 * A bar that shares its width equally among its entries. Each entry view carries its
 * {@link Aliquot} as tag; a tap on an enabled entry is passed to the module listener with the
 * entry's id. Entries are addressed through a {@link TextLayout}: text is the label, start the
 * position in the bar and end the entry id.
 */
public class AliquotLinearLayout_EX extends LinearLayout {
    public ArrayList<Aliquot> menus = new ArrayList<>();
    public ModuleListener moduleListener;

    public AliquotLinearLayout_EX(Context context) {
        this(context, null);
    }

    public AliquotLinearLayout_EX(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliquotLinearLayout_EX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * One entry per item over the background drawable, with thin lines between entries when
     * withDivider is set.
     */
    public void initMenu(ArrayList<Aliquot> items, int backgroundRes, boolean withDivider) {
        removeAllViews();
        menus.clear();
        menus.addAll(items);
        if (backgroundRes != 0) {
            setBackgroundResource(backgroundRes);
        }
        if (withDivider) {
            GradientDrawable divider = new GradientDrawable();
            divider.setColor(0x1F000000);
            divider.setSize(1, 1);
            setDividerDrawable(divider);
            setShowDividers(SHOW_DIVIDER_MIDDLE);
        } else {
            setShowDividers(SHOW_DIVIDER_NONE);
        }
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        for (final Aliquot item : menus) {
            TextView entry = new TextView(getContext());
            entry.setText(item.mContent);
            entry.setTag(item);
            entry.setGravity(Gravity.CENTER);
            entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            entry.setEnabled(item.mEnable);
            entry.setOnClickListener(v -> {
                if (moduleListener != null) {
                    moduleListener.onModuleClick(item.mAliquotId);
                }
            });
            addView(entry, new LayoutParams(0, height, 1));
        }
    }

    public TextLayout getMenuItem(int index) {
        Aliquot item = menus.get(index);
        TextLayout layout = new TextLayout();
        layout.text = ((TextView) getChildAt(index)).getText();
        layout.start = index;
        layout.end = item.mAliquotId;
        return layout;
    }

    /**
     * Writes the label of the given entry back into the bar.
     */
    public void updateMenuItem(TextLayout layout) {
        View entry = getChildAt(layout.start);
        if (entry instanceof TextView) {
            ((TextView) entry).setText(layout.text);
        }
    }

    /**
     * Greys out the entry with this id so it cannot be tapped.
     */
    public void disableMenu(int id) {
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i).mAliquotId == id) {
                menus.get(i).mEnable = false;
                View entry = getChildAt(i);
                entry.setEnabled(false);
                entry.setAlpha(0.4f);
            }
        }
    }

    public void setListener_Module(ModuleListener listener) {
        moduleListener = listener;
    }
}
