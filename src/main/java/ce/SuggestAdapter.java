/*
 * Flattens local shelf books, a fold toggle, server completions and suggested books into one mixed
 * list that a ListView draws. setSuggestions stores the server arrays and then calls
 * setLocalBooks, which stores the keyword, shelf books and fold flags and rebuilds the list in
 * that fixed order. getView picks each row's look by the item's runtime type, and highlight
 * colours the keyword inside row titles. Calling setLocalBooks alone keeps the completions and
 * suggested books from the last setSuggestions.
 */
package ce;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbedor.iReader.Plug.IPlatform;
import com.torbedor.iReader.Plug.Search.LocalSearchBookInfo;
import com.torbedor.iReader.search.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ra.BookSuggestion;
import ra.SearchTag;

/**
 * The list under the search box while typing: matching shelf books first (folded to one with a
 * Boolean toggle row after it), then the server's completions and suggested books. Each row's tag
 * is the text a tap searches for.
 */
public class SuggestAdapter extends BaseAdapter {

    public interface SuggestListener {
        void onRefresh();
    }

    public final Activity activity;
    public final IPlatform platform;
    public SuggestListener suggestListener;
    public String keyword = "";
    /**
     * Holds LocalSearchBookInfo, Boolean, SearchTag and BookSuggestion objects; getView treats
     * anything not of the first three types as a BookSuggestion.
     */
    public final ArrayList<Object> items = new ArrayList<>();
    public LocalSearchBookInfo[] localBooks = new LocalSearchBookInfo[0];
    /**
     * Only element 0 is read, by rebuild.
     */
    public Boolean[] foldState = new Boolean[0];
    public SearchTag[] tags = new SearchTag[0];
    public BookSuggestion[] books = new BookSuggestion[0];

    public SuggestAdapter(Activity activity, IPlatform platform) {
        this.activity = activity;
        this.platform = platform;
    }

    public void setSuggestListener(SuggestListener listener) {
        this.suggestListener = listener;
    }

    public void setLocalBooks(String key, LocalSearchBookInfo[] books, Boolean[] isSelect) {
        // Null arrays and keys become empty values, so rebuild and highlight never see null
        // fields.
        keyword = key == null ? "" : key;
        localBooks = books == null ? new LocalSearchBookInfo[0] : books;
        foldState = isSelect == null ? new Boolean[0] : isSelect;
        rebuild();
    }

    public void setSuggestions(String key, LocalSearchBookInfo[] books, Boolean[] isSelect, String[] moduleIds,
                               SearchTag[] suggestions, BookSuggestion[] extras) {
        // Set before setLocalBooks because its rebuild reads tags and books; in the other order
        // the previous server lists would be drawn.
        tags = suggestions == null ? new SearchTag[0] : suggestions;
        this.books = extras == null ? new BookSuggestion[0] : extras;
        setLocalBooks(key, books, isSelect);
        // Exposure is tracked only when module ids came in, with the keyword as setLocalBooks
        // stored it.
        if (moduleIds != null && moduleIds.length > 0) {
            JSONObject json = new JSONObject();
            try {
                json.put("search_word", new JSONArray().put(keyword));
                json.put("book_module", new JSONArray(java.util.Arrays.asList(moduleIds)));
            } catch (JSONException ignored) {
            }
            platform.track("search_sug_expose", json);
        }
    }

    private void rebuild() {
        items.clear();
        // Null entries in the shelf array are skipped, so the row count can be less than the array
        // length.
        for (LocalSearchBookInfo book : localBooks) {
            if (book != null) {
                items.add(book);
            }
        }
        // One toggle row at most, placed right after the shelf books; an empty array adds none.
        if (foldState.length > 0) {
            items.add(foldState[0]);
        }
        for (SearchTag tag : tags) {
            items.add(tag);
        }
        for (BookSuggestion book : books) {
            items.add(book);
        }
        notifyDataSetChanged();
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
        // Ids are positions, so they change whenever the list is rebuilt.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.search_view_content_item_view, parent, false);
        }
        TextView title = convertView.findViewById(R.id.searching_view__content_item_view__title);
        // A recycled view may come from a shelf-book row, so its delete icon, click listener and
        // clickability are reset; otherwise a tag row reused from a book row would still open that
        // book.
        convertView.findViewById(R.id.searching_view__content_item_view__delete).setVisibility(View.GONE);
        convertView.setOnClickListener(null);
        convertView.setClickable(false);
        Object item = items.get(position);
        String text;
        if (item instanceof LocalSearchBookInfo) {
            final LocalSearchBookInfo book = (LocalSearchBookInfo) item;
            text = book.mBookName;
            // The title shows "name - author", but text, and so the tag, keeps only the book name.
            title.setText(highlight(TextUtils.isEmpty(book.mAuthor) ? text : text + " - " + book.mAuthor));
            // A shelf book opens directly; if its file is gone the host offers to clear it and the
            // list is rebuilt.
            convertView.setOnClickListener(v -> platform.openLocalBook(book, cleared -> {
                if (cleared && suggestListener != null) {
                    suggestListener.onRefresh();
                }
            }));
        } else if (item instanceof Boolean) {
            // true: the list is folded, the row offers to show all; false: it offers to fold.
            text = activity.getString((Boolean) item ? R.string.search_local_book_show_all : R.string.search_local_book_fold);
            title.setText(text);
        } else if (item instanceof SearchTag) {
            text = ((SearchTag) item).name;
            title.setText(highlight(text));
        } else {
            BookSuggestion book = (BookSuggestion) item;
            text = book.name;
            title.setText(highlight(TextUtils.isEmpty(book.author) ? text : text + " - " + book.author));
        }
        // The tag is the text a tap searches for; for the toggle row it is the localized label.
        convertView.setTag(text);
        return convertView;
    }

    private CharSequence highlight(String text) {
        if (text == null) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        if (!TextUtils.isEmpty(keyword)) {
            // Case-insensitive and first match only: keyword "rin" in "The Ring" starts at index 4
            // and spans 4 to 7.
            int start = text.toLowerCase().indexOf(keyword.toLowerCase());
            if (start >= 0) {
                span.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.md_text_color)),
                        start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
