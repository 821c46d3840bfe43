/*
 * Shows a story's chapters in a RecyclerView fed by ChapterListLoader, which calls back into this
 * fragment to report loading, failure and each loaded page. Callbacks are posted to the main
 * thread and ignored once the fragment is finishing. The status line also serves as a retry
 * button, and scrolling to the last row asks the loader for more while canShowMore is true.
 */
package com.torbedor.iReader.ZaldaVan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import app.store.model.BookCategory;
import app.zaldavan.ZaldaVanNavigator;
import app.zaldavan.presenter.ChapterListLoader;

/**
 * The chapters of a story, 20 a page, loaded further as the list reaches its end. Choosing a
 * chapter goes back to the story page with its id, which reads it.
 */
public class ChatChapterListFragment extends ZaldaVanFragmentBase {

    public ChapterListLoader loader;
    /**
     * Read from the ZaldaVanDetailFragment.ARG_STORY_ID argument; it is null when arguments are
     * missing and is passed to the loader as it is.
     */
    public String storyId;
    /**
     * Set from each loaded page; while it is false, scrolling to the end asks for nothing.
     */
    public boolean canShowMore;
    public final List<BookCategory> chapters = new ArrayList<>();
    public RecyclerView listView;
    public TextView statusView;
    public ChapterAdapter adapter = new ChapterAdapter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storyId = getArguments() == null ? null : getArguments().getString(ZaldaVanDetailFragment.ARG_STORY_ID);
        loader = new ChapterListLoader(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = column(context);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(label(context, APP.getString(R.string.chat_story_chapters), 18));
        statusView = label(context, null, 13);
        // Tapping the status line, for example after a failed load, asks for chapters again.
        statusView.setOnClickListener(v -> loader.loadChapters(storyId));
        root.addView(statusView);
        listView = new RecyclerView(context);
        final LinearLayoutManager manager = new LinearLayoutManager(context);
        listView.setLayoutManager(manager);
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Loads more when the last visible row is the last chapter or beyond: with 20
                // chapters, position 19 triggers a load. The check runs on every scroll step, so
                // several calls can follow one another while that row stays visible.
                if (canShowMore && manager.findLastVisibleItemPosition() >= chapters.size() - 1) {
                    loader.loadChapters(storyId);
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is requested only once the view exists, because the callbacks write to
        // statusView.
        loader.loadChapters(storyId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loader.detach();
    }

    public void showFirstPageLoading() {
        setStatus(APP.getString(R.string.chat_story_loading));
    }

    public void onLoadStart() {
    }

    public void onLoadFinished() {
        setStatus(null);
    }

    /**
     * Loading a page failed: the status line offers to try again.
     */
    public void onLoadFailed(int page) {
        // The page number is not used; the same message shows for every page, and tapping it
        // reloads.
        setStatus(APP.getString(R.string.cartoon_chapter_load_error));
    }

    /**
     * A first page (isLoadMore false) replaces the list, while a further page is added to its end;
     * for example, 20 chapters shown plus a further 20 gives 40 rows.
     */
    public void onChaptersLoaded(final boolean canShowMore, final boolean isLoadMore, final List<BookCategory> loaded) {
        APP.postToMainHandler(() -> {
            if (isFinishing()) {
                return;
            }
            this.canShowMore = canShowMore;
            if (!isLoadMore) {
                chapters.clear();
            }
            chapters.addAll(loaded);
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * null hides the status line; any other text shows it.
     */
    private void setStatus(final String text) {
        APP.postToMainHandler(() -> {
            if (!isFinishing()) {
                statusView.setText(text);
                statusView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public String getScreenName() {
        return "ChatStoryChapterList";
    }

    /**
     * One row per chapter: its name and description.
     */
    public class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is a full-width TextView with 12 dp of padding above and below.
            TextView row = label(parent.getContext(), null, 15);
            int padding = Util.dipToPixel(parent.getContext(), 12);
            row.setPadding(0, padding, 0, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final BookCategory chapter = chapters.get(position);
            TextView row = (TextView) holder.itemView;
            // A chapter with no description shows only its name; otherwise the name and
            // description appear on two lines.
            row.setText(android.text.TextUtils.isEmpty(chapter.description)
                    ? chapter.name : chapter.name + "\n" + chapter.description);
            // Choosing a row closes this page and passes the chapter's id under ARG_CHAPTER_ID
            // back to the page below.
            row.setOnClickListener(v -> {
                Bundle result = new Bundle();
                result.putInt(ZaldaVanDetailFragment.ARG_CHAPTER_ID, chapter.id);
                ZaldaVanNavigator.getInstance().popFragmentWithArgs(true, result);
            });
        }

        @Override
        public int getItemCount() {
            return chapters.size();
        }
    }
}
