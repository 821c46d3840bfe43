/*
 * Drives a chat story screen opened from the app's story link and from the store's stories tab,
 * then checks what it shows and what reaches the server. openStory feeds the link through the home
 * screen, asserts that the started intent targets ZaldaVanMainActivity, builds that activity and
 * polls until the navigator's current page is a detail page with both its story and chapter set.
 * top() always asks the navigator singleton for its current page, so every wait follows whichever
 * page the navigator reports at that moment rather than a fragment held by reference. The other
 * story tests in this package reuse both helpers, and each wait polls for up to 20000 ms.
 */
package com.torbedor.read.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.ZaldaVan.ZaldaVanMainActivity;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.nativeBookStore.fragment.HomePageView;
import com.torbedor.iReader.nativeBookStore.fragment.StoryPageFragment;
import com.torbedor.iReader.ZaldaVan.fragment.ChatChapterListFragment;
import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanDetailFragment;
import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanFragmentBase;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;
import com.torbedor.read.comments.Api;
import com.torbedor.read.comments.AppFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.zaldavan.ZaldaVanNavigator;

/** A chat story opened by the app's story link: read, chapters, resume, like, history. */
@RunWith(RobolectricTestRunner.class)
public class ChatStoryReadTest extends ServerTest {

    /**
     * Reads the navigator singleton each call, so a page that replaces another is seen at once;
     * callers must cast after an instanceof check because any ZaldaVanFragmentBase can be on top.
     */
    static ZaldaVanFragmentBase top() {
        return ZaldaVanNavigator.getInstance().getCurrentFragment();
    }

    /** Opens story 501 by the app's story link; its page once the chapter shows. */
    static ZaldaVanDetailFragment openStory(ActivityController<?>[] screen) {
        // The link carries id 501 and an encoded name; nextStarted gives back the intent the home
        // screen started in answer to it, and may be null, hence the assertion below.
        Intent intent = AppTestSupport.nextStarted(AppFlow.home(Uri.parse("native://chatstoryread?id=501&name=Wrong%20Number"), true));
        assertNotNull("the link opens the story screen", intent);
        assertEquals(ZaldaVanMainActivity.class.getName(), intent.getComponent().getClassName());
        // The one-element array hands the controller back next to the returned page, so a caller
        // can later pause, destroy or recreate the same activity.
        screen[0] = AppFlow.controller(intent);
        // The detail page can be current before its data arrives, so the wait also requires both
        // chapter and story to be non-null before the page is returned.
        assertTrue(AppTestSupport.waitUntil(() -> top() instanceof ZaldaVanDetailFragment
                && ((ZaldaVanDetailFragment) top()).chapter != null && ((ZaldaVanDetailFragment) top()).story != null, 20000));
        return (ZaldaVanDetailFragment) top();
    }

    @Test
    public void storyLinkReadsAChapterPicksAnotherAndResumesThere() {
        ActivityController<?>[] screen = new ActivityController<?>[1];
        ZaldaVanDetailFragment story = openStory(screen);
        assertEquals("Wrong Number", story.titleView.getText().toString());
        assertEquals("Extra Cheese", story.chapterTitleView.getText().toString());
        // Four is the count of message rows the adapter holds for the first chapter of story 501.
        assertEquals(4, story.messageAdapter.getItemCount());

        AppFlow.click(story.getView(), R.string.chat_story_chapters);
        assertTrue(AppTestSupport.waitUntil(() -> top() instanceof ChatChapterListFragment
                && ((ChatChapterListFragment) top()).chapters.size() == 2, 20000));
        ChatChapterListFragment list = (ChatChapterListFragment) top();
        // Without a measure and a layout the list has no child views; with both, child 1 is the
        // second chapter row and can be clicked.
        list.listView.measure(0, 0);
        list.listView.layout(0, 0, 1080, 1500);
        list.listView.getChildAt(1).performClick();
        // Requires the very same detail instance to be back on top, so picking a chapter returns
        // to the existing page instead of opening a new one.
        assertTrue(AppTestSupport.waitUntil(() -> top() == story && "Night Watch".contentEquals(story.chapterTitleView.getText()), 20000));

        // Destroys the activity completely before reopening, so the resumed chapter has to come
        // from what the app kept rather than from the live page.
        screen[0].pause().stop().destroy();
        ZaldaVanDetailFragment again = openStory(screen);
        assertEquals("reading resumes at the chapter left", "Night Watch", again.chapterTitleView.getText().toString());
    }

