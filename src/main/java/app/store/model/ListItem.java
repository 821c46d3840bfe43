/*
 * List row holding a book, comment or progress payload, tagged by a TYPE_ constant. Each factory
 * sets the type together with its matching payload. ofType sets only the type, for rows such as
 * header, footer or empty.
 */
package app.store.model;

public class ListItem {
    public static final int TYPE_BOOK = 0;
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_PROGRESS = 2;
    public static final int TYPE_HEADER = 3;
    public static final int TYPE_FOOTER = 4;
    public static final int TYPE_EMPTY = 5;

    public static final int STATE_NORMAL = 1;
    public static final int STATE_LOADING = 2;

    public int type = ListItem.TYPE_BOOK;
    /**
     * Takes a STATE_ constant, starting at STATE_NORMAL.
     */
    public int visible = ListItem.STATE_NORMAL;
    public Book book;
    public Comment comment;
    public Progress progress;

    public static ListItem fromBook(Book book) {
        ListItem listItem = new ListItem();
        listItem.type = ListItem.TYPE_BOOK;
        listItem.book = book;
        return listItem;
    }

    public static ListItem fromComment(Comment comment) {
        ListItem listItem = new ListItem();
        listItem.type = ListItem.TYPE_COMMENT;
        listItem.comment = comment;
        return listItem;
    }

    public static ListItem fromProgress(Progress progress) {
        ListItem listItem = new ListItem();
        listItem.type = ListItem.TYPE_PROGRESS;
        listItem.progress = progress;
        return listItem;
    }

    /**
     * Leaves all payloads null.
     */
    public static ListItem ofType(int type) {
        ListItem listItem = new ListItem();
        listItem.type = type;
        return listItem;
    }
}
