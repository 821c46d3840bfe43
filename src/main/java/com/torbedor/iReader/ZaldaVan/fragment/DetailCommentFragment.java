/*
 * Shows one topic's comments in a ListView through CommentAdapter. CommentPresenter does the
 * loading, posting and deleting and calls back through the CommentListView methods. Every callback
 * goes through post(), which moves it to the main thread and drops it once the fragment is
 * finishing. Loading starts with the hot comments when the view is made, and the scroll listener
 * asks for later pages. Replies are inserted under their comment, and the "more replies" progress
 * row after them is then updated.
 */
package com.torbedor.iReader.ZaldaVan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbedor.iReader.app.APP;
import com.torbedor.read.R;

import java.util.ArrayList;
import java.util.List;

import app.comment.CommentAdapter;
import app.dialog.LoginChecker;
import app.store.model.Book;
import app.store.model.Comment;
import app.store.model.ListItem;
import app.store.model.Progress;
import app.zaldavan.presenter.CommentPresenter;
import view.CommentListView;

/**
 * The comments of a chat story (or of another topic reached through a comment link): the hot
 * comments and all comments, paged as the list is scrolled, with replies; writing a comment needs
 * a signed-in user. Arguments: "topicId" and "channel" (default "zaldavan").
 */
public class DetailCommentFragment extends ZaldaVanFragmentBase implements CommentListView {

    public String topicId;
    public CommentPresenter presenter;
    public CommentAdapter adapter;
    public ListView listView;
    public TextView statusView;
    public TextView countView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments become an empty bundle, so topicId may be null and the channel falls
        // back to "zaldavan".
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        topicId = args.getString("topicId");
        presenter = new CommentPresenter(this, topicId);
        String channel = args.getString("channel");
        presenter.setChannel(channel == null ? "zaldavan" : channel);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = column(context);
        root.setBackgroundColor(0xFFFFFFFF);
        countView = label(context, APP.getString(R.string.chat_story_comments), 18);
        root.addView(countView);
        statusView = label(context, null, 13);
        // Tapping the status line, as after a first-page network error, starts again from the hot
        // comments.
        statusView.setOnClickListener(v -> presenter.loadHotComments());
        root.addView(statusView);
        adapter = new CommentAdapter(context, presenter);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Every scroll event is forwarded; the presenter decides from the three counts
                // whether to load the next page.
                presenter.onLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(button(context, R.string.comment_write_hint, v -> {
            // The comment window opens only when LoginChecker reports a signed-in user.
            if (LoginChecker.checkLogin(getActivity())) {
                presenter.showCommentWindow();
            }
        }));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.loadHotComments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
        adapter.release();
    }

    @Override
    public void showLoading() {
        post(() -> statusView.setText(R.string.chat_story_loading));
    }

    @Override
    public void showComments(final boolean hasMore, final boolean append, final List<ListItem> comments) {
        post(() -> {
            statusView.setText(null);
            // A null list shows as empty; the rows are copied into a new ArrayList before they
            // reach the adapter.
            ArrayList<ListItem> rows = comments == null ? new ArrayList<>() : new ArrayList<>(comments);
            // Rows are appended only when append is asked and the adapter already has rows; an
            // append to an empty list sets the items instead.
            if (append && adapter.getCount() > 0) {
                adapter.appendItems(rows);
            } else {
                adapter.setItems(rows);
            }
            if (!hasMore) {
                adapter.removeFooter();
            }
        });
    }

    @Override
    public void showNetError(final int page) {
        post(() -> {
            // A failure on the first page with nothing shown goes to the status line, where a tap
            // retries. Any later failure only shows a toast and keeps the rows already shown.
            if (page <= 1 && adapter.getCount() == 0) {
                statusView.setText(R.string.cartoon_chapter_load_error);
            } else {
                APP.showToast(R.string.cartoon_chapter_load_error);
            }
        });
    }

    @Override
    public void setTotalCount(final int count) {
        post(() -> countView.setText(APP.getString(R.string.chat_story_comments) + " (" + count + ")"));
    }

    @Override
    public void onCommentDeleted(String commentId, final int position) {
        post(() -> {
            APP.hideProgressDialog();
            APP.showToast(R.string.comment_delete_success);
            // The position is checked against the adapter's count, so a position that no longer
            // fits removes nothing.
            if (position >= 0 && position < adapter.getCount()) {
                adapter.removeItem(position);
            }
        });
    }

    @Override
    public void onCommentDeleteFailed(String commentId, int position) {
        post(() -> {
            APP.hideProgressDialog();
            APP.showToast(R.string.comment_delete_failure);
        });
    }

    @Override
    public void addComment(final Book comment) {
        post(() -> {
            List<ListItem> rows = new ArrayList<>();
            rows.add(ListItem.fromBook(comment));
            adapter.insertItems(rows, -1);
        });
    }

    @Override
    public void addReply(final Comment reply, final int position) {
        post(() -> {
            adapter.insertReply(reply, position);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void showReplies(final int position, final Progress progress, final List<ListItem> replies) {
        post(() -> {
            int count = replies == null ? 0 : replies.size();
            if (count > 0) {
                adapter.insertItems(replies, position);
            }
            // The progress row is looked for right after the inserted replies: for a comment at
            // position 4 with 3 replies, at index 8; with no replies, at 5.
            stopReplyLoading(position + 1 + count, progress);
        });
    }

    @Override
    public void onRepliesFailed(final int position) {
        post(() -> {
            APP.showToast(R.string.cartoon_chapter_load_error);
            // On failure no replies were added, so the progress row is looked for at position + 1
            // and its spinner is stopped without new page data.
            stopReplyLoading(position + 1, null);
        });
    }

    /**
     * The "more replies" row at index stops its spinner and takes the next page and page count of
     * the page just loaded.
     */
    private void stopReplyLoading(int index, Progress loaded) {
        List<ListItem> rows = adapter.getItemList();
        // Nothing changes unless the index is in range and that row is a progress row; the adapter
        // is told to redraw either way.
        if (index < rows.size() && rows.get(index).type == CommentAdapter.TYPE_PROGRESS) {
            Progress row = rows.get(index).progress;
            row.isActive = false;
            // When loaded is null, only the spinner stops and the row keeps its old state and
            // position.
            if (loaded != null) {
                row.state = loaded.state;
                row.position = loaded.position;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void post(final Runnable action) {
        APP.postToMainHandler(() -> {
            if (!isFinishing()) {
                action.run();
            }
        });
    }

    @Override
    public String getScreenName() {
        return "ChatStoryComments";
    }
}
