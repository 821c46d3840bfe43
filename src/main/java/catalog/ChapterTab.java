package catalog;

/** The chapters of the book; an item is a ChapterItem. */
public class ChapterTab extends CatalogTab {
    public ChapterTab() {
        super(com.torbedor.read.R.string.catalog_tab_chapter);
    }
}
