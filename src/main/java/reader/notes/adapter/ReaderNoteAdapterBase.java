/*
 * Shared base for the reader's note, bookmark and highlight list adapters. It holds the context,
 * inflater and a type code that each subclass sets to one of the TYPE_ constants. Subclasses
 * supply removal and clearing of their own lists.
 */
package reader.notes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.torbedor.iReader.JNI.parser.ChapterItem;

import java.util.ArrayList;

public abstract class ReaderNoteAdapterBase extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    public static final byte TYPE_NOTE = 1;
    public static final byte TYPE_MARK = 2;
    public static final byte TYPE_HIGHLIGHT = 3;
    /**
     * -1 means no type has been set; subclass constructors replace it.
     */
    public byte type = -1;
    public ArrayList<ChapterItem> chapters;

    public void setType(byte type) {
        this.type = type;
    }

    public byte getType() {
        return type;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain row positions, so an item's id changes when rows above it are removed.
        return position;
    }

    public abstract void removeItem(Object obj);

    /**
     * The subclasses here null their list, which makes getCount return 0.
     */
    public abstract void clear();


}
