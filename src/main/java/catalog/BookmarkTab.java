package catalog;

/** The bookmarks of the book; an item is a Bookmark. */
public class BookmarkTab extends CatalogTab {
    public BookmarkTab() {
        super(com.torbedor.read.R.string.catalog_tab_bookmark);
    }
}
