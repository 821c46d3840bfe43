/*
 * Shows one chat story and the chapter being read, driven by ZaldaVanPresenter2. onViewCreated
 * asks for the story info and for chapter -1, and the presenter answers through the StoryView
 * callbacks, each posted to the main handler and skipped once the page is finishing. showChapter
 * keeps the chapter and the id parsed from its summary. readNextChapter then uses that id to load
 * chapterId + 1, and onPause uses it to save the first visible message. A chapter list page that
 * closes with ARG_CHAPTER_ID loads that chapter instead. The nested MessageAdapter also draws the
 * preview page.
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

import com.torbedor.iReader.ZaldaVan.ui.ReadRecycleView;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog.StoreImageLoader;
import app.store.model.ContentItem;
import app.store.model.GroupItem;
import app.store.model.ShelfGroup;
import app.zaldavan.ZaldaVanNavigator;
import app.zaldavan.presenter.ZaldaVanPresenter2;
import app.zaldavan.view.StoryView;

/**
 * A chat story: its cover, name, author and description above the messages of the chapter
 * being read. Reading resumes at the chapter and message of the last visit; the bottom bar opens
 * the chapter list, the comments, the next chapter, and likes the story.
 * <p>
 * Arguments: {@link #ARG_STORY_ID} (required), and the name, author, description and cover to
 * show while the story loads. A chapter list page hands back {@link #ARG_CHAPTER_ID}.
 */
public class ZaldaVanDetailFragment extends ZaldaVanFragmentBase implements StoryView {

    public static final String ARG_STORY_ID = "story_id";
    public static final String ARG_STORY_NAME = "story_name";
    public static final String ARG_STORY_AUTHOR = "story_author";
    public static final String ARG_STORY_DES = "story_des";
    public static final String ARG_STORY_COVER = "story_cover";
    public static final String ARG_SOURCE = "source";
    public static final String ARG_CHAPTER_ID = "chapter_id";

    public ZaldaVanPresenter2 presenter;
    public String storyId;
    public ContentItem story;
    public ShelfGroup chapter;
    /**
     * Stays -1 until showChapter parses a numeric summary. onPause saves nothing while it is not
     * positive.
     */
    public int chapterId = -1;
    /**
     * Set by the first like on this page and never reset, so further taps send nothing. It is
     * handed to the end page as well.
     */
    public boolean liked;

    public ImageView coverView;
    public TextView titleView;
    public TextView authorView;
    public TextView descView;
    public TextView chapterTitleView;
    public TextView statusView;
    public ReadRecycleView messageList;
    /**
     * A static nested class, so ZaldaVanPreViewFragment can create its own instance.
     */
    public MessageAdapter messageAdapter = new MessageAdapter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        storyId = getArguments() == null ? null : getArguments().getString(ARG_STORY_ID);
        presenter = new ZaldaVanPresenter2(this);
        // The ARG_SOURCE argument, possibly null, goes to the presenter as its token.
        presenter.setToken(getArguments() == null ? null : getArguments().getString(ARG_SOURCE));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        int padding = Util.dipToPixel(context, 15);
        header.setPadding(padding, padding, padding, padding);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover has a fixed 75 by 100 dp box, and CENTER_CROP fills it.
        header.addView(coverView, new LinearLayout.LayoutParams(Util.dipToPixel(context, 75), Util.dipToPixel(context, 100)));
        LinearLayout info = column(context);
        titleView = label(context, null, 18);
        authorView = label(context, null, 13);
        descView = label(context, null, 13);
        descView.setMaxLines(3);
        info.addView(titleView);
        info.addView(authorView);
        info.addView(descView);
        // Width 0 with weight 1 gives the text column all the header width the cover leaves.
        header.addView(info, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(header);

        chapterTitleView = label(context, null, 15);
        chapterTitleView.setPadding(padding, 0, padding, 0);
        root.addView(chapterTitleView);
        statusView = label(context, null, 13);
        statusView.setPadding(padding, 0, padding, 0);
        root.addView(statusView);

        messageList = new ReadRecycleView(context);
        messageList.setLayoutManager(new LinearLayoutManager(context));
        messageList.setAdapter(messageAdapter);
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        // weight() gives each of the four bar buttons an equal share of the width.
        bar.addView(button(context, R.string.chat_story_chapters, v -> openChapterList()), weight());
        bar.addView(button(context, R.string.chat_story_comments, v -> openComments()), weight());
        bar.addView(button(context, R.string.chat_story_next_chapter, v -> readNextChapter()), weight());
        bar.addView(button(context, R.string.chat_story_like, v -> likeStory()), weight());
        root.addView(bar);

        // The argument values fill the header until showStoryInfo replaces them. The cover is
        // loaded only when a URL was passed.
        Bundle args = getArguments();
        if (args != null) {
            titleView.setText(args.getString(ARG_STORY_NAME));
            authorView.setText(args.getString(ARG_STORY_AUTHOR));
            descView.setText(args.getString(ARG_STORY_DES));
            if (!TextUtils.isEmpty(args.getString(ARG_STORY_COVER))) {
                StoreImageLoader.loadImage(coverView, args.getString(ARG_STORY_COVER));
            }
        }
        return root;
    }

