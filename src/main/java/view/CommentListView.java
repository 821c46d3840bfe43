package view;

import java.util.List;

import app.store.model.Book;
import app.store.model.Comment;
import app.store.model.ListItem;
import app.store.model.Progress;

/**
 * The page that shows a topic's comments for CommentPresenter.
 */
public interface CommentListView {

    void showLoading();

    /**
     * A page of comments arrived (null after a failed first load); append is true for every page
     * after the first.
     */
    void showComments(boolean hasMore, boolean append, List<ListItem> comments);

    void showNetError(int page);

    void setTotalCount(int count);

    void onCommentDeleted(String commentId, int position);

    void onCommentDeleteFailed(String commentId, int position);

    void addComment(Book comment);

    void addReply(Comment reply, int position);

    void showReplies(int position, Progress progress, List<ListItem> replies);

    void onRepliesFailed(int position);
}
