package ui;

import app.store.model.PagedList;

/**
 * The user's story page: the stories they created and the ones they read.
 */
public interface AuthorWritingView {

    /** Both lists; isCache is true for the stored copy of an earlier answer. */
    void showLists(boolean isCache, PagedList createdStories, PagedList readStories);

    void showLoadError();
}
