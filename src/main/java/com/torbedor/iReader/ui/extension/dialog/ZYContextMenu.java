/*
 * Builds a menu on top of ZyBaseDialog. initContent puts a separator line and a ListView into the
 * inherited centre area and, when a bottom area exists, a cancel text button. build then binds the
 * given Aliquot entries to that list and shows the dialog. build does nothing unless initContent
 * has already created the list. The getters expose the created views so callers can restyle the
 * title, separator, list and bottom area.
 */
package com.torbedor.iReader.ui.extension.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torbedor.iReader.View.box.Aliquot;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.util.ArrayList;

import app.ui.dialog.ZyBaseDialog;

/**
 * A dialog listing menu entries under a title, with a cancel button at the bottom. Each row
 * carries its {@link Aliquot} as tag; a tap on an enabled row is passed to the click listener given
 * to {@link #build}.
 */
public class ZYContextMenu extends ZyBaseDialog {
    public ListView listView;
    public View titleLine;
    public TextView cancelView;

    public ZYContextMenu(Context context) {
        // The dialog is themed with the DialogYesDimEnabled style through ZyBaseDialog.
        super(context, R.style.DialogYesDimEnabled);
    }

    @Override
    public void initContent(Context context) {
        // centerLayout is inherited and may be null; then no content is built, listView stays null
        // and build becomes a no-op.
        if (centerLayout == null) {
            return;
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        titleLine = new View(context);
        titleLine.setBackgroundColor(0x1F000000);
        // The separator is one pixel high and spans the full width above the rows.
        content.addView(titleLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        listView = new ListView(context);
        // Dividers are removed so the rows sit directly under each other.
        listView.setDivider(null);
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setCenterViewWithParams(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        if (bottomLayout != null) {
            cancelView = new TextView(context);
            // Gives the button the dialog_bottom_right resource id, so it can be found by that id.
            cancelView.setId(R.id.dialog_bottom_right);
            cancelView.setText(android.R.string.cancel);
            cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The padding is 12dp top and bottom and 24dp left and right.
            int pad = Util.dipToPixel(context, 12);
            cancelView.setPadding(pad * 2, pad, pad * 2, pad);
            // cancel() goes through Dialog's cancel path, so a cancel listener set on the dialog
            // is notified before it closes.
            cancelView.setOnClickListener(v -> cancel());
            bottomLayout.addView(cancelView);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    public View getTitleLine() {
        return titleLine;
    }

    public TextView getTitleView() {
        // The title is taken as the first child of the inherited bar; the result is null when the
        // bar is missing or empty, and the cast requires that child to be a TextView.
        if (barLayout == null || barLayout.getChildCount() == 0) {
            return null;
        }
        return (TextView) barLayout.getChildAt(0);
    }

    public LinearLayout getBottomLayout() {
        return bottomLayout;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Fills the list with the entries, their labels aligned by textGravity, and shows the menu.
     */
    public void build(final ArrayList<Aliquot> items, final int textGravity, final View.OnClickListener listener) {
        // Without a list nothing is bound and the dialog is not shown.
        if (listView == null) {
            return;
        }
        final Context context = getContext();
        // Rows are at least 48dp tall with 20dp side padding; both values are converted once here
        // rather than in every getView call.
        final int rowHeight = Util.dipToPixel(context, 48);
        final int pad = Util.dipToPixel(context, 20);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row id is the entry's mAliquotId.
                return items.get(position).mAliquotId;
            }

            @Override
            public boolean isEnabled(int position) {
                // Rows whose entry has mEnable false are not clickable in the ListView; they are
                // also drawn grey below.
                return items.get(position).mEnable;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused when it is a TextView, and every property is set again
                // below so no setting from a previous entry remains.
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                Aliquot item = items.get(position);
                row.setMinHeight(rowHeight);
                row.setGravity(textGravity);
                row.setPadding(pad, 0, pad, 0);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.setText(item.mContent);
                row.setTextColor(item.mEnable ? Color.BLACK : Color.GRAY);
                // The tag carries the entry, because the click listener receives only the row
                // view.
                row.setTag(item);
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position and id are dropped and the dialog stays open; the listener reads
                // the tapped entry from the view's tag.
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
        // The dialog is shown only after the adapter and the click listener are in place.
        show();
    }
}
