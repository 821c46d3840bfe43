/*
 * RecyclerView adapter base in which a sentinel loadMoreItem, kept as the last element of items,
 * is drawn as a footer that drives paging. mLoadStatus -1 means failed, 0 pending, 1 loading and 2
 * all loaded. items may be null; most methods check for that, and appendItems and setItems create
 * a fresh list. With showNoMoreHint true, the sentinel is kept after loading ends and its footer
 * shows getNoMoreText instead of disappearing.
 */
package com.torbedor.iReader.nativeBookStore.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.nativeBookStore.model.LoadMoreBean;
import com.torbedor.read.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 的 adapter 上拉加载更多
 */
public abstract class BaseRVLoadMoreAdapter<T extends LoadMoreBean> extends RecyclerView.Adapter<BaseRVHolder> {

    public @Nullable
    List<T> items = new ArrayList<>();
    /**
     * Subclass row types must not equal -8, or such a row would be built as a footer.
     */
    public final int loadMoreViewType = -8; //加载更多的ViewHolder
    public LoadMoreCallback loadMoreListener;// 底部加载更多回调
    public T loadMoreItem; //最后加载更多Item
    public Activity activity;
    /**
     * Read when loading ends, by setLoadEnd and appendItems, to decide whether the sentinel is
     * kept or removed, and on every bind.
     */
    public boolean showNoMoreHint = false;

    public BaseRVLoadMoreAdapter(Activity activity) {
        this.activity = activity;
        this.loadMoreItem = newLoadMoreItem(); //初始化加载更多的Item
    }


    // 创建加载更多的Item
    public abstract T newLoadMoreItem();


    public interface LoadMoreCallback { // 底部继续加载更多回调
        public void onClick(View view);

        public void loadMore();

        public void retry();
    }

    public Activity getActivity() {
        return activity;
    }

    public List<T> getItems() {
        return items;
    }

    // 获取数据是否为空
    public boolean isDataEmpty() {
        return items == null || items.isEmpty();
    }

    // 显示加载错误
    public void showLoadError() {
        // Redraws the last position, which is the sentinel while it sits at the end.
        loadMoreItem.mLoadStatus = -1;
        if (items != null) {
            notifyItemChanged(items.size() - 1);
        }
    }

    // 设置加载完成
    public void setLoadEnd() {
        // With the hint enabled, the sentinel stays so its footer can show the no-more text.
        if (items != null && !showNoMoreHint) {
            items.remove(loadMoreItem);
        }
        loadMoreItem.mLoadStatus = 2;
        notifyDataSetChanged();
    }

    @Override//获取所有的item个数
    public int getItemCount() {
        if (getItems() == null) {
            return 0;
        }
        return getItems().size();
    }

    @Override//获取itemView的类型
    public final int getItemViewType(int position) {
        // With the hint on, the last position stays a footer even after loading is done.
        if (position == getItemCount() - 1 &&
                (loadMoreItem.mLoadStatus != 2 || showNoMoreHint)) {
            return loadMoreViewType;
        }
        return getRealItemViewType(position);
    }

    /**
     * 返回item的类型
     */
    abstract public int getRealItemViewType(int position);

