/*
 * Keeps the comment list of one topic for a page that is also its CommentListener. loadComments
 * builds a topic-list URL, or a single-comment URL when commentId is set, and onCommentsPage
 * parses the answer on the main thread into typed rows for onCommentsLoaded. The paging fields
 * pageIndex, hasMore, loading and loaded are shared by the scroll trigger, the host-page trigger
 * and refresh, while loadSeq drops the answers of superseded loads. The input windows are shown
 * through the page's WindowControl, and editContent keeps unsent text between openings. Handled
 * answers are posted to the main-thread handler, and once release clears view, results no longer
 * reach the page.
 */
package app.bookstore.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torbedor.iReader.ZaldaVan.ui.BookDetailCommentOnWindow;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.httpCache.OnHttpsEventCacheListener;
import com.torbedor.iReader.nativeBookStore.fragment.BookStoreFragmentBase;
import com.torbedor.iReader.nativeBookStore.model.CommentBean;
import com.torbedor.iReader.nativeBookStore.model.CommentMoreReplyBean;
import com.torbedor.iReader.nativeBookStore.model.CommentReplyBean;
import com.torbedor.iReader.nativeBookStore.model.CommentTopicBean;
import com.torbedor.iReader.nativeBookStore.model.CommentTypeBean;
import com.torbedor.iReader.tools.RequestUtil;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.read.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import comment.CommentListener;

/**
 * The comments of one topic (a book, a channel, a subject or a chat story), for the page that
 * shows them. It loads them page by page (the first page of a comment page with the hot
 * comments), or one comment with its replies; it sends comments and replies from its input
 * windows, likes and deletes comments, and loads more replies of a comment. Results go to the
 * page as a {@link CommentListener}.
 * <p>
 * Server: GET /store/comment/list/withhot, GET /store/comment/info, POST /store/comment/add,
 * /store/comment/like and /store/comment/delete.
 */
public class CommentCallback {

    /**
     * Prefix of every endpoint URL built in this class.
     */
    public static final String HOST = "https://api.novelstore.example";
    /** Window ids of the comment input and the reply input. */
    public static final int WINDOW_COMMENT = 900000012;
    /**
     * The ids let isShowing refuse a second window of the same kind, and let dismissWindow close a
     * window after a send or on release.
     */
    public static final int WINDOW_REPLY = 900000014;
    /** Replies shown with a comment before the "more replies" row. */
    public static final int REPLY_PAGE_SIZE = 5;

