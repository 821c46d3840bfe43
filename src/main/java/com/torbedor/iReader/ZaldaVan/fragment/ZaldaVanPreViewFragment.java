/*
 * Previews a chapter of the user's story from the messages stored on the device. onCreate reads
 * the story and chapter from the arguments, and onViewCreated asks RangePresenter for the messages
 * by story.size, chapter.startTime and chapter.firstMsgTid. showRange turns each
 * CharSequenceGroupItem into the GroupItem form that the story page's MessageAdapter draws. When
 * either argument is missing, nothing is loaded and the page stays empty under its title.
 */
package com.torbedor.iReader.ZaldaVan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.torbedor.iReader.ZaldaVan.ui.ReadRecycleView;
import com.torbedor.iReader.app.APP;

import java.util.ArrayList;
import java.util.List;

import app.store.model.BookCategory;
import app.store.model.CharSequenceGroupItem;
import app.store.model.ContentItem;
import app.store.model.GroupItem;
import app.zaldavan.presenter.RangePresenter;
import app.zaldavan.view.RangeView;

/**
 * Shows a chapter of the user's story as the reader will see it, from the messages stored on
 * the device. Arguments: the story and the chapter (ZaldaVanChapterDetailFragment.ARG_STORY and
 * ARG_CHAPTER).
 */
public class ZaldaVanPreViewFragment extends ZaldaVanFragmentBase implements RangeView {

    public ContentItem story;
    public BookCategory chapter;
    public RangePresenter presenter;
    /**
     * The story page's bubble adapter, so the preview lays out messages the same way a reader sees
     * them.
     */
    public ZaldaVanDetailFragment.MessageAdapter adapter = new ZaldaVanDetailFragment.MessageAdapter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            story = (ContentItem) args.getSerializable(ZaldaVanChapterDetailFragment.ARG_STORY);
            chapter = (BookCategory) args.getSerializable(ZaldaVanChapterDetailFragment.ARG_CHAPTER);
        }
        presenter = new RangePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = column(context);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(label(context, chapter == null ? null : chapter.name, 18));
        ReadRecycleView list = new ReadRecycleView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (story != null && chapter != null) {
            // story.size is the same key the chapter list page uses to read stored chapters.
            presenter.loadRange(story.size, chapter.startTime, chapter.firstMsgTid);
        }
    }

    @Override
    public void showRange(final List<CharSequenceGroupItem> messages) {
        // Views are changed only on the main thread, and only while the page is still shown.
        APP.postToMainHandler(() -> {
            if (isFinishing()) {
                return;
            }
            List<GroupItem> bubbles = new ArrayList<>();
            if (messages != null) {
                for (CharSequenceGroupItem message : messages) {
                    GroupItem bubble = new GroupItem();
                    // A null text becomes an empty label, and toString drops any styling from the
                    // CharSequence.
                    bubble.setLabel(message.text == null ? "" : message.text.toString());
                    // extra becomes the value shown as the speaker's name, and roleType picks
                    // centre, end or start in MessageAdapter.
                    bubble.setValue(message.extra);
                    bubble.setType(message.roleType);
                    bubbles.add(bubble);
                }
            }
            // Replaces the whole list. A null message list leaves it empty.
            adapter.setMessages(bubbles);
        });
    }

    @Override
    public String getScreenName() {
        return "ChatStoryPreview";
    }
}
