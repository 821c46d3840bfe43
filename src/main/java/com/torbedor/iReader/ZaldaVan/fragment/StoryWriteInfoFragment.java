/*
 * Edits a story's name and description, keeps them in StoryDatabase and hands the save to
 * StoryEditPresenter. The presenter reports back through onSaved, onSaveFailed, setCover and
 * showCoverUploadError. Two fields decide the path: index at zero or below means the story is not
 * yet on the server, and size at zero or below means it is not yet stored on the device. size is
 * set from insertStoryInfo on the first save. A cover can be chosen only after index is set; the
 * picked picture is copied into the cache and its path given to the presenter to upload.
 */
package com.torbedor.iReader.ZaldaVan.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;
import com.torbedor.read.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.dialog.StoreImageLoader;
import app.store.model.ContentItem;
import app.zaldavan.ZaldaVanNavigator;
import app.zaldavan.presenter.StoryEditPresenter;
import story.db.StoryDatabase;
import ui.StoryEditView;

/**
 * Writes the info of a story: its name and description, and (once the story exists on the
 * server) its cover. A new story is kept on the device and created on the server, and the first
 * chapter is written next; an existing one (ZaldaVanChapterDetailFragment.ARG_STORY) is updated.
 */
public class StoryWriteInfoFragment extends ZaldaVanFragmentBase implements StoryEditView {

    /**
     * Request code that lets onActivityResult pick out the cover picker's result.
     */
    public static final int REQUEST_COVER = 4101;

    public ContentItem story;
    public StoryEditPresenter presenter;
    public EditText nameEdit;
    public EditText descEdit;
    public ImageView coverView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        story = getArguments() == null ? null : (ContentItem) getArguments().getSerializable(ZaldaVanChapterDetailFragment.ARG_STORY);
        if (story == null) {
            story = new ContentItem();
            // size -1 marks a story not yet stored on the device, so save() inserts it.
            story.size = -1;
        }
        presenter = new StoryEditPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = column(context);
        root.setBackgroundColor(0xFFFFFFFF);
        nameEdit = new EditText(context);
        nameEdit.setHint(R.string.chat_story_name_hint);
        nameEdit.setText(story.title);
        root.addView(nameEdit);
        descEdit = new EditText(context);
        descEdit.setHint(R.string.chat_story_desc_hint);
        // The description is kept in story.author.
        descEdit.setText(story.author);
        root.addView(descEdit);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(coverView, new LinearLayout.LayoutParams(Util.dipToPixel(context, 90), Util.dipToPixel(context, 120)));
        if (!TextUtils.isEmpty(story.coverUrl)) {
            StoreImageLoader.loadImage(coverView, story.coverUrl);
        }
        root.addView(button(context, R.string.chat_story_pick_cover, v -> pickCover()));
        root.addView(button(context, R.string.chat_story_save, v -> save()));
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    private void save() {
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            APP.showToast(R.string.chat_story_name_hint);
            return;
        }
        // The empty-name check comes first; after it, a tap during a save already under way in the
        // presenter is ignored.
        if (presenter.isLoading()) {
            return;
        }
        boolean isNew = story.index <= 0;
        // The name is checked against stored stories only for a story not yet on the server, and
        // only when it has no local row yet or its name differs from the stored title. This way a
        // story already kept under that name is not refused because of its own row.
        if (isNew && (story.size <= 0 || !name.equals(story.title)) && StoryDatabase.getInstance().hasStoryNamed(name)) {
            APP.showToast(R.string.chat_story_name_used);
            return;
        }
        story.title = name;
        story.author = descEdit.getText().toString().trim();
        if (isNew) {
            // The local row is inserted once; after a failed create, size stays above zero and the
            // retry goes straight to the presenter.
            if (story.size <= 0) {
                story.size = StoryDatabase.getInstance().insertStoryInfo(story);
            }
            presenter.createStory();
        } else {
            StoryDatabase.getInstance().updateStoryInfo(story);
            presenter.updateStory();
        }
    }

    private void pickCover() {
        if (story.index <= 0) {
            // The cover belongs to the story on the server, which is made when it is saved.
            APP.showToast(R.string.chat_story_save_first);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_COVER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_COVER || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = copyToCache(data.getData());
        if (path == null) {
            showCoverUploadError();
            return;
        }
        presenter.uploadCover(story.index, path);
    }

    /**
     * The picked picture as a file the upload can read, or null when it cannot be read.
     */
    private String copyToCache(Uri uri) {
        // There is one file per story index, so picking again overwrites the previous copy.
        File file = new File(APP.getAppContext().getCacheDir(), "story_cover_" + story.index + ".jpg");
        try (InputStream in = APP.getAppContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A null stream, or any exception while reading or writing, gives null, which
            // onActivityResult reports as a cover upload error.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            // Copies 8192 bytes at a time until read returns zero or less.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public ContentItem getStory() {
        // Returns the live object, not a copy, so it reflects the values set by save() and
        // setCover().
        return story;
    }

    @Override
    public void onSaved(final boolean isUpdate) {
        APP.postToMainHandler(() -> {
            if (isFinishing()) {
                return;
            }
            APP.showToast(R.string.chat_story_saved);
            // An update goes back to the previous page. A new story's info page is replaced by the
            // message-writing page for its first chapter, with the story as its argument.
            if (isUpdate) {
                ZaldaVanNavigator.getInstance().goBack();
            } else {
                Bundle args = new Bundle();
                args.putSerializable(ZaldaVanChapterDetailFragment.ARG_STORY, story);
                ZaldaVanNavigator.getInstance().popFragment(false);
                ZaldaVanNavigator.getInstance().openFragment(ZaldaVanNavigator.FRAGMENT_WRITE_MESSAGE, args);
            }
        });
    }

    @Override
    public void onSaveFailed(boolean isUpdate) {
        APP.postToMainHandler(() -> APP.showToast(R.string.chat_story_save_failed));
    }

    @Override
    public void setCover(final String coverUrl, final String smallCoverUrl) {
        APP.postToMainHandler(() -> {
            // The new cover URLs are stored on the story and in the database even when the
            // fragment is finishing; only loading the image into the view is skipped then.
            story.coverUrl = coverUrl;
            story.iconUrl = smallCoverUrl;
            StoryDatabase.getInstance().updateStoryInfo(story);
            if (!isFinishing()) {
                StoreImageLoader.loadImage(coverView, coverUrl);
            }
        });
    }

    @Override
    public void showCoverUploadError() {
        APP.postToMainHandler(() -> APP.showToast(R.string.chat_story_cover_failed));
    }

    @Override
    public String getScreenName() {
        return "ChatStoryWriteInfo";
    }
}
