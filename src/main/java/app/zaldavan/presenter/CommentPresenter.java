/*
 * Drives a topic's comment screen. It builds query URLs from topicId, page, pageSize, sortType,
 * userName and channel, fetches them through RequestUtil, and flattens the JSON into ListItem
 * rows: each comment, then its first replies, then an optional progress row. The rows go to the
 * CommentListView. The fields loading, hasMore, page and hotComments link the calls:
 * loadHotComments keeps the hot rows so the first page of all comments can be prefixed with them,
 * and each non-empty page moves page forward. Posting, replying, deleting and liking are POST
 * requests that report back through view callbacks or toasts, and the input windows are shown
 * through the view's WindowControl.
 */
package app.zaldavan.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.chaozh.iReader.ZaldaVan.R;
import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanFragmentBase;
import com.torbedor.iReader.ZaldaVan.ui.BookDetailCommentOnWindow;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.httpCache.OnHttpsEventCacheListener;
import com.torbedor.iReader.tools.RequestUtil;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.net.OnHttpEventListener;

import app.store.model.Book;
import app.store.model.Comment;
import app.store.model.ListItem;
import app.store.model.Progress;

import network.HttpEvent;

import view.CommentListView;

import dialog.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentPresenter extends ZaldaVanPresenter {
    /**
     * loadComments adds "&order=hot" for SORT_HOT and a user_names filter for SORT_USER; SORT_TIME
     * falls to the default branch and adds nothing.
     */
    public static final int SORT_TIME = 1;
    public static final int SORT_HOT = 2;
    public static final int SORT_USER = 3;
    public static final int DEFAULT_PAGE_SIZE = 10;
    public static final int DEFAULT_REPLY_LIMIT = 5;
    /**
     * Set by startLoading and cleared on failure or after a page is parsed; onLoadMore starts no
     * new request while it is true.
     */
    public boolean loading = false;
    /**
     * Recomputed from page_count in each page response and forced false when a page has no rows;
     * resetPaging sets it back to true.
     */
    public boolean hasMore = true;

    /**
     * 1-based number of the next page to request; parseCommentPage increments it only after a
     * non-empty page, and resetPaging returns it to 1.
     */
    public int page = 1;
    public CommentListView commentView;

    public int pageSize = DEFAULT_PAGE_SIZE;
    public int replyLimit = DEFAULT_REPLY_LIMIT;
    public String topicId;
    public int sortType = SORT_TIME;

    /**
     * Holds the parsed hot rows between loadHotComments and the first all-comments page, which
     * prepends them and then sets this back to null.
     */
    public ArrayList<ListItem> hotComments;

    /**
     * Draft text of the input window, updated on every edit, so reopening the comment or reply
     * window restores what was typed.
     */
    public String editContent;
    public String userName;
    public String channel;

    /**
     * The view is cast to ZaldaVanFragmentBase for the superclass, so a CommentListView that is
     * not that fragment type fails here with ClassCastException.
     */
    public CommentPresenter(CommentListView commentView, String topicId) {
        super((ZaldaVanFragmentBase) commentView);
        this.commentView = commentView;
        this.topicId = topicId;
    }

    public int getSortType() {
        return sortType;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Always asks for page 1 with size 10, ignoring pageSize and sortType. One response carries
     * both hot_comments and all_comments, so this also yields the first page of the full list.
     */
    public void loadHotComments() {
        if (!startLoading()) return;
        String url = "https://api.novelstore.example/store/comment/list/withhot?need_reply=1&type=hot&topic_id=" + topicId + "&page=1" + "&size=10";
        if (!TextUtils.isEmpty(channel)) {
            url += "&channel=" + channel;
        }
        RequestUtil.onGetData(false, url, new OnHttpsEventCacheListener() {
            @Override
            public void onHttpEvent(boolean isCache, int msgId, Object param) {
                switch (msgId) {
                    // On failure the view gets no rows and hasMore false, which also ends the
                    // loading state.
                    case 0:
                        if (!isAttached()) return;
                        loading = false;
                        commentView.showComments(false, false, null);
                        break;
                    case 5:
                        if (!isAttached()) return;
                        String hotComments = (String) param;
                        parseHotCommentResponse(hotComments);
                        break;
                    default:
                }
            }
        });
    }

    /**
     * Hot rows get ListItem.ofType(3) at the front when non-empty, then all_comments goes through
     * parseCommentPage, which merges them. For example, two hot comments without replies give [3,
     * c1, c2]; with a non-empty all_comments page this becomes [3, c1, c2, 4] and is placed ahead
     * of that page's rows.
     */
    private void parseHotCommentResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject body = json.optJSONObject("body");
            if (body == null) {
                loading = false;
                commentView.showComments(false, false, null);
                return;
            }
            // parse hot comments
            JSONObject hotCommentJson = body.getJSONObject("hot_comments");
            hotComments = parseComments(hotCommentJson);
            if (hotComments != null && hotComments.size() != 0) {
                hotComments.add(0, ListItem.ofType(3));
            }

            // The nested object is passed back as a string; with isHotComment true,
            // parseCommentPage treats it as the all_comments object itself and looks for no body
            // wrapper.
            parseCommentPage(true, body.getJSONObject("all_comments").toString());

        } catch (Exception e) {
            e.printStackTrace();
            loading = false;
            commentView.showComments(false, false, null);
        }
    }

    public void loadComments() {
        if (!startLoading()) return;

        // Example: topicId "t1", page 2, pageSize 10, SORT_HOT gives
        // "...topic_id=t1&page=2&size=10&order=hot".
        String url = "https://api.novelstore.example/store/comment/list/withhot?need_reply=1" + "&topic_id=" + topicId + "&page=" + page + "&size=" + pageSize;
        switch (sortType) {
            case SORT_HOT:
                url += "&order=hot";
                break;
            case SORT_USER:
                // With SORT_USER and an empty userName no filter is added, so the request matches
                // the time-sorted one.
                if (!TextUtils.isEmpty(userName)) {
                    url += "&user_names=" + userName;
                }
                break;
            default:
        }

        if (!TextUtils.isEmpty(channel)) {
            url += "&channel=" + channel;
        }
        RequestUtil.onGetData(false, url, new OnHttpsEventCacheListener() {
            @Override
            public void onHttpEvent(boolean isCache, int msgId, Object param) {
                switch (msgId) {
                    // A failed request shows a network error for the current page number and
                    // clears loading so onLoadMore can retry.
                    case 0:
                        if (!isAttached()) return;
                        loading = false;
                        commentView.showNetError(page);
                        break;
                    case 5:
                        if (!isAttached()) return;
                        if (param == null) return;
                        String commentJson = (String) param;
                        parseCommentPage(false, commentJson);

                        break;
                    default:
                }

            }
        });
    }

    /**
     * Precondition for every list load: a net type of -1 makes this show the error view, clear
     * loading and refuse; otherwise the loading view is shown and the caller proceeds.
     */
    private boolean startLoading() {
        loading = true;
        if (DeviceInfor.getNetType(APP.getAppContext()) == -1) {
            commentView.showNetError(page);
            loading = false;
            return false;
        }
        commentView.showLoading();
        return true;
    }

    /**
     * The isHotComment flag selects the input shape. True means the string already is the
     * all_comments object; false means a full response whose body.all_comments must be unwrapped
     * first.
     */
    private void parseCommentPage(boolean isHotComment, String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (!isHotComment) {
                json = json.optJSONObject("body");
            }
            if (json == null) return;
            if (!isHotComment) {
                json = json.getJSONObject("all_comments");
            }
            ArrayList<ListItem> comments = parseComments(json);

            int record = 0;
            JSONObject pageJson;
            // hasMore is page_count > page, compared before page is incremented. With page_count
            // 3, page 2 gives true; page 3 gives false. Without a page object, hasMore keeps its
            // previous value and record stays 0.
            if ((pageJson = json.optJSONObject("page")) != null) {
                int totalPage = pageJson.optInt("page_count");
                record = pageJson.optInt("record_count");
                if (totalPage > page) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
            }

            // The ListItem.ofType(4) row closes the hot block only when the all-comments page has
            // rows, so it never ends the list.
            if (isHotComment) {
                if (comments != null && !comments.isEmpty()) {
                    hotComments.add(ListItem.ofType(4));
                }
            }

            // Hot rows are merged only into page 1. Nulling them afterwards keeps a later page-1
            // reload from repeating them unless loadHotComments runs again.
            if (page == 1) {
                if (hotComments != null && comments != null) {
                    comments.addAll(0, hotComments);
                    hotComments = null;
                }
            }

            if (comments == null || comments.size() == 0) {
                hasMore = false;
            }

            // The second argument tells the view whether this is a later page (page != 1) rather
            // than the first.
            commentView.showComments(hasMore, page != 1, comments);
            commentView.setTotalCount(record);


            // page advances only when rows arrived, so an empty response leaves the next request
            // on the same page.
            if (comments != null && comments.size() > 0) {
                page++;
            }

            loading = false;
        } catch (Exception e) {
            //ignore
        }
    }

    private void parseHotComments(boolean fake, String raw) {
        try {
            JSONObject json = new JSONObject(raw);
            JSONObject body = json.optJSONObject("body");
            if (body == null) return;
            hotComments = parseComments(body);
            if (fake && hotComments != null && hotComments.size() != 0) {
                hotComments.add(0, ListItem.ofType(3));
                hotComments.add(ListItem.ofType(4));
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Each comment becomes a Book wrapped in ListItem.fromBook, with fields reused as they stand:
     * bookId holds content, author holds the comment id, readCount agrees, and so on. A missing
     * data array leaves commentArray null and the loop throws; both callers catch it.
     */
    private ArrayList<ListItem> parseComments(JSONObject json) throws Exception {
        ArrayList<ListItem> comments = new ArrayList<>();

        JSONArray commentArray = json.optJSONArray("data");
        String authorId = json.optString("author_id");
        for (int i = 0; i < commentArray.length(); i++) {
            JSONObject commentJson = commentArray.optJSONObject(i);
            Book comment = new Book();
            comment.bookId = commentJson.optString("content");
            comment.author = commentJson.optString("id");
            comment.readCount = commentJson.optInt("agree");
            comment.replyAll = commentJson.optInt("reply_all");
            comment.format = commentJson.optInt("vote");
            comment.sourceType = commentJson.optInt("reply");
            comment.filePath = commentJson.optString("create_time");
            comment.action = commentJson.optString("status");

            JSONObject user = commentJson.optJSONObject("user");
            if (user != null) {
                comment.cover = user.optString("nick");
                comment.publisher = user.optString("avatar");
                comment.isbn = user.optString("name");
                // isFavorite marks comments whose user name equals the topic's author_id; it keeps
                // its default when the name is empty.
                if (!TextUtils.isEmpty(comment.isbn)) {
                    comment.isFavorite = comment.isbn.equals(authorId);
                }
                comment.isLocal = user.optBoolean("is_vip", false);
            }
            comments.add(ListItem.fromBook(comment));
            JSONArray replies = commentJson.optJSONArray("reply_list");
            if (replies != null) {
                // len is min(replyLimit, number of replies returned). With replyLimit 5 and 8
                // replies, 5 rows are added.
                int len = replyLimit;
                if (replies.length() <= replyLimit) {
                    len = replies.length();
                }
                for (int k = 0; k < len; k++) {
                    JSONObject jsonObject = replies.getJSONObject(k);
                    Comment reply = Comment.fromJson(jsonObject);
                    // comment.author holds the parent comment's id here, so each reply is rooted
                    // at it.
                    reply.rootId = comment.author;
                    reply.authorId = authorId;
                    reply.isAuthor = !TextUtils.isEmpty(reply.userName) && reply.userName.equals(authorId);
                    comments.add(ListItem.fromComment(reply));
                }
                // A Progress row follows the replies only when some were shown and reply_all
                // exceeds them. Example: 5 shown, reply_all 12 gives count 5 with the comment id
                // in text. An empty reply_list adds none even when reply_all is positive.
                if (len > 0 && len < comment.replyAll) {
                    Progress progress = new Progress();
                    progress.state = 2;
                    progress.count = len;
                    progress.text = comment.author;
                    comments.add(ListItem.fromProgress(progress));
                }
            }
        }
        return comments;
    }

    /**
     * Call before reloading from the first page, for example after setSortType. It leaves loading
     * and hotComments untouched.
     */
    public void resetPaging() {
        this.page = 1;
        this.hasMore = true;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setReplyLimit(int replyLimit) {
        this.replyLimit = replyLimit;
    }

    /**
     * The delete request runs only on the positive button. The event below is recorded when the
     * dialog is shown, whatever the user picks.
     */
    public void confirmDeleteComment(final String commentId, final int position) {
        DialogUtil.showConfirm(APP.getCurrActivity(),
                APP.getString(R.string.local_item_delete),
                APP.getString(R.string.comment_confirm_delete_tip),
                (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) deleteComment(commentId, position);
                });

        BEvent.gaEvent("ZaldaVan", "comment_delete", topicId, null);

    }

    /**
     * A progress dialog is shown before posting. Success requires a response code of 0; a
     * transport failure, another code or unparseable JSON all end in onCommentDeleteFailed with
     * the same id and position.
     */
    private void deleteComment(final String commentId, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("comment_id", commentId);
        params.put("topic_id", topicId);
        if (!TextUtils.isEmpty(channel)) {
            params.put("channel", channel);
        }
        APP.showProgressDialog(APP.getString(R.string.comment_deleting_progress));
        RequestUtil.onPostData("https://api.novelstore.example/store/comment/delete", params, new OnHttpEventListener() {
            @Override
            public void onHttpEvent(HttpEvent httpTask, int type, Object param) {
                switch (type) {
                    case 0:
                        if (!isAttached()) return;
                        commentView.onCommentDeleteFailed(commentId, position);
                        break;
                    case 5:
                        if (!isAttached()) return;
                        String res = (String) param;
                        try {
                            int code = new JSONObject(res).optInt("code");
                            if (code == 0) {
                                commentView.onCommentDeleted(commentId, position);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        commentView.onCommentDeleteFailed(commentId, position);
                        break;
                }
            }
        });

        // The event name depends on whether a channel is set.
        if (!TextUtils.isEmpty(channel)) {
            BEvent.gaEvent("NativeStoreActivity", "homecomment", "homecomment_delete_" + topicId, null);
        } else {
            BEvent.gaEvent("NativeStoreActivity", "bookdetail_del_comment", "bookdetail_del_comment_" + topicId, null);
        }

    }

    /**
     * Scroll hook: a load starts once the last visible item reaches the total. Example: first 10,
     * visible 5, total 15 gives 15 >= 15, which triggers if hasMore and not loading.
     */
    public void onLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            if (hasMore && !loading) {
                loadComments();
            }
        }
    }

    /**
     * Posts a top-level comment. Failure hides the progress dialog and shows an error toast; a
     * response goes to parseCommentResult, which hides the dialog itself.
     */
    public void sendComment(String content) {
        Map<String, String> params = new HashMap<>();
        params.put("topic_id", topicId);
        params.put("content", content);
        if (!TextUtils.isEmpty(channel)) {
            params.put("channel", channel);
        }
        APP.showProgressDialog(APP.getString(R.string.book_comment_sending));
        RequestUtil.onPostData("https://api.novelstore.example/store/comment/add", params, new OnHttpEventListener() {
            @Override
            public void onHttpEvent(HttpEvent httpTask, int type, Object param) {
                switch (type) {
                    case 0:
                        if (!isAttached()) return;
                        APP.hideProgressDialog();
                        APP.showToast(APP.getString(R.string.book_comment_send_error));
                        break;

                    case 5:
                        if (!isAttached()) return;
                        parseCommentResult(param);
                        break;

                    default:
                        break;
                }

            }
        });

        if (!TextUtils.isEmpty(channel)) {
            BEvent.gaEvent("NativeStoreActivity", "homecomment", "homecomment_publishmaincomm_" + topicId, null);
        }
    }

    /**
     * Builds a Book with the same field mapping parseComments uses, so the view can render the new
     * comment like a fetched one. Counters start at zero and the avatar comes from the current
     * Account. A non-zero code, missing body or bad JSON falls through to the error toast.
     */
    private void parseCommentResult(Object param) {
        APP.hideProgressDialog();
        String res;
        try {
            res = (String) param;
            JSONObject json = new JSONObject(res);
            int code = json.optInt("code");
            if (code == 0) {
                JSONObject body = json.optJSONObject("body");
                Book comment = new Book();
                comment.author = body.optString("id");
                comment.filePath = body.optString("create_time");
                comment.isbn = body.optString("user_name");
                comment.cover = body.optString("user_nick");
                comment.isLocal = body.optBoolean("is_vip", false);
                comment.bookId = body.optString("content");
                // Marks the new comment as the author's when author_id matches the poster's
                // user_name.
                comment.isFavorite = body.optString("author_id").equals(comment.isbn);
                comment.isVisible = true;
                comment.readCount = 0;
                comment.replyAll = 0;//number of reply
                comment.sourceType = 0;
                comment.format = 0; //vote
                comment.publisher = Account.getInstance().getUserAvatar();
                APP.showToast(APP.getString(R.string.book_comment_send_succ));
                // The UI work is posted to the handler and runs later, so the view is rechecked
                // before closing window 900000012 and adding the comment.
                APP.getCurrHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null || getView().isFinishing()) return;
                        if (getView().windowControl == null) {
                            getView().windowControl = new WindowControl(getActivity());
                        }
                        if (getView().windowControl.isShowing(900000012)) {
                            getView().windowControl.dissmiss(900000012);
                        }
                        commentView.addComment(comment);
                    }
                });
                BEvent.gaEvent("NativeStoreActivity", "bookdetail_comment_suc", "bookdetail_comment_suc_" + topicId, null);
                return;
            }
        } catch (Exception e) {
            //ignore
        }
        APP.showToast(APP.getString(R.string.book_comment_send_error));
    }

    /**
     * WindowControl is created lazily on the view. A set channel switches the window to type 3,
     * and the saved draft is restored. If window 900000012 is already showing, nothing new is
     * shown.
     */
    public void showCommentWindow() {
        if (getView().windowControl == null) {
            getView().windowControl = new WindowControl(getActivity());
        }
        BookDetailCommentOnWindow commentOnWindow = new BookDetailCommentOnWindow(getContext());
        if (!TextUtils.isEmpty(channel)) {
            commentOnWindow.setCommentType(3);
        }
        commentOnWindow.setSendCommentListener(new BookDetailCommentOnWindow.CommentSendListener() {
            @Override
            public void onSend(String content, int selectStar) {
                sendComment(content);
                BEvent.gaEvent("ZaldaVan", "input_send_id", topicId, null);
            }

            @Override
            public void dismiss() {
                if (getView().windowControl != null
                        && getView().windowControl.isShowing(900000012)) {
                    getView().windowControl.dissmiss(900000012);
                }
            }

            @Override
            public void onEditChanged(String s) {
                editContent = s;
            }
        });
        commentOnWindow.setEditContent(editContent);
        if (getView().windowControl.isShowing(900000012)) {
            return;
        }
        getView().windowControl.show(900000012, commentOnWindow);
        BEvent.gaEvent("ZaldaVan", "comment_input", topicId, null);
    }

    /**
     * Opens a type-2 reply window titled with title. Sending passes rootId and commentId on to
     * sendReply, and window 900000014 is not shown twice.
     */
    public void showReplyWindow(String title, String rootId, final String commentId, final Comment user, final int position) {
        if (getView().windowControl == null) {
            getView().windowControl = new WindowControl(getActivity());
        }

        //show input dialog
        BookDetailCommentOnWindow commentWindow = new BookDetailCommentOnWindow(getContext());
        commentWindow.setCommentType(2);
        commentWindow.setCommentTitle(title);

        commentWindow.setSendCommentListener(new BookDetailCommentOnWindow.CommentSendListener() {
            @Override
            public void onSend(String content, int selectStar) {
                BEvent.gaEvent("ZaldaVan", "input_send_id", topicId, null);
                sendReply(content, rootId, commentId, user, position);
            }

            @Override
            public void onEditChanged(String content) {
                editContent = content;
            }

            @Override
            public void dismiss() {
                WindowControl windowControl = getView().windowControl;
                if (windowControl != null && windowControl.isShowing(900000014)) {
                    windowControl.dissmiss(900000014);
                }
            }
        });
        commentWindow.setEditContent(editContent);
        if (getView().windowControl.isShowing(900000014)) {
            return;
        }
        getView().windowControl.show(900000014, commentWindow);

        BEvent.gaEvent("ZaldaVan", "comment_reply", topicId, null);
    }

    /**
     * Arguments arrive from showReplyWindow as (content, rootId, commentId, ...): the second
     * parameter holds the root id and goes to root_comment_id, while commentIdA is the comment
     * being answered and goes to comment_id.
     */
    private void sendReply(String content, String commentId, final String commentIdA, final Comment user, final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("topic_id", topicId);
        params.put("content", content);
        params.put("comment_id", commentIdA);
        params.put("root_comment_id", commentId);
        if (!TextUtils.isEmpty(channel)) {
            params.put("channel", channel);
        }
        APP.showProgressDialog(APP.getString(R.string.book_comment_sending));
        RequestUtil.onPostData("https://api.novelstore.example/store/comment/add", params, new OnHttpEventListener() {
            @Override
            public void onHttpEvent(HttpEvent httpTask, int type, Object param) {
                switch (type) {
                    case 0:
                        if (!isAttached()) return;
                        APP.hideProgressDialog();
                        APP.showToast(APP.getString(R.string.book_comment_send_error));
                        break;

                    case 5:
                        if (!isAttached()) return;
                        // commentIdA is passed as the answered comment, which parseReplyResponse
                        // makes the parent.
                        parseReplyResponse(commentIdA, user, param, position);

                        break;
                }
            }
        });


        if (!TextUtils.isEmpty(channel)) {
            BEvent.gaEvent("NativeStoreActivity", "homecomment", "homecomment_replyadditionalcomm_" + topicId, null);
        } else {
            BEvent.gaEvent("NativeStoreActivity", "bookdetail_comment", "bookdetail_reply_" + topicId, null);
        }

    }

    /**
     * commentId here is the comment being answered, so it becomes the parent. When user is given
     * the root comes from that user's rootId and the reply-to fields are filled; otherwise the
     * answered comment is itself the root.
     */
    private void parseReplyResponse(String commentId, Comment user, Object param, int position) {
        APP.hideProgressDialog();
        String res;
        try {
            res = (String) param;
            JSONObject json = new JSONObject(res);
            int code = json.optInt("code");
            if (code == 0) {
                JSONObject body = json.optJSONObject("body");
                Comment reply = new Comment();
                reply.id = body.optString("id");
                reply.createTime = body.optString("create_time");
                String userName = body.optString("user_name");
                reply.userName = userName;
                String nick = body.optString("user_nick");
                reply.nick = nick;
                reply.content = body.optString("content");
                reply.parentId = commentId;
                if (user != null) {
                    reply.rootId = user.rootId;
                    reply.repliedNick = user.nick;
                    reply.repliedName = user.userName;
                } else {
                    reply.rootId = commentId;
                }

                APP.showToast(APP.getString(R.string.book_comment_send_succ));
                // Runs later on the application handler, so it rechecks the view, closes the reply
                // window 900000014 and then inserts the reply at the given list position.
                IreaderApplication.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null || getView().isFinishing()) return;
                        if (getView().windowControl == null) {
                            getView().windowControl = new WindowControl(getActivity());
                        }
                        if (getView().windowControl.isShowing(900000014)) {
                            getView().windowControl.dissmiss(900000014);
                        }
                        commentView.addReply(reply, position);
                    }
                });

                return;
            }
        } catch (Exception e) {
            //ignore
        }
        // Reached for a non-zero code or any parse error, including a missing body.
        APP.showToast(APP.getString(R.string.book_comment_send_error));
    }

    /**
     * The page and pageSize parameters shadow the presenter's fields, so reply paging is tracked
     * by the caller and leaves the comment list's paging unchanged.
     */
    public void loadMoreReplies(final String commentId, int page, int pageSize, final int position) {
        String url = "https://api.novelstore.example/store/comment/info?need_reply=1&comment_id=" + commentId + "&page=" + page + "&size=" + pageSize;
        if (!TextUtils.isEmpty(channel)) {
            url += "&channel=" + channel;
        }
        RequestUtil.onGetData(false, url, new OnHttpsEventCacheListener() {

            @Override
            public void onHttpEvent(boolean isCache, int msgId, Object param) {
                switch (msgId) {
                    case 0:
                        if (!isAttached()) return;
                        commentView.onRepliesFailed(position);
                        break;
                    case 5:
                        if (!isAttached()) return;
                        String reply = (String) param;
                        parseReplyPage(commentId, position, reply);

                        break;
                }
            }
        });

        BEvent.gaEvent("ZaldaVan", "comment_more", topicId, null);
    }

    /**
     * showReplies is called in every case. On a non-zero code both replyList and progress are
     * null; if parsing throws partway, it gets the rows built so far and a null progress.
     */
    private void parseReplyPage(final String commentId, final int position, String reply) {
        List<ListItem> replyList = null;
        Progress progress = null;
        try {
            JSONObject json = new JSONObject(reply);
            int code = json.optInt("code");
            if (code == 0) {
                JSONObject body = json.optJSONObject("body");
                String authorId = body.optString("author_id");
                JSONArray repliesJson = body.optJSONArray("reply_list");
                replyList = new ArrayList<>();
                for (int i = 0; i < repliesJson.length(); i++) {
                    JSONObject jsonObject = repliesJson.getJSONObject(i);
                    Comment item = Comment.fromJson(jsonObject);
                    // Every reply in this page is rooted at the requested comment, and isAuthor
                    // compares its user name with the topic's author_id.
                    item.rootId = commentId;
                    item.isAuthor = item.userName.equals(authorId);
                    item.authorId = authorId;
                    if (item != null) {
                        replyList.add(ListItem.fromComment(item));
                    }
                }

                JSONObject pageInfo = body.optJSONObject("page");
                int currentPage = pageInfo.optInt("current_page");
                int totalPage = pageInfo.optInt("page_count");
                progress = new Progress();
                // state carries the next page to request and position the total page count.
                // Example: current_page 2, page_count 4 gives state 3 and position 4.
                progress.state = currentPage + 1;
                progress.position = totalPage;
                progress.isActive = false;
            }
        } catch (Exception e) {
            //can't get reply page
        }
        commentView.showReplies(position, progress, replyList);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * comment_id and root_comment_id both get the same id. The response is ignored, so the view
     * gets no success or failure callback.
     */
    public void likeComment(String commentId) {
        Map<String, String> params = new HashMap<>();
        params.put("comment_id", commentId);
        params.put("topic_id", topicId);
        if (!TextUtils.isEmpty(channel)) {
            params.put("channel", channel);
        }
        params.put("root_comment_id", commentId);
        RequestUtil.onPostData("https://api.novelstore.example/store/comment/like", params, new OnHttpEventListener() {
            @Override
            public void onHttpEvent(HttpEvent httpTask, int type, Object param) {

            }
        });
        BEvent.gaEvent("ZaldaVan", "comment_like", topicId, null);
    }

    @Override
    public void detach() {
        super.detach();
        commentView = null;
    }
}
