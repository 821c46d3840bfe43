package ui;

import java.util.List;

import app.store.model.BookCategory;
import app.store.model.ContentItem;

/**
 * A page of the user's own story whose chapters ChapterPresenter loads from the server.
 */
public interface ChapterView {

    /** The story the chapters belong to. */
    ContentItem getStory();

    void showChapters(List<BookCategory> chapters);

    /** The messages of the chapter asked for are stored and can be shown. */
    void showContent();

    void showLoadError();
}
