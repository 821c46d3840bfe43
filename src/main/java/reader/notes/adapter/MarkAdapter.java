/*
 * List adapter for bookmarks that shows each one's text, save time and reading position in a
 * recycled row. It holds the caller's list directly, so removeItem edits that list, and clear
 * empties the view by dropping the reference. Date formatting goes through the shared Util.mDate
 * and Util.mDateFormatter objects.
 */
package reader.notes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.util.ArrayList;

import book.Bookmark;

public class MarkAdapter extends ReaderNoteAdapterBase {
    /**
     * The caller's list, used as is; null after clear.
     */
    public ArrayList<Bookmark> marks;

    public MarkAdapter(Context context, ArrayList<Bookmark> marks) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.type = TYPE_MARK;
        this.marks = marks;
    }

    @Override
    public void removeItem(Object obj) {
        marks.remove(obj);
    }

    @Override
    public void clear() {
        marks = null;
    }

    @Override
    public int getCount() {
        // Returns 0 when the list is null after clear.
        return marks == null ? 0 : marks.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions past the end return null.
        return marks != null && marks.size() > position ? marks.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        MarkViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.pop_read_mark_item, null);
            TextView content = (TextView) view.findViewById(R.id.item_content_id);
            TextView date = (TextView) view.findViewById(R.id.item_content_date_id);
            TextView p = (TextView) view.findViewById(R.id.item_content_p_id);
            holder = new MarkViewHolder();
            holder.contentView = content;
            holder.dateView = date;
            holder.percentView = p;
        } else {
            // Reuses the holder tagged onto the row when it was first inflated.
            holder = (MarkViewHolder) view.getTag();
        }

        Bookmark mark = (Bookmark) getItem(position);
        if (mark != null) {
            // Sets the time on the shared static Date and formats it at once, so the text shows
            // this bookmark's time only while nothing else changes that Date between the two
            // steps.
            Util.mDate.setTime(mark.time);
            String dateStr = Util.mDateFormatter.format(Util.mDate);
            holder.contentView.setText(mark.content);
            holder.dateView.setText(dateStr);
            // percent is a fraction: 0.1234 × 100 gives "12.34%". The format uses the default
            // locale, so the decimal mark can differ between devices.
            holder.percentView.setText(String.format("%.2f%%", mark.percent * 100));
        }

        // Tagging on both paths keeps the holder with the row for its next reuse.
        view.setTag(holder);
        return view;
    }

    public class MarkViewHolder {
        public TextView contentView;
        public TextView dateView;
        public TextView percentView;
    }
}
