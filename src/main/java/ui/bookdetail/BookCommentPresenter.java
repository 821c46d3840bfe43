/*
 * Keeps the book-detail adapter's comment rows in step with CommentListener callbacks. Each UI
 * change is posted to the application handler and skipped if the fragment is null or destroyed by
 * the time it runs. Comments use row type 7, replies type 8, mType-2 items type 9, and the section
 * title type 10. A type-6 row decides whether loaded comments are drawn now or stored in comments
 * for getComments. New comments and replies are inserted in place, and deletions only flag the
 * matching row and redraw it.
 */
package ui.bookdetail;

import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.nativeBookStore.adapter.BookDetailDescAdapter;
import com.torbedor.iReader.nativeBookStore.fragment.BookDetailFragment;
import com.torbedor.iReader.nativeBookStore.fragment.CommonFragmentBase;
import com.torbedor.iReader.nativeBookStore.model.BookDescTypeBean;
import com.torbedor.iReader.nativeBookStore.model.CommentBean;
import com.torbedor.iReader.nativeBookStore.model.CommentMoreReplyBean;
import com.torbedor.iReader.nativeBookStore.model.CommentReplyBean;
import com.torbedor.iReader.nativeBookStore.model.CommentTypeBean;
import com.torbedor.read.R;

import java.util.ArrayList;
import java.util.List;

import comment.CommentListener;

/**
 * 书评功能实现
 */
public class BookCommentPresenter implements CommentListener {
    /**
     * onCommentAdded inserts only while at most five type-7 rows exist; with six already shown,
     * the new comment is not inserted.
     */
    public static final int MAX_VISIBLE_COMMENTS = 5;
    public BookDetailDescAdapter adapter;
    public CommonFragmentBase fragment;
    /**
     * Set only when comments arrive before any type-6 row exists, so they can be fetched later
     * through getComments.
     */
    public List<CommentTypeBean> comments;

    public BookCommentPresenter(BookDetailDescAdapter adapter, CommonFragmentBase fragment) {
        this.adapter = adapter;
        this.fragment = fragment;
    }

    private void applyComments(List<CommentTypeBean> comments) {
        // Without a type-6 row, nothing is drawn; the list is only kept.
        if (adapter.findItemByType(6) == null) {
            this.comments = comments;
            return;
        }
        renderComments(comments);
    }

    public List<CommentTypeBean> getComments() {
        return comments;
    }

    @Override
    public void onCommentsLoaded(boolean isHasMore, boolean isHasNew, List<CommentTypeBean> comments) {
        // The fragment check runs inside the posted task, because the fragment can be destroyed
        // between the callback and the task running.
        IreaderApplication.getInstance().getHandler().post(() -> {
            if (isFragmentInvalid()) return;
            applyComments(comments);
        });
    }

    @Override
    public void onCommentAdded(CommentBean commentBean) {
        IreaderApplication.getInstance().getHandler().post(() -> {
            if (isFragmentInvalid()) return;
            if (commentBean == null) {
                return;
            }
            int commentCount = 0;
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItems().get(i).type == 7) commentCount++;
            }
            if (commentCount > MAX_VISIBLE_COMMENTS) return;

            // Scans from the end for the last row of type 7, 8, 9, 6 or 5 and inserts just after
            // it; for example, a last match at position 6 gives index 7. With no match, nothing is
            // added.
            int index = -1;
            for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
                int type = adapter.getItems().get(i).type;
                if (type == 7
                        || type == 8
                        || type == 9
                        || type == 6
                        || type == 5) {
                    index = i + 1;
                    break;
                }
            }
            if (index < 0) return;

            // For a first comment with no type-6 row, that row is inserted and index moves past
            // it. A new title row goes in at the same index, so the comment inserted next ends up
            // between the two.
            if (commentCount == 0) {
                if (adapter.findItemByType(6) == null) {
                    BookDescTypeBean desc = new BookDescTypeBean();
                    desc.type = 6;
                    adapter.getItems().add(index, desc);
                    adapter.notifyItemInserted(index);
                    index++;
                    BookDescTypeBean titleBean = adapter.findItemByType(10);
                    if (titleBean != null) {
                        titleBean.data = APP.getString(R.string.book_detail_all_comment);
                        adapter.notifyItemChanged(adapter.getItemPosition(titleBean));
                    } else {
                        BookDescTypeBean titleDesc = new BookDescTypeBean();
                        titleDesc.type = 10;
                        titleDesc.data = APP.getString(R.string.book_detail_all_comment);
                        adapter.getItems().add(index, titleDesc);
                        adapter.notifyItemInserted(index);
                    }
                }
            }
            BookDescTypeBean bean = new BookDescTypeBean();
            bean.type = 7;
            bean.data = CommentTypeBean.create(commentBean);
            adapter.getItems().add(index, bean);
            adapter.notifyItemInserted(index);

