/*
 * Drives the app's book comment pages against the test server. Comments and replies are seeded
 * through `Api` from a second device, then the pages are opened through app links, the reader's
 * comment activity or the book detail page. Actions taken in the UI are then checked on screen and
 * on the server. Helpers find rows in the comment adapter, force a layout so row views exist for
 * clicks, and fetch the input windows the fragment opens. `BOOK` is the book that most tests use.
 */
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
import com.torbedor.iReader.nativeBookStore.adapter.BookDetailDescAdapter;
import com.torbedor.iReader.nativeBookStore.fragment.BookDetailFragment;
import com.torbedor.iReader.nativeBookStore.fragment.DetailCommentFragment;
import com.torbedor.iReader.nativeBookStore.fragment.SingleCommentDetailFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.torbedor.iReader.nativeBookStore.model.CommentTypeBean;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.bookstore.presenter.CommentCallback;
import stubserver.StubServer;

/** A book's comments, from the app's comment link, the reader's entry and a comment's link. */
@RunWith(RobolectricTestRunner.class)
public class BookCommentsTest extends ServerTest {

    /**
     * The topic id the comment links and server calls use.
     */
    private static final String BOOK = "10001";

    /** Another reader's comment on the book, with n replies; its id. */
    private String seedComment(String text, int replies) {
        // Comments from a different device session, so they belong to another reader.
        String sid = Api.session(server, "other-device");
        // A top-level comment on the book. The returned id is what replies point at.
        String id = Api.body(server, "/store/comment/add", sid, "topic_id", BOOK, "content", text).get("id").getAsString();
        for (int i = 0; i < replies; i++) {
            // A reply is the same call with `comment_id` set to the parent comment.
            Api.body(server, "/store/comment/add", sid, "topic_id", BOOK, "content", "reply " + i, "comment_id", id);
        }
        return id;
    }

    /**
     * The server's full comment list for the book. The tests read index 0 as the comment they just
     * acted on.
     */
    private static JsonArray serverComments(StubServer server) {
        return Api.body(server, "/store/comment/list/withhot", null, "topic_id", BOOK)
                .getAsJsonObject("all_comments").getAsJsonArray("data");
    }

    /** Opens the comment page of the book by the app's comment link, logged in. */
    private DetailCommentFragment openCommentsByLink() {
        // The link is handled during the start, and the next started intent is the page it opens.
        Intent page = AppTestSupport.nextStarted(AppFlow.home(Uri.parse("native://comment?id=" + BOOK + "&type=1"), true));
        assertNotNull("the link opens a store page", page);
        assertEquals(BookStoreMainActivity.class.getName(), page.getComponent().getClassName());
        // The link must select this page type in the store activity.
        assertEquals(2, page.getIntExtra(BookStoreFragmentManager.KEY_TYPE, 0));
        BookStoreMainActivity store = AppFlow.open(page);
        return (DetailCommentFragment) store.page;
    }

