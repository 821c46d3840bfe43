/*
 * Holds one process-wide shelf edit mode and the selected books keyed by id, with every accessor
 * synchronized on the single instance. Switching to Normal mode empties the selection, so a
 * selection exists only while an edit mode is on.
 */
package app.bookshelf.adapter;

import app.common.BookItem2;

import bookshelf.BookshelfEditState;

import java.util.LinkedHashMap;

/**
 * The shelf's edit mode and the books selected in it, by shelf id, in selection order.
 */
public class ShelfManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ShelfManager instance = new ShelfManager();

    public static ShelfManager getInstance() {
        return instance;
    }

    private BookshelfEditState.EditMode editMode = BookshelfEditState.EditMode.Normal;
    /**
     * LinkedHashMap keeps first-selection order; adding a book whose id is already present
     * replaces the record but keeps its place.
     */
    private final LinkedHashMap<Long, BookItem2> selected = new LinkedHashMap<>();

    public synchronized BookshelfEditState.EditMode getEditMode() {
        return editMode;
    }

    /**
     * Leaving the edit modes clears the selection.
     */
    public synchronized void setEditMode(BookshelfEditState.EditMode mode) {
        editMode = mode;
        if (mode == BookshelfEditState.EditMode.Normal) {
            selected.clear();
        }
    }

    public synchronized boolean isSelected(Long id) {
        // A null id counts as not selected rather than being looked up.
        return id != null && selected.containsKey(id);
    }

    public synchronized void addSelectedBook(BookItem2 book) {
        if (book != null) {
            selected.put(book.id, book);
        }
    }

    public synchronized void removeSelectedItem(Long id) {
        selected.remove(id);
    }

    /**
     * The live selection: removing from it deselects.
     */
    public synchronized LinkedHashMap<Long, BookItem2> getSelectedItems() {
        return selected;
    }

    public LinkedHashMap<Long, BookItem2> getSelectedBooks() {
        return getSelectedItems();
    }

    public synchronized int getSelectedCount() {
        return selected.size();
    }

    public synchronized void clearSelected() {
        selected.clear();
    }
}
