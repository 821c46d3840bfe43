/*
 * Base RecyclerView adapter in which a sentinel loadMoreItem, kept as the last element of items,
 * is drawn as a footer that drives paging. Its status decides the footer: -1 failed, 0 pending, 1
 * loading, 2 all loaded. Binding a pending footer sets it to loading and posts loadMore to the
 * listener. appendItems adds rows before the sentinel and sets it back to pending, or, on an empty
 * page, marks it done and removes it. Subclasses supply the sentinel through newLoadMoreItem and
 * the real rows through createItemViewHolder, bindItemViewHolder and getRealItemViewType.
 */
package com.torbedor.iReader.nativeBookStore.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.nativeBookStore.model.LoadMoreStatusBean;
import com.torbedor.read.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRVLoadMoreAdapter<T extends LoadMoreStatusBean> extends RecyclerView.Adapter<BaseRVHolder> {
    /**
     * Subclass row types must not equal -8, or such a row would be built as a footer.
     */
    public final int loadMoreViewType = -8;
    public List<T> items = new ArrayList<>();

    public Activity activity;
    /**
     * Typed with BaseRVLoadMoreAdapter's callback interface, so both adapter bases accept the same
     * listener type.
     */
    public BaseRVLoadMoreAdapter.LoadMoreCallback loadMoreListener;
    public T loadMoreItem;

    public AbstractRVLoadMoreAdapter(Activity activity) {
        this.activity = activity;
        // newLoadMoreItem runs inside this constructor, before subclass field initializers, so it
        // must not rely on subclass fields.
        loadMoreItem = newLoadMoreItem();
    }

    public abstract T newLoadMoreItem();

    public static interface LoadMoreCallback {
        public void onClick2(View view);

        public void loadMore();

        public void retry();
    }

    public Activity getActivity() {
        return activity;
    }

    public List<T> getItems() {
        return items;
    }

    public boolean isDataEmpty() {
        return items == null || items.isEmpty();
    }

    public void showLoadError() {
        loadMoreItem.setLoadStatus(-1);
        // Redraws the last position, which is the sentinel while it sits at the end.
        notifyItemChanged(items.size() - 1);
    }

    public void setLoadEnd() {
        // The sentinel is removed and marked done; status 2 then makes appendItems drop any later
        // page.
        items.remove(loadMoreItem);
        loadMoreItem.setLoadStatus(2);
        notifyDataSetChanged();
    }

    // 重试加载更多
    public void retryLoadMore() {
        // Removing before adding leaves exactly one sentinel at the end; status 0 makes its next
        // bind fire loadMore.
        items.remove(loadMoreItem);
        loadMoreItem.setLoadStatus(0);
        items.add(loadMoreItem);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (getItems() == null) {
            return 0;
        }
        return getItems().size();
    }

    @Override
    public final int getItemViewType(int position) {
        // 状态 2 表示已全部加载
        if (position == getItemCount() - 1 &&
                loadMoreItem.getLoadStatus() != 2) {
            return loadMoreViewType;
        }
        return getRealItemViewType(position);
    }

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

    public View createFooterView(Context context) {
        return View.inflate(context, R.layout.book_detail_list_footer, null);
    }

    @Override
    public final void onBindViewHolder(BaseRVHolder holder, int position) {
        if (getItemViewType(position) != loadMoreViewType) {
            bindItemViewHolder(holder, position);
        } else {
            LoadMoreStatusBean item = items.get(position);
            // 加载状态：-1 失败，0 待加载，1 加载中，2 已全部加载
            if (item.getLoadStatus() == -1) {
                holder.findView(R.id.loading_progress).setVisibility(View.GONE);
                holder.findView(R.id.loading_net_error).setVisibility(View.VISIBLE);
                holder.findView(R.id.loading_net_error).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadMoreListener.retry();
                        holder.findView(R.id.loading_progress).setVisibility(View.VISIBLE);
                        holder.findView(R.id.loading_net_error).setVisibility(View.GONE);
                    }
                });
            } else if (item.getLoadStatus() == 0) {
                holder.findView(R.id.loading_progress).setVisibility(View.VISIBLE);
                holder.findView(R.id.loading_net_error).setVisibility(View.GONE);
                // Set to loading before the post, so rebinding the footer while the request runs
                // does not fire loadMore again.
                item.setLoadStatus(1);
                if (loadMoreListener != null) {
                    // Posted so that any adapter change the listener makes happens after the
                    // current bind; RecyclerView does not allow adapter updates during layout.
                    holder.itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            loadMoreListener.loadMore();
                        }
                    });
                }
            } else if (item.getLoadStatus() == 2) {
                holder.itemView.setVisibility(View.GONE);
            }
        }
    }

    public abstract BaseRVHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(BaseRVHolder holder, int position);

    public abstract int getRealItemViewType(int position);

    /**
     * Example: items [a, b, S] plus [c, d] becomes [a, b, c, d, S], which notifies an insert at
     * 5-1-2=2 of 2 rows, then redraws position 4 as pending. An empty or null page, or a status
     * already 2, removes S and notifies its old index.
     */
    public void appendItems(List<T> items) {
        if (items == null || items.isEmpty() || loadMoreItem.getLoadStatus() == 2) {
            loadMoreItem.setLoadStatus(2);
            this.items.remove(loadMoreItem);
            notifyItemRemoved(this.items.size());
        } else {
            this.items.remove(loadMoreItem);
            this.items.addAll(items);
            this.items.add(loadMoreItem);
            notifyItemRangeInserted(this.items.size() - 1 - items.size(), items.size());
            loadMoreItem.setLoadStatus(0);
            notifyItemChanged(this.items.size() - 1);
        }
    }

    public void setLoadMoreListener(BaseRVLoadMoreAdapter.LoadMoreCallback loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void detachActivity(){
        activity = null;
    }

    /**
     * Replaces all rows, appends the sentinel and sets it to pending.
     */
    public void setItems(List<T> items) {
        notifyItemRangeRemoved(0, items.size());
        this.items.clear();
        this.items.addAll(items);
        this.items.add(loadMoreItem);
        notifyDataSetChanged();
        loadMoreItem.setLoadStatus(0);
    }

    /**
     * Removes the sentinel as well, so no footer shows and no load-more fires until setItems adds
     * it back.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }
}
