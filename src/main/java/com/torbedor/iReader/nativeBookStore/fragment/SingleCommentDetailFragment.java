/*
 * Shows one comment and its replies, identified by the topic and comment ids in the arguments,
 * with a reply bar at the bottom. onCreateView builds a CommentCallback for the topic, channel and
 * comment, inflates the list layout, adds the bottom bar and requests page 1. Loads are applied to
 * the adapter on the main thread. The first item of a load supplies the comment that the bottom
 * bar replies to. A new reply is inserted directly after the first item.
 */
package com.torbedor.iReader.nativeBookStore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.nativeBookStore.model.CommentBean;
import com.torbedor.iReader.nativeBookStore.model.CommentReplyBean;
import com.torbedor.iReader.nativeBookStore.model.CommentTypeBean;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.util.List;

import app.bookstore.presenter.CommentCallback;

import app.dialog.LoginChecker;

/**
 * 单一评论 评论详情
 *
 */
public class SingleCommentDetailFragment extends DetailCommentFragment {
    public String       commentId;
    public ViewStub     bottomStub;
    public LinearLayout bottomLayout;
    public CommentBean  comment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bundle is used without a null check, so the arguments are required.
        Bundle bundle = getArguments();
        topicId = bundle.getString("topicId");
        String channel = bundle.getString("channel");
        commentId = bundle.getString("commentId");
        commentPresenter = new CommentCallback(this, topicId);
        commentPresenter.setChannel(channel);
        commentPresenter.setCommentId(commentId);
        // Paging starts at index 1. prepare is called before loadComments, and both run after
        // initBottomBar.
        commentPresenter.setPageIndex(1);
        contentView = inflater.inflate(R.layout.book_detail_comment_list, null);

        initBottomBar(contentView);
        // Ratings are hidden for every channel other than "book", a null channel included.
        commentAdapter.setHideRating(!"book".equals(channel));
        commentPresenter.prepare();
        commentPresenter.loadComments();

        return wrapRootView(contentView);
    }

    @Override
    public void initBottomBar(View rootView) {
        super.initBottomBar(rootView);

        commentTitleBar.setTitleRes(R.string.read_comment);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) commentListView.getLayoutParams();
        // The 48 dp bottom margin keeps the list clear of the bar inflated from the stub.
        params.bottomMargin = Util.dipToPixel2(APP.getAppContext(), 48);
        commentListView.setLayoutParams(params);

        bottomStub = rootView.findViewById(R.id.comment_bottom_layout);
        // A ViewStub can be inflated only once, so this runs once per inflated content view.
        bottomLayout = (LinearLayout) bottomStub.inflate();
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a load has set comment, and opens the dialog only for a
                // logged-in user. The title is filled with the comment author's nickname, and
                // commentId is passed for both id arguments.
                if (comment != null) {
                    if (LoginChecker.checkLogin(getActivity())) {
                        commentPresenter.showReplyDialog(String.format(APP.getString(R.string.comment_reply_window_title), comment.mUserNick),
                                commentId, commentId, null, 0);
                        BEvent.gaEvent("mycomment", "mycomment_reply", null, null);
                    }
                }
            }
        });
    }

    @Override
    public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Forwarded to the presenter's handleScroll, and skipped while no presenter exists.
        if (commentPresenter != null)
            commentPresenter.handleScroll(firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onCommentsLoaded(final boolean hasMore, final boolean skipComment, final List<CommentTypeBean> data) {
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isViewDestroyed()) {
                    return;
                }
                // comment is taken only when the load is not marked skipComment and has items.
                // Items whose mType is 6 hold it inside mCommentTopicBean, other items hold it
                // directly, and each qualifying load overwrites it.
                if (!skipComment && data != null && data.size() > 0) {
                    if (data.get(0).mType == 6) {
                        comment = data.get(0).mCommentTopicBean.mCommentBean;
                    } else {
                        comment = data.get(0).mCommentBean;
                    }

                }
                if (data != null && data.size() > 0) {
                    commentAdapter.appendItems(data);
                }
                // When the presenter reports no further pages, the adapter footer is removed.
                if (!hasMore) {
                    commentAdapter.removeFooter();
                }
            }
        });
    }

    @Override
    public void onReplyAdded(CommentReplyBean reply, int subPosition) {
        final CommentReplyBean newReply = reply;
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isViewDestroyed()) {
                    return;
                }
                // Inserted at index 1, directly after the first item, and the whole list is
                // redrawn, so at least one item must already be present.
                commentAdapter.getItems().add(1, CommentTypeBean.createTopicReply(newReply));
                commentAdapter.notifyDataSetChanged();
            }
        });
    }
}
