/*
 * Reads "topicId" and "channel", creates a CommentCallback that reports back through the
 * CommentListener methods here, builds the title bar, list and bottom bar, then has the presenter
 * load the first page. Each callback posts its adapter change to the main-thread handler and drops
 * it once the view is gone. Rows are found by adapter position, so the callbacks edit the
 * adapter's item list in place and notify it. Back first closes an open comment or reply window;
 * onDestroy releases the presenter.
 */
package com.torbedor.iReader.nativeBookStore.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ListView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.nativeBookStore.model.CommentBean;
import com.torbedor.iReader.nativeBookStore.model.CommentMoreReplyBean;
import com.torbedor.iReader.nativeBookStore.model.CommentReplyBean;
import com.torbedor.iReader.nativeBookStore.model.CommentTypeBean;
import com.torbedor.iReader.ui.extension.view.ZYTitleBar;
import com.torbedor.read.R;

import java.util.List;

import app.bookstore.presenter.CommentCallback;
import app.dialog.LoginChecker;
import comment.CommentListAdapter;
import comment.CommentListener;

/**
 * All comments of a topic (a book, or a channel or subject given by "channel"): the hot comments
 * and then all comments, paged as the list scrolls, with their replies. The bottom bar writes a
 * comment (after login). Arguments: "topicId", and "channel" for a topic that is not a book.
 */
public class DetailCommentFragment extends BookStoreFragmentBase implements CommentListener {

