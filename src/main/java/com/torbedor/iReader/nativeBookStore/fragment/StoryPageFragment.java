/*
 * Shows chat stories as a paged cover grid with three columns, built on BaseListItemFragment with
 * StoryListLoader as its presenter and StoryCoverAdapter as its adapter. The loader asks for one
 * page at a time and parses each entry into a StoryCoverItemBean. It hands results back to the
 * owning fragment through BookStoreChannel calls, and when the last non-empty page arrives it adds
 * an empty page. The grid's span lookup makes the adapter's load-more row fill a whole row.
 */
package com.torbedor.iReader.nativeBookStore.fragment;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.httpCache.OnHttpsEventCacheListener;
import com.torbedor.iReader.nativeBookStore.adapter.BaseRVHolder;
import com.torbedor.iReader.nativeBookStore.adapter.BaseRVLoadMoreAdapter;
import com.torbedor.iReader.nativeBookStore.model.StoryCoverItemBean;
import com.torbedor.iReader.nativeBookStore.ui.view.StoryCoverItemView;
import com.torbedor.iReader.tools.RequestUtil;
import com.torbedor.iReader.tools.Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ChatLinkHelper;
import channel.BookStoreChannel;
import store.fragment.BookStoreChannelView;

/**
 * The chat story tab of the store: the stories in a three-column grid of covers, paged. A tap
 * opens the story.
 */
public class StoryPageFragment extends BaseListItemFragment<StoryPageFragment.StoryListLoader, StoryCoverItemBean> {

    /**
     * Used both as the grid's span count and as the footer's span.
     */
    public static final int COLUMNS = 3;

    @Override
    public BaseRVLoadMoreAdapter createAdapter() {
        return new StoryCoverAdapter(getActivity());
    }

    @Override
    public StoryListLoader createPresenter() {
        return new StoryListLoader(this);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        GridLayoutManager grid = new GridLayoutManager(getContext(), COLUMNS);
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The load-more footer takes the whole row.
                return adapter.getItemViewType(position) == adapter.loadMoreViewType ? COLUMNS : 1;
            }
        });
        recyclerView.setLayoutManager(grid);
        // With the 5dp cell padding, the outer edge of the grid is 10 + 5 = 15dp and the gap
        // between two covers is 5 + 5 = 10dp.
        int padding = Util.dipToPixel(getContext(), 10);
        recyclerView.setPadding(padding, padding, padding, padding);
    }

    @Override
    public String getPageName() {
        return "StoryPageFragment";
    }

    /**
     * Loads the story list: GET /zaldavan/story/list?current_page&page_size, body
     * {data: [story...], page: {current_page, page_count}}.
     */
    public static class StoryListLoader extends BookStoreChannelView {
        /**
         * Stories requested per page.
         */
        public static final int PAGE_SIZE = 20;

        public StoryListLoader(BookStoreFragmentBase owner) {
            super(owner);
            // The owner is cast to BookStoreChannel, so an owner that is not one fails here with
            // ClassCastException.
            channel = (BookStoreChannel) owner;
        }

        @Override
        public void requestPage(final int page, final boolean isFirst, boolean noAnim) {
            // Only one request at a time: compareAndSet takes the flag only if it was false, so a
            // call made while a load is running, or when not attached, returns at once.
            if (!isAttached() || !loading.compareAndSet(false, true)) {
                return;
            }
            channel.showLoading(isFirst);
            String url = "https://api.storyapp.example/zaldavan/story/list?current_page=" + page + "&page_size=" + PAGE_SIZE;
            RequestUtil.onGetData(false, url, new OnHttpsEventCacheListener() {
                @Override
                public void onHttpEvent(boolean isCache, int eventType, Object data) {
                    // Event type 0 is handled as a failure and 5 as the response; any other type
                    // changes nothing, so the loading flag stays set.
                    if (eventType == 0) {
                        loading.set(false);
                        channel.showError(isFirst);
                    } else if (eventType == 5) {
                        loading.set(false);
                        try {
                            JSONObject json = new JSONObject((String) data);
                            // A missing or nonzero code shows the error; the loading flag has
                            // already been cleared.
                            if (json.optInt("code", -1) != 0) {
                                channel.showError(isFirst);
                                return;
                            }
                            JSONObject body = json.getJSONObject("body");
                            JSONArray array = body.optJSONArray("data");
                            List<StoryCoverItemBean> stories = new ArrayList<>();
                            // A missing data array gives an empty list rather than an error.
                            for (int i = 0; array != null && i < array.length(); i++) {
                                stories.add(StoryCoverItemBean.parse(array.getJSONObject(i)));
                            }
                            channel.hideLoading();
                            channel.clearError();
                            JSONObject pageJson = body.optJSONObject("page");
                            // The last page is page >= page_count. For example, page 3 with
                            // page_count 3 is last. A missing page object never counts as last,
                            // while a missing page_count reads as 0, so any page counts as last.
                            boolean last = pageJson != null && page >= pageJson.optInt("page_count");
                            channel.showData(page, isFirst, stories);
                            // An empty last page gets no extra empty page added after it.
                            if (last && !stories.isEmpty()) {
                                // An empty page ends the list at the footer.
                                channel.addData(new ArrayList<>());
                            }
                        } catch (Exception e) {
                            channel.showError(isFirst);
                        }
                    }
                }
            });
        }
    }

    /**
     * The story covers; the last row is the load-more footer.
     */
    public static class StoryCoverAdapter extends BaseRVLoadMoreAdapter<StoryCoverItemBean> {

        public StoryCoverAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public StoryCoverItemBean newLoadMoreItem() {
            return new StoryCoverItemBean();
        }

        @Override
        public int getRealItemViewType(int position) {
            // Every story cell uses the same view type.
            return 0;
        }

        @Override
        public BaseRVHolder createItemViewHolder(ViewGroup parent, int viewType) {
            StoryCoverItemView cell = new StoryCoverItemView(parent.getContext());
            int padding = Util.dipToPixel(parent.getContext(), 5);
            cell.setPadding(padding, padding, padding, padding);
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return BaseRVHolder.create(parent.getContext(), cell);
        }

        @Override
        public void bindItemViewHolder(BaseRVHolder holder, int position) {
            final StoryCoverItemBean story = items.get(position);
            final StoryCoverItemView cell = (StoryCoverItemView) holder.itemView;
            cell.setBookName(story.getName());
            cell.setAuthorName(story.getAuthor());
            cell.setBitmapUrl(story.getSmallImageUrl());
            // A tap opens the story's chat with the cell's cover view and the source
            // "store_story_tab".
            cell.setOnClickListener(v -> ChatLinkHelper.openStoryChat(story, cell.coverView, "store_story_tab"));
        }
    }
}
