/*
 * Builds the page shown after a chapter is saved, reading the story and the chapter from its
 * arguments: the chapter name, a saved message, and buttons to preview the chapter, to write the
 * next one and to finish.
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

import com.torbedor.iReader.app.APP;
import com.torbedor.read.R;

import app.store.model.BookCategory;
import app.zaldavan.ZaldaVanNavigator;

/**
 * Shown after a chapter was saved: preview it, write the next chapter, or finish.
 * Arguments: the story and the chapter (ZaldaVanChapterDetailFragment.ARG_STORY, ARG_CHAPTER).
 */
public class ZaldaVanWriteFinishFragment extends ZaldaVanFragmentBase {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // Without arguments an empty bundle is used, so the lookups below return null and the
        // title label is left empty.
        final Bundle args = getArguments() == null ? new Bundle() : getArguments();
        BookCategory chapter = (BookCategory) args.getSerializable(ZaldaVanChapterDetailFragment.ARG_CHAPTER);
        LinearLayout root = column(context);
        root.setBackgroundColor(0xFFFFFFFF);
        root.addView(label(context, chapter == null ? null : chapter.name, 18));
        root.addView(label(context, APP.getString(R.string.chat_story_saved), 15));
        root.addView(button(context, R.string.chat_story_preview, v ->
                ZaldaVanNavigator.getInstance().openFragment(ZaldaVanNavigator.FRAGMENT_PREVIEW, new Bundle(args))));
        root.addView(button(context, R.string.chat_story_next_chapter_write, v -> {
            Bundle next = new Bundle();
            // Only the story is passed on, not the saved chapter; this page is popped before the
            // message editor is opened.
            next.putSerializable(ZaldaVanChapterDetailFragment.ARG_STORY, args.getSerializable(ZaldaVanChapterDetailFragment.ARG_STORY));
            ZaldaVanNavigator.getInstance().popFragment(false);
            ZaldaVanNavigator.getInstance().openFragment(ZaldaVanNavigator.FRAGMENT_WRITE_MESSAGE, next);
        }));
        root.addView(button(context, R.string.chat_story_done, v -> ZaldaVanNavigator.getInstance().goBack()));
        return root;
    }

    @Override
    public String getScreenName() {
        return "ChatStoryWriteFinish";
    }
}
