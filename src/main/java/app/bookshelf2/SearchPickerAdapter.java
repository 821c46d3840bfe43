/*
 * Maps an index letter to the position of its header row in the list of the attached
 * FileBrowserAdapter, or -1 when no adapter or list is attached or no header matches.
 */
package app.bookshelf2;

import android.content.Context;

import java.util.ArrayList;

/**
 * Letter index of the scanned book list: a letter leads to its header row.
 */
public class SearchPickerAdapter extends LetterIndexAdapter {
    public FileBrowserAdapter adapter;

    public SearchPickerAdapter(Context context) {
        super(context);
    }

    public void setAdapter(FileBrowserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getSectionPosition(String label) {
        if (adapter == null || adapter.getItems() == null) {
            return -1;
        }
        ArrayList<BookRecord> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            BookRecord item = items.get(i);
            // Only header rows count, and case is ignored, so label "a" finds a header whose
            // indexChar is 'A'.
            if (item.isHeader() && String.valueOf(item.indexChar).equalsIgnoreCase(label)) {
                return i;
            }
        }
        return -1;
    }
}
