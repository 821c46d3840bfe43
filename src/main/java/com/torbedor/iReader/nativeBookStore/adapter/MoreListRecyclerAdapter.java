/*
 * Shows a list of books followed by one footer row that drives paging. Binding the footer while
 * more data is expected and no load is flagged starts its spinner and calls onLoadMore. The caller
 * fills rows through setBookList or appendBookList and steers the footer with setLoading,
 * setHasMore and setShowNoMoreData. Book rows are bound by bindItem, with optional rank badges.
 * BookItemHolder is a separate binder that reuses cached covers and sends click and exposure
 * tracking once setPageInfo has filled all three page names. hasMore, loading, footerCount and
 * showNoMoreData together decide both the row count and what the footer shows.
 */
package com.torbedor.iReader.nativeBookStore.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.nativeBookStore.model.BookItemBean;
import com.torbedor.iReader.nativeBookStore.model.CommonItemBean;
import com.torbedor.iReader.nativeBookStore.ui.view.CommonItemView;
import com.torbedor.iReader.ui.extension.view.MaterialProgressBar;
import com.torbedor.read.R;
import com.torbedor.read.kt.model.BookCover;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.SensorsTracker;

import app.dialog.StoreImageLoader;

import app.track.ExposureTracker;

import util.BitmapUtil;

public class MoreListRecyclerAdapter extends RecyclerView.Adapter {
    public static final int TYPE_LOAD_MORE = 2;
    public static final int TYPE_ITEM = 1;
    /**
     * Replaced wholesale by setBookList; appendBookList adds to this same object, so the list a
     * caller passed in grows too.
     */
    public List<BookItemBean> bookList = new ArrayList<>();
    /**
     * Change it through setHasMore so footerCount and the insert or remove notice stay in step
     * with it.
     */
    public boolean hasMore = true;
    public boolean showNoMoreData = false;
    /**
     * When true, the next footer bind shows a text instead of the spinner and then sets this back
     * to false.
     */
    public boolean loading = false;
    public BookItemClickListener listener;
    /**
     * Either 1 or 0: the footer rows counted while more data is expected.
     */
    public int footerCount = 1;
    public boolean showRank;

    public String listType;
    public Map<String, CommonItemBean> commonItemBeanMap;
    /**
     * Empty by default, so click and exposure tracking stay off until setPageInfo sets all three.
     */
    public String firstPage="", secondPage="", moduleName="";

    public MoreListRecyclerAdapter(BookItemClickListener listener, Map<String, CommonItemBean> commonItemBeanMap, boolean showRank) {
        this.listener = listener;
        this.commonItemBeanMap = commonItemBeanMap;
        this.showRank = showRank;
    }

    @Override
    public int getItemCount() {
        // With 10 books: footerCount 1 gives 11; footerCount 0 with showNoMoreData gives 11 (the
        // end note); footerCount 0 without it gives 10.
        int length = ((bookList == null) ? footerCount : (bookList.size() + (footerCount > 0 ? footerCount : (showNoMoreData ? 1 : 0))));
        return length;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Position 0 is never the footer, so with an empty list the only row is an item row, and
        // bindItem leaves it blank.
        if (position == bookList.size() && position != 0) type = TYPE_LOAD_MORE;
        else type = TYPE_ITEM;
        return type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM && holder instanceof BaseRVHolder) {
            bindItem(((BaseRVHolder) holder), position, listener);
        }

