/*
 * Builds the user's chat story page as one column: a button that opens the new-story form, a
 * status line, the stories the user wrote, the stories the user read, and a button that opens the
 * full read list. The written-story rows always come from StoryDatabase, loaded when the view is
 * created, after a page above returns a result, and after each server answer. The read rows come
 * from the presenter's answer through showLists, which, like showLoadError, posts its work to the
 * main handler and drops it once the fragment is finishing. Tapping the status line asks the
 * presenter again.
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

import app.store.model.ContentItem;
import app.store.model.PagedList;
import app.zaldavan.ZaldaVanNavigator;
import app.zaldavan.presenter.AuthorWritingPresenter;
import story.db.StoryDatabase;
import ui.AuthorWritingView;

/**
 * The user's chat story page: write a new story, the stories they wrote (kept on the device and
 * on the server; a tap opens their chapters), the stories they read (a tap opens the story), and
 * the full read list.
 */
public class ZaldaVanUserFragment extends ZaldaVanFragmentBase implements AuthorWritingView {

    public AuthorWritingPresenter presenter;
    public MyStoryAdapter myStories = new MyStoryAdapter();
    /**
     * Uses the same row type as the full read list, with the same merge by index; a tap opens the
     * story page.
     */
    public ZaldaVanReadingListFragment.StoryListAdapter readStories = new ZaldaVanReadingListFragment.StoryListAdapter();
    /**
     * Empty at first and after an answer, and showing the error text after a failure; tapping it
     * asks for the lists again.
     */
    public TextView statusView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AuthorWritingPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = column(context);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(button(context, R.string.chat_story_write_new, v ->
                ZaldaVanNavigator.getInstance().openFragment(ZaldaVanNavigator.FRAGMENT_WRITE_INFO, new Bundle())));
        statusView = label(context, null, 13);
        statusView.setOnClickListener(v -> presenter.loadWritingList());
        root.addView(statusView);
        root.addView(label(context, APP.getString(R.string.chat_story_my_stories), 17));
        // Both lists take height 0 with weight 1, so they split equally the height that the labels
        // and buttons leave over.
        root.addView(list(context, myStories), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(label(context, APP.getString(R.string.chat_story_read_list), 17));
        root.addView(list(context, readStories), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(button(context, R.string.chat_story_read_list, v ->
                ZaldaVanNavigator.getInstance().openFragment(ZaldaVanNavigator.FRAGMENT_READING_LIST, new Bundle())));
        return root;
    }

    /**
     * Each list gets its own vertical LinearLayoutManager, because a layout manager can serve only
     * one RecyclerView.
     */
    private RecyclerView list(Context context, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored stories show at once; the server answer later re-reads the same table.
        myStories.setStories(StoryDatabase.getInstance().listStories());
        presenter.loadWritingList();
    }

    @Override
    public void onFragmentResult(Bundle args) {
        super.onFragmentResult(args);
        // A story may have been written or changed on the pages above.
        myStories.setStories(StoryDatabase.getInstance().listStories());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void showLists(boolean isCache, final PagedList created, final PagedList read) {
        APP.postToMainHandler(() -> {
            if (isFinishing()) {
                return;
            }
            // Clears any error text that a failed earlier attempt left.
            statusView.setText(null);
            // New stories of the server list were stored on the device with the others.
            myStories.setStories(StoryDatabase.getInstance().listStories());
            // A missing read page keeps the rows already shown instead of emptying the list.
            if (read != null && read.items != null) {
                readStories.setStories(read.items);
            }
        });
    }

    @Override
    public void showLoadError() {
        APP.postToMainHandler(() -> {
            if (!isFinishing()) {
                // The error is shown in the status line, whose tap handler retries the load.
                statusView.setText(R.string.cartoon_chapter_load_error);
            }
        });
    }

    @Override
    public String getScreenName() {
        return "ChatStoryUser";
    }

    /**
     * The user's own stories; a tap opens the story's chapters.
     */
    public static class MyStoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<ContentItem> stories = new ArrayList<>();

        /**
         * Replaces the rows with the given list in its order, with no check for repeated stories;
         * null empties the list.
         */
        public void setStories(List<ContentItem> list) {
            stories.clear();
            if (list != null) {
                stories.addAll(list);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is a single TextView, so onBindViewHolder casts itemView directly.
            TextView row = new TextView(parent.getContext());
            int padding = Util.dipToPixel(parent.getContext(), 10);
            row.setPadding(0, padding, 0, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ContentItem story = stories.get(position);
            TextView row = (TextView) holder.itemView;
            row.setText(story.title);
            row.setOnClickListener(v -> {
                Bundle args = new Bundle();
                // The whole story item travels in the arguments, not just its index, for the
                // chapter page to read.
                args.putSerializable(ZaldaVanChapterDetailFragment.ARG_STORY, story);
                ZaldaVanNavigator.getInstance().openFragment(ZaldaVanNavigator.FRAGMENT_CHAPTER_DETAIL, args);
            });
        }

        @Override
        public int getItemCount() {
            return stories.size();
        }
    }
}
