/*
 * Shows note books as list rows with name, date, note count and cover, backed by a list that grows
 * through addItems and shrinks through updateItem. Each row's holder is stored as the view's tag.
 * Every bind sets the row's click on its line layout to report the book to the
 * OnNoteBookClickListener. selectMode, flipped by toggleSelectMode, hides the count column the
 * next time rows are bound.
 */
package app.cloud.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.BitmapUtil;
import util.StringUtil;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.read.R;

import java.util.ArrayList;

import cloudmodel.NoteBook;

import cover.CoverDrawable;

public class CloudNoteBookAdapter extends BaseAdapter {
    /**
     * Stays null until the first addItems call; getCount and getItem treat null as an empty list.
     */
    public ArrayList<NoteBook> items;

    public Context context;
    public boolean selectMode;

    public OnNoteBookClickListener listener;

    public CloudNoteBookAdapter(Context context) {
        this.context = context;
        this.selectMode = false;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoteBookViewHolder holder = null;
        // Inflated without a parent view. The holder is created only here and stored as the tag
        // below, so recycled rows get it back through getTag.
        if (convertView == null) {
            convertView = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.cloud_note_book_item, null);

            holder = new NoteBookViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.cloudNoteName);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.cloudNoteBookTime);
            holder.countView = (TextView) convertView
                    .findViewById(R.id.cloudNoteBookNum);
            holder.coverView = (ImageView) convertView
                    .findViewById(R.id.cloudNoteBookCover);
            holder.lineLayout = (LinearLayout) convertView.findViewById(R.id.lineBg);
        } else {
            holder = (NoteBookViewHolder) convertView.getTag();
        }
        NoteBook book = (NoteBook) getItem(position);
        convertView.setTag(holder);
        bindNoteBook(holder, book);
        return convertView;
    }

    public void setListener(OnNoteBookClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is created even when books is null, so after any call the adapter holds a list.
     * Inserting at getCount() appends the books in their given order.
     */
    public void addItems(ArrayList<NoteBook> books) {
        if (items == null)
            items = new ArrayList<NoteBook>();
        if (books == null)
            return;
        items.addAll(getCount(), books);
    }

    /**
     * Returns the new mode. It takes effect in the rows only when they are rebound.
     */
    public boolean toggleSelectMode() {
        selectMode = !selectMode;
        return selectMode;
    }

    /**
     * Clears the selected flag on every book and redraws the list at once.
     */
    public void clearSelection() {
        for (int i = 0, size = getCount(); i < size; i++) {
            items.get(i).selected = false;
        }
        this.notifyDataSetChanged();
    }

    /**
     * Matches by id, calling equals on book.id, so the incoming book needs a non-null id. It
     * copies count and lastModified into the first match only. A count of 0 or below removes that
     * entry, so updating a book with count 0 drops it. No notifyDataSetChanged is called here.
     */
    public void updateItem(NoteBook book) {
        for (int i = 0, size = getCount(); i < size; i++) {
            NoteBook item = (NoteBook) getItem(i);
            if (book.id.equals(item.id)) {
                item.count = book.count;
                item.lastModified = book.lastModified;
                if (book.count <= 0)
                    removeItem(i);
                break;
            }
        }
    }

    private void removeItem(int position) {
        if (items != null) {
            items.remove(position);
        }
    }

    private void bindNoteBook(NoteBookViewHolder holder, final NoteBook book) {
        holder.countView.setText(String.valueOf(book.count));
        holder.nameView.setText(PATH.getBookNameNoQuotation(book.name));
        String strdate = (String) DateFormat.format("yyyy-MM-dd", book.date);
        holder.timeView.setText(strdate);
        // In select mode the count is hidden.
        holder.countView.setVisibility(selectMode ? View.GONE : View.VISIBLE);

        // 封面图片设置
        final Bitmap defaultBitmap = VolleyLoader.getInstance().get(context, R.drawable.cover_default_new);
        String bookId = book.id;
        // The cover cache key is the cover directory plus the book name plus .jpg, so two books
        // with the same name share one cached cover.
        final String key = PATH.getCoverDir() + book.name + ".jpg";
        Bitmap cover = VolleyLoader.getInstance().getCachedBitmap(key);

        // A new CoverDrawable is made on every bind, from the default cover and whatever cover the
        // cache already holds under the key.
        CoverDrawable cd = new CoverDrawable(context, book.name, defaultBitmap, cover, book.coverType);
        holder.coverView.setImageDrawable(cd);
        if (BitmapUtil.isInvalid(cover)) {
            String url = "";
            // A cover URL is built only for a non-empty numeric id other than 0; otherwise url
            // stays the empty string it started as.
            if (!StringUtil.isEmpty(bookId) && !bookId.equals("0") && StringUtil.isNumber(bookId)) {
                url = URL.processAndAppendParams("https://api.reader.example/store/book/cover_pic?book_id=" + bookId);
            }
            VolleyLoader.getInstance().get(url, key, new ImageListener() {
                @Override
                public void onErrorResponse(ErrorVolley error) {
                }

                @Override
                public void onResponse(ImageContainer response, boolean isImmediate) {
                    Bitmap bitmap = response.bitmap;
                    if (BitmapUtil.isInvalid(bitmap) == false) {
                        cd.setCover(bitmap);
                        cd.invalidateSelf();
                    }
                }
            }, defaultBitmap.getWidth(), defaultBitmap.getHeight());
        }

        // The click handler captures this bind's book, so a recycled row reports the book it was
        // last bound to.
        holder.lineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNoteBookClick(book);
                }
            }
        });
    }

    public class NoteBookViewHolder {
        public TextView nameView;
        public TextView countView;
        public TextView timeView;

        public ImageView coverView;
        public NoteBook book;
        public LinearLayout lineLayout;
    }

    public interface OnNoteBookClickListener {
        void onNoteBookClick(NoteBook book);
    }
}
