package ui;

import app.store.model.ContentItem;

/**
 * The story info editor as StoryEditPresenter drives it.
 */
public interface StoryEditView {

    /** The story being edited (title, description, server id). */
    ContentItem getStory();

    /** The story was created (isUpdate false) or updated (true) on the server. */
    void onSaved(boolean isUpdate);

    void onSaveFailed(boolean isUpdate);

    /** The uploaded cover: its full and small picture URLs. */
    void setCover(String coverUrl, String smallCoverUrl);

    void showCoverUploadError();
}
