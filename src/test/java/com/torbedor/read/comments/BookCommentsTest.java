package com.torbedor.read.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbedor.iReader.ZaldaVan.ui.BookDetailCommentOnWindow;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.nativeBookStore.BookStoreMainActivity;
import com.torbedor.iReader.nativeBookStore.activity.ActivityCommentDetail;
import com.torbedor.iReader.nativeBookStore.fragment.DetailCommentFragment;
import com.torbedor.iReader.nativeBookStore.model.CommentTypeBean;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.bookstore.presenter.CommentCallback;
import stubserver.StubServer;

/** C1: a book's comments, from the app's comment link, the reader's entry and a comment's link. */
@RunWith(RobolectricTestRunner.class)
public class BookCommentsTest {

    private static final String BOOK = "10001";

    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
    }

    @After
    public void stop() {
        AppTestSupport.stopServer(server);
    }

    /** Another reader's comment on the book, with n replies; its id. */
    private String seedComment(String text, int replies) {
        String sid = Api.session(server, "other-device");
        String id = Api.body(server, "/store/comment/add", sid, "topic_id", BOOK, "content", text).get("id").getAsString();
        for (int i = 0; i < replies; i++) {
            Api.body(server, "/store/comment/add", sid, "topic_id", BOOK, "content", "reply " + i, "comment_id", id);
        }
        return id;
    }

    private static JsonArray serverComments(StubServer server) {
        return Api.body(server, "/store/comment/list/withhot", null, "topic_id", BOOK)
                .getAsJsonObject("all_comments").getAsJsonArray("data");
    }

    /** Opens the comment page of the book by the app's comment link, logged in. */
    private DetailCommentFragment openCommentsByLink() {
        Intent page = AppTestSupport.nextStarted(AppFlow.home(Uri.parse("native://comment?id=" + BOOK + "&type=1"), true));
        assertNotNull("the link opens a store page", page);
        assertEquals(BookStoreMainActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(2, page.getIntExtra(BookStoreFragmentManager.KEY_TYPE, 0));
        BookStoreMainActivity store = AppFlow.open(page);
        return (DetailCommentFragment) store.page;
    }

    private static boolean shows(DetailCommentFragment f, String text) {
        for (CommentTypeBean row : f.commentAdapter.getItems()) {
            if (row.mCommentBean != null && text.equals(row.mCommentBean.mContent)
                    || row.mCommentReplyBean != null && text.equals(row.mCommentReplyBean.content)) {
                return true;
            }
        }
        return false;
    }

    private static View row(DetailCommentFragment f, int position) {
        ListView list = f.commentListView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static BookDetailCommentOnWindow window(DetailCommentFragment f, int id) {
        return f.windowControl == null ? null : (BookDetailCommentOnWindow) f.windowControl.getWindow(id);
    }

    @Test
    public void commentLinkListsTheBooksCommentsAndWritesOne() {
        seedComment("Loved the lighthouse", 0);
        DetailCommentFragment page = openCommentsByLink();
        assertTrue(AppTestSupport.waitUntil(() -> shows(page, "Loved the lighthouse"), 10000));

        page.contentView.findViewById(R.id.add_comment_root_layout).performClick();
        BookDetailCommentOnWindow input = window(page, CommentCallback.WINDOW_COMMENT);
        assertNotNull("the comment input opens", input);
        input.editText.setText("A fine book");
        input.ratingBar.setRating(4);
        input.sendButton.performClick();

        assertTrue(AppTestSupport.waitUntil(() -> shows(page, "A fine book"), 10000));
        JsonObject newest = serverComments(server).get(0).getAsJsonObject();
        assertEquals("A fine book", newest.get("content").getAsString());
        assertEquals(4, newest.get("vote").getAsInt());
    }

    @Test
    public void replyAndLikeOfACommentReachTheServer() {
        seedComment("Too short", 0);
        DetailCommentFragment page = openCommentsByLink();
        assertTrue(AppTestSupport.waitUntil(() -> shows(page, "Too short"), 10000));
        int position = 0;
        while (page.commentAdapter.getItems().get(position).mCommentBean == null) {
            position++;
        }

        row(page, position).findViewById(R.id.comment_agreeview).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> serverComments(server).get(0).getAsJsonObject().get("agree").getAsInt() == 1, 10000));
        assertEquals("1", ((TextView) row(page, position).findViewById(R.id.comment_zan)).getText().toString());

        row(page, position).findViewById(R.id.comment_reply).performClick();
        BookDetailCommentOnWindow reply = window(page, CommentCallback.WINDOW_REPLY);
        assertNotNull("the reply input opens", reply);
        reply.editText.setText("It is the right length");
        reply.sendButton.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> shows(page, "It is the right length"), 10000));
        assertEquals(1, serverComments(server).get(0).getAsJsonObject().get("reply_all").getAsInt());
    }

    @Test
    public void readerEntrySendsALoggedOutWriterToLoginAndNeverSendsEmptyText() {
        AppFlow.launchLoggedOut(server);
        Intent fromReader = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActivityCommentDetail.class);
        fromReader.putExtra("topicId", BOOK);
        ActivityCommentDetail activity = Robolectric.buildActivity(ActivityCommentDetail.class, fromReader).setup().get();
        DetailCommentFragment page = (DetailCommentFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.detail_comment_container);
        assertNotNull(page);

        page.contentView.findViewById(R.id.add_comment_root_layout).performClick();
        Intent login = AppTestSupport.nextStarted(activity);
        assertNotNull("logged out: the login screen opens", login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull("and no input window", window(page, CommentCallback.WINDOW_COMMENT));

        AppFlow.deviceLogin();
        page.contentView.findViewById(R.id.add_comment_root_layout).performClick();
        BookDetailCommentOnWindow input = window(page, CommentCallback.WINDOW_COMMENT);
        input.editText.setText("   ");
        assertFalse("blank text cannot be sent", input.sendButton.isEnabled());
        input.sendButton.performClick();
        AppTestSupport.waitUntil(() -> false, 500);
        assertEquals(APP_STRING_EMPTY(), ShadowToast.getTextOfLatestToast());
        assertEquals(0, serverComments(server).size());
    }

    private static String APP_STRING_EMPTY() {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.comment_empty_tip);
    }
}
