package id;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the book list page's adapters: the rows, the inflater, and the id of the book list
 * they belong to.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public final LayoutInflater inflater;
    public final List<T> items;
    public final String bookListId;

    public BaseListAdapter(Context context, ArrayList<T> items, String bookListId) {
        this.inflater = LayoutInflater.from(context);
        this.items = items == null ? new ArrayList<>() : items;
        this.bookListId = bookListId;
    }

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
        return position;
    }
}