    public BookStoreFragmentBase fragment;
    /**
     * The same object as fragment, cast in the constructor. release clears only this field, so
     * later answers are dropped while fragment stays set.
     */
    public CommentListener view;
    public final String topicId;
    /** The kind of topic when it is not a book ("channel", "subject", "zaldavan"...). */
    public String channel;
    /** Where the comments are shown: null for the comment page, else the host page. */
    public String source;
    /** Set when the page shows this one comment with its replies. */
    public String commentId;
    /**
     * The next page to request, starting at 1. onCommentsPage sets it to the loaded page plus one.
     */
    public int pageIndex = 1;
    public int pageSize = 20;
    /**
     * Once false, scroll and plain loads stop until a refresh or prepare sets it back.
     */
    public boolean hasMore = true;
    /**
     * True from the start of a page request until its answer is handled.
     */
    public boolean loading;
    /**
     * Set after the first successful page, so initBottomBar does not load again.
     */
    public boolean loaded;
    /** Counts the page loads; only the result of the latest one is shown. */
    private int loadSeq;
    /** The text typed in an input window that was closed without sending. */
    public String editContent;
    /**
     * Request callbacks post here, so parsing and page calls run on the main thread. release
     * removes anything still queued.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param page    the page showing the comments; it must be a CommentListener
     * @param topicId the id of what is commented on
     */
    public CommentCallback(BookStoreFragmentBase page, String topicId) {
        this.fragment = page;
        // Throws ClassCastException if the page does not implement CommentListener.
        this.view = (CommentListener) page;
        this.topicId = topicId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /** The comments are shown in the book detail page (source 2). */
    public void setSource(int source) {
        // Stores the number as text, so 2 becomes "2". Any non-null source makes parseCommentList
        // skip the hot block and the section headers.
        this.source = String.valueOf(source);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getBookId() {
        return topicId;
    }

    /**
     * Starts over: the next load asks for the first page again.
     */
    public void prepare() {
        pageIndex = 1;
        hasMore = true;
        // loading is left as it is. loadComments(true) proceeds even while a load is running, and
        // the sequence check discards the older answer.
        loaded = false;
    }

    /**
     * The host page's comment area was set up: its comments are loaded once.
     */
    public void initBottomBar() {
        // Only the first call before a successful page starts a request, so repeated calls do
        // nothing.
        if (!loaded && !loading) {
            loadComments(false);
        }
    }

    public void loadComments() {
        loadComments(false);
    }

    /**
     * Loads the next page; with refresh, the first page again.
     */
    public void loadComments(boolean refresh) {
        if (refresh) {
            prepare();
        }
        // A plain load returns while another load runs or after the last page. A refresh always
        // proceeds.
        if ((loading && !refresh) || (!hasMore && !refresh)) {
            return;
        }
        loading = true;
        // page and seq are captured now, so the answer is parsed for the page that was asked for
        // even if pageIndex changes meanwhile.
        final int page = pageIndex;
        // Raising loadSeq invalidates the answers of every earlier load.
        final int seq = ++loadSeq;
        String url;
        // With a commentId the page shows one comment thread, so the info endpoint pages through
        // that comment's replies instead of the topic's comments.
        if (!TextUtils.isEmpty(commentId)) {
            url = HOST + "/store/comment/info?need_reply=1&comment_id=" + encode(commentId)
                    + "&page=" + page + "&size=" + pageSize + channelParam();
        } else {
            url = HOST + "/store/comment/list/withhot?need_reply=1&topic_id=" + encode(topicId)
                    + "&page=" + page + "&size=" + pageSize + channelParam();
        }
        RequestUtil.onGetData(false, url, new OnHttpsEventCacheListener() {
            @Override
            public void onHttpEvent(boolean isCache, int eventType, Object data) {
                // Only event types 0 and 5 are handled. With 0 the result is null, which body()
                // turns into the failure path.
                if (eventType == 0 || eventType == 5) {
                    handler.post(() -> {
                        // A later loadComments has raised loadSeq, so this answer is discarded and
                        // loading is left for the later answer to clear.
                        if (seq == loadSeq) {
                            onCommentsPage(page, eventType == 5 ? (String) data : null);
                        }
                    });
                }
            }
        });
    }

    public void reloadComments() {
        loadComments(true);
    }

    private void onCommentsPage(int page, String result) {
        // Cleared before the view check, so loading does not stay true after the page is gone.
        loading = false;
        if (view == null) {
            return;
        }
        try {
            JSONObject body = body(result);
            List<CommentTypeBean> rows = new ArrayList<>();
            int pageCount;
            if (!TextUtils.isEmpty(commentId)) {
                pageCount = parseCommentInfo(body, page, rows);
            } else {
                pageCount = parseCommentList(body, page, rows);
            }
            // Example: page 2 with page_count 3 gives hasMore true and pageIndex 3, while page 3
            // gives hasMore false. A missing page_count makes pageCount equal page, which ends
            // paging.
            hasMore = page < pageCount;
            pageIndex = page + 1;
            loaded = true;
            // page > 1 tells the page to append the rows rather than replace them.
            view.onCommentsLoaded(hasMore, page > 1, rows);
        } catch (Exception e) {
            // On failure pageIndex, hasMore and loaded stay unchanged, so the same page can be
            // requested again.
            view.onCommentsLoadFailed(page);
        }
        // Called after both success and failure.
        view.onLoadFinished();
    }

    /**
     * One comment (first page only) followed by its replies. Returns the page count.
     */
    private int parseCommentInfo(JSONObject body, int page, List<CommentTypeBean> rows) {
        // Page 1 adds the comment itself first, or a topic row wrapping it. Later pages add
        // replies only.
        if (page == 1) {
            CommentBean comment = CommentBean.parse(body);
            JSONObject topic = body.optJSONObject("topic");
            // When the answer names the topic, the comment is shown inside a topic row that
            // carries the topic's name, cover and description.
            if (topic != null) {
                CommentTopicBean topicBean = new CommentTopicBean();
                topicBean.mCommentBean = comment;
                topicBean.topicType = topic.optInt("type");
                topicBean.id = topic.optString("id");
                topicBean.name = topic.optString("name");
                topicBean.author = topic.optString("author");
                topicBean.cover = topic.optString("cover");
                topicBean.desc = topic.optString("desc");
                topicBean.isKrForbid = topic.optBoolean("is_kr_forbid");
                rows.add(CommentTypeBean.create(topicBean));
            } else {
                rows.add(CommentTypeBean.create(comment));
            }
        }
        JSONArray replies = body.optJSONArray("reply_list");
        // Falls back to commentId when the body has no id, and every reply row is linked to this
        // root.
        String rootId = body.optString("id", commentId);
        for (int i = 0; replies != null && i < replies.length(); i++) {
            rows.add(CommentTypeBean.createTopicReply(CommentReplyBean.parse(replies.optJSONObject(i), rootId)));
        }
        JSONObject pageJson = body.optJSONObject("page");
        return pageJson == null ? page : pageJson.optInt("page_count", page);
    }

    /**
     * The comments of a page, each followed by its first replies and a "more replies" row when
     * it has more. The comment page's first page starts with the hot comments under their header,
     * then the header of all comments. Returns the page count of all comments.
     */
    private int parseCommentList(JSONObject body, int page, List<CommentTypeBean> rows) {
        // A null source means the dedicated comment page. Host pages get neither the hot block nor
        // the headers.
        boolean commentPage = source == null;
        JSONObject hot = body.optJSONObject("hot_comments");
        if (commentPage && page == 1 && hot != null) {
            JSONArray hotData = hot.optJSONArray("data");
            // The hot header is added only when there is at least one hot comment.
            if (hotData != null && hotData.length() > 0) {
                rows.add(CommentTypeBean.createHeader(CommentTypeBean.TYPE_HOT_HEADER));
                addComments(hotData, rows);
            }
        }
        JSONObject all = body.optJSONObject("all_comments");
        if (all == null) {
            // Without all_comments the page count equals the page, so hasMore becomes false.
            return page;
        }
        JSONArray allData = all.optJSONArray("data");
        // The all-comments header appears only on the comment page's first page, and only when it
        // has comments.
        if (commentPage && page == 1 && allData != null && allData.length() > 0) {
            rows.add(CommentTypeBean.createHeader(CommentTypeBean.TYPE_ALL_HEADER));
        }
        // addComments accepts a null array and adds nothing.
        addComments(allData, rows);
        JSONObject pageJson = all.optJSONObject("page");
        return pageJson == null ? page : pageJson.optInt("page_count", page);
    }

    private void addComments(JSONArray comments, List<CommentTypeBean> rows) {
        for (int i = 0; comments != null && i < comments.length(); i++) {
            JSONObject json = comments.optJSONObject(i);
            if (json == null) {
                continue;
            }
            CommentBean comment = CommentBean.parse(json);
            rows.add(CommentTypeBean.create(comment));
            JSONArray replies = json.optJSONArray("reply_list");
            int shown = 0;
            // At most REPLY_PAGE_SIZE of the embedded replies are shown, or fewer if the list is
            // shorter.
            for (int j = 0; replies != null && j < replies.length() && j < REPLY_PAGE_SIZE; j++) {
                rows.add(CommentTypeBean.create(CommentReplyBean.parse(replies.optJSONObject(j), comment.mId)));
                shown++;
            }
            // The more row is added only when at least one reply was shown and mReplyAll is larger
            // than the number shown.
            if (comment.mReplyAll > shown && shown > 0) {
                CommentMoreReplyBean more = new CommentMoreReplyBean();
                more.parentId = comment.mId;
                more.pageSize = REPLY_PAGE_SIZE;
                // Ceiling division: mReplyAll 12 gives (12 + 4) / 5 = 3 pages.
                more.pageCount = (comment.mReplyAll + REPLY_PAGE_SIZE - 1) / REPLY_PAGE_SIZE;
                rows.add(CommentTypeBean.create(more));
            }
        }
    }

    /**
     * Loads the next page of replies of a comment; position is the row of its last shown reply.
     */
    public void loadMoreReplies(final String parentId, final int page, final int size, final int position) {
        // Uses the same info endpoint as a single-comment load, but leaves pageIndex, loading and
        // loadSeq untouched, so it can run alongside a list load.
        String url = HOST + "/store/comment/info?need_reply=1&comment_id=" + encode(parentId)
                + "&page=" + page + "&size=" + size + channelParam();
        RequestUtil.onGetData(false, url, new OnHttpsEventCacheListener() {
            @Override
            public void onHttpEvent(boolean isCache, int eventType, Object data) {
                if (eventType != 0 && eventType != 5) {
                    return;
                }
                handler.post(() -> {
                    if (view == null) {
                        return;
                    }
                    try {
                        JSONObject body = body(eventType == 5 ? (String) data : null);
                        List<CommentTypeBean> replies = new ArrayList<>();
                        JSONArray list = body.optJSONArray("reply_list");
                        for (int i = 0; list != null && i < list.length(); i++) {
                            replies.add(CommentTypeBean.create(CommentReplyBean.parse(list.optJSONObject(i), parentId)));
                        }
                        CommentMoreReplyBean more = new CommentMoreReplyBean();
                        more.parentId = parentId;
                        // The returned more row points at the following page. pageCount falls back
                        // to the requested page when the answer has none, which makes it the last
                        // page.
                        more.page = page + 1;
                        more.pageSize = size;
                        JSONObject pageJson = body.optJSONObject("page");
                        more.pageCount = pageJson == null ? page : pageJson.optInt("page_count", page);
                        more.isLoadingMore = false;
                        // position is handed back unchanged, so the page can place the replies
                        // after the row it named.
                        view.onMoreRepliesLoaded(position, more, replies);
                    } catch (Exception e) {
                        view.onMoreRepliesLoadFailed(position);
                    }
                });
            }
        });
    }

    /**
     * Loads the next page when the list is scrolled to its end.
     */
    public void handleScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first 15, visible 6 and total 20 give 21 >= 20, so the next page loads. An
        // empty list, with a total of 0, never triggers a load.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && hasMore && !loading) {
            loadComments(false);
        }
    }

