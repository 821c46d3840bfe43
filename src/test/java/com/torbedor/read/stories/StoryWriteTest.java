/*
 * Drives the chat-story write screens under Robolectric against the test server, and checks the
 * results both in fragment fields and through direct Api.body calls. Each test starts the home
 * screen with AppFlow.home, taps the store tab's write button, opens the intent that tap started,
 * and then waits for ChatStoryReadTest.top() to become the expected fragment before it touches
 * that fragment. Server data is set up or read back with the signed-in account's session id from
 * sid(). openMyStories and tapRow are the shared helpers, and tapRow builds its own row instead of
 * using the list on the screen.
 */
package com.torbedor.read.stories;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbedor.iReader.ZaldaVan.ZaldaVanMainActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.ZaldaVan.fragment.ChapterWriteMessageFragment;
import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanChapterDetailFragment;
import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanDetailFragment;
import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanReadingListFragment;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ZaldaVan.fragment.StoryWriteInfoFragment;
import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanUserFragment;
import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanWriteFinishFragment;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;
import com.torbedor.read.comments.Api;
import com.torbedor.read.comments.AppFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import app.store.model.ContentItem;

/** Writing a story from the store's write button, and the user's story lists. */
@RunWith(RobolectricTestRunner.class)
public class StoryWriteTest extends ServerTest {

    /** The store tab's write button: the user's story page. */
    static ZaldaVanUserFragment openMyStories() {
        HomeActivity home = AppFlow.home(null, true);
        AppFlow.storeTab(home).binding.storeChatWriteFab.performClick();
        Intent intent = AppTestSupport.nextStarted(home);
        // The write button must start ZaldaVanMainActivity; a different target fails here before
        // AppFlow.open runs the intent.
        assertEquals(ZaldaVanMainActivity.class.getName(), intent.getComponent().getClassName());
        AppFlow.open(intent);
        assertTrue(AppTestSupport.waitUntil(() -> ChatStoryReadTest.top() instanceof ZaldaVanUserFragment, 20000));
        return (ZaldaVanUserFragment) ChatStoryReadTest.top();
    }

    /**
     * This is the session id of the account the app is signed in with, so API calls made with it
     * see the same user's stories.
     */
    private String sid() {
        return Account.getInstance().getSessionId();
    }

    @Test
    public void writeButtonWritesAStoryAndItsFirstChapter() {
        // Story creation runs through the UI here, so the story's id comes from the server's
        // writing list afterwards and not from a create call.
        ZaldaVanUserFragment mine = openMyStories();
        AppFlow.click(mine.getView(), R.string.chat_story_write_new);
        assertTrue(AppTestSupport.waitUntil(() -> ChatStoryReadTest.top() instanceof StoryWriteInfoFragment, 20000));
        StoryWriteInfoFragment info = (StoryWriteInfoFragment) ChatStoryReadTest.top();
        info.nameEdit.setText("Lost Umbrella");
        info.descEdit.setText("A chat between two strangers at a bus stop.");
        AppFlow.click(info.getView(), R.string.chat_story_save);
        assertTrue(AppTestSupport.waitUntil(() -> ChatStoryReadTest.top() instanceof ChapterWriteMessageFragment, 20000));
        // Element 0 is taken, so this relies on the new story being first in the author's writing
        // list.
        JsonObject created = Api.body(server, "/zaldavan/author/writing/list", sid()).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Lost Umbrella", created.get("name").getAsString());

        ChapterWriteMessageFragment chapter = (ChapterWriteMessageFragment) ChatStoryReadTest.top();
        chapter.chapterNameEdit.setText("Rain");
        chapter.roleEdit.setText("Ana");
        chapter.contentEdit.setText("Is this your umbrella?");
        AppFlow.click(chapter.getView(), R.string.chat_story_add_message);
        // Only the second message gets the right-hand side; the first keeps the group's default,
        // which the asserts below expect to read back as "left".
        chapter.sideGroup.check(chapter.rightId);
        chapter.roleEdit.setText("Ben");
        chapter.contentEdit.setText("It was, once.");
        AppFlow.click(chapter.getView(), R.string.chat_story_add_message);
        AppFlow.click(chapter.getView(), R.string.chat_story_save);
        assertTrue(AppTestSupport.waitUntil(() -> ChatStoryReadTest.top() instanceof ZaldaVanWriteFinishFragment, 20000));

        String storyId = created.get("id").getAsString();
        // Chapter id "1" is the first chapter, the one just saved with two messages.
        JsonObject content = Api.body(server, "/zaldavan/chapter/content", sid(), "story_id", storyId, "chapter_id", "1");
        assertEquals("Rain", content.getAsJsonObject("data").get("chapter_name").getAsString());
        JsonArray messages = content.getAsJsonObject("data").getAsJsonArray("data");
        assertEquals(2, messages.size());
        assertEquals("Ana", messages.get(0).getAsJsonObject().get("role").getAsString());
        assertEquals("left", messages.get(0).getAsJsonObject().get("type").getAsString());
        assertEquals("right", messages.get(1).getAsJsonObject().get("type").getAsString());
    }

