/*
 * Feeds a pinned-section list of comments, their replies, "more replies" rows, section headings
 * and an optional loading footer, all held in one flat ListItem list. Reply and progress rows sit
 * directly after their parent TYPE_BOOK row, and click handlers find that parent by walking back
 * to the nearest TYPE_BOOK entry. Likes, replies, deletions and loads of more replies are handed
 * to the CommentPresenter together with list positions. The list is then changed through
 * insertReply, insertItems, removeItem, appendItems or setItems. When a footer exists, setItems
 * and appendItems keep it as the last entry.
 */
package app.comment;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chaozh.iReader.ZaldaVan.R;
import com.torbedor.iReader.account.vip.view.VipAvatarCircleImageView;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.nativeBookStore.ui.view.AgreeView;
import com.torbedor.iReader.nativeBookStore.ui.view.BottomLineLinearLayout;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.MaterialProgressBar;
import com.torbedor.iReader.ui.extension.view.PinnedSectionListView;

import app.zaldavan.presenter.CommentPresenter;
import app.store.model.Book;
import app.store.model.Comment;
import app.store.model.ListItem;
import app.store.model.Progress;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论adapter，用于bookdetail评论列表中一些评论相关的ListView
 */
public class CommentAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Number of replies left visible under a comment when its replies are folded. A Progress whose
     * state equals this value is treated as folded.
     */
    public static final int FOLDED_REPLY_COUNT = 2;
    public Context context;
    public ArrayList<ListItem> items;
    public boolean hideRating;
    public ListItem footerItem;
    public int avatarSize;
    public int itemMargin;
    public int replyIndent;
    public int commentPadding;
    public int smallPadding;
    /**
     * Receives every user action from the row views, such as like, reply, delete, load more.
     */
    public CommentPresenter listener;

    /**
     * These values double as ListItem.type values and as view types, so getViewTypeCount must stay
     * at 6 to cover 0 to 5.
     */
    public final static int TYPE_BOOK = 0;
    public final static int TYPE_COMMENT = 1;
    public final static int TYPE_PROGRESS = 2;
    public final static int TYPE_HOT_COMMENT_HEAD = 3;
    public final static int TYPE_RECENT_COMMENT_HEAD = 4;
    public final static int TYPE_FOOTER = 5;

    public CommentAdapter(Context context, CommentPresenter listener) {
        this(context, listener, true);
    }

    /**
     * Dimensions are converted from dp once here. footerItem is created even when it is not shown;
     * its type tells setItems() whether to append it.
     */
    public CommentAdapter(Context context, CommentPresenter listener, boolean showFooter) {
        avatarSize = Util.dipToPixel(APP.getAppContext(), 54);
        itemMargin = Util.dipToPixel(APP.getAppContext(), 16);
        replyIndent = Util.dipToPixel(APP.getAppContext(), 15);
        commentPadding = Util.dipToPixel(APP.getAppContext(), 9);
        smallPadding = Util.dipToPixel(APP.getAppContext(), 5);
        items = new ArrayList<ListItem>();
        // The rating bar stays hidden until setHideRating(false) is called.
        hideRating = true;
        this.context = context;
        this.listener = listener;
        footerItem = new ListItem();
        if (showFooter) {
            footerItem.type = TYPE_FOOTER;
            items.add(footerItem);
        }
    }

    public void setHideRating(boolean hide) {
        hideRating = hide;
    }

    /**
     * Acts only when the last entry is the footer. A state of 2 makes getView show the "nothing
     * more" text, and any other value shows the spinner. The list is redrawn only when the state
     * actually changes.
     */
    public void setFooterState(int state) {
        if (items.size() > 0) {
            ListItem footer = items.get(items.size() - 1);
            if (footer.type == TYPE_FOOTER) {
                int old = footer.visible;
                footer.visible = state;
                if (old != state) {
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * footerItem keeps TYPE_FOOTER here, so a later setItems call appends it again.
     */
    public void removeFooter() {
        if (items.size() > 0) {
            ListItem footer = items.get(items.size() - 1);
            if (footer.type == TYPE_FOOTER) {
                items.remove(items.size() - 1);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Inserts the new rows before the footer so that it stays last. It reads the last entry
     * without a size check, so items must not be empty.
     */
    public void appendItems(ArrayList<ListItem> list) {
        if (list != null) {
            if (items.get(items.size() - 1).type == TYPE_FOOTER) {
                items.addAll(items.size() - 1, list);
            } else {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Does not notify the list; the caller has to call notifyDataSetChanged itself.
     */
    public void addItem(ListItem item) {
        items.add(item);
    }

    /**
     * book is the index of the parent TYPE_BOOK row. The new reply goes directly under it, then
     * the scan walks over the following reply rows so that the visible count stays folded.
     * Example: parent at 3 with replies at 4 and 5 and another comment at 6. After the insert, the
     * replies are at 4, 5 and 6 and the next comment is at 7. last stops at 7, and 7 - 4 = 3
     * exceeds 2. A folded Progress is therefore inserted at 7 and row 6 is removed, leaving two
     * replies and a "more" row.
     */
    public void insertReply(Comment comment, int book) {
        if (book >= items.size()) {
            return;
        }
        if (items.get(book).book != null) {
            items.get(book).book.replyAll++;
        }
        final ListItem item = ListItem.fromComment(comment);
        items.add(book + 1, item);
        int last = book + 1;
        // If the list ends while still on reply rows, the loop exits without folding or removing
        // anything.
        while (last < items.size()) {
            if (items.get(last).comment != null) {
                last++;
            } else {
                if (items.get(last).progress == null) {
                    if (last - (book + 1) > FOLDED_REPLY_COUNT) {
                        Progress progress = new Progress();
                        progress.isActive = false;
                        progress.state = FOLDED_REPLY_COUNT;
                        progress.count = FOLDED_REPLY_COUNT;
                        // The folded row stores the parent's book.author, which is later passed to
                        // loadMoreReplies as progress.text.
                        progress.text = items.get(book).book.author;

                        items.add(last, ListItem.fromProgress(progress));
                        items.remove(last - 1);
                    }
                } else if (last > book + 1) {
                    items.remove(last - 1);
                }
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Ends with footerItem when the adapter was built with a footer.
     */
    public void setItems(ArrayList<ListItem> list) {
        // The same footerItem instance is appended each time, so its visible state carries over
        // between calls.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        if (footerItem.type == TYPE_FOOTER) {
            items.add(footerItem);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * Unknown types map to TYPE_BOOK, which keeps the result inside the 0 to 5 range declared by
     * getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        int type = items.get(position).type;
        switch (type) {
            case TYPE_COMMENT:
                return TYPE_COMMENT;
            case TYPE_PROGRESS:
                return TYPE_PROGRESS;
            case TYPE_HOT_COMMENT_HEAD:
                return TYPE_HOT_COMMENT_HEAD;
            case TYPE_RECENT_COMMENT_HEAD:
                return TYPE_RECENT_COMMENT_HEAD;
            case TYPE_FOOTER:
                return TYPE_FOOTER;
            default:
                return TYPE_BOOK;
        }
    }

    /**
     * Holders cache the child views of an inflated row in the row's tag, so recycled rows skip
     * findViewById.
     */
    public static class CommentViewHolder {
        public BottomLineLinearLayout rootLayout;
        public VipAvatarCircleImageView avatarView;
        public TextView userNameText;
        public View authorTag;
        public TextView statusText;
        public TextView contentText;
        public TextView zanText;
        public RatingBar ratingBar;
        public AgreeView agreeView;
        public LinearLayout replyLayout;
        public TextView replyText;
        public View deleteButton;
    }

    public static class ReplyViewHolder {
        public BottomLineLinearLayout rootLayout;
        public LinearLayout replyLayout;
        public TextView contentText;
        public ImageView deleteButton;
    }

    public static class MoreReplyViewHolder {
        public TextView moreReplyText;
        public TextView collapseText;
        public MaterialProgressBar loadingBar;
    }

    public static class HeaderViewHolder {
        public TextView titleText;
    }

    /**
     * Each bind method either reuses convertView with its cached holder or inflates a new row. The
     * result must match the type from getItemViewType, because the list recycles rows per type.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ListItem item = items.get(position);
        switch (item.type) {
            case TYPE_BOOK:
                convertView = bindCommentView(convertView, position, item.book);
                break;
            case TYPE_COMMENT:
                convertView = bindReplyView(convertView, position, item.comment);
                break;
            case TYPE_PROGRESS:
                convertView = bindMoreReplyView(convertView, position, item.progress);
                break;
            case TYPE_HOT_COMMENT_HEAD:
            case TYPE_RECENT_COMMENT_HEAD:
                convertView = bindHeaderView(convertView, item);
                break;
            case TYPE_FOOTER: {
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.chat_story_book_detail_list_footer, null);
                }
                // state 2: nothing more to load
                if (item.visible == 2) {
                    convertView.findViewById(R.id.loading_progress).setVisibility(View.GONE);
                    convertView.findViewById(R.id.loading_tv).setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.loading_progress).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.loading_tv).setVisibility(View.GONE);
                }
            }
            break;
        }
        return convertView;
    }

    private View bindCommentView(View convertView, final int position, final Book book) {
        CommentViewHolder holder = null;
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = View.inflate(context, R.layout.chat_story_book_detail_comment_item, null);
            holder.rootLayout = (BottomLineLinearLayout) convertView.findViewById(R.id.comment_root_layout);
            holder.avatarView = (VipAvatarCircleImageView) convertView.findViewById(R.id.comment_icon);
            holder.userNameText = (TextView) convertView.findViewById(R.id.comment_user_name);
            holder.authorTag = convertView.findViewById(R.id.comment_author_tag);
            holder.statusText = (TextView) convertView.findViewById(R.id.comment_status);
            holder.contentText = (TextView) convertView.findViewById(R.id.comment_text);
            holder.zanText = (TextView) convertView.findViewById(R.id.comment_zan);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.comment_ratingbar);
            holder.agreeView = (AgreeView) convertView.findViewById(R.id.comment_agreeview);
            holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.comment_reply);
            holder.replyText = (TextView) convertView.findViewById(R.id.comment_reply_text);
            holder.deleteButton = convertView.findViewById(R.id.comment_delete);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // When replies or a "more" row follow, the divider is turned off and the bottom padding
        // shrinks, so the comment joins its replies visually. Padding is written only when the
        // recycled row's value differs.
        if (items.size() > position + 1
                && (items.get(position + 1).type == TYPE_COMMENT || items.get(position + 1).type == TYPE_PROGRESS)) {
            holder.rootLayout.setLineEnable(false);
            if (holder.rootLayout.getPaddingBottom() != smallPadding) {
                holder.rootLayout.setPadding(holder.rootLayout.getPaddingLeft(),
                        holder.rootLayout.getPaddingTop(),
                        holder.rootLayout.getPaddingRight(),
                        smallPadding);
            }
        } else {
            holder.rootLayout.setLineEnable(true);
            if (holder.rootLayout.getPaddingBottom() != commentPadding) {
                holder.rootLayout.setPadding(holder.rootLayout.getPaddingLeft(),
                        holder.rootLayout.getPaddingTop(),
                        holder.rootLayout.getPaddingRight(),
                        commentPadding);
            }
        }

        final CommentViewHolder finalHolder = holder;
        // INVISIBLE rather than GONE keeps the tag's space in the layout.
        holder.authorTag.setVisibility(book.isFavorite ? View.VISIBLE : View.INVISIBLE);
        // book.isVisible marks a comment that the user can still like. The click handler clears
        // it, so a second tap does nothing.
        holder.agreeView.reset(book.isVisible);
        holder.agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!book.isVisible) {
                    return;
                }
                // The count and colour are updated locally right away, before likeComment is sent
                // with book.author.
                book.readCount++;
                book.isVisible = false;
                finalHolder.zanText.setText(String.valueOf(book.readCount));
                finalHolder.zanText.setTextColor(getContext(CommentAdapter.this)
                        .getResources().getColor(R.color.md_text_color));
                finalHolder.agreeView.startAgree();
                getListener(CommentAdapter.this).likeComment(book.author);
            }
        });

        holder.zanText.setTextColor(context.getResources().getColor(
                book.isVisible ? R.color.book_detail_comment_text_def : R.color.md_text_color));
        holder.userNameText.setText(book.cover);
        holder.statusText.setText(book.getKey());
        // Deleted comments show a placeholder string instead of book.bookId.
        holder.contentText.setText(book.isDeleted() ? APP.getString(R.string.comment_is_deleted_text)
                : book.bookId);
        holder.zanText.setText(String.valueOf(book.readCount));
        if (hideRating) {
            holder.ratingBar.setVisibility(View.GONE);
        } else {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.ratingBar.setRating(book.format);
        }
        // The default icon is set first, so a recycled row never keeps the previous comment's
        // avatar while the new one loads.
        holder.avatarView.setImageResource(R.mipmap.comment_item_user_icon);
        holder.replyText.setText(String.valueOf(book.replyAll));
        // Tapping the row opens the reply window with book.author passed as both ids, no reply
        // object, and this row's position as the parent index.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListener(CommentAdapter.this).showReplyWindow(
                        String.format(APP.getString(R.string.comment_reply_window_title), book.cover),
                        book.author, book.author, null, position);
            }
        });
        // The delete button is shown only for a comment that is not deleted and whose isbn equals
        // the signed-in user name.
        if (!book.isDeleted() && book.isbn != null && book.isbn.equals(Account.getInstance().getUserName())) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getListener(CommentAdapter.this).confirmDeleteComment(book.author, position);
                }
            });
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
        holder.avatarView.setVip(book.isLocal);
        if (!TextUtils.isEmpty(book.publisher)) {
            final String downloadFullIconPathHashCode = FileDownloadConfig.getDownloadFullIconPathHashCode(book.publisher);
            // The tag holds the key of the last requested avatar. The response below sets the
            // bitmap only if the tag still matches, so a late response for a recycled row is
            // ignored.
            holder.avatarView.setTag(downloadFullIconPathHashCode);
            VolleyLoader.getInstance().get(book.publisher, downloadFullIconPathHashCode,
                    new ImageListener() {
                        @Override
                        public void onErrorResponse(ErrorVolley arg0) {
                        }

                        @Override
                        public void onResponse(ImageContainer container, boolean arg1) {
                            // A bitmap that is null or already recycled is skipped.
                            if (container.getBitmap() != null && !container.getBitmap().isRecycled()
                                    && downloadFullIconPathHashCode.endsWith((String)finalHolder.avatarView.getTag())) {
                                finalHolder.avatarView.setImageBitmap(container.getBitmap());
                            }
                        }
                    });
        }
        return convertView;
    }

    private View bindReplyView(View convertView, final int position, final Comment comment) {
        ReplyViewHolder holder = null;
        if (convertView == null) {
            holder = new ReplyViewHolder();
            convertView = View.inflate(context, R.layout.chat_story_book_detail_comment_reply_item, null);
            holder.rootLayout = (BottomLineLinearLayout) convertView.findViewById(R.id.reply_comment_root_layout);
            holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.reply_comment_view_layout);
            holder.contentText = (TextView) convertView.findViewById(R.id.reply_content_text);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.comment_reply_delete);
            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }
        // If a row follows that is neither a reply nor a "more" row, this is the last reply of its
        // group, so the divider runs full width and replyIndent is added below. Otherwise,
        // including when this is the list's final row, the divider is inset by itemMargin and
        // there is no bottom padding.
        if (items.size() > position + 1 &&
                (items.get(position + 1).type != TYPE_COMMENT && items.get(position + 1).type != TYPE_PROGRESS)) {
            holder.rootLayout.setLinePaddingRight(0);
            if (holder.rootLayout.getPaddingBottom() != replyIndent) {
                holder.rootLayout.setPadding(0, 0, 0, replyIndent);
            }
        } else {
            holder.rootLayout.setLinePaddingRight(itemMargin);
            if (holder.rootLayout.getPaddingBottom() != 0) {
                holder.rootLayout.setPadding(0, 0, 0, 0);
            }
        }
        // Only the signed-in user's own non-deleted replies get a delete button, which passes
        // comment.id.
        if (!comment.isDeleted() && comment.userName != null &&
                comment.userName.equals(Account.getInstance().getUserName())) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getListener(CommentAdapter.this).confirmDeleteComment(comment.id, position);
                }
            });
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
        // Names and content are HTML-escaped because the formatted text is parsed by
        // Html.fromHtml, so user text cannot turn into markup.
        String replyToUserName = htmlText(comment.nick);
        String replyToName = htmlText(comment.repliedNick);
        // A name that matches comment.authorId is tagged with the author label.
        if (!TextUtils.isEmpty(comment.userName) && comment.userName.equals(comment.authorId)) {
            replyToUserName = replyToUserName + "(" + APP.getAppContext().getResources().getString(R.string.chat_comment_author) + ")";
        }
        if (!TextUtils.isEmpty(comment.repliedName) && comment.repliedName.equals(comment.authorId)) {
            replyToName = replyToName + "(" + APP.getAppContext().getResources().getString(R.string.chat_comment_author) + ")";
        }

        String commentReply = null;
        // When parentId differs from rootId, the two-name format is used. Otherwise only the
        // replier's name is shown.
        if (comment.parentId != null && !comment.parentId.equals(comment.rootId)) {
            commentReply = String.format(APP.getString(R.string.comment_reply_other_name), replyToUserName,
                    replyToName, comment.isDeleted() ? APP.getString(R.string.comment_is_deleted_text)
                            : htmlText(comment.content));

        } else {
            commentReply = String.format(APP.getString(R.string.comment_reply_name),
                    replyToUserName, comment.isDeleted() ? APP.getString(R.string.comment_is_deleted_text)
                            : htmlText(comment.content));
        }
        // Deleted replies show the placeholder string instead of their content in either format.
        holder.contentText.setText(Html.fromHtml(commentReply));
        holder.replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping one's own reply does nothing.
                if (Account.getInstance().getUserName().equals(comment.userName)) {
                    return;
                }
                // Walks back to the parent comment. For a reply at 5 under a comment at 3, it
                // checks 4 (a reply) and stops at 3, which becomes the index passed to
                // showReplyWindow.
                int book = position - 1;
                while (book >= 0 && items.get(book).type != TYPE_BOOK) {
                    book--;
                }
                if (book >= 0) {
                    getListener(CommentAdapter.this).showReplyWindow(
                            String.format(APP.getString(R.string.comment_reply_window_title), comment.nick),
                            comment.rootId, comment.id, comment, book);
                }
            }
        });
        return convertView;
    }

    private static String htmlText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    private View bindMoreReplyView(View convertView, final int position, final Progress progress) {
        MoreReplyViewHolder holder = null;
        if (convertView == null) {
            holder = new MoreReplyViewHolder();
            convertView = View.inflate(context, R.layout.book_detail_comment_more_reply_item, null);
            holder.moreReplyText = (TextView) convertView.findViewById(R.id.more_reply_text);
            holder.collapseText = (TextView) convertView.findViewById(R.id.collapse_text);
            holder.loadingBar = (MaterialProgressBar) convertView.findViewById(R.id.comment_loading_bar);
            convertView.setTag(holder);
        } else {
            holder = (MoreReplyViewHolder) convertView.getTag();
        }
        // An active Progress is loading, so only the spinner is shown and its click handler is
        // cleared.
        if (progress.isActive) {
            holder.moreReplyText.setVisibility(View.GONE);
            holder.moreReplyText.setOnClickListener(null);
            holder.collapseText.setVisibility(View.GONE);
            holder.loadingBar.setVisibility(View.VISIBLE);
        } else {
            holder.moreReplyText.setVisibility(View.VISIBLE);
            holder.loadingBar.setVisibility(View.GONE);
            // "Show more" is offered when position is negative or state has not passed position.
            // Otherwise a "no more replies" text is shown with no click action.
            if (progress.position < 0 || progress.state <= progress.position) {
                holder.moreReplyText.setText(R.string.comment_show_more_reply);
                holder.moreReplyText.setTag(progress);
                holder.moreReplyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Progress is read from the view's tag and marked active. The
                        // immediate redraw swaps in the spinner before loadMoreReplies runs with
                        // the row above as the anchor.
                        Progress progress = (Progress) v.getTag();
                        progress.isActive = true;
                        notifyDataSetChanged();
                        getListener(CommentAdapter.this).loadMoreReplies(
                                progress.text, progress.state, progress.count, position - 1);
                    }
                });
            } else {
                holder.moreReplyText.setText(R.string.comment_no_more_reply);
                holder.moreReplyText.setOnClickListener(null);
            }
            // A folded Progress has nothing to collapse, so the link is hidden. INVISIBLE keeps
            // its space.
            if (progress.state == FOLDED_REPLY_COUNT) {
                holder.collapseText.setVisibility(View.INVISIBLE);
            } else {
                holder.collapseText.setVisibility(View.VISIBLE);
                holder.collapseText.setTag(progress);
                holder.collapseText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Progress tag = (Progress) v.getTag();
                        int book = position - 1;
                        // For an expanded group, the search for the parent starts (state - 2) *
                        // count rows back and then walks back to the nearest TYPE_BOOK. For
                        // example, position 20 with state 4 and count 5 starts at 10.
                        if (tag.state > FOLDED_REPLY_COUNT && tag.count > 0) {
                            book = position - (tag.state - FOLDED_REPLY_COUNT) * tag.count;
                        }
                        while (book >= 0 && items.get(book).type != TYPE_BOOK) {
                            book--;
                        }
                        if (book >= 0) {
                            // keep the first folded replies, drop the expanded ones
                            int first = book + tag.count + 1;
                            // Removing at the fixed index first deletes a contiguous range,
                            // because each removal shifts the next row into that index. With book
                            // 10, count 2 and position 17, four removals at 13 delete rows 13 to
                            // 16, so replies 11 and 12 remain and the "more" row moves to 13.
                            for (int i = book + tag.count + 1; i < position; i++) {
                                items.remove(first);
                            }
                            tag.reset();
                            notifyDataSetChanged();
                        }
                        // The analytics event is sent with progress.text even when no parent row
                        // was found.
                        BEvent.gaEvent("ZaldaVan", "comment_stop", progress.text, null);
                    }
                });

            }
        }
        return convertView;
    }

    private View bindHeaderView(View convertView, ListItem item) {
        HeaderViewHolder holder = null;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = View.inflate(context, R.layout.comment_detail_header_item, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.comment_header_title);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        if (item.type == TYPE_HOT_COMMENT_HEAD) {
            holder.titleText.setText(R.string.book_detail_hot_comment);
        } else if (item.type == TYPE_RECENT_COMMENT_HEAD) {
            holder.titleText.setText(R.string.book_detail_recent_comment);
        }
        return convertView;
    }


    /**
     * Both kinds of section heading stay pinned at the top while the list scrolls.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == TYPE_RECENT_COMMENT_HEAD || viewType == TYPE_HOT_COMMENT_HEAD;
    }

    /**
     * Returns the live list itself, so changes made by callers show up only after the adapter is
     * notified.
     */
    public List<ListItem> getItemList() {
        return items;
    }

    /**
     * These static accessors let the click handlers read the adapter's context, listener and items
     * as they are when a click happens.
     */
    public static Context getContext(CommentAdapter adapter) {
        return adapter.context;
    }

    public static CommentPresenter getListener(CommentAdapter adapter) {
        return adapter.listener;
    }

    public static ArrayList<ListItem> getItems(CommentAdapter adapter) {
        return adapter.items;
    }

    /**
     * Inserts after position, for example after the last reply currently shown. It does not check
     * for the footer.
     */
    public void insertItems(List<ListItem> list, int position) {
        items.addAll(position + 1, list);
        notifyDataSetChanged();
    }

    public void removeItem(int pos) {
        items.remove(pos);
        notifyDataSetChanged();
    }


    /**
     * Drops the Context reference. getView and the like handler both use context, so this should
     * happen only once the list no longer shows rows.
     */
    public void release() {
        this.context = null;
    }
}
