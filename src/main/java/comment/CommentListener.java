package comment;

import com.torbedor.iReader.nativeBookStore.model.CommentBean;
import com.torbedor.iReader.nativeBookStore.model.CommentMoreReplyBean;
import com.torbedor.iReader.nativeBookStore.model.CommentReplyBean;
import com.torbedor.iReader.nativeBookStore.model.CommentTypeBean;

import java.util.List;

/**
 * What a comment area hears from the comment presenter (app.bookstore.presenter.CommentCallback).
 * The calls may come from a network thread.
 */
public interface CommentListener {

    /**
     * A page of comments arrived. isLoadMore is true for a further page, which is appended; a
     * first page replaces what was shown.
     */
    void onCommentsLoaded(boolean hasMore, boolean isLoadMore, List<CommentTypeBean> comments);

    /** The user's new comment was accepted. */
    void onCommentAdded(CommentBean comment);

    /** The user's reply was accepted; position is the row of the comment or reply it answers. */
    void onReplyAdded(CommentReplyBean reply, int position);

    /** The comment or reply with this id (at this row) was deleted. */
    void onDeleteSuccess(String id, int position);

    /** Deleting the comment or reply with this id (at this row) failed. */
    void onDeleteFailure(String id, int position);

    /** Loading the given page of comments failed. */
    void onCommentsLoadFailed(int page);

    /** More replies arrived for the comment whose last shown reply is at position. */
    void onMoreRepliesLoaded(int position, CommentMoreReplyBean moreBean, List<CommentTypeBean> replies);

    /** Loading more replies below position failed. */
    void onMoreRepliesLoadFailed(int position);

    /** A comment request ended, with or without success. */
    void onLoadFinished();
}