    /**
     * Opens the window to write a comment. Book comments carry a rating.
     */
    public void showCommentInput() {
        WindowControl control = windowControl();
        // Returns when there is no activity or the comment window is already open, so repeated
        // calls never stack windows.
        if (control == null || control.isShowing(WINDOW_COMMENT)) {
            return;
        }
        BookDetailCommentOnWindow window = new BookDetailCommentOnWindow(fragment.getActivity());
        // The book type, with its star rating, is used only when no channel is set and source is
        // not "channel". Otherwise the channel type is used.
        window.setCommentType(TextUtils.isEmpty(channel) && !"channel".equals(source)
                ? BookDetailCommentOnWindow.TYPE_BOOK : BookDetailCommentOnWindow.TYPE_CHANNEL);
        // Restores text typed before the window was last closed without sending.
        window.setEditContent(editContent);
        window.setSendCommentListener(new BookDetailCommentOnWindow.CommentSendListener() {
            @Override
            public void onSend(String content, int selectStar) {
                // selectStar is passed on, and sendComment adds vote only when it is above 0.
                sendComment(content, selectStar);
            }

            @Override
            public void onEditChanged(String content) {
                // Keeps the draft on every edit, so reopening either window shows it.
                editContent = content;
            }

            @Override
            public void dismiss() {
                dismissWindow(WINDOW_COMMENT);
            }
        });
        control.show(WINDOW_COMMENT, window);
    }