    // 重试加载更多
    public void retryLoadMore() {
        if (items != null) {
            // Removing before adding leaves exactly one sentinel at the end; status 0 makes its
            // next bind fire loadMore.
            items.remove(loadMoreItem);
            loadMoreItem.mLoadStatus = 0;
            items.add(loadMoreItem);
            notifyDataSetChanged();
        }
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public BaseRVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != loadMoreViewType) {
            return createItemViewHolder(parent, viewType);
        }
        View view = createFooterView(APP.getAppContext());
        // Full width (-1) and content height (-2).
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return BaseRVHolder.create(activity, view);
    }

    /**
     * 创建item的ViewHolder
     */
    abstract public BaseRVHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * 创建底部加载更多的View
     */
    public View createFooterView(Context context) {
        return View.inflate(context, R.layout.book_detail_list_footer, null);
    }

    /**
     * 给 holder 绑定数据
     *
     * @param holder ViewHolder
     * @param position  index
     */
    @Override
    public final void onBindViewHolder(BaseRVHolder holder, int position) {
        if (getItemViewType(position) != loadMoreViewType) {
            bindItemViewHolder(holder, position);
        } else {
            if(items == null)
            {
                return;
            }
            LoadMoreBean item = items.get(position); //获取当前的加载更多的item
            if (item.mLoadStatus == -1) { // 请求失败
                holder.findView(R.id.loading_progress).setVisibility(View.GONE);
                holder.findView(R.id.loading_net_error).setVisibility(View.VISIBLE);
                holder.findView(R.id.loading_net_error).setOnClickListener(v -> {
                    loadMoreListener.retry();
                    holder.findView(R.id.loading_progress).setVisibility(View.VISIBLE);
                    holder.findView(R.id.loading_net_error).setVisibility(View.GONE);
                });
            } else if (item.mLoadStatus == 0) {// 请求加载更多
                holder.findView(R.id.loading_progress).setVisibility(View.VISIBLE);
                holder.findView(R.id.loading_net_error).setVisibility(View.GONE);
                // Set to loading before the post, so a rebind during the request does not call
                // loadMore again.
                item.mLoadStatus = 1; // 加载中
                if (loadMoreListener != null) {
                    // Posted so that any adapter change the listener makes happens outside the
                    // current bind and layout pass.
                    holder.itemView.post(() -> loadMoreListener.loadMore());
                }
            } else if (item.mLoadStatus == 2) { // 加载完成
                // Visibility is set in both directions because footer holders are recycled and may
                // still be GONE from an earlier bind; the error text view is reused for the
                // no-more text.
                holder.findView(R.id.loading_progress).setVisibility(View.GONE);
                if(showNoMoreHint) {
                    holder.itemView.setVisibility(View.VISIBLE);
                    TextView noticeView = (TextView)holder.findView(R.id.loading_net_error);
                    if (noticeView != null) {
                        noticeView.setVisibility(View.VISIBLE);
                        noticeView.setText(getNoMoreText());
                    }
                } else {
                    holder.itemView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 给Holder绑定数据回调抽象方法
     */
    abstract public void bindItemViewHolder(BaseRVHolder holder, int postion);

    // 添加数据
    public void appendItems(List<T> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // With the hint, an empty page keeps the sentinel and redraws it as done. Without the
        // hint, it is removed. Example: [a, b, S] drops S and notifies removal at index 2.
        if (items == null || items.isEmpty() || loadMoreItem.mLoadStatus == 2) {
            loadMoreItem.mLoadStatus = 2;
            if(showNoMoreHint) {
                notifyItemChanged(this.items.size() - 1);
            } else {
                this.items.remove(loadMoreItem);
                notifyItemRemoved(this.items.size());
            }
        } else {
            this.items.remove(loadMoreItem);
            this.items.addAll(items);
            this.items.add(loadMoreItem);
            // Example: [a, S] plus [b, c] becomes [a, b, c, S], which notifies an insert at
            // 4-1-2=1 of 2 rows, then redraws position 3 as pending.
            notifyItemRangeInserted(this.items.size() - 1 - items.size(), items.size());
            loadMoreItem.mLoadStatus = 0;
            notifyItemChanged(this.items.size() - 1);
        }
    }

    // 设置加载更多监听
    public void setLoadMoreListener(LoadMoreCallback loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    // 释放Activity
    public void detachActivity() {
        activity = null;
    }

    // 设置数据 全部删除，在全部添加数据
    public void setItems(List<T> items) {
        // Replaces all rows, appends the sentinel and sets it to pending.
        notifyItemRangeRemoved(0, items.size());
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        this.items.add(loadMoreItem);
        notifyDataSetChanged();
        loadMoreItem.mLoadStatus = 0;
    }

    // 清除所有
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Subclasses can override this to change the footer text shown when showNoMoreHint is on.
     */
    public String getNoMoreText() {
        return APP.getString(R.string.tips_no_more_books);
    }
}
