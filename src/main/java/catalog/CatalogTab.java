package catalog;

/** A tab of the catalog: chapters, bookmarks or highlights. */
public abstract class CatalogTab {

    /** String resource of the tab's title. */
    public final int titleRes;

    protected CatalogTab(int titleRes) {
        this.titleRes = titleRes;
    }
}
