/*
 * Backs a single-choice list where each row is the platform's single-choice CheckedTextView
 * showing an item's name. The row whose position equals the value given to setSelectedPosition is
 * checked, and a null list counts as empty.
 */
package language;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * Single-choice list of languages or regions: each row shows the item's name, and the selected
 * row is checked.
 */
public class LanguageListAdapter extends BaseAdapter {

    private final Context context;
    private final List<LanguageItem> items;
    /**
     * -1 matches no position, so no row is checked until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public LanguageListAdapter(Context context, List<LanguageItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws the visible rows so the old check is cleared and the new one set.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) convertView;
        // A recycled row is reused and only a missing one is inflated, so text and check state
        // below must be set on every call.
        if (row == null) {
            row = (CheckedTextView) LayoutInflater.from(context)
                    .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        row.setText(items.get(position).getName());
        row.setChecked(position == selectedPosition);
        return row;
    }
}
