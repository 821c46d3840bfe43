/*
 * Checks the comments of story 501 in channel "zaldavan". Each test first adds a comment through
 * Api under a separate session, opens the comment page from the story page or from the comment
 * link, and polls until the adapter's rows contain that text. From there it posts a new comment
 * and reads it back from the server, or starts with the server address unreachable and checks that
 * a later layout loads the list and that an overlong comment leads to the send-error toast.
 * Failure is produced by switching the "novelful.server" system property and setting it back to
 * server.baseUrl() before the step that must succeed.
 */
package com.torbedor.read.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torbedor.iReader.ZaldaVan.ZaldaVanMainActivity;
import com.torbedor.iReader.ZaldaVan.fragment.DetailCommentFragment;
import com.torbedor.iReader.ZaldaVan.ui.BookDetailCommentOnWindow;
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

import app.store.model.ListItem;

/** A chat story's comments, from the story page and from the app's comment link. */
@RunWith(RobolectricTestRunner.class)
public class StoryCommentsTest extends ServerTest {

    /**
     * Compares the text with each row's book.bookId, skipping rows whose book is null; an empty
     * adapter gives false.
     */
    private static boolean shows(DetailCommentFragment page, String text) {
        for (ListItem row : page.adapter.getItemList()) {
            if (row.book != null && text.equals(row.book.bookId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches the list without a session and takes entry 0 of all_comments.data, which this test
     * treats as the newest comment.
     */
    private String newestStoryComment() {
        return Api.body(server, "/store/comment/list/withhot", null, "topic_id", "501", "channel", "zaldavan")
                .getAsJsonObject("all_comments").getAsJsonArray("data").get(0).getAsJsonObject().get("content").getAsString();
    }

    @Test
    public void storyPageCommentsListAndTakeAComment() {
        // Adds the comment under a session for another device, so it is already on the server
        // before the story is opened.
        Api.body(server, "/store/comment/add", Api.session(server, "other-device"), "topic_id", "501", "channel", "zaldavan", "content", "Bring three pizzas");
        // A fresh one-element array is passed because this test never needs the controller back.
        ChatStoryReadTest.openStory(new ActivityController<?>[1]);
        AppFlow.click(ChatStoryReadTest.top().getView(), R.string.chat_story_comments);
        assertTrue(AppTestSupport.waitUntil(() -> ChatStoryReadTest.top() instanceof DetailCommentFragment
                && shows((DetailCommentFragment) ChatStoryReadTest.top(), "Bring three pizzas"), 20000));
        DetailCommentFragment page = (DetailCommentFragment) ChatStoryReadTest.top();

        AppFlow.click(page.getView(), R.string.comment_write_hint);
        // The input window is looked up by that id in the page's window control; the assertion
        // below fails when it has not opened.
        BookDetailCommentOnWindow input = (BookDetailCommentOnWindow) page.windowControl.getWindow(900000012);
        assertNotNull("the comment input opens", input);
        input.editText.setText("Four hundred steps!");
        input.sendButton.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> shows(page, "Four hundred steps!"), 20000));
        // Checks the server too, not just the list, so the comment was really sent and is first in
        // the server's list.
        assertEquals("Four hundred steps!", newestStoryComment());
    }

    @Test
    public void afterAFailedLoadScrollingLoadsTheCommentsAndARefusedCommentReportsTheFailure() {
        Api.body(server, "/store/comment/add", Api.session(server, "other-device"), "topic_id", "501", "channel", "zaldavan", "content", "Still talking");
        ChatStoryReadTest.openStory(new ActivityController<?>[1]);
        // Set after the story has loaded but before the comments open, so only the first comment
        // load fails.
        System.setProperty("novelful.server", "http://127.0.0.1:9"); // no network
        AppFlow.click(ChatStoryReadTest.top().getView(), R.string.chat_story_comments);
        assertTrue(AppTestSupport.waitUntil(() -> ChatStoryReadTest.top() instanceof DetailCommentFragment, 20000));
        DetailCommentFragment page = (DetailCommentFragment) ChatStoryReadTest.top();
        // The result of this wait is not asserted: if loading is still running after 5000 ms the
        // test continues anyway.
        AppTestSupport.waitUntil(() -> !page.presenter.isLoading(), 5000);

        System.setProperty("novelful.server", server.baseUrl());
        // With the address restored, a forced measure and layout at 1080 by 1800 is what the test
        // relies on to start the next load, which can now reach the server.
        page.listView.requestLayout();
        page.listView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        page.listView.layout(0, 0, 1080, 1800);
        assertTrue("scrolling loads the comments", AppTestSupport.waitUntil(() -> shows(page, "Still talking"), 20000));

        AppFlow.click(page.getView(), R.string.comment_write_hint);
        BookDetailCommentOnWindow input = (BookDetailCommentOnWindow) page.windowControl.getWindow(900000012);
        // One character past the limit, so the server refuses the comment and the app is expected
        // to show its send-error toast.
        input.editText.setText("x".repeat(2001)); // the server takes at most 2000 characters
        input.sendButton.performClick();
        // Resolves the string from the application so the toast check compares against exactly the
        // text the app shows.
        String failed = RuntimeEnvironment.getApplication().getString(R.string.book_comment_send_error);
        assertTrue(AppTestSupport.waitUntil(() -> ShadowToast.showedToast(failed), 20000));
    }

    @Test
    public void storyCommentLinkOpensTheStoryComments() {
        Api.body(server, "/store/comment/add", Api.session(server, "other-device"), "topic_id", "501", "channel", "zaldavan", "content", "Who is Kit?");
        // type=0 with id 501 must open ZaldaVanMainActivity, as the next assertion checks, and
        // that screen then shows the seeded comment.
        Intent intent = AppTestSupport.nextStarted(AppFlow.home(Uri.parse("native://comment?id=501&type=0"), true));
        assertEquals(ZaldaVanMainActivity.class.getName(), intent.getComponent().getClassName());
        AppFlow.open(intent);
        assertTrue(AppTestSupport.waitUntil(() -> ChatStoryReadTest.top() instanceof DetailCommentFragment
                && shows((DetailCommentFragment) ChatStoryReadTest.top(), "Who is Kit?"), 20000));
    }
}