            // The fragment receives the comment only when it is a BookDetailFragment.
            if (fragment instanceof BookDetailFragment) {
                ((BookDetailFragment) fragment).addComment(commentBean);
            }
        });
    }

    @Override
    public void onReplyAdded(CommentReplyBean commentReplyBean, int commentTypeBeanCount) {
        IreaderApplication.getInstance().getHandler().post(() -> {
            if (isFragmentInvalid()) return;
            // A reply without a parent comment id cannot be placed, so it is ignored.
            if (commentReplyBean == null || TextUtils.isEmpty(commentReplyBean.parentCommentId)) {
                return;
            }

            try {
                // The reply is inserted right after every comment whose id matches, so the newest
                // reply appears first under its parent. The row inserted at i + 1 is type 8, so
                // the loop passes over it.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    BookDescTypeBean descType = adapter.getItems().get(i);
                    if (descType.type == 7) {
                        CommentBean bean = ((CommentTypeBean) descType.data).mCommentBean;
                        if (commentReplyBean.parentCommentId.equals(bean.mId)) {
                            BookDescTypeBean bean1 = new BookDescTypeBean();
                            bean1.type = 8;
                            bean1.data = CommentTypeBean.create(commentReplyBean);
                            int index = adapter.getItemPosition(descType) + 1;
                            adapter.getItems().add(index, bean1);
                            adapter.notifyItemInserted(index);
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        });
    }

    @Override
    public void onDeleteSuccess(String replyId, int parentIndex) {
        // Dialog and toast calls run on the calling thread, before the posted task and regardless
        // of the fragment's state.
        APP.hideProgressDialog();
        APP.showToast(R.string.comment_delete_success);
        IreaderApplication.getInstance().getHandler().post(() -> {
            if (isFragmentInvalid()) return;
            if (TextUtils.isEmpty(replyId)) {
                return;
            }

            try {
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    BookDescTypeBean descType = adapter.getItems().get(i);
                    // Deleted items are flagged and redrawn, not removed. mType 0 matches on the
                    // comment id and mType 1 on the reply id, and the scan stops at the first
                    // match.
                    if (descType.type == 7 || descType.type == 8) {
                        CommentTypeBean bean = (CommentTypeBean) descType.data;
                        if (bean.mType == 0) {
                            if (replyId.equals(bean.mCommentBean.mId)) {
                                bean.mCommentBean.mIsBookDetailDeleted = true;
                                adapter.notifyItemChanged(i);
                                return;
                            }
                        } else if (bean.mType == 1) {
                            if (replyId.equals(bean.mCommentReplyBean.id)) {
                                bean.mCommentReplyBean.mIsBookDetailDeleted = true;
                                adapter.notifyItemChanged(i);
                                return;
                            }
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        });
    }

    @Override
    public void onDeleteFailure(String replyId, int parentIndex) {
        APP.hideProgressDialog();
        APP.showToast(R.string.comment_delete_failure);
    }

    public void renderComments(List<CommentTypeBean> comments) {
        String title;
        if (comments != null && comments.size() > 0) {
            List<BookDescTypeBean> list = new ArrayList<>();
            for (CommentTypeBean commentType : comments) {
                BookDescTypeBean bean = new BookDescTypeBean();
                bean.data = commentType;
                // An mType other than 0, 1 or 2 leaves bean.type at whatever a new
                // BookDescTypeBean starts with.
                switch (commentType.mType) {
                    case 0:
                        bean.type = 7;
                        break;
                    case 1:
                        bean.type = 8;
                        break;
                    case 2:
                        bean.type = 9;
                        break;
                }
                list.add(bean);
            }
            // Rows are appended at the end of the adapter, not placed next to existing comment
            // rows.
            adapter.addItems(list);
            title = APP.getString(R.string.book_detail_all_comment);
        } else {
            // A null or empty list goes through updateType(6) and gets the "no comment" title
            // instead.
            adapter.updateType(6);
            title = APP.getString(R.string.book_detail_no_comment);
        }
        // An existing title row is reused and redrawn; otherwise a new one is appended after the
        // comments.
        BookDescTypeBean titleBean = adapter.findItemByType(10);
        if (titleBean != null) {
            titleBean.data = title;
            adapter.notifyItemChanged(adapter.getItemPosition(titleBean));
        } else {
            BookDescTypeBean titleDesc = new BookDescTypeBean();
            titleDesc.type = 10;
            titleDesc.data = title;
            adapter.addItem(titleDesc);
        }
    }

    private boolean isFragmentInvalid() {
        return fragment == null || fragment.isDestroyed();
    }

    /**
     * This callback and the three after it are accepted but do nothing here.
     */
    @Override
    public void onCommentsLoadFailed(int itemPosition) {

    }

    @Override
    public void onMoreRepliesLoaded(int itemPosition, CommentMoreReplyBean moreReplyBean, List<CommentTypeBean> parentComments) {

    }

    @Override
    public void onMoreRepliesLoadFailed(int itemPosition) {

    }

    @Override
    public void onLoadFinished() {

    }
}
