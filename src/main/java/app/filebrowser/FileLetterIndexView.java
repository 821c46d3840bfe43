/*
 * Letter-index adapter that maps a section name to a list position by scanning the FileListAdapter
 * handed in through setAdapter; until one is set, every lookup returns -1.
 */
package app.filebrowser;

import app.common.BookFile;

import android.content.Context;

import app.bookshelf2.LetterIndexAdapter;

import java.util.ArrayList;

/**
 * 本地文件滚动条
 */
public class FileLetterIndexView extends LetterIndexAdapter {

    public FileListAdapter adapter;

    public FileLetterIndexView(Context context) {
        super(context);
    }

    // 通过blockName拿到Position
    @Override
    public int getSectionPosition(String blockName) {
        if (adapter == null) {
            return -1;
        }
        if (adapter != null && adapter.getCount() > 0) {
            ArrayList<BookFile> items = adapter.getItems();
            BookFile item = null;
            // Linear scan: the first entry whose isPending() is true and whose extra equals
            // blockName, ignoring case, gives its index; if nothing matches, -1 is returned.
            for (int i = 0; i < items.size(); i++) {
                item = items.get(i);
                if (item.isPending()) {
                    if (item.extra.equalsIgnoreCase(blockName)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public void setAdapter(FileListAdapter adapter) {
        this.adapter = adapter;
    }
}