    public String topicId;
    public String channel;
    public CommentCallback commentPresenter;
    public View contentView;
    public ZYTitleBar commentTitleBar;
    public ListView commentListView;
    public CommentListAdapter commentAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        topicId = args.getString("topicId");
        channel = args.getString("channel");
        // The presenter must exist before initBottomBar, which builds the CommentListAdapter with
        // it; the adapter in turn must exist before setHideRating.
        commentPresenter = new CommentCallback(this, topicId);
        commentPresenter.setChannel(channel);
        contentView = inflater.inflate(R.layout.book_detail_comment_list, container, false);
        initBottomBar(contentView);
        // Ratings are hidden for any channel other than "book"; a null channel counts as a book.
        // E.g. "subject" hides them, null or "book" shows them.
        commentAdapter.setHideRating(channel != null && !"book".equals(channel));
        // A subclass that set up its own bottom bar has inflated the stub already.
        ViewStub bottomStub = contentView.findViewById(R.id.comment_bottom_layout);
        if (bottomStub != null) {
            View bottom = bottomStub.inflate();
            bottom.setOnClickListener(v -> {
                if (LoginChecker.checkLogin(getActivity())) {
                    commentPresenter.showCommentInput();
                }
            });
        }
        commentPresenter.prepare();
        commentPresenter.loadComments();
        return wrapRootView(contentView);
    }

    /**
     * Sets up the title bar and the comment list of the page's view.
     */
    public void initBottomBar(View rootView) {
        commentTitleBar = rootView.findViewById(R.id.comment_title_bar);
        commentTitleBar.setTitleRes(R.string.comment_detail_all_title);
        commentTitleBar.enableBack();
        // The back icon leaves through the store fragment manager rather than this page's own
        // fragment manager.
        commentTitleBar.setIconOnClickListener(v -> BookStoreFragmentManager.getInstance().goBack());
        commentListView = rootView.findViewById(R.id.comment_list_view);
        commentAdapter = new CommentListAdapter(commentPresenter);
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scrolls go through onListScroll so a subclass can override how paging reacts.
                onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    /**
     * The list scrolled: the next page loads when its end shows.
     */
    public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (commentPresenter != null) {
            commentPresenter.handleScroll(firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commentPresenter != null) {
            commentPresenter.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled, and only when a window control was created; the first open
        // window among comment input and reply is closed and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && windowControl != null) {
            for (int id : new int[]{CommentCallback.WINDOW_COMMENT, CommentCallback.WINDOW_REPLY}) {
                if (windowControl.isShowing(id)) {
                    windowControl.dissmiss(id);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getPageName() {
        return "DetailCommentFragment";
    }

    /**
     * Runs the update on the main thread and skips it if the view was destroyed before it ran.
     */
    private void post(Runnable action) {
        handler.post(() -> {
            if (!isViewDestroyed()) {
                action.run();
            }
        });
    }

    @Override
    public void onCommentsLoaded(final boolean hasMore, final boolean isLoadMore, final List<CommentTypeBean> comments) {
        post(() -> {
            // A later page is appended; the first page replaces the list and adds a footer, which
            // is removed when there are no more pages, so a single final page ends with no footer.
            if (isLoadMore) {
                commentAdapter.appendItems(comments);
            } else {
                commentAdapter.setItemsWithFooter(comments);
            }
            if (!hasMore) {
                commentAdapter.removeFooter();
            }
        });
    }

    @Override
    public void onCommentAdded(final CommentBean comment) {
        post(() -> {
            // An unchanged count means insertCommentAfterHeader found no place for the comment; it
            // is then put first directly, which needs an explicit notify.
            int before = commentAdapter.getCount();
            commentAdapter.insertCommentAfterHeader(comment);
            if (commentAdapter.getCount() == before) {
                // No "all comments" header yet: the comment goes first.
                commentAdapter.getItems().add(0, CommentTypeBean.create(comment));
                commentAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onReplyAdded(final CommentReplyBean reply, final int position) {
        post(() -> commentAdapter.addReply(reply, position));
    }

    @Override
    public void onDeleteSuccess(String id, final int position) {
        // The dialog and toast happen at once; only the row change waits for the handler and needs
        // the view.
        APP.hideProgressDialog();
        APP.showToast(R.string.comment_delete_success);
        post(() -> {
            // The list may have changed since the delete was asked for, so an out-of-range
            // position is ignored.
            if (position < 0 || position >= commentAdapter.getCount()) {
                return;
            }
            CommentTypeBean row = commentAdapter.getItems().get(position);
            // The row is marked deleted rather than removed, so the positions of later rows stay
            // the same.
            if (row.mCommentBean != null) {
                row.mCommentBean.mStatus = "delete";
            } else if (row.mCommentReplyBean != null) {
                row.mCommentReplyBean.status = "delete";
            }
            commentAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onDeleteFailure(String id, int position) {
        APP.hideProgressDialog();
        // The row is left as it was.
        APP.showToast(R.string.comment_delete_failure);
    }

    @Override
    public void onCommentsLoadFailed(int page) {
        // The footer shows the failure; scrolling to it again retries.
        post(() -> commentAdapter.setLoadingStatus(2));
    }

    @Override
    public void onMoreRepliesLoaded(final int position, final CommentMoreReplyBean moreBean, final List<CommentTypeBean> replies) {
        post(() -> {
            // The "more replies" row sits right after the comment; after n replies are inserted
            // after position it is at position + 1 + n. E.g. position 4 with 3 replies puts them
            // at 5 to 7 and that row at 8.
            int moreRow = position + 1;
            if (replies != null && !replies.isEmpty()) {
                commentAdapter.insertItemsAfter(replies, position);
                moreRow += replies.size();
            }
            if (moreRow < commentAdapter.getCount()) {
                CommentMoreReplyBean row = commentAdapter.getItems().get(moreRow).mCommentMoreReplyBean;
                // Takes the page and page count from the answer and clears the loading flag, so
                // the row can ask for its next page.
                if (row != null && moreBean != null) {
                    row.page = moreBean.page;
                    row.pageCount = moreBean.pageCount;
                    row.isLoadingMore = false;
                }
            }
            commentAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onMoreRepliesLoadFailed(final int position) {
        post(() -> {
            // Only the loading flag is cleared; the row's page is unchanged, so asking again
            // requests the same page.
            if (position + 1 < commentAdapter.getCount()) {
                CommentMoreReplyBean row = commentAdapter.getItems().get(position + 1).mCommentMoreReplyBean;
                if (row != null) {
                    row.isLoadingMore = false;
                }
            }
            commentAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onLoadFinished() {
        // The footer keeps its state until the next page or failure changes it.
    }
}