    private static LinearLayout.LayoutParams weight() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without an id, no request is made and only the error text shows. likeStory then returns
        // early.
        if (TextUtils.isEmpty(storyId)) {
            showStoryError();
            return;
        }
        presenter.loadStoryInfo(storyId);
        // -1 resumes at the chapter of the last visit.
        presenter.loadChapter(storyId, -1);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves only once a numeric chapter id is known and the list exists.
        // findFirstVisibleItemPosition gives -1 for an empty list, and Math.max turns that into 0.
        if (chapterId > 0 && messageList != null) {
            RecyclerView.LayoutManager manager = messageList.getLayoutManager();
            int position = manager instanceof LinearLayoutManager
                    ? ((LinearLayoutManager) manager).findFirstVisibleItemPosition() : 0;
            presenter.savePosition(storyId, chapterId, Math.max(position, 0));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onFragmentResult(Bundle args) {
        super.onFragmentResult(args);
        // Other results, such as returning from the comments page, reload nothing.
        if (args != null && args.containsKey(ARG_CHAPTER_ID)) {
            presenter.loadChapter(storyId, args.getInt(ARG_CHAPTER_ID));
        }
    }

    private void openChapterList() {
        Bundle args = new Bundle();
        args.putString(ARG_STORY_ID, storyId);
        ZaldaVanNavigator.getInstance().openFragment(ZaldaVanNavigator.FRAGMENT_CHAPTER_LIST, args);
    }

    private void openComments() {
        Bundle args = new Bundle();
        // The comment page is keyed by topicId and channel, here the story id and "zaldavan".
        args.putString("topicId", storyId);
        args.putString("channel", "zaldavan");
        ZaldaVanNavigator.getInstance().openFragment(ZaldaVanNavigator.FRAGMENT_COMMENT, args);
    }

    /**
     * The next chapter, or the end page when the one read was the last.
     */
    private void readNextChapter() {
        if (chapter == null) {
            return;
        }
        // A chapter whose options are enabled sends the reader to the end page instead of loading
        // another chapter. The story name and liked go along, so a like already sent here is not
        // repeated there.
        if (chapter.getOptions() != null && chapter.getOptions().isEnabled()) {
            Bundle args = new Bundle();
            args.putString(ARG_STORY_ID, storyId);
            args.putString(ARG_STORY_NAME, story == null ? null : story.title);
            args.putBoolean(ZaldaVanReadFinishFragment.ARG_LIKED, liked);
            ZaldaVanNavigator.getInstance().openFragment(ZaldaVanNavigator.FRAGMENT_READ_FINISH, args);
            return;
        }
        // Ids are taken as consecutive: after chapter 4, chapter 5 is requested. With chapterId
        // still -1 the request is for 0.
        presenter.loadChapter(storyId, chapterId + 1);
    }

    private void likeStory() {
        if (liked || TextUtils.isEmpty(storyId)) {
            return;
        }
        // Set before the request, so a second tap sends nothing even while the first is in flight.
        liked = true;
        presenter.likeStory(storyId);
        APP.showToast(R.string.chat_story_liked);
    }

    @Override
    public void showStoryInfo(final ContentItem item) {
        APP.postToMainHandler(() -> {
            if (isFinishing()) {
                return;
            }
            // Kept for readNextChapter, which passes its title to the end page.
            story = item;
            titleView.setText(item.title);
            authorView.setText(item.extra);
            descView.setText(item.author);
            // The cover URL is preferred and the icon URL is the fallback. If both are empty, the
            // image from the arguments stays.
            if (!TextUtils.isEmpty(item.coverUrl)) {
                StoreImageLoader.loadImage(coverView, item.coverUrl);
            } else if (!TextUtils.isEmpty(item.iconUrl)) {
                StoreImageLoader.loadImage(coverView, item.iconUrl);
            }
        });
    }

    @Override
    public void showStoryError() {
        APP.postToMainHandler(() -> {
            if (!isFinishing()) {
                statusView.setText(R.string.cartoon_chapter_load_error);
            }
        });
    }

    @Override
    public void showLoading() {
        APP.postToMainHandler(() -> {
            if (!isFinishing()) {
                statusView.setText(R.string.chat_story_loading);
            }
        });
    }

    @Override
    public void hideLoading() {
        APP.postToMainHandler(() -> {
            if (!isFinishing()) {
                statusView.setText(null);
            }
        });
    }

    @Override
    public void showChapter(final ShelfGroup loaded) {
        APP.postToMainHandler(() -> {
            if (isFinishing()) {
                return;
            }
            chapter = loaded;
            try {
                // The chapter id comes from the summary text. A non-numeric summary gives -1,
                // which stops onPause saving and makes the next chapter request 0.
                chapterId = Integer.parseInt(loaded.getSummary());
            } catch (NumberFormatException e) {
                chapterId = -1;
            }
            chapterTitleView.setText(loaded.getTitle());
            messageAdapter.setMessages(loaded.getItems());
            // The resume index is clamped into the list: a sortIndex of 30 with 12 messages
            // scrolls to 11, and any index with no messages scrolls to 0.
            messageList.scrollToMessage(Math.min(loaded.getSortIndex(), Math.max(messageAdapter.getItemCount() - 1, 0)));
        });
    }

    @Override
    public void showChapterError() {
        // A chapter that fails to load shows the same status text as a story that fails.
        showStoryError();
    }

    @Override
    public void showVipInfo(String vipInfo, int chapterId) {
        // Neither parameter is used, and the chapterId field is left as it was. Only the status
        // line changes.
        APP.postToMainHandler(() -> {
            if (!isFinishing()) {
                statusView.setText(R.string.chat_story_need_pay);
            }
        });
    }

    @Override
    public String getScreenName() {
        return "ChatStoryDetail";
    }

    /**
     * The chapter's messages as chat bubbles: narration centred, the reader's role on the right,
     * the other roles on the left with their names.
     */
    public static class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Replaced as a whole by setMessages, which also accepts null as an empty list.
         */
        public final List<GroupItem> messages = new ArrayList<>();

        public void setMessages(List<GroupItem> items) {
            messages.clear();
            if (items != null) {
                messages.addAll(items);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView bubble = new TextView(parent.getContext());
            int padding = Util.dipToPixel(parent.getContext(), 10);
            bubble.setPadding(padding, padding / 2, padding, padding / 2);
            bubble.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(bubble) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GroupItem message = messages.get(position);
            TextView bubble = (TextView) holder.itemView;
            // Type 0 is centred with no name, type 1 sits at the end, and any other type sits at
            // the start with its value as the speaker's name. A value of "Guide" with the label
            // "Hi" shows "Guide: Hi"; an empty value shows "Hi" alone.
            switch (message.getType()) {
                case 0:
                    // Gravity is set in every branch because a recycled view may have held a
                    // message of another type.
                    bubble.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
                    bubble.setText(message.getLabel());
                    break;
                case 1:
                    bubble.setGravity(android.view.Gravity.END);
                    bubble.setText(message.getLabel());
                    break;
                default:
                    bubble.setGravity(android.view.Gravity.START);
                    bubble.setText(TextUtils.isEmpty(message.getValue())
                            ? message.getLabel() : message.getValue() + ": " + message.getLabel());
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
