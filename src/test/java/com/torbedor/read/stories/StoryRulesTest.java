/*
 * Checks the rules the chat story pages keep when a reader or writer reaches their edges. Reading
 * goes past the last chapter of story 501 onto the end page and its related book, and an id with
 * no story shows the load error. Writing shows validation toasts for a story without a name, with
 * a name already used or without a save before a cover, and for a chapter without a message. Saves
 * that fail while "novelful.server" points at an unreachable address keep the current page and
 * succeed once the address is restored. All tests find the current page through
 * ChatStoryReadTest.top(), and the writing tests start from StoryWriteTest.openMyStories().
 */
package com.torbedor.read.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torbedor.iReader.ZaldaVan.fragment.ChapterWriteMessageFragment;
import com.torbedor.iReader.ZaldaVan.fragment.StoryWriteInfoFragment;
import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanDetailFragment;
import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanReadFinishFragment;
import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanUserFragment;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.nativeBookStore.fragment.BookDetailFragment;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;
import com.torbedor.read.comments.Api;
import com.torbedor.read.comments.AppFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.zaldavan.ZaldaVanNavigator;
import story.db.StoryDatabase;

/** The rules the chat story pages keep: the story's end, what a story or chapter needs, failures. */
@RunWith(RobolectricTestRunner.class)
public class StoryRulesTest extends ServerTest {

    /**
     * Resolves app strings so assertions compare against the exact text the pages and toasts show.
     */
    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /**
     * Casts without a check, so it throws ClassCastException unless a detail page is on top; it is
     * only called where one is expected.
     */
    private static ZaldaVanDetailFragment story() {
        return (ZaldaVanDetailFragment) ChatStoryReadTest.top();
    }

    @Test
    public void nextChapterAfterTheLastOpensTheEndWithTheStorysBook() {
        ActivityController<?>[] screen = new ActivityController<?>[1];
        ChatStoryReadTest.openStory(screen);
        AppFlow.click(story().getView(), R.string.chat_story_next_chapter);
        assertTrue(AppTestSupport.waitUntil(() -> "Night Watch".contentEquals(story().chapterTitleView.getText()), 20000));
        // The first tap moved from the first chapter to "Night Watch"; this second tap has no
        // later chapter to open, so the end page must appear.
        AppFlow.click(story().getView(), R.string.chat_story_next_chapter);
        // Waits for the end page and also for its related-book view to become visible before
        // reading the label.
        assertTrue(AppTestSupport.waitUntil(() -> ChatStoryReadTest.top() instanceof ZaldaVanReadFinishFragment
                && ((ZaldaVanReadFinishFragment) ChatStoryReadTest.top()).relatedView.getVisibility() == View.VISIBLE, 20000));
        ZaldaVanReadFinishFragment end = (ZaldaVanReadFinishFragment) ChatStoryReadTest.top();
        // The label is the resource prefix followed directly by the book name, with no separator
        // added.
        assertEquals(text(R.string.chat_story_related_book) + "Letters to the Lighthouse", end.relatedName.getText().toString());
        end.relatedView.performClick();
        // screen[0] was filled by openStory, so the started intent is taken from the story
        // activity.
        Intent book = AppTestSupport.nextStarted(screen[0].get());
        // The default 0 makes a missing KEY_TYPE extra fail the check instead of passing by
        // chance.
        assertEquals(1, book.getIntExtra(BookStoreFragmentManager.KEY_TYPE, 0));
        assertEquals("10003", book.getStringExtra(BookDetailFragment.BOOK_ID_KEY));
    }

    @Test
    public void anUnknownStoryShowsTheLoadError() {
        // Id 999 is not a story the server knows, so the detail page must report the load error in
        // its status view.
        AppFlow.open(AppTestSupport.nextStarted(AppFlow.home(Uri.parse("native://chatstoryread?id=999"), true)));
        assertTrue(AppTestSupport.waitUntil(() -> ChatStoryReadTest.top() instanceof ZaldaVanDetailFragment
                && text(R.string.cartoon_chapter_load_error).contentEquals(story().statusView.getText()), 20000));
    }

    @Test
    public void aStoryNeedsAFreeNameAndMustBeSavedBeforeItsCover() {
        ZaldaVanUserFragment mine = StoryWriteTest.openMyStories();
        // Creates "Night Bus" directly on the server under the user's session, so that name is
        // already taken when the app tries it.
        Api.body(server, "/zaldavan/story/create", Account.getInstance().getSessionId(), "story_name", "Night Bus", "story_desc", "");
        mine.statusView.performClick(); // reload: the server's stories are kept on the device
        // Waits until the reloaded list holds exactly that one story before starting a new one.
        assertTrue(AppTestSupport.waitUntil(() -> mine.myStories.getItemCount() == 1, 20000));
        AppFlow.click(mine.getView(), R.string.chat_story_write_new);
        assertTrue(AppTestSupport.waitUntil(() -> ChatStoryReadTest.top() instanceof StoryWriteInfoFragment, 20000));
        StoryWriteInfoFragment info = (StoryWriteInfoFragment) ChatStoryReadTest.top();

        AppFlow.click(info.getView(), R.string.chat_story_save);
        // The assertions do not wait, so each toast must appear during the click itself; the
        // latest toast is always the one from the click just before.
        assertEquals(text(R.string.chat_story_name_hint), ShadowToast.getTextOfLatestToast());
        AppFlow.click(info.getView(), R.string.chat_story_pick_cover);
        assertEquals(text(R.string.chat_story_save_first), ShadowToast.getTextOfLatestToast());
        info.nameEdit.setText("Night Bus");
        AppFlow.click(info.getView(), R.string.chat_story_save);
        assertEquals(text(R.string.chat_story_name_used), ShadowToast.getTextOfLatestToast());
        // After the refused name the writing list still has one story, so nothing was created on
        // the server.
        assertEquals(1, Api.body(server, "/zaldavan/author/writing/list", Account.getInstance().getSessionId()).getAsJsonArray("data").size());
    }

