package ui;

import app.store.model.LabeledItem;

/**
 * A story page that shows the book the story comes from.
 */
public interface RelatedBookView {
    void onRelatedBookLoaded(LabeledItem book);

    void onRelatedBookFailed();
}
