/*
 * Turns a flat list of recharge records into list rows for a pinned-section ListView. setData
 * walks the records and inserts a synthetic header bean each time the category changes.
 * getItemViewType and isItemViewTypePinned mark those headers as the rows the list pins. getView
 * inflates or reuses one of two bound layouts, matched to the row's type. Every other method reads
 * the shared rows list, so it reflects only the latest setData call.
 */
package comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torbedor.iReader.nativeBookStore.model.ChargeItemBean;
import com.torbedor.iReader.ui.extension.view.CustomFontTextView;
import com.torbedor.iReader.ui.extension.view.PinnedSectionListView;
import com.torbedor.read.R;
import com.torbedor.read.databinding.ChargeRecordItemDateLayoutBinding;
import com.torbedor.read.databinding.ChargeRecordItemLayoutBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The recharge history: records grouped by month (their category, "yyyy-MM"), each month under a
 * header row that stays pinned while its records scroll by. A record row shows what it was
 * (recharge or gift), its date and the amount.
 */
public class ChargeRecordAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Used only to get the inflater in getView.
     */
    public final Context context;
    /** The rows: headers (mType TYPE_PINNED, mCategory the month) and records. */
    public final List<ChargeItemBean> rows = new ArrayList<>();

    public ChargeRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows the records in the order given, with a header before each new month.
     */
    public void setData(List<ChargeItemBean> records) {
        // Each call replaces every row rather than appending.
        rows.clear();
        // Starts as null, so a first record with a null category gets no header, because
        // TextUtils.equals(null, null) is true.
        String month = null;
        if (records != null) {
            for (ChargeItemBean record : records) {
                if (record == null) {
                    continue;
                }
                String category = record.getCategory();
                // Only consecutive changes count, and records are not sorted. Categories A, B, A
                // give three headers.
                if (!TextUtils.equals(category, month)) {
                    month = category;
                    // A header is a fresh bean carrying only its type and category.
                    ChargeItemBean header = new ChargeItemBean();
                    header.setType(ChargeItemBean.TYPE_PINNED);
                    header.setCategory(category);
                    rows.add(header);
                }
                // Overwrites the caller's record type, so a record never counts as a header in
                // getRecordCount or getItemViewType.
                record.setType(ChargeItemBean.TYPE_NORMAL);
                rows.add(record);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The number of rows, headers included (zero exactly when there are no records).
     */
    @Override
    public int getCount() {
        return rows.size();
    }

    /**
     * The number of records, headers not counted.
     */
    public int getRecordCount() {
        // Walks all rows on each call instead of keeping a count.
        int count = 0;
        for (ChargeItemBean row : rows) {
            if (row.getType() != ChargeItemBean.TYPE_PINNED) {
                count++;
            }
        }
        return count;
    }

    @Override
    public ChargeItemBean getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay stable across setData calls.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than pinned is reported as TYPE_NORMAL, so only the two counted view
        // types ever reach the list.
        return rows.get(position).getType() == ChargeItemBean.TYPE_PINNED ? ChargeItemBean.TYPE_PINNED : ChargeItemBean.TYPE_NORMAL;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == ChargeItemBean.TYPE_PINNED;
    }

    @Override
    public boolean isEnabled(int position) {
        // No row reacts to taps.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChargeItemBean row = rows.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (getItemViewType(position) == ChargeItemBean.TYPE_PINNED) {
            ChargeRecordItemDateLayoutBinding header;
            // The tag check stops a recycled record view from being reused as a header; the
            // binding is stored as the tag just below.
            if (convertView != null && convertView.getTag() instanceof ChargeRecordItemDateLayoutBinding) {
                header = (ChargeRecordItemDateLayoutBinding) convertView.getTag();
            } else {
                header = ChargeRecordItemDateLayoutBinding.inflate(inflater, parent, false);
                header.getRoot().setTag(header);
            }
            header.dateLabel.setText(row.getCategory());
            return header.getRoot();
        }
        ChargeRecordItemLayoutBinding item;
        if (convertView != null && convertView.getTag() instanceof ChargeRecordItemLayoutBinding) {
            item = (ChargeRecordItemLayoutBinding) convertView.getTag();
        } else {
            item = ChargeRecordItemLayoutBinding.inflate(inflater, parent, false);
            item.getRoot().setTag(item);
        }
        // A non-zero giftType labels the row as a gift, and zero labels it as a recharge.
        item.name.setText(row.getGiftType() != 0 ? R.string.charge_record_gift : R.string.charge_title);
        item.date.setText(row.getDate());
        item.value.setText(valueText(row));
        return item.getRoot();
    }

    /**
     * Joins the non-null parts with single spaces, so "+", null, "100" gives "+ 100". With no
     * parts it falls back to getValue.
     */
    private static String valueText(ChargeItemBean row) {
        List<CustomFontTextView.FontText> parts = row.getFontText();
        if (parts == null || parts.isEmpty()) {
            return row.getValue();
        }
        StringBuilder text = new StringBuilder();
        for (CustomFontTextView.FontText part : parts) {
            if (part != null && part.text != null) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(part.text);
            }
        }
        return text.toString();
    }
}