        if (holder instanceof LoadMoreHolder && listener != null) {
            LoadMoreHolder loadMoreHolder = (LoadMoreHolder) holder;
            ViewGroup loadMoreView = (ViewGroup) holder.itemView;
            MaterialProgressBar progress = loadMoreHolder.getProgressBar();
            // A footer bind either reports the end of a load (loading true) or starts the next one
            // (loading false).
            if (hasMore) {
                // The spinner is taken out of the layout, not hidden, so it has to be added back
                // before the next load.
                if (loading) {
                    if (progress != null) {
                        loadMoreView.removeView(progress);
                    }
                    if (showNoMoreData) {
                        loadMoreHolder.getEndText().setVisibility(View.VISIBLE);
                        loadMoreHolder.getLoginText().setVisibility(View.GONE);
                    } else {
                        // The login text's click goes to the holder's own listener, so it only
                        // works after this branch has run for that holder.
                        loadMoreHolder.setListener(listener);
                        loadMoreHolder.getEndText().setVisibility(View.GONE);
                        loadMoreHolder.getLoginText().setVisibility(View.VISIBLE);
                    }
                    // Flipping back to false means the following bind of this footer starts
                    // another load.
                    loading = !loading;
                } else {
                    // Index 0 puts the spinner back ahead of the two texts.
                    if (progress.getParent() == null) {
                        loadMoreView.addView(progress, 0);
                    }
                    loadMoreHolder.getLoginText().setVisibility(View.GONE);
                    loadMoreHolder.getEndText().setVisibility(View.GONE);
                    loadMoreHolder.getProgressBar().start();
                    // Each bind that reaches here asks for a page, including rebinds caused by
                    // setLoading or setBookList refreshing the whole list.
                    listener.onLoadMore();
                }
            } else {
                // With no more data and no end note, the footer is left as last drawn.
                if (showNoMoreData) {
                    if (progress != null) {
                        loadMoreView.removeView(progress);
                    }
                    loadMoreHolder.getEndText().setVisibility(View.VISIBLE);
                    loadMoreHolder.getLoginText().setVisibility(View.GONE);
                }

            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflate  = LayoutInflater.from(APP.getCurrentContext());
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_LOAD_MORE) {
            View loadMoreView = inflate.inflate(R.layout.load_more_layout_morelist, parent,
                    false);
            loadMoreView.setTag(R.id.more_list_position_type, 1);
            holder = new LoadMoreHolder(loadMoreView);
        } else {
            if (viewType == TYPE_ITEM) {
                View root = inflate.inflate(R.layout.book_list_more_item_new, parent, false);
                holder = BaseRVHolder.create(APP.getCurrentContext(), root);
            } else {
                // Fallback for any other view type: a bare view wrapped in a holder.
                holder = BaseRVHolder.create(APP.getAppContext(), new View(APP.getAppContext()));
            }
        }
        return holder;
    }

    public class LoadMoreHolder extends RecyclerView.ViewHolder {
        public MaterialProgressBar progressBar;
        public View loadMoreView, loginText, endText;
        public BookItemClickListener listener;

