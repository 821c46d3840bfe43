/*
 * One page of ContentItem results with its page index and size.
 */
package app.store.model;

import java.util.List;

public class PagedList {
    public List<ContentItem> items;
    public int pageIndex;
    public int pageSize;
}
