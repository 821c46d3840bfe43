package com.torbedor.iReader.nativeBookStore.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.nativeBookStore.fragment.BookDetailFragment;
import com.torbedor.iReader.nativeBookStore.fragment.MoreListFragment;
import com.torbedor.iReader.nativeBookStore.model.BookDescTypeBean;
import com.torbedor.iReader.nativeBookStore.model.BookDetailBean;
import com.torbedor.iReader.nativeBookStore.model.BookKrVolumesBean;
import com.torbedor.iReader.nativeBookStore.model.CommentBean;
import com.torbedor.iReader.nativeBookStore.model.CommentReplyBean;
import com.torbedor.iReader.nativeBookStore.model.CommentTypeBean;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.util.ArrayList;
import java.util.List;

import app.bookstore.presenter.BookDetailPresenter;
import app.bookstore.presenter.CommentCallback;
import app.dialog.LoginChecker;
import app.dialog.StoreImageLoader;
import ui.comment.CommentItemView;

/**
 * The description page of the book detail. Rows by type: 0 a space as tall as the detail
 * header, 1 the comic preview strip, 2 the description, 3 the tags, 5 the catalog entry, 6 the
 * comments heading with "write", 7 a comment, 8 a reply, 9 "more replies", 10 the comments
 * footer ("all comments" or "no comment"), 11 the other edition of the book, 12 recommended
 * books, 13 the other volumes of a boxed set, 14 the book info heading, 15 to 19 info lines.
 * <p>
 * New rows keep that order: a row goes after the last row of the same or a lower type (comments,
 * replies and "more" rows count as one type, kept in the order added).
 */