    @Test
    public void aChapterNeedsAMessageAndAFailedSaveStaysToTryAgain() {
        ZaldaVanUserFragment mine = StoryWriteTest.openMyStories();
        AppFlow.click(mine.getView(), R.string.chat_story_write_new);
        assertTrue(AppTestSupport.waitUntil(() -> ChatStoryReadTest.top() instanceof StoryWriteInfoFragment, 20000));
        ((StoryWriteInfoFragment) ChatStoryReadTest.top()).nameEdit.setText("Quiet Street");
        AppFlow.click(ChatStoryReadTest.top().getView(), R.string.chat_story_save);
        assertTrue(AppTestSupport.waitUntil(() -> ChatStoryReadTest.top() instanceof ChapterWriteMessageFragment, 20000));
        ChapterWriteMessageFragment chapter = (ChapterWriteMessageFragment) ChatStoryReadTest.top();

        // Whitespace only, so the message counts as blank.
        chapter.contentEdit.setText("   ");
        AppFlow.click(chapter.getView(), R.string.chat_story_add_message);
        AppFlow.click(chapter.getView(), R.string.chat_story_save);
        // The toast is checked only after save; the message hint must be the latest text, showing
        // that the blank message was not added.
        assertEquals("a blank message is not added, and no chapter is saved without one",
                text(R.string.chat_story_message_hint), ShadowToast.getTextOfLatestToast());

        chapter.contentEdit.setText("Nobody walks here after nine.");
        AppFlow.click(chapter.getView(), R.string.chat_story_add_message);
        System.setProperty("novelful.server", "http://127.0.0.1:9"); // no network
        AppFlow.click(chapter.getView(), R.string.chat_story_save);
        assertTrue(AppTestSupport.waitUntil(() -> text(R.string.chat_story_save_failed).equals(ShadowToast.getTextOfLatestToast()), 20000));
        // After the failed save the navigator must still show the same chapter page, so the user
        // can try again.
        assertEquals(chapter, ZaldaVanNavigator.getInstance().getCurrentFragment());

        System.setProperty("novelful.server", server.baseUrl());
        AppFlow.click(chapter.getView(), R.string.chat_story_save);
        assertTrue(AppTestSupport.waitUntil(() -> ChatStoryReadTest.top() != chapter, 20000));
        // Takes the first story in the user's writing list as the one this test just saved.
        String storyId = Api.body(server, "/zaldavan/author/writing/list", Account.getInstance().getSessionId())
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        // Exactly one chapter on the server shows that the failed attempt left no extra chapter
        // behind.
        assertEquals("saved once", 1, Api.body(server, "/zaldavan/chapter/list", null, "story_id", storyId).getAsJsonArray("data").size());
    }

    @Test
    public void aStoryAndAChapterWhoseSaveFailedAreSavedWholeOnTheNextTry() {
        ZaldaVanUserFragment mine = StoryWriteTest.openMyStories();
        AppFlow.click(mine.getView(), R.string.chat_story_write_new);
        assertTrue(AppTestSupport.waitUntil(() -> ChatStoryReadTest.top() instanceof StoryWriteInfoFragment, 20000));
        StoryWriteInfoFragment info = (StoryWriteInfoFragment) ChatStoryReadTest.top();
        info.nameEdit.setText("Quiet Street");
        System.setProperty("novelful.server", "http://127.0.0.1:9"); // no network
        // The story save fails first, so the story must be saved on the retry before the chapter
        // page opens.
        AppFlow.click(info.getView(), R.string.chat_story_save);
        assertTrue(AppTestSupport.waitUntil(() -> text(R.string.chat_story_save_failed).equals(ShadowToast.getTextOfLatestToast()), 20000));
        System.setProperty("novelful.server", server.baseUrl());
        AppFlow.click(info.getView(), R.string.chat_story_save);
        assertTrue(AppTestSupport.waitUntil(() -> ChatStoryReadTest.top() instanceof ChapterWriteMessageFragment, 20000));

        ChapterWriteMessageFragment chapter = (ChapterWriteMessageFragment) ChatStoryReadTest.top();
        chapter.contentEdit.setText("Nobody walks here after nine.");
        AppFlow.click(chapter.getView(), R.string.chat_story_add_message);
        // Clears recorded toasts so the wait below cannot match the save-failed toast from the
        // earlier story save.
        ShadowToast.reset();
        System.setProperty("novelful.server", "http://127.0.0.1:9"); // no network
        AppFlow.click(chapter.getView(), R.string.chat_story_save);
        assertTrue(AppTestSupport.waitUntil(() -> text(R.string.chat_story_save_failed).equals(ShadowToast.getTextOfLatestToast()), 20000));
        // A second message is added after the failed save; the next save must carry both messages.
        chapter.contentEdit.setText("Except the baker.");
        AppFlow.click(chapter.getView(), R.string.chat_story_add_message);
        System.setProperty("novelful.server", server.baseUrl());
        AppFlow.click(chapter.getView(), R.string.chat_story_save);
        assertTrue(AppTestSupport.waitUntil(() -> ChatStoryReadTest.top() != chapter, 20000));
        // Reads the message chain stored on the device, keyed by the chapter's story size, its
        // start time and its first message id, and expects both messages.
        assertEquals("the device keeps both messages", 2, StoryDatabase.getInstance()
                .getMessageChain(chapter.story.size, chapter.chapter.startTime, chapter.chapter.firstMsgTid).size());
    }
}
