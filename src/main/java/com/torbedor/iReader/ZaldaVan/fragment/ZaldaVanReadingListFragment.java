/*
 * Shows the user's read stories as one scrolling list. onViewCreated asks the presenter for the
 * stories stored on the device and then for the first server page, and a scroll listener asks for
 * each next page once the last row is visible. The presenter answers through appendItems or
 * onPageLoaded, and both post their work to the main handler and skip it once the fragment is
 * finishing. loadingPage and hasMore keep one page request out at a time and stop requests after
 * the last page or a failed one. Rows are merged by story index, so a story that is both cached
 * and served appears once.
 */
package com.torbedor.iReader.ZaldaVan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog.StoreImageLoader;
import app.store.model.ContentItem;
import app.zaldavan.ZaldaVanNavigator;
import app.zaldavan.presenter.ReadListPresenter;
import app.zaldavan.view.ReadListView;

/**
 * "My read list": the stories kept on the device, then the stories the user read, page by page
 * from the server as the list reaches its end. A tap opens the story.
 */
public class ZaldaVanReadingListFragment extends ZaldaVanFragmentBase implements ReadListView {

    /**
     * Created in onCreate and detached in onDestroy; the view callbacks use it from onViewCreated
     * on.
     */
    public ReadListPresenter presenter;
    public StoryListAdapter adapter = new StoryListAdapter();
    /**
     * Becomes false once the server reports no further page or a page fails; from then on,
     * scrolling requests nothing.
     */
    public boolean hasMore = true;
    /**
     * True from the moment a page is requested until its reply or failure is handled, so scroll
     * events in between do not send a second request.
     */
    public boolean loadingPage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ReadListPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = column(context);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(label(context, APP.getString(R.string.chat_story_read_list), 18));
        RecyclerView list = new RecyclerView(context);
        final LinearLayoutManager manager = new LinearLayoutManager(context);
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires when the last visible position reaches the last row: with 20 rows,
                // position 19 >= 20 - 1 requests the next page.
                if (hasMore && !loadingPage && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadNextPage();
                }
            }
        });
        // Height 0 with weight 1 lets the list take all the height left under the title.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored stories go in first; server rows with the same index are then skipped by
        // addStories.
        presenter.loadCachedList();
        loadNextPage();
    }

    private void loadNextPage() {
        // Set before the presenter call so that scroll events during the request see a page
        // already in flight.
        loadingPage = true;
        presenter.loadNextPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void appendItems(final List<ContentItem> stories, final boolean more) {
        // The stored stories come without a request; a server page ends the request.
        final boolean pageReply = presenter.loading.get();
        // Adapter and flags change only on the main thread; a cached delivery adds rows but leaves
        // the paging state as it is.
        APP.postToMainHandler(() -> {
            if (isFinishing()) {
                return;
            }
            if (pageReply) {
                loadingPage = false;
                hasMore = more;
            }
            adapter.addStories(stories);
        });
    }

    @Override
    public void onPageLoaded(final int page) {
        APP.postToMainHandler(() -> {
            // The page failed: the list stops asking for more until it is opened again.
            loadingPage = false;
            hasMore = false;
        });
    }

    @Override
    public String getScreenName() {
        return "ChatStoryReadList";
    }

    /**
     * Rows of stories: cover, name, description. A tap opens the story page.
     */
    public static class StoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Rows are kept in arrival order, and the story index is the key that keeps each story
         * only once.
         */
        public final List<ContentItem> stories = new ArrayList<>();

        /**
         * Adds each incoming story whose index is not yet shown, checking both the rows already
         * present and those added earlier in the same call: with shown indices 3 and 7, the input
         * 7, 9, 9 adds one row, for 9. Null input changes nothing; the whole list is redrawn even
         * if nothing was added.
         */
        public void addStories(List<ContentItem> more) {
            if (more == null) {
                return;
            }
            for (ContentItem story : more) {
                boolean known = false;
                for (ContentItem shown : stories) {
                    if (shown.index == story.index) {
                        known = true;
                        break;
                    }
                }
                if (!known) {
                    stories.add(story);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Replaces all rows, still dropping repeated indices; null leaves the list empty.
         */
        public void setStories(List<ContentItem> list) {
            stories.clear();
            addStories(list);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            int padding = Util.dipToPixel(context, 8);
            row.setPadding(0, padding, 0, padding);
            ImageView cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The cover is child 0 and the text is child 1; onBindViewHolder finds them by these
            // positions.
            row.addView(cover, new LinearLayout.LayoutParams(Util.dipToPixel(context, 45), Util.dipToPixel(context, 60)));
            TextView text = new TextView(context);
            text.setPadding(padding, 0, 0, 0);
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ContentItem story = stories.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            ImageView cover = (ImageView) row.getChildAt(0);
            // The icon is preferred over the cover; with neither, the image is cleared so a
            // recycled row does not keep the previous story's picture.
            String url = !TextUtils.isEmpty(story.iconUrl) ? story.iconUrl : story.coverUrl;
            if (!TextUtils.isEmpty(url)) {
                StoreImageLoader.loadImage(cover, url);
            } else {
                cover.setImageDrawable(null);
            }
            ((TextView) row.getChildAt(1)).setText(TextUtils.isEmpty(story.author)
                    ? story.title : story.title + "\n" + story.author);
            // The detail page gets the index as text, the title as name, the author as description
            // and the full cover address.
            row.setOnClickListener(v -> {
                Bundle args = new Bundle();
                args.putString(ZaldaVanDetailFragment.ARG_STORY_ID, String.valueOf(story.index));
                args.putString(ZaldaVanDetailFragment.ARG_STORY_NAME, story.title);
                args.putString(ZaldaVanDetailFragment.ARG_STORY_DES, story.author);
                args.putString(ZaldaVanDetailFragment.ARG_STORY_COVER, story.coverUrl);
                ZaldaVanNavigator.getInstance().openFragment(ZaldaVanNavigator.FRAGMENT_DETAIL, args);
            });
        }

        @Override
        public int getItemCount() {
            return stories.size();
        }
    }
}