    public void showReplyDialog(String title, String rootId, String replyId, CommentReplyBean reply, int position) {
        showReplyWindow(title, rootId, replyId, reply, position);
    }

    /**
     * Opens the window to answer a comment (rootId) or one of its replies (replyId); position is
     * the row answered.
     */
    public void showReplyWindow(String title, final String rootId, final String replyId, final CommentReplyBean reply, final int position) {
        WindowControl control = windowControl();
        if (control == null || control.isShowing(WINDOW_REPLY)) {
            return;
        }
        // Both windows share editContent, so a draft typed in one appears in the other.
        BookDetailCommentOnWindow window = new BookDetailCommentOnWindow(fragment.getActivity());
        window.setCommentType(BookDetailCommentOnWindow.TYPE_REPLY);
        window.setCommentTitle(title);
        window.setEditContent(editContent);
        window.setSendCommentListener(new BookDetailCommentOnWindow.CommentSendListener() {
            @Override
            public void onSend(String content, int selectStar) {
                // selectStar is ignored for replies.
                sendReply(content, rootId, replyId, reply, position);
            }

            @Override
            public void onEditChanged(String content) {
                editContent = content;
            }

            @Override
            public void dismiss() {
                dismissWindow(WINDOW_REPLY);
            }
        });
        control.show(WINDOW_REPLY, window);
    }