    /** Taps row i of a list page's adapter as the list shows it. */
    static void tapRow(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, android.view.View parent, int i) {
        // A fresh holder is created for row i's view type, with a throwaway RecyclerView as its
        // parent, and bound at position i, so it does not depend on which rows the fragment has
        // laid out.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new RecyclerView(parent.getContext()), adapter.getItemViewType(i));
        adapter.bindViewHolder(row, i);
        // Util's last-click time is reset right before each tap.
        Util.resetLastClickTime();
        row.itemView.performClick();
    }

    @Test
    public void myStoryGetsACoverFromThePicker() throws Exception {
        HomeActivity home = AppFlow.home(null, true);
        // The story is created through the API before the user page opens, so the wait below can
        // expect exactly one of the user's stories.
        String storyId = Api.body(server, "/zaldavan/story/create", sid(), "story_name", "Night Bus", "story_desc", "Two drivers.").get("story_id").getAsString();
        AppFlow.storeTab(home).binding.storeChatWriteFab.performClick();
        ZaldaVanMainActivity screen = AppFlow.open(AppTestSupport.nextStarted(home));
        assertTrue(AppTestSupport.waitUntil(() -> ChatStoryReadTest.top() instanceof ZaldaVanUserFragment
                && ((ZaldaVanUserFragment) ChatStoryReadTest.top()).myStories.getItemCount() == 1, 20000));
        ZaldaVanUserFragment mine = (ZaldaVanUserFragment) ChatStoryReadTest.top();
        // The raw Adapter cast lets the typed myStories adapter go into tapRow's
        // RecyclerView.ViewHolder signature.
        tapRow((RecyclerView.Adapter) mine.myStories, mine.getView(), 0);
        assertTrue(AppTestSupport.waitUntil(() -> ChatStoryReadTest.top() instanceof ZaldaVanChapterDetailFragment, 20000));
        AppFlow.click(ChatStoryReadTest.top().getView(), R.string.chat_story_edit_info);
        assertTrue(AppTestSupport.waitUntil(() -> ChatStoryReadTest.top() instanceof StoryWriteInfoFragment, 20000));
        StoryWriteInfoFragment info = (StoryWriteInfoFragment) ChatStoryReadTest.top();
        assertEquals("Night Bus", info.nameEdit.getText().toString());

        // The cover is saved before picking so the wait below can detect a change; Objects.equals
        // also handles a null cover.
        String before = info.story.coverUrl;
        AppFlow.click(info.getView(), R.string.chat_story_pick_cover);
        // Robolectric records the picker launch instead of showing it; the next line checks that
        // it asks for content with ACTION_GET_CONTENT.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // These decoded bytes are written to the picked file and later compared with what the
        // server serves at the new cover URL.
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        File picked = new File(screen.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), png);
        // An OK result carrying the file's Uri is handed back to the activity, as if a user had
        // picked that file.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertTrue(AppTestSupport.waitUntil(() -> !java.util.Objects.equals(before, info.story.coverUrl), 20000));
        // The fragment's new coverUrl must equal the server's normal_image for the story.
        String cover = Api.body(server, "/zaldavan/story/info", sid(), "story_id", storyId).get("normal_image").getAsString();
        assertEquals(cover, info.story.coverUrl);
        // The cover URL is opened directly to fetch the stored bytes.
        try (java.io.InputStream in = new java.net.URL(cover).openStream()) {
            assertArrayEquals("the server keeps the picked picture", png, in.readAllBytes());
        }
    }

    @Test
    public void myPageListsMyStoriesAndMyReadingList() {
        HomeActivity home = AppFlow.home(null, true);
        Api.body(server, "/zaldavan/story/create", sid(), "story_name", "Night Bus", "story_desc", "Two drivers.");
        // The test expects this chapter fetch for story 502 to put it on the user's read list; the
        // wait and index check below depend on it.
        Api.body(server, "/zaldavan/chapter/content", sid(), "story_id", "502", "chapter_id", "1");
        AppFlow.storeTab(home).binding.storeChatWriteFab.performClick();
        AppFlow.open(AppTestSupport.nextStarted(home));
        // The wait is on readStories and not on myStories, because the read list is the one that
        // must have finished loading before both lists are checked.
        assertTrue(AppTestSupport.waitUntil(() -> ChatStoryReadTest.top() instanceof ZaldaVanUserFragment
                && ((ZaldaVanUserFragment) ChatStoryReadTest.top()).readStories.getItemCount() == 1, 20000));
        ZaldaVanUserFragment mine = (ZaldaVanUserFragment) ChatStoryReadTest.top();
        assertEquals("Night Bus", mine.myStories.stories.get(0).title);
        assertEquals(502, mine.readStories.stories.get(0).index);

        AppFlow.click(mine.getView(), R.string.chat_story_read_list);
        assertTrue(AppTestSupport.waitUntil(() -> ChatStoryReadTest.top() instanceof ZaldaVanReadingListFragment
                && ((ZaldaVanReadingListFragment) ChatStoryReadTest.top()).adapter.getItemCount() == 2, 20000));
        ZaldaVanReadingListFragment list = (ZaldaVanReadingListFragment) ChatStoryReadTest.top();
        assertEquals("the stories on the device, then the server's read list", 502, list.adapter.stories.get(1).index);
        // The row that is tapped is row 1, story 502, and the detail fragment must then load a
        // chapter and carry storyId "502".
        tapRow((RecyclerView.Adapter) list.adapter, list.getView(), 1);
        assertTrue(AppTestSupport.waitUntil(() -> ChatStoryReadTest.top() instanceof ZaldaVanDetailFragment
                && ((ZaldaVanDetailFragment) ChatStoryReadTest.top()).chapter != null, 20000));
        assertEquals("502", ((ZaldaVanDetailFragment) ChatStoryReadTest.top()).storyId);
    }

    @Test
    public void theReadingListLoadsItsNextPageAtItsEnd() {
        HomeActivity home = AppFlow.home(null, true);
        List<Integer> read = new ArrayList<>();
        for (int i = 1; i <= 11; i++) { // one more than a page
            // Each story gets one chapter with a single message, which is then fetched, so all
            // eleven ids are expected in the reading list.
            String id = Api.body(server, "/zaldavan/story/create", sid(), "story_name", "Story " + i).get("story_id").getAsString();
            Api.body(server, "/zaldavan/story/chapter/create", sid(), "story_id", id, "content", "{\"data\":[{\"content\":\"Hello\"}]}");
            Api.body(server, "/zaldavan/chapter/content", sid(), "story_id", id, "chapter_id", "1");
            read.add(Integer.parseInt(id));
        }
        AppFlow.storeTab(home).binding.storeChatWriteFab.performClick();
        AppFlow.open(AppTestSupport.nextStarted(home));
        assertTrue(AppTestSupport.waitUntil(() -> ChatStoryReadTest.top() instanceof ZaldaVanUserFragment
                && ((ZaldaVanUserFragment) ChatStoryReadTest.top()).readStories.getItemCount() > 0, 20000));
        AppFlow.click(ChatStoryReadTest.top().getView(), R.string.chat_story_read_list);
        // At least 10 rows must show before scrolling, so the scroll starts from a filled first
        // page.
        assertTrue(AppTestSupport.waitUntil(() -> ChatStoryReadTest.top() instanceof ZaldaVanReadingListFragment
                && ((ZaldaVanReadingListFragment) ChatStoryReadTest.top()).adapter.getItemCount() >= 10, 20000));
        ZaldaVanReadingListFragment list = (ZaldaVanReadingListFragment) ChatStoryReadTest.top();
        // The list is taken as the root view's second child; a layout that changes this order
        // makes the cast fail.
        RecyclerView rows = (RecyclerView) ((ViewGroup) list.getView()).getChildAt(1);
        // A 100000-pixel scroll moves the list well past its end.
        rows.scrollBy(0, 100000);
        // The check passes only once every created id is among the adapter's stories; their order
        // and any extra rows are ignored.
        assertTrue("the second page follows the first", AppTestSupport.waitUntil(() -> {
            List<Integer> shown = new ArrayList<>();
            for (ContentItem story : list.adapter.stories) {
                shown.add(story.index);
            }
            return shown.containsAll(read);
        }, 20000));
    }
}
