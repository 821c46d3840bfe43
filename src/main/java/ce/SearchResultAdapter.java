/*
 * Turns search result wrappers into three row kinds: a book row with cover, name, author and
 * description; a row of tappable tags; and a plain text row for every other entry. setData
 * replaces the rows and addData appends to them, both refreshing the list. The keyword is colored
 * red at its first case-insensitive match in names, authors and text rows when views are next
 * built. Book and text rows reuse convertView; tag rows are built anew each time.
 */
package ce;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.Plug.IPlatform;
import com.torbedor.iReader.search.R;

import java.util.ArrayList;
import java.util.Arrays;

import ra.SearchBookItem;
import ra.SearchResultWrapper;

/**
 * Rows of the search result list. View type 0 is a book, 1 a link, 2 a row of labels whose taps
 * go to the label listener; the keyword is marked in titles.
 */
public class SearchResultAdapter extends BaseAdapter {

    public interface OnLabelClickListener {
        void onLabelClick(String label);
    }

    public final Context context;
    public final IPlatform platform;
    public final ArrayList<SearchResultWrapper> rows = new ArrayList<>();
    public String keyword = "";
    public OnLabelClickListener labelClickListener;

    public SearchResultAdapter(Context context, IPlatform platform) {
        this.context = context;
        this.platform = platform;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.labelClickListener = listener;
    }

    public void setData(SearchResultWrapper[] data) {
        rows.clear();
        addData(data);
    }

    public void addData(SearchResultWrapper[] data) {
        if (data != null) {
            rows.addAll(Arrays.asList(data));
        }
        notifyDataSetChanged();
    }

    /**
     * Null becomes empty so mark can test it with isEmpty. Changing the keyword does not refresh
     * the list by itself.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword == null ? "" : keyword;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public SearchResultWrapper getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three values getItemViewType returns, 0 to 2, so the ListView recycles
        // each kind only into that same kind.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // An out-of-range position counts as a plain text row rather than failing.
        if (position < 0 || position >= rows.size()) {
            return 1;
        }
        int type = rows.get(position).type;
        // A book entry becomes a book row only when its data is a SearchBookItem. Any other entry
        // falls through to the text row, so the cast in getView always holds.
        if (type == SearchResultWrapper.TYPE_BOOK && rows.get(position).data instanceof SearchBookItem) {
            return 0;
        }
        return type == SearchResultWrapper.TYPE_LABELS ? 2 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchResultWrapper row = rows.get(position);
        int pad = UiUtils.dipToPixel(context, 12);
        switch (getItemViewType(position)) {
            case 0:
                return bookView((SearchBookItem) row.data, convertView, pad);
            case 2:
                return labelView(row, pad);
            default:
                // Reuses convertView when it is a TextView; otherwise it creates a new one.
                TextView link = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                link.setPadding(pad, pad, pad, pad);
                // Shows the entry's title, or its url when the entry has no data.
                link.setText(mark(row.data == null ? row.url : row.data.title));
                return link;
        }
    }

    private View bookView(SearchBookItem book, View convertView, int pad) {
        LinearLayout layout;
        // A reusable book row is recognized by its tag holding the cover ImageView, which is set
        // when the row is first built below.
        if (convertView instanceof LinearLayout && convertView.getTag() instanceof ImageView) {
            layout = (LinearLayout) convertView;
        } else {
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setPadding(pad, pad, pad, pad);
            ImageView cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.FIT_XY);
            layout.addView(cover, new LinearLayout.LayoutParams(UiUtils.dipToPixel(context, 60), UiUtils.dipToPixel(context, 80)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            // Three text views, in the order name, author and description. They are found by index
            // further down, so the order matters.
            for (int i = 0; i < 3; i++) {
                texts.addView(new TextView(context));
            }
            layout.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            layout.setTag(cover);
        }
        ImageView cover = (ImageView) layout.getTag();
        cover.setImageDrawable(platform.getCoverDrawable(context, R.drawable.book_cover_default, book.bookType, "",
                book.cover, cover.getDrawable(), cover));
        LinearLayout texts = (LinearLayout) layout.getChildAt(1);
        ((TextView) texts.getChildAt(0)).setText(mark(book.name));
        ((TextView) texts.getChildAt(1)).setText(mark(book.author));
        ((TextView) texts.getChildAt(2)).setText(book.description);
        return layout;
    }

    private View labelView(SearchResultWrapper row, int pad) {
        // Built anew on every call instead of reusing convertView, so tags never carry over from
        // another row.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad / 2, pad, pad / 2);
        // An entry with no data or no tags gives an empty row.
        String[] tags = row.data == null || row.data.tags == null ? new String[0] : row.data.tags;
        for (final String tag : tags) {
            TextView label = new TextView(context);
            label.setText(tag);
            label.setPadding(pad / 2, pad / 4, pad / 2, pad / 4);
            // The listener is read at tap time, so one set later still gets taps from rows that
            // already exist.
            label.setOnClickListener(v -> {
                if (labelClickListener != null) {
                    labelClickListener.onLabelClick(tag);
                }
            });
            layout.addView(label);
        }
        return layout;
    }

    /**
     * Colors only the first match. The index is found in the lowercased text and applied to the
     * original text. For example, keyword "ab" in "xAbyab" gives start 1, so "Ab" at 1..3 is
     * colored.
     */
    private CharSequence mark(String text) {
        if (text == null) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        if (!TextUtils.isEmpty(keyword)) {
            int start = text.toLowerCase().indexOf(keyword.toLowerCase());
            if (start >= 0) {
                // The span ends at start plus the keyword's length, so it covers just the matched
                // letters.
                span.setSpan(new ForegroundColorSpan(Color.RED), start, start + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