    @Test
    public void aRecreatedScreenKeepsItsOnePage() {
        ActivityController<?>[] screen = new ActivityController<?>[1];
        ZaldaVanDetailFragment story = openStory(screen);
        // recreate() rebuilds the activity as on a configuration change; exactly one
        // ZaldaVanFragmentBase must be left, not a restored page plus a newly added one.
        ZaldaVanMainActivity again = (ZaldaVanMainActivity) screen[0].recreate().get();
        assertEquals(1, again.getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof ZaldaVanFragmentBase).count());
        // The navigator must point at the restored page, not at the instance from before the
        // recreation.
        assertTrue(top() instanceof ZaldaVanDetailFragment && top() != story);
    }

    @Test
    public void storeStoriesTabOpensAStory() {
        HomeActivity home = AppFlow.home(null, true);
        HomePageView store = AppFlow.storeTab(home);
        int tab = 0;
        // Walks the tabs until one has type "zaldavan"; if none does, get() throws
        // IndexOutOfBoundsException and the test fails there.
        while (!"zaldavan".equals(store.pagerAdapter.tabs.get(tab).mType)) {
            tab++;
        }
        store.binding.homeViewpager.setCurrentItem(tab);
        // Copies the index into an effectively final local so the lambda below can use it.
        int storyTab = tab;
        // Polls both for the page object at that index and for the adapter to hold more than one
        // item before any row is bound.
        assertTrue(AppTestSupport.waitUntil(() -> store.pagerAdapter.pages.get(storyTab) instanceof StoryPageFragment
                && ((StoryPageFragment) store.pagerAdapter.pages.get(storyTab)).adapter.getItemCount() > 1, 20000));
        StoryPageFragment stories = (StoryPageFragment) store.pagerAdapter.pages.get(storyTab);
        // Creates a cell of view type 0 and binds position 0 directly, so the row gets its click
        // handling without laying out the RecyclerView.
        RecyclerView.ViewHolder cell = stories.adapter.createViewHolder(stories.recyclerView, 0);
        stories.adapter.bindViewHolder(cell, 0);
        cell.itemView.performClick();
        Intent open = AppTestSupport.nextStarted(home);
        assertEquals(ZaldaVanMainActivity.class.getName(), open.getComponent().getClassName());
        // The story id travels as a string extra under ARG_STORY_ID, so "501" is compared as text.
        assertEquals("501", open.getStringExtra(ZaldaVanDetailFragment.ARG_STORY_ID));
        AppFlow.open(open);
        assertTrue(AppTestSupport.waitUntil(() -> top() instanceof ZaldaVanDetailFragment
                && ((ZaldaVanDetailFragment) top()).chapter != null, 20000));
    }

    @Test
    public void likeAndHistoryReachTheServer() {
        ActivityController<?>[] screen = new ActivityController<?>[1];
        ZaldaVanDetailFragment story = openStory(screen);
        AppFlow.click(story.getView(), R.string.chat_story_like);
        String sid = com.torbedor.iReader.account.Account.getInstance().getSessionId();
        // Reads the story info with the same session until is_vote turns true, since the like
        // reaches the server only after the click returns.
        assertTrue(AppTestSupport.waitUntil(() -> Api.body(server, "/zaldavan/story/info", sid, "story_id", "501").get("is_vote").getAsBoolean(), 20000));
        // Only opening the story preceded this check, so the first entry in the read list being
        // 501 shows that opening recorded the history.
        assertEquals(501, Api.body(server, "/zaldavan/author/read/list", sid).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt());
    }
}