        public LoadMoreHolder(View itemView) {
            super(itemView);
            loadMoreView = itemView;
            progressBar = (MaterialProgressBar) itemView.findViewById(R.id.loading_progress);
            loginText = (View) loadMoreView.findViewById(R.id.login_text);
            loginText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLogin();
                    }
                }
            });
            endText = (View) loadMoreView.findViewById(R.id.end_no_more_data_text);
        }

        public View getLoginText() {
            return loginText;
        }

        public View getEndText() {
            return endText;
        }

        public MaterialProgressBar getProgressBar() {
            return progressBar;
        }

        public void setListener(BookItemClickListener listener) {
            this.listener = listener;
        }
    }

    public class BookItemHolder extends RecyclerView.ViewHolder {
        public BookItemClickListener listener;
        public CommonItemView commonItemView;

        public BookItemHolder(View itemView) {
            super(itemView);
            commonItemView = (CommonItemView) itemView;
        }

        public void setListener(BookItemClickListener listener) {
            this.listener = listener;
        }

        /**
         * position must be a valid index into bookList; an empty list returns before any view is
         * touched.
         */
        public void bindBook(List<BookItemBean> bookList, int position) {
            if (bookList.size() == 0) return;

            final BookItemBean book = bookList.get(position);
            commonItemView.setTag(book);
            commonItemView.setCommonItemBeanMap(commonItemBeanMap);
            commonItemView.setBookBeanAndDefaultCover(book);
            commonItemView.setCornerType(book.getCornerType());
            commonItemView.setRatingNum(book.getScore());
            //先尝试从内存中拿
            final String filePath = FileDownloadConfig.getDownloadFullIconPathHashCode(book.getCoverUrl());
            Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(filePath);
            if (BitmapUtil.isBitmapNull(bitmap)) {
                VolleyLoader.getInstance().get(book.getCoverUrl(), filePath, new ImageListener() {
                    @Override
                    public void onResponse(ImageContainer response, boolean isImmediate) {
                        // The view may have been rebound to another book while the download ran,
                        // so the cover is set only if the tag still holds a book with the
                        // requested URL.
                        if (!BitmapUtil.isBitmapNull(response.bitmap) && response.getRequestUrl().equals(((BookItemBean) commonItemView.getTag()).getCoverUrl())) {
                            commonItemView.setBookCoverImage(response.bitmap);
                        }
                    }

                    @Override
                    public void onErrorResponse(ErrorVolley error) {

                    }
                });
            } else {
                commonItemView.setCoverNoAnimation(bitmap);
            }

            // position is captured at bind time, so the click reports the row's index as of the
            // last bind.
            commonItemView.setOnClickListener(v -> {
                listener.onItemClick(v, position);
                if (!TextUtils.isEmpty(firstPage) && !TextUtils.isEmpty(secondPage) && !TextUtils.isEmpty(moduleName))
                    SensorsTracker.INSTANCE.trackEvent("book_click",
                            new Object[]{
                                    "first_page",firstPage,    //一级页面名称
                                    "second_page",secondPage, //二级页面名称
                                    "module_name", moduleName, //模块名称
                                    "book_id", book.getBookId(),  //书籍id
                                    "book_name", book.getBookName()  //书籍名称

                            });
            });
            // Exposure is tagged only when all three page names are set, matching the click
            // tracking check.
            if (!TextUtils.isEmpty(firstPage) && !TextUtils.isEmpty(secondPage) && !TextUtils.isEmpty(moduleName)) {
                ExposureTracker.Companion.setExposureEvent(commonItemView, "book_expose");
                ExposureTracker.Companion.setExposureParams(commonItemView,"first_page",firstPage,    //一级页面名称
                        "second_page",secondPage, //二级页面名称
                        "module_name", moduleName, //模块名称
                        "book_id", "" + book.getBookId(),  //书籍id
                        "book_name", book.getBookName());  //书籍名称
            }

        }
    }

    /**
     * Full refresh, which also rebinds the footer and can trigger onLoadMore.
     */
    public void setBookList(List<BookItemBean> bookList) {
        this.bookList = bookList;
        notifyDataChanged();
    }

    /**
     * Full refresh so the footer rebinds and reads the new flag.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataChanged();
    }

    private void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * No refresh here; the footer picks it up on its next bind or count.
     */
    public void setShowNoMoreData(boolean showNoMoreData) {
        this.showNoMoreData = showNoMoreData;
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    /**
     * The list must not be modified elsewhere between reading the size and the insert notice.
     */
    public void appendBookList(List<BookItemBean> booklist) {
        if (bookList == null) {
            bookList = new ArrayList<>();
        }
        int insertStart = bookList.size();
        bookList.addAll(booklist);
        // With 20 books and 10 appended, rows 20 to 29 are announced and the footer moves to 30.
        notifyItemRangeInserted(insertStart, booklist.size());
    }

    /**
     * Returns null when there is no list, otherwise one entry per book in list order.
     */
    public ArrayList<BookCover> getBookCoverList() {
        ArrayList<BookCover> bookCoverList;
        if (bookList != null) {
            bookCoverList = new ArrayList<>(bookList.size());
            BookCover bookCover;
            for (BookItemBean book : bookList) {
                bookCover = new BookCover(book.getBookId(), book.getCoverUrl());
                bookCoverList.add(bookCover);
            }
        } else {
            bookCoverList = null;
        }
        return bookCoverList;
    }

    public synchronized void setHasMore(boolean hasMore) {
        // Acts only on a real change. footerCount toggles between 1 and 0, with a matching insert
        // or remove; with showNoMoreData the row stays as the end note, so it is only changed.
        if (hasMore != this.hasMore) {
            this.hasMore = hasMore;
            // Read before footerCount changes, so it is the old last index: 10 books with a footer
            // gives 10.
            int lastIndex = getItemCount() - 1;
            if (hasMore && this.footerCount == 0) {
                footerCount = 1;
                // From 10 books without footer or end note: count 10, lastIndex 9, the footer is
                // inserted at 10.
                if (showNoMoreData) notifyItemChanged(lastIndex); else notifyItemInserted(lastIndex + 1);
            } else if (!hasMore && this.footerCount == 1) {
                footerCount = 0;
                // From 10 books with a footer: removing row 10 leaves 10 rows; with showNoMoreData
                // the count stays 11 and row 10 is redrawn as the end note.
                if (showNoMoreData) notifyItemChanged(lastIndex); else notifyItemRemoved(lastIndex);
            }
        }
    }

    /**
     * onItemClick comes from book rows, onLoadMore from footer binding, onLogin from the footer's
     * login text.
     */
    public interface BookItemClickListener {
        void onItemClick(View v, int position);

        void onLoadMore();

        void onLogin();
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setPageInfo(String firstPage,String secondPage,String moduleName){
        this.firstPage = firstPage;
        this.secondPage=secondPage;
        this.moduleName = moduleName;

    }

    /**
     * Positions 0 to 2 get their own top icons; every later row shares one icon.
     */
    private int getRankIcon(int position) {
        switch (position) {
            case 0:
                return R.drawable.icon_top1;
            case 1:
                return R.drawable.icon_top2;
            case 2:
                return R.drawable.icon_top3;
            default:
                return R.drawable.icon_rank_other;
        }
    }

    /**
     * Item rows are reached only at positions below bookList.size(), so the get below stays in
     * range.
     */
    private void bindItem(BaseRVHolder baseRVHolder, int position, BookItemClickListener listener) {
        if (bookList == null || bookList.isEmpty()) {
            return;
        }
        final BookItemBean book = bookList.get(position);
        baseRVHolder.itemView.setTag(book);
        baseRVHolder.setText(R.id.tv_name, book.getBookName());
        baseRVHolder.setText(R.id.tv_desc, book.getDescription());
        baseRVHolder.setText(R.id.tv_author, book.getAuthor());
        TextView tvHot = baseRVHolder.findView(R.id.tv_hot);
        tvHot.setText(book.getPopularCount());
        // The popularity count shows only when the book's flag equals exactly 1.
        tvHot.setVisibility(book.getShowPopularCount() == 1 ? View.VISIBLE : View.GONE);
        ImageView iv = baseRVHolder.findView(R.id.iv_cover);
        StoreImageLoader.loadImage(iv, book.getCoverUrl());
        TextView tvRank = baseRVHolder.findView(R.id.tv_rank);
        if (showRank) {
            tvRank.setVisibility(View.VISIBLE);
            tvRank.setBackgroundResource(getRankIcon(position));
            // The top three show only their icon; from position 3 on the text is the 1-based rank,
            // e.g. "4".
            tvRank.setText(position < 3 ? "" : String.valueOf(position + 1));
        } else {
            tvRank.setVisibility(View.GONE);
        }
        baseRVHolder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(v, position);

            Map<String, String> params = new HashMap<>();
            params.put("type", "bookclick");
            params.put("list_type", listType);
            params.put("id", book.getBookId() + "");
            params.put("name", book.getBookName());
            // Location is 1-based, like the displayed rank.
            params.put("location", (position + 1) + "");
            params.put("showhot", book.getShowPopularCount() + "");
        });
    }
}
