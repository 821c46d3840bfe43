/*
 * Lists the chapters of one of the user's stories and opens a preview for the one tapped, fetching
 * that chapter's messages from the server first when the device has none. The list is always
 * rebuilt from StoryDatabase by showStoredChapters, so the first load and the presenter's
 * callbacks all re-read storage rather than use what the presenter passes in. Each callback posts
 * to the main handler and does nothing once the page is finishing. pendingChapter links a tap in
 * openChapter to the later showContent that opens its preview, and showLoadError clears it.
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
import app.store.model.ContentItem;
import app.zaldavan.ZaldaVanNavigator;
import app.zaldavan.presenter.ChapterPresenter;
import story.db.StoryDatabase;
import ui.ChapterView;

/**
 * One of the user's own stories: its chapters (those on the device, with the ones on the server
 * fetched and stored), to preview or to continue; editing the story info; writing a new chapter.
 * Argument: {@link #ARG_STORY}, the story.
 */
public class ZaldaVanChapterDetailFragment extends ZaldaVanFragmentBase implements ChapterView {

    public static final String ARG_STORY = "story";
    public static final String ARG_CHAPTER = "chapter";

    public ContentItem story;
    public ChapterPresenter presenter;
    /**
     * Backs the adapter. Only showStoredChapters refills it, clearing and re-adding in place, so
     * the inner adapter always reads this same list.
     */
    public final List<BookCategory> chapters = new ArrayList<>();
    public ChapterAdapter adapter = new ChapterAdapter();
    public TextView titleView;
    public TextView statusView;
    /** The chapter whose messages are being fetched, to preview once they are stored. */
    public BookCategory pendingChapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument or story falls back to an empty ContentItem, so the rest of the page
        // reads story fields without null checks.
        story = getArguments() == null ? null : (ContentItem) getArguments().getSerializable(ARG_STORY);
        if (story == null) {
            story = new ContentItem();
        }
        presenter = new ChapterPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = column(context);
        root.setBackgroundColor(0xFFFFFFFF);
        // Kept as a field so onFragmentResult can reset the title after the edit-info page closes.
        titleView = label(context, story.title, 18);
        root.addView(titleView);
        statusView = label(context, null, 13);
        root.addView(statusView);
        // Both pages get this same story field; when either closes, onFragmentResult re-reads
        // story.title and the stored chapters.
        root.addView(button(context, R.string.chat_story_edit_info, v -> {
            Bundle args = new Bundle();
            args.putSerializable(ARG_STORY, story);
            ZaldaVanNavigator.getInstance().openFragment(ZaldaVanNavigator.FRAGMENT_WRITE_INFO, args);
        }));
        root.addView(button(context, R.string.chat_story_new_chapter, v -> {
            Bundle args = new Bundle();
            args.putSerializable(ARG_STORY, story);
            ZaldaVanNavigator.getInstance().openFragment(ZaldaVanNavigator.FRAGMENT_WRITE_MESSAGE, args);
        }));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // Height 0 with weight 1 lets the list take all the height left below the title, status
        // line and two buttons.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored chapters show at once. Only a positive story.index starts a server fetch, and its
        // result arrives through showChapters.
        showStoredChapters();
        if (story.index > 0) {
            presenter.loadChapters(story.index);
        }
    }

    @Override
    public void onFragmentResult(Bundle args) {
        super.onFragmentResult(args);
        titleView.setText(story.title);
        showStoredChapters();
    }

    private void showStoredChapters() {
        // Chapters are looked up with story.size as the key. A null result leaves the list empty
        // rather than failing.
        List<BookCategory> stored = StoryDatabase.getInstance().getChapters(story.size);
        chapters.clear();
        if (stored != null) {
            chapters.addAll(stored);
        }
        // A full refresh, since the stored list may differ from the old one in any way.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public ContentItem getStory() {
        return story;
    }

    @Override
    public void showChapters(List<BookCategory> fetched) {
        // Views are touched only on the main thread, and isFinishing drops the update once the
        // page has gone.
        APP.postToMainHandler(() -> {
            if (!isFinishing()) {
                // The fetched chapters were stored with the others.
                showStoredChapters();
            }
        });
    }

    @Override
    public void showContent() {
        APP.postToMainHandler(() -> {
            // A null pendingChapter means no tap is waiting, or showLoadError already cleared it,
            // so a stray content callback does nothing.
            if (isFinishing() || pendingChapter == null) {
                return;
            }
            statusView.setText(null);
            // Cleared before the search, so a second content callback cannot open the same preview
            // again.
            BookCategory chapter = pendingChapter;
            pendingChapter = null;
            // Storage is re-read so the list holds the chapter with its fetched messages. The
            // match is on startTime, not identity, and the stored object is what gets previewed: a
            // tapped chapter with startTime 1200 opens the stored row whose startTime is 1200. If
            // no row matches, nothing opens, and the status line has already been cleared.
            showStoredChapters();
            for (BookCategory stored : chapters) {
                if (stored.startTime == chapter.startTime) {
                    openPreview(stored);
                    return;
                }
            }
        });
    }

    @Override
    public void showLoadError() {
        APP.postToMainHandler(() -> {
            if (!isFinishing()) {
                // Cleared so that a late showContent cannot open a preview after the error is
                // shown.
                pendingChapter = null;
                statusView.setText(R.string.cartoon_chapter_load_error);
            }
        });
    }

    /**
     * Previews a chapter; its messages are fetched first when the device has none.
     */
    private void openChapter(BookCategory chapter) {
        // A positive firstMsgTid is taken to mean the messages are on the device. Otherwise they
        // are fetched only when story.index is positive, so for a story without one the tap does
        // nothing.
        if (chapter.firstMsgTid > 0) {
            openPreview(chapter);
        } else if (story.index > 0) {
            // Recorded before the request, so the showContent that answers it finds the chapter to
            // preview.
            pendingChapter = chapter;
            statusView.setText(R.string.chat_story_loading);
            presenter.loadChapterContent(story.index, chapter);
        }
    }

    private void openPreview(BookCategory chapter) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_STORY, story);
        // The preview page reads both objects back under these keys.
        args.putSerializable(ARG_CHAPTER, chapter);
        ZaldaVanNavigator.getInstance().openFragment(ZaldaVanNavigator.FRAGMENT_PREVIEW, args);
    }

    @Override
    public String getScreenName() {
        return "ChatStoryMyChapters";
    }

    /**
     * One row per chapter, in order.
     */
    public class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = label(parent.getContext(), null, 15);
            int padding = Util.dipToPixel(parent.getContext(), 10);
            row.setPadding(0, padding, 0, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final BookCategory chapter = chapters.get(position);
            TextView row = (TextView) holder.itemView;
            row.setText(chapter.name);
            // The listener is set again on every bind, so a recycled row opens the chapter it now
            // shows, captured in the final local.
            row.setOnClickListener(v -> openChapter(chapter));
        }

        @Override
        public int getItemCount() {
            return chapters.size();
        }
    }
}
