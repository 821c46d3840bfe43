/*
 * Lists a book's highlights as one flat list. Entries with an empty positionS act as date labels,
 * and the others are notes grouped under the nearest label above them. getItemViewType draws that
 * split, and getView chooses the layout and holder type from it. removeHighlight keeps the
 * grouping intact by also dropping a label left with no notes. Taps on a note's remove, edit and
 * share buttons reach the PrefsStore listener's onNoteAction with an action code.
 */
package app.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.StringUtil;

import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import cloudmodel.HighlightData;
import cloudmodel.PrefsStore;

public class HighlightNoteAdapter extends BaseAdapter {
    /**
     * ListView needs view types to run from 0 to getViewTypeCount() minus 1, which these two
     * values cover.
     */
    public static final int TYPE_DATE = 0;
    public static final int TYPE_NOTE = 1;
    public HighlightData data;
    public Context context;
    public PrefsStore listener;

    public HighlightNoteAdapter(Context c, HighlightData data) {
        this.data = data;
        this.context = c;
    }

    /**
     * Walks backward from the target's position and returns the first entry whose positionS is
     * empty, which is the label heading the target's group. For [D, N1, N2] and target N2, it
     * checks N2, then N1, then returns D. It returns the target itself if the target is a label,
     * and null if the target is absent or no label lies above it.
     */
    public BookHighLight findNoteBefore(BookHighLight target) {
        if (data != null && data.highlights != null) {
            int index = data.highlights.indexOf(target);
            while (index >= 0) {
                BookHighLight item = data.highlights.get(index);
                if (StringUtil.isEmpty(item.positionS))
                    return item;
                index = index - 1;
            }
        }
        return null;
    }

    /**
     * After the note is removed, the entry before it is dropped as well when that entry is a label
     * and the entry now at the same index is also a label or does not exist. For [D, N1, D2, N2],
     * removing N1 leaves [D, D2, N2]; D precedes and D2 follows, so D goes, leaving [D2, N2].
     */
    public void removeHighlight(BookHighLight highlight) {
        if (data == null) {
            return;
        }
        int index = data.highlights.indexOf(highlight);
        if (index < 0) {
            return;
        }
        data.highlights.remove(index);
        boolean canDeleteBefore = false;
        int before = index - 1;
        // canDeleteBefore starts false, so this OR only sets it to whether the preceding entry is
        // a label.
        if (before >= 0)
            canDeleteBefore |= StringUtil.isEmpty(data.highlights.get(before).positionS);
        // When the removed note was the last entry, nothing follows, and the preceding-label test
        // alone decides.
        if (index < getCount())
            canDeleteBefore &= StringUtil.isEmpty(data.highlights.get(index).positionS);
        if (canDeleteBefore) {
            data.highlights.remove(before);
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : (data.highlights == null ? 0 : data.highlights.size());
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : (data.highlights == null ? 0 : data.highlights.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * An entry with an empty positionS, or a missing one, is drawn as a date label; every other
     * entry is drawn as a note.
     */
    @Override
    public int getItemViewType(int position) {
        BookHighLight item = (BookHighLight) getItem(position);
        return item == null ? TYPE_DATE :
                (StringUtil.isEmpty(item.positionS) ? TYPE_DATE : TYPE_NOTE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookHighLight item = (BookHighLight) getItem(position);
        // A null entry returns whatever recycled view was passed in, unchanged.
        if (item == null) {
            return convertView;
        }
        switch (getItemViewType(position)) {
            case TYPE_DATE:
                DateViewHolder holder3;
                if (null == convertView) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.cloud_note_book_list_item_label, null);
                    holder3 = new DateViewHolder();
                } else
                    holder3 = (DateViewHolder) convertView.getTag();
                convertView.setTag(holder3);
                bindLabel(holder3, convertView, item);
                break;
            case TYPE_NOTE:
                NoteViewHolder holder;

                if (null == convertView) {
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.cloud_note_book_list_item, null);
                    holder = new NoteViewHolder();
                } else
                    holder = (NoteViewHolder) convertView.getTag();
                convertView.setTag(holder);
                bindNote(holder, convertView, item);
                break;
        }
        return convertView;
    }

    public class DateViewHolder {
        public TextView dateView;
    }

    public class NoteViewHolder {
        public TextView summaryView;
        public TextView remarkView;
        public BookHighLight highlight; // 标注
    }

    public void setData(HighlightData data) {
        this.data = data;
    }

    public int indexOfHighlight(BookHighLight highlight) {
        return data == null ? -1 : data.highlights.indexOf(highlight);
    }

    public void updateRemark(int position, BookHighLight remark) {
        if (data == null)
            return;
        BookHighLight item = data.highlights.get(position);
        item.remark = remark.remark;
    }

    public void setListener(PrefsStore listener) {
        this.listener = listener;
    }

    /**
     * Looks the date view up on every bind rather than caching it at inflation.
     */
    private void bindLabel(final DateViewHolder holder, View root, BookHighLight highlight) {
        holder.dateView = (TextView) root.findViewById(R.id.cloudnoteDate);
        // The highlight's style value is passed to Util.getyyyy_MM_dd to produce the label's date
        // text.
        holder.dateView.setText(Util.getyyyy_MM_dd(highlight.style));
    }

    /**
     * The summary and remark are placed into the cloud_note_summary and cloud_note_remark format
     * strings. All three buttons share actionClick and carry the highlight as their tag.
     */
    private void bindNote(final NoteViewHolder holder, View root, BookHighLight highlight) {
        holder.summaryView = (TextView) root.findViewById(R.id.cloudSummary);
        holder.remarkView = (TextView) root.findViewById(R.id.cloudRemark);
        holder.highlight = highlight;
        String notes = context.getString(R.string.cloud_note_summary);
        String remark = context.getString(R.string.cloud_note_remark);
        holder.summaryView.setText(String.format(notes, holder.highlight.summary));
        holder.remarkView.setText(String.format(remark, holder.highlight.remark));
        LinearLayout remove = (LinearLayout) root.findViewById(R.id.remove);
        LinearLayout edit = (LinearLayout) root.findViewById(R.id.edit);
        LinearLayout share = (LinearLayout) root.findViewById(R.id.share);
        remove.setOnClickListener(actionClick);
        edit.setOnClickListener(actionClick);
        share.setOnClickListener(actionClick);
        remove.setTag(highlight);
        edit.setTag(highlight);
        share.setTag(highlight);
    }

    /**
     * The clicked button's id sets the action code: 1 for remove, 2 for edit, 3 for share, and 0
     * for any other view. That code is sent to the listener together with the tagged highlight.
     */
    public View.OnClickListener actionClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BookHighLight item = (BookHighLight) v.getTag();
            int action = 0;
            if (R.id.remove == v.getId()) {
                action = 1;
            } else if (R.id.edit == v.getId()) {
                action = 2;
            } else if (R.id.share == v.getId()) {
                action = 3;
            }
            if (listener != null) {
                listener.onNoteAction(item, action);
            }
        }
    };
}
