package app.zaldavan.view;

import app.store.model.ContentItem;
import app.store.model.ShelfGroup;

/**
 * A story reading page as ZaldaVanPresenter2 drives it.
 */
public interface StoryView {

    void showStoryInfo(ContentItem story);

    void showStoryError();

    /** A chapter is being loaded. */
    void showLoading();

    void hideLoading();

    /** A loaded chapter: its title, messages and counts, and the message to resume at. */
    void showChapter(ShelfGroup chapter);

    void showChapterError();

    /** The chapter needs paying; vipInfo is the chapter's vip_info JSON. */
    void showVipInfo(String vipInfo, int chapterId);
}