    private void sendComment(String content, int star) {
        Map<String, String> params = new HashMap<>();
        params.put("topic_id", topicId);
        params.put("content", content);
        // A star of 0 means no rating, so vote is left out of the request.
        if (star > 0) {
            params.put("vote", String.valueOf(star));
        }
        putChannel(params);
        // The dialog is hidden in the posted callback below.
        APP.showProgressDialog(APP.getString(R.string.book_comment_sending));
        RequestUtil.onPostData(HOST + "/store/comment/add", params, (event, eventType, data) -> {
            if (eventType != 0 && eventType != 5) {
                return;
            }
            handler.post(() -> {
                // Hidden before parsing, so it closes on both success and failure.
                APP.hideProgressDialog();
                try {
                    JSONObject body = body(eventType == 5 ? (String) data : null);
                    // Built from the answer body, falling back to the typed content. mVote is the
                    // star picked by the user, not a value from the server.
                    CommentBean comment = new CommentBean();
                    comment.mId = body.optString("id");
                    comment.mContent = body.optString("content", content);
                    comment.mCreateTime = body.optString("create_time");
                    comment.mUserName = body.optString("user_name");
                    comment.mUserNick = body.optString("user_nick");
                    comment.mIsVip = body.optBoolean("is_vip");
                    comment.mVote = star;
                    // The draft is cleared and the window closed only on success. On failure the
                    // window stays and editContent keeps the text.
                    editContent = null;
                    dismissWindow(WINDOW_COMMENT);
                    APP.showToast(R.string.book_comment_send_succ);
                    // The toast and dismiss still run after release; only the page callback is
                    // skipped.
                    if (view != null) {
                        view.onCommentAdded(comment);
                    }
                } catch (Exception e) {
                    APP.showToast(R.string.book_comment_send_error);
                }
            });
        });
    }

    private void sendReply(String content, String rootId, String replyId, CommentReplyBean answered, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("topic_id", topicId);
        params.put("content", content);
        // comment_id is the comment or reply being answered, and root_comment_id is the top-level
        // comment of the thread.
        params.put("comment_id", replyId);
        params.put("root_comment_id", rootId);
        putChannel(params);
        APP.showProgressDialog(APP.getString(R.string.book_comment_sending));
        RequestUtil.onPostData(HOST + "/store/comment/add", params, (event, eventType, data) -> {
            if (eventType != 0 && eventType != 5) {
                return;
            }
            handler.post(() -> {
                APP.hideProgressDialog();
                try {
                    JSONObject body = body(eventType == 5 ? (String) data : null);
                    CommentReplyBean reply = new CommentReplyBean();
                    reply.id = body.optString("id");
                    reply.content = body.optString("content", content);
                    reply.createTime = body.optString("create_time");
                    reply.userName = body.optString("user_name");
                    reply.nickName = body.optString("user_nick");
                    // parentCommentId holds the root of the thread and parentId the item answered,
                    // matching the two ids sent above.
                    reply.parentCommentId = rootId;
                    reply.parentId = replyId;
                    // answered may be null, and the replied-to names are then left unset.
                    if (answered != null) {
                        reply.repliedNickName = answered.nickName;
                        reply.repliedUserName = answered.userName;
                    }
                    editContent = null;
                    dismissWindow(WINDOW_REPLY);
                    APP.showToast(R.string.book_comment_send_succ);
                    if (view != null) {
                        view.onReplyAdded(reply, position);
                    }
                } catch (Exception e) {
                    APP.showToast(R.string.book_comment_send_error);
                }
            });
        });
    }

