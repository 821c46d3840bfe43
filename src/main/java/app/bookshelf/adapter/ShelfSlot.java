/*
 * Holds one grid slot's bookId, type, spans and folder name.
 */
package app.bookshelf.adapter;

public class ShelfSlot {
    public int bookId;
    public int type;
    public int rowSpan;
    public int colSpan;
    public String folderName;
}