    /**
     * A row can hold a comment or a reply. Either one matching the text counts.
     */
    private static boolean shows(DetailCommentFragment f, String text) {
        for (CommentTypeBean row : f.commentAdapter.getItems()) {
            // `&&` binds tighter than `||`, so each row type is null-checked before its text is
            // compared.
            if (row.mCommentBean != null && text.equals(row.mCommentBean.mContent)
                    || row.mCommentReplyBean != null && text.equals(row.mCommentReplyBean.content)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Measures and lays out the list at a fixed 1080x4000 so it builds child views for the current
     * items. The adapter position is then turned into a child index. It returns null for a
     * position outside the laid-out range.
     */
    private static View row(DetailCommentFragment f, int position) {
        ListView list = f.commentListView;
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static BookDetailCommentOnWindow window(DetailCommentFragment f, int id) {
        // Null when no window controller has been created yet.
        return f.windowControl == null ? null : (BookDetailCommentOnWindow) f.windowControl.getWindow(id);
    }

    @Test
    public void commentLinkListsTheBooksCommentsAndWritesOne() {
        seedComment("Loved the lighthouse", 0);
        DetailCommentFragment page = openCommentsByLink();
        assertTrue(AppTestSupport.waitUntil(() -> shows(page, "Loved the lighthouse"), 20000));

        // Tapping the add bar while logged in opens the comment input window.
        page.contentView.findViewById(R.id.add_comment_root_layout).performClick();
        BookDetailCommentOnWindow input = window(page, CommentCallback.WINDOW_COMMENT);
        assertNotNull("the comment input opens", input);
        input.editText.setText("A fine book");
        input.ratingBar.setRating(4);
        input.sendButton.performClick();

        assertTrue(AppTestSupport.waitUntil(() -> shows(page, "A fine book"), 20000));
        JsonObject newest = serverComments(server).get(0).getAsJsonObject();
        assertEquals("A fine book", newest.get("content").getAsString());
        // The rating bar's value is sent as the comment's vote.
        assertEquals(4, newest.get("vote").getAsInt());
    }

    @Test
    public void replyAndLikeOfACommentReachTheServer() {
        seedComment("Too short", 0);
        DetailCommentFragment page = openCommentsByLink();
        assertTrue(AppTestSupport.waitUntil(() -> shows(page, "Too short"), 20000));
        // Skips rows without a comment, to find the first comment row.
        int position = 0;
        while (page.commentAdapter.getItems().get(position).mCommentBean == null) {
            position++;
        }

        row(page, position).findViewById(R.id.comment_agreeview).performClick();
        // The like must reach the server before the count on the row is checked.
        assertTrue(AppTestSupport.waitUntil(() -> serverComments(server).get(0).getAsJsonObject().get("agree").getAsInt() == 1, 20000));
        assertEquals("1", ((TextView) row(page, position).findViewById(R.id.comment_zan)).getText().toString());

        row(page, position).findViewById(R.id.comment_reply).performClick();
        BookDetailCommentOnWindow reply = window(page, CommentCallback.WINDOW_REPLY);
        assertNotNull("the reply input opens", reply);
        reply.editText.setText("It is the right length");
        reply.sendButton.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> shows(page, "It is the right length"), 20000));
        // The new reply is counted on the server comment.
        assertEquals(1, serverComments(server).get(0).getAsJsonObject().get("reply_all").getAsInt());
    }

    @Test
    public void readerEntrySendsALoggedOutWriterToLoginAndNeverSendsEmptyText() {
        // No one is signed in, so the writer must be sent to login.
        AppFlow.launchLoggedOut(server);
        Intent fromReader = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActivityCommentDetail.class);
        fromReader.putExtra("topicId", BOOK);
        ActivityCommentDetail activity = Robolectric.buildActivity(ActivityCommentDetail.class, fromReader).setup().get();
        DetailCommentFragment page = (DetailCommentFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.detail_comment_container);
        assertNotNull(page);

        page.contentView.findViewById(R.id.add_comment_root_layout).performClick();
        // The tap starts the login screen instead of opening an input.
        Intent login = AppTestSupport.nextStarted(activity);
        assertNotNull("logged out: the login screen opens", login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull("and no input window", window(page, CommentCallback.WINDOW_COMMENT));

        // After a device login, the same tap opens the input window.
        AppFlow.deviceLogin();
        page.contentView.findViewById(R.id.add_comment_root_layout).performClick();
        BookDetailCommentOnWindow input = window(page, CommentCallback.WINDOW_COMMENT);
        input.editText.setText("   ");
        // Whitespace-only text leaves the send button disabled.
        assertFalse("blank text cannot be sent", input.sendButton.isEnabled());
        // A click anyway must not send. After a short pause, the empty-text tip is the latest
        // toast and the server still has no comment.
        input.sendButton.performClick();
        AppTestSupport.waitUntil(() -> false, 500);
        assertEquals(APP_STRING_EMPTY(), ShadowToast.getTextOfLatestToast());
        assertEquals(0, serverComments(server).size());
    }

    /**
     * Reads the tip text from the app's resources, so the check does not hardcode it.
     */
    private static String APP_STRING_EMPTY() {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.comment_empty_tip);
    }

    @Test
    public void commentDetailLinkShowsTheCommentWithItsRepliesAndTakesAReply() {
        String id = seedComment("Who keeps the lamp?", 2);
        Intent page = AppTestSupport.nextStarted(AppFlow.home(
                Uri.parse("native://commentdetail?id=" + id + "&topic_id=" + BOOK + "&channel=book"), true));
        // The detail link selects a different page type than the list link.
        assertEquals(9, page.getIntExtra(BookStoreFragmentManager.KEY_TYPE, 0));
        SingleCommentDetailFragment detail = (SingleCommentDetailFragment) ((BookStoreMainActivity) AppFlow.open(page)).page;
        // Waits for both the comment and its replies to be loaded.
        assertTrue(AppTestSupport.waitUntil(() -> detail.comment != null && shows(detail, "reply 1"), 20000));
        assertEquals("Who keeps the lamp?", detail.comment.mContent);
        // The first row carries the book the comment is on.
        assertEquals("the book the comment is on", "The Lantern Keeper", detail.commentAdapter.getItems().get(0).mCommentTopicBean.name);

        // The bottom bar opens a reply input for the shown comment.
        detail.bottomLayout.performClick();
        BookDetailCommentOnWindow reply = window(detail, CommentCallback.WINDOW_REPLY);
        reply.editText.setText("Nell does");
        reply.sendButton.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> shows(detail, "Nell does"), 20000));
        // Two seeded replies plus the new one.
        assertEquals(3, serverComments(server).get(0).getAsJsonObject().get("reply_all").getAsInt());
    }

    @Test
    public void moreRepliesLoadTheNextPageAndCollapseAgain() {
        // Seven replies, more than are shown with the comment at first.
        seedComment("Many answers", 7);
        DetailCommentFragment page = openCommentsByLink();
        assertTrue(AppTestSupport.waitUntil(() -> shows(page, "reply 4"), 20000));
        // The comment shows replies 0 to 4, and the rest wait behind a more row.
        assertFalse("five replies show with the comment", shows(page, "reply 5"));
        int more = 0;
        while (page.commentAdapter.getItems().get(more).mCommentMoreReplyBean == null) {
            more++;
        }
        row(page, more).findViewById(R.id.more_reply_text).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> shows(page, "reply 6"), 20000));
        // Loading inserts the two remaining replies above the more row, moving it down by two. For
        // example, a more row at 7 moves to 9.
        int moreRow = more + 2;
        // The more row must finish loading before its text is read.
        assertTrue(AppTestSupport.waitUntil(() -> !page.commentAdapter.getItems().get(moreRow).mCommentMoreReplyBean.isLoadingMore, 5000));
        // With all replies loaded, the more row says there are no more.
        assertEquals(app().getString(R.string.comment_no_more_reply),
                ((TextView) row(page, moreRow).findViewById(R.id.more_reply_text)).getText().toString());

        // Collapsing drops the loaded replies again but keeps the first five.
        row(page, moreRow).findViewById(R.id.collapse_text).performClick();
        assertFalse(shows(page, "reply 6"));
        assertTrue(shows(page, "reply 4"));
    }

    @Test
    public void aFailedLoadShowsTheRetryFooterAndScrollingRetries() {
        seedComment("Still here", 0);
        Intent intent = AppTestSupport.nextStarted(AppFlow.home(Uri.parse("native://comment?id=" + BOOK + "&type=1"), true));
        // The server address is made unreachable after the start but before the comment page
        // loads.
        System.setProperty("novelful.server", "http://127.0.0.1:9"); // no network
        DetailCommentFragment page = (DetailCommentFragment) ((BookStoreMainActivity) AppFlow.open(intent)).page;
        // The page should end up with a single row whose loading status is 2.
        assertTrue(AppTestSupport.waitUntil(() -> page.commentAdapter.getCount() == 1
                && page.commentAdapter.getItems().get(0).mLoadingStatus == 2, 20000));
        // That row shows the network error view.
        assertEquals(View.VISIBLE, row(page, 0).findViewById(R.id.loading_net_error).getVisibility());

        // With the server back, the test expects the retry to load the comment.
        System.setProperty("novelful.server", server.baseUrl());
        // Each poll calls `row`, which lays the list out again before the comment is checked.
        assertTrue(AppTestSupport.waitUntil(() -> row(page, 0) != null && shows(page, "Still here"), 20000));
    }

    @Test
    public void bookDetailOpensAllCommentsOnlyWhenTheBookHasSome() {
        // Book `10002` has no comments yet.
        Intent intent = AppTestSupport.nextStarted(AppFlow.home(Uri.parse("native://bookdetail?id=10002"), true));
        BookStoreMainActivity store = AppFlow.open(intent);
        BookDetailFragment detail = (BookDetailFragment) store.page;
        // The detail page answers after a delay, so the main looper clock is moved on while
        // waiting.
        assertTrue(waitWithClock(() -> detail.bookPresenter.detail != null));
        // Opening comments on a book without any only shows the no-comment toast.
        detail.bookPresenter.openComments();
        String none = app().getString(R.string.book_detail_no_comment);
        assertTrue(waitWithClock(() -> none.equals(ShadowToast.getTextOfLatestToast())));

        String sid = Api.session(server, "other-device");
        Api.body(server, "/store/comment/add", sid, "topic_id", "10002", "content", "Salty");
        // After a comment is added, the detail page is opened again from a fresh start.
        store = AppFlow.open(AppTestSupport.nextStarted(AppFlow.home(Uri.parse("native://bookdetail?id=10002"), true)));
        BookDetailFragment again = (BookDetailFragment) store.page;
        // Waits until the adapter holds a row of type 10.
        assertTrue(waitWithClock(() -> typeRow(again, 10) >= 0));
        BookDetailDescAdapter adapter = again.descAdapter;
        // Builds and binds that row's holder directly with a throwaway `RecyclerView` parent, so
        // its click handler can be triggered.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new RecyclerView(store), 10);
        adapter.bindViewHolder(holder, typeRow(again, 10));
        holder.itemView.performClick();
        Intent comments = AppTestSupport.nextStarted(store);
        // The click opens the comment list page for this book, the same page type as the comment
        // link.
        assertEquals(2, comments.getIntExtra(BookStoreFragmentManager.KEY_TYPE, 0));
        assertEquals("10002", comments.getStringExtra("topicId"));
    }

    /** Waits while the main looper's clock moves on too: the detail page shows its answer after a delay. */
    private static boolean waitWithClock(java.util.function.BooleanSupplier condition) {
        // Each poll moves the main looper clock on by 50 ms before checking, so delayed posts can
        // run.
        return AppTestSupport.waitUntil(() -> {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        }, 20000);
    }

    /**
     * Position of the first row of the given type, or -1 when the adapter is not there yet or has
     * no such row.
     */
    private static int typeRow(BookDetailFragment detail, int type) {
        if (detail.descAdapter == null) {
            return -1;
        }
        for (int i = 0; i < detail.descAdapter.getItems().size(); i++) {
            if (detail.descAdapter.getItems().get(i).type == type) {
                return i;
            }
        }
        return -1;
    }

    private static android.app.Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
