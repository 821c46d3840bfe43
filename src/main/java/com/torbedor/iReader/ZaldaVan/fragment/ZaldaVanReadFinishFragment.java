/*
 * The end page of a story: its name, a read-finish line, a like button, a comments button, and a
 * row for the book the story comes from. The row stays hidden until RelatedBookLoader reports an
 * item marked as checked; tapping it opens that book's detail page. liked arrives from the story
 * page, so a like already sent there is not sent again here. Both loaders are created in onCreate
 * and detached in onDestroy.
 */
package com.torbedor.iReader.ZaldaVan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.nativeBookStore.BookStoreFragmentManager;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import app.dialog.StoreImageLoader;
import app.store.model.LabeledItem;
import app.zaldavan.ZaldaVanNavigator;
import app.zaldavan.presenter.RelatedBookLoader;
import app.store.model.ContentItem;
import app.store.model.ShelfGroup;
import app.zaldavan.presenter.ZaldaVanPresenter2;
import app.zaldavan.view.StoryView;
import ui.RelatedBookView;

/**
 * The end of a story: like it, comment on it, or open the book the story comes from.
 */
public class ZaldaVanReadFinishFragment extends ZaldaVanFragmentBase implements RelatedBookView, StoryView {

    /** Whether the user already liked the story on its page. */
    public static final String ARG_LIKED = "liked";

    public String storyId;
    public boolean liked;
    public RelatedBookLoader relatedLoader;
    public ZaldaVanPresenter2 storyPresenter;
    public LinearLayout relatedView;
    public ImageView relatedCover;
    public TextView relatedName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        storyId = args == null ? null : args.getString(ZaldaVanDetailFragment.ARG_STORY_ID);
        // Without arguments, or without the flag, the story counts as not yet liked.
        liked = args != null && args.getBoolean(ARG_LIKED);
        relatedLoader = new RelatedBookLoader(this);
        storyPresenter = new ZaldaVanPresenter2(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = column(context);
        root.setBackgroundColor(0xFFFFFFFF);
        String name = getArguments() == null ? null : getArguments().getString(ZaldaVanDetailFragment.ARG_STORY_NAME);
        root.addView(label(context, name, 18));
        root.addView(label(context, APP.getString(R.string.chat_story_read_finish), 15));
        root.addView(button(context, R.string.chat_story_like, v -> {
            // Set before the request, so only the first tap on this page sends a like.
            if (!liked) {
                liked = true;
                storyPresenter.likeStory(storyId);
                APP.showToast(R.string.chat_story_liked);
            }
        }));
        root.addView(button(context, R.string.chat_story_comments, v -> {
            Bundle args = new Bundle();
            args.putString("topicId", storyId);
            args.putString("channel", "zaldavan");
            ZaldaVanNavigator.getInstance().openFragment(ZaldaVanNavigator.FRAGMENT_COMMENT, args);
        }));
        relatedView = new LinearLayout(context);
        relatedView.setOrientation(LinearLayout.HORIZONTAL);
        // Hidden until a checked related book arrives. It also stays hidden after a failure.
        relatedView.setVisibility(View.GONE);
        relatedCover = new ImageView(context);
        relatedCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        relatedView.addView(relatedCover, new LinearLayout.LayoutParams(Util.dipToPixel(context, 60), Util.dipToPixel(context, 80)));
        relatedName = label(context, null, 15);
        relatedView.addView(relatedName);
        root.addView(relatedView);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // No id means no request, so the row never appears.
        if (storyId != null) {
            relatedLoader.loadRelatedBook(storyId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        relatedLoader.detach();
        storyPresenter.detach();
    }

    @Override
    public void onRelatedBookLoaded(final LabeledItem book) {
        APP.postToMainHandler(() -> {
            // An unchecked item means the story has no book.
            if (isFinishing() || !book.isChecked()) {
                return;
            }
            relatedView.setVisibility(View.VISIBLE);
            // The text appends getCover() to the related-book string, and the image loads from
            // getLabel(). openBookDetail receives getName(), getLabel() and getCover() along with
            // the cover view.
            relatedName.setText(APP.getString(R.string.chat_story_related_book) + book.getCover());
            StoreImageLoader.loadImage(relatedCover, book.getLabel());
            relatedView.setOnClickListener(v -> BookStoreFragmentManager.getInstance()
                    .openBookDetail(book.getName(), book.getLabel(), book.getCover(), null, false, relatedCover));
        });
    }

    @Override
    public void onRelatedBookFailed() {
        APP.postToMainHandler(() -> {
            if (!isFinishing()) {
                // Hides the row again in case an earlier result had shown it.
                relatedView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public String getScreenName() {
        return "ChatStoryReadFinish";
    }

    /* The story presenter only likes the story here; it loads nothing for this page to show. */

    @Override
    public void showStoryInfo(ContentItem story) {
    }

    @Override
    public void showStoryError() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showChapter(ShelfGroup chapter) {
    }

    @Override
    public void showChapterError() {
    }

    @Override
    public void showVipInfo(String vipInfo, int chapterId) {
    }
}