public class BookDetailDescAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final BookDetailFragment fragment;
    public final CommentCallback commentPresenter;
    public final BookDetailPresenter bookPresenter;
    public final List<BookDescTypeBean> items = new ArrayList<>();
    public final CommentItemView commentViewFactory = new CommentItemView();

    public BookDetailDescAdapter(BookDetailFragment fragment, CommentCallback commentPresenter, BookDetailPresenter bookPresenter) {
        this.fragment = fragment;
        this.commentPresenter = commentPresenter;
        this.bookPresenter = bookPresenter;
    }

    private static int orderOf(int type) {
        return type == 8 || type == 9 ? 7 : type;
    }

    private int insertPositionFor(int type) {
        int order = orderOf(type);
        for (int i = items.size() - 1; i >= 0; i--) {
            if (orderOf(items.get(i).type) <= order) {
                return i + 1;
            }
        }
        return 0;
    }

    public List<BookDescTypeBean> getItems() {
        return items;
    }

    public void addItem(BookDescTypeBean bean) {
        int position = insertPositionFor(bean.type);
        items.add(position, bean);
        notifyItemInserted(position);
    }

    /**
     * Adds rows of one kind (comments with their replies) together, in their order.
     */
    public void addItems(List<BookDescTypeBean> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        int position = insertPositionFor(beans.get(0).type);
        items.addAll(position, beans);
        notifyItemRangeInserted(position, beans.size());
    }

    public void insertItem(BookDescTypeBean bean) {
        addItem(bean);
    }

    public void removeType(int type) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).type == type) {
                items.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * Draws the rows of a type again.
     */
    public void updateType(int type) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type == type) {
                notifyItemChanged(i);
            }
        }
    }

    public BookDescTypeBean findItemByType(int type) {
        for (BookDescTypeBean bean : items) {
            if (bean.type == type) {
                return bean;
            }
        }
        return null;
    }

    public BookDescTypeBean findByType(int type) {
        return findItemByType(type);
    }

    public int getItemPosition(BookDescTypeBean bean) {
        return items.indexOf(bean);
    }

    public int indexOf(BookDescTypeBean bean) {
        return getItemPosition(bean);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        switch (viewType) {
            case 1:
            case 3:
            case 12:
            case 13: {
                HorizontalScrollView scroll = new HorizontalScrollView(context);
                scroll.setHorizontalScrollBarEnabled(false);
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                scroll.addView(row);
                view = scroll;
                break;
            }
            case 7:
                view = commentViewFactory.createView(context);
                break;
            default: {
                TextView text = new TextView(context);
                int padding = Util.dipToPixel(context, 15);
                text.setPadding(padding, padding / 2, padding, padding / 2);
                view = text;
                break;
            }
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final BookDescTypeBean bean = items.get(position);
        View view = holder.itemView;
        view.setOnClickListener(null);
        switch (bean.type) {
            case 0:
                bindHeaderSpace(holder);
                break;
            case 1:
                bindPreviews(row(view), (BookDetailBean) bean.data);
                break;
            case 2: {
                TextView text = (TextView) view;
                text.setText((String) bean.data);
                text.setMaxLines(4);
                text.setOnClickListener(v -> text.setMaxLines(text.getMaxLines() == 4 ? Integer.MAX_VALUE : 4));
                break;
            }
            case 3:
                bindTags(row(view), (String[]) bean.data);
                break;
            case 5:
                text(view, APP.getString(R.string.book_detail_catalog), 16, v -> bookPresenter.openCatalog());
                break;
            case 6:
                text(view, APP.getString(R.string.book_detail_comment_title), 16, v -> {
                    if (LoginChecker.checkLogin(fragment.getActivity())) {
                        commentPresenter.showCommentInput();
                    }
                });
                break;
            case 7:
                bindComment(view, holder, ((CommentTypeBean) bean.data).mCommentBean);
                break;
            case 8:
                bindReply((TextView) view, holder, ((CommentTypeBean) bean.data).mCommentReplyBean);
                break;
            case 9:
                text(view, APP.getString(R.string.comment_show_more_reply), 13, v -> bookPresenter.openComments());
                break;
            case 10:
                text(view, (String) bean.data, 14, v -> bookPresenter.openComments());
                break;
            case 11:
                bindOtherEdition((TextView) view);
                break;
            case 12:
                bindBooks(row(view), (List<BookDetailBean>) bean.data);
                break;
            case 13:
                BookKrVolumesBean volumes = (BookKrVolumesBean) bean.data;
                bindBooks(row(view), volumes == null ? null : volumes.bookVolumesList);
                break;
            case 14:
                text(view, APP.getString(R.string.book_detail_info), 16, null);
                break;
            default:
                text(view, bean.data instanceof String ? (String) bean.data : null, 13, null);
                break;
        }
    }

    private static LinearLayout row(View view) {
        return (LinearLayout) ((HorizontalScrollView) view).getChildAt(0);
    }

    private static void text(View view, String value, int sizeSp, View.OnClickListener click) {
        TextView text = (TextView) view;
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        text.setText(value);
        text.setOnClickListener(click);
        text.setClickable(click != null);
    }

    /**
     * The space for the detail header: the list lies under the whole header, so its first row
     * starts below it.
     */
    private void bindHeaderSpace(final RecyclerView.ViewHolder holder) {
        int height = 0;
        if (fragment.headerRootLayout != null) {
            height = fragment.headerRootLayout.getMeasuredHeight();
            if (fragment.headerRootLayout.getMeasuredHeight() == 0) {
                // Not laid out yet: measured again after the next layout pass.
                fragment.headerRootLayout.post(() -> notifyItemChanged(0));
            }
        }
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    private void bindPreviews(LinearLayout row, final BookDetailBean book) {
        row.removeAllViews();
        if (book == null || book.mPreviews == null) {
            return;
        }
        Context context = row.getContext();
        for (int i = 0; i < book.mPreviews.length; i++) {
            final int index = i;
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = Util.dipToPixel(context, 100);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(Util.dipToPixel(context, 5), 0, 0, 0);
            StoreImageLoader.loadImage(image, book.mPreviews[i].mSmall);
            image.setOnClickListener(v -> fragment.showCartoonPreview(v, book.mPreviews, index));
            row.addView(image, lp);
        }
    }

    private void bindTags(LinearLayout row, String[] tags) {
        row.removeAllViews();
        if (tags == null) {
            return;
        }
        int padding = Util.dipToPixel(row.getContext(), 10);
        for (final String tag : tags) {
            if (TextUtils.isEmpty(tag)) {
                continue;
            }
            TextView label = new TextView(row.getContext());
            label.setPadding(padding, padding / 2, padding, padding / 2);
            label.setText(tag);
            label.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString(MoreListFragment.KEYWORD_KEY, tag);
                bundle.putString("TITLE_NAME", tag);
                BookStoreFragmentManager.getInstance().startFragment(17, bundle);
            });
            row.addView(label);
        }
    }

    private void bindComment(View view, final RecyclerView.ViewHolder holder, final CommentBean comment) {
        if (comment == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.comment_user_name)).setText(comment.mUserNick);
        ((TextView) view.findViewById(R.id.comment_text)).setText(comment.isDeleted()
                ? APP.getString(R.string.comment_is_deleted_text) : comment.mContent);
        ((TextView) view.findViewById(R.id.comment_status)).setText(comment.getShowTime());
        ((TextView) view.findViewById(R.id.comment_zan)).setText(String.valueOf(comment.mAgree));
        view.findViewById(R.id.comment_agreeview).setOnClickListener(comment.mIsCanAgree ? v -> {
            if (!LoginChecker.checkLogin(fragment.getActivity())) {
                return;
            }
            comment.mAgree++;
            comment.mIsCanAgree = false;
            notifyItemChanged(holder.getAdapterPosition());
            commentPresenter.likeComment(comment.mId);
        } : null);
        view.findViewById(R.id.comment_reply).setOnClickListener(v -> {
            if (LoginChecker.checkLogin(fragment.getActivity())) {
                String title = String.format(APP.getString(R.string.comment_reply_window_title), comment.mUserNick);
                commentPresenter.showReplyWindow(title, comment.mId, comment.mId, null, holder.getAdapterPosition());
            }
        });
        View delete = view.findViewById(R.id.comment_delete);
        boolean mine = !comment.isDeleted() && comment.mUserName != null
                && comment.mUserName.equals(Account.getInstance().getUserName());
        delete.setVisibility(mine ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(mine ? v -> commentPresenter.deleteAt(comment.mId, holder.getAdapterPosition()) : null);
    }

    private void bindReply(TextView view, final RecyclerView.ViewHolder holder, final CommentReplyBean reply) {
        if (reply == null) {
            return;
        }
        String content = reply.isDeleted() ? APP.getString(R.string.comment_is_deleted_text) : reply.content;
        text(view, reply.nickName + ": " + content, 13, v -> {
            if (LoginChecker.checkLogin(fragment.getActivity())) {
                String title = String.format(APP.getString(R.string.comment_reply_window_title), reply.nickName);
                commentPresenter.showReplyWindow(title, reply.parentCommentId, reply.id, reply, holder.getAdapterPosition());
            }
        });
    }

    /**
     * The book's other edition (web serial or e-book), when it has one.
     */
    private void bindOtherEdition(TextView view) {
        final BookDetailBean detail = fragment.bookDetail;
        boolean has = detail != null && !TextUtils.isEmpty(detail.mRelBookId) && !"0".equals(detail.mRelBookId);
        view.setVisibility(has ? View.VISIBLE : View.GONE);
        if (has) {
            text(view, APP.getString(R.string.book_detail_other_edition), 14, v -> bookPresenter.loadRelatedBook(detail.mType == 0));
        }
    }

    private void bindBooks(LinearLayout row, List<BookDetailBean> books) {
        row.removeAllViews();
        if (books == null) {
            return;
        }
        Context context = row.getContext();
        int width = Util.dipToPixel(context, 80);
        for (final BookDetailBean book : books) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            final ImageView cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(cover, new LinearLayout.LayoutParams(width, width * 4 / 3));
            StoreImageLoader.loadImage(cover, book.mCover);
            TextView name = new TextView(context);
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setText(book.mName);
            cell.addView(name, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            cell.setOnClickListener(v -> BookStoreFragmentManager.getInstance().openBookDetail(book.mId, book.mCover,
                    book.mName, book.mAuthor, book.mIsKrForbid, cover));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(Util.dipToPixel(context, 10), 0, 0, 0);
            row.addView(cell, lp);
        }
    }
}
