package app.zaldavan.view;

import java.util.List;

import app.store.model.ContentItem;

/**
 * The "my read list" page as ReadListPresenter drives it.
 */
public interface ReadListView {

    /** Stories to add at the end of the list; hasMore tells whether a further page exists. */
    void appendItems(List<ContentItem> stories, boolean hasMore);

    /** A page request ended (with or without stories). */
    void onPageLoaded(int page);
}
