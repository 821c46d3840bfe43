package app.bookshelf.adapter;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * The shelf grid's cells read from the shelf cursor (one row per book or folder at the top level,
 * columns "_id", "type" and "class"), followed by the "+" cell that opens the import screen.
 */
public class BookshelfCursorData {
    public static final int TYPE_BOOK = 1;
    public static final int TYPE_FOLDER = 2;
    public static final int TYPE_PLUS = 5;

    public final Context context;
    public final ArrayList<ShelfSlot> slots = new ArrayList<>();

    public BookshelfCursorData(Context context, Cursor cursor) {
        this.context = context;
        changeCursor(cursor);
    }

    public void changeCursor(Cursor cursor) {
        slots.clear();
        if (cursor != null) {
            int idIndex = cursor.getColumnIndex("_id");
            int typeIndex = cursor.getColumnIndex("type");
            int classIndex = cursor.getColumnIndex("class");
            if (cursor.moveToFirst()) {
                do {
                    ShelfSlot slot = new ShelfSlot();
                    slot.bookId = idIndex < 0 ? 0 : cursor.getInt(idIndex);
                    slot.type = typeIndex < 0 ? TYPE_BOOK : cursor.getInt(typeIndex);
                    slot.folderName = classIndex < 0 ? null : cursor.getString(classIndex);
                    slot.rowSpan = 1;
                    slot.colSpan = 1;
                    slots.add(slot);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        ShelfSlot plus = new ShelfSlot();
        plus.type = TYPE_PLUS;
        plus.rowSpan = 1;
        plus.colSpan = 1;
        slots.add(plus);
    }

    public int getCount() {
        return slots.size();
    }

    /**
     * Cells with data, the "+" cell included.
     */
    public int getDataCount() {
        return slots.size();
    }

    public ShelfSlot getItem(int position) {
        return slots.get(position);
    }
}
