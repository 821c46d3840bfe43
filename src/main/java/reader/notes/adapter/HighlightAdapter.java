/*
 * List adapter for a book's highlights, showing each one's summary and remark in a recycled row.
 * The adapter holds the caller's list, so removeItem changes that same list. clear drops the
 * reference, after which the list shows no rows until a new list is assigned.
 */
package reader.notes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.read.R;

import java.util.ArrayList;

public class HighlightAdapter extends ReaderNoteAdapterBase {
    /**
     * Holds the list passed in, not a copy; may become null after clear.
     */
    public ArrayList<BookHighLight> highlights;

    public HighlightAdapter(Context context, ArrayList<BookHighLight> highlights) {
        type = TYPE_HIGHLIGHT;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.highlights = highlights;
    }

    @Override
    public void removeItem(Object obj) {
        highlights.remove(obj);
    }

    @Override
    public void clear() {
        highlights = null;
    }

    @Override
    public int getCount() {
        // Returns 0 when the list is null, so a cleared adapter shows an empty list.
        return highlights == null ? 0 : highlights.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end yields null instead of throwing.
        return highlights != null && highlights.size() > position ? highlights.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        HighlightViewHolder holder = null;
        if (convertView == null) {
            view = inflater.inflate(R.layout.pop_read_high_lighter_item, null);
            TextView content = (TextView) view.findViewById(R.id.item_content_id);
            TextView bz = (TextView) view.findViewById(R.id.read_note);
            TextView p = (TextView) view.findViewById(R.id.item_content_p_id);
            // The remark label text is set only when a row is inflated, since recycled rows
            // already carry it.
            p.setText(view.getResources().getString(R.string.read_bz) + " :");
            holder = new HighlightViewHolder();
            holder.contentView = content;
            holder.remarkView = bz;

        } else {
            // Recycled rows were tagged with their holder on the pass that inflated them.
            holder = (HighlightViewHolder) view.getTag();
        }

        BookHighLight high = (BookHighLight) getItem(position);
        // When the item is null, a recycled row keeps the text it showed before.
        if (high != null) {
            holder.contentView.setText(high.summary);
            holder.remarkView.setText(high.remark);
        }

        // Setting the tag on both paths keeps the holder findable the next time the row is reused.
        view.setTag(holder);
        return view;
    }

    public class HighlightViewHolder {
        public TextView contentView;
        public TextView remarkView;
    }

}
