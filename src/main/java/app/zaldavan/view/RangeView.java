package app.zaldavan.view;

import java.util.List;

import app.store.model.CharSequenceGroupItem;

/**
 * A page showing a run of story messages read from the story database.
 */
public interface RangeView {
    void showRange(List<CharSequenceGroupItem> messages);
}