    /**
     * Sends a like; the page shows it at once.
     */
    public void likeComment(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("comment_id", id);
        params.put("topic_id", topicId);
        putChannel(params);
        // The listener is empty, so no answer is read and nothing is reported to the page.
        RequestUtil.onPostData(HOST + "/store/comment/like", params, (event, eventType, data) -> {
        });
    }

    /**
     * Deletes the user's comment or reply with this id, shown at position.
     */
    public void deleteAt(final String id, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("comment_id", id);
        params.put("topic_id", topicId);
        putChannel(params);
        APP.showProgressDialog(APP.getString(R.string.comment_deleting_progress));
        RequestUtil.onPostData(HOST + "/store/comment/delete", params, (event, eventType, data) -> {
            if (eventType != 0 && eventType != 5) {
                return;
            }
            handler.post(() -> {
                // With the page gone, only the progress dialog is closed.
                if (view == null) {
                    APP.hideProgressDialog();
                    return;
                }
                try {
                    // The body is not used. The call only checks for a non-null answer with code
                    // 0, and throws otherwise.
                    body(eventType == 5 ? (String) data : null);
                    view.onDeleteSuccess(id, position);
                } catch (Exception e) {
                    view.onDeleteFailure(id, position);
                }
            });
        });
    }

    /**
     * The page is gone: its windows close and no further result reaches it.
     */
    public void release() {
        // Windows are closed through fragment, which release keeps, before view is cleared.
        dismissWindow(WINDOW_COMMENT);
        dismissWindow(WINDOW_REPLY);
        // Drops any answers already posted but not yet run.
        handler.removeCallbacksAndMessages(null);
        view = null;
    }

    private WindowControl windowControl() {
        if (fragment == null || fragment.getActivity() == null) {
            return null;
        }
        // Created on first use and stored on the page, so both input windows and dismissWindow
        // share one WindowControl.
        if (fragment.windowControl == null) {
            fragment.windowControl = new WindowControl(fragment.getActivity());
        }
        return fragment.windowControl;
    }

    private void dismissWindow(int id) {
        // Does nothing when no WindowControl was ever created or the window is not showing.
        if (fragment != null && fragment.windowControl != null && fragment.windowControl.isShowing(id)) {
            fragment.windowControl.dissmiss(id);
        }
    }

    private String channelParam() {
        // Starts with "&" because it is appended after the other query parameters. It is empty
        // when no channel is set.
        return TextUtils.isEmpty(channel) ? "" : "&channel=" + encode(channel);
    }

    private void putChannel(Map<String, String> params) {
        if (!TextUtils.isEmpty(channel)) {
            params.put("channel", channel);
        }
    }

    /**
     * The body of a reply with code 0; anything else throws.
     */
    private static JSONObject body(String result) throws Exception {
        // A null result stands for event type 0 and counts as a network failure.
        if (result == null) {
            throw new Exception("network");
        }
        JSONObject json = new JSONObject(result);
        if (json.optInt("code", -1) != 0) {
            // Example: {"code":3} throws with message "3", and a missing code counts as -1.
            // Unparsable text throws a JSONException from the constructor above.
            throw new Exception(String.valueOf(json.optInt("code", -1)));
        }
        JSONObject body = json.optJSONObject("body");
        // With code 0 but no body, an empty object is returned, so callers' optString calls yield
        // their defaults.
        return body == null ? new JSONObject() : body;
    }

    private static String encode(String value) {
        try {
            // null becomes the empty string, and the catch returns "" if UTF-8 encoding fails.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
