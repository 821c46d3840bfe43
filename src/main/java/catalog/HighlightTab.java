package catalog;

/** The highlights and notes of the book; an item is a BookHighLight. */
public class HighlightTab extends CatalogTab {
    public HighlightTab() {
        super(com.torbedor.read.R.string.catalog_tab_highlight);
    }
}
