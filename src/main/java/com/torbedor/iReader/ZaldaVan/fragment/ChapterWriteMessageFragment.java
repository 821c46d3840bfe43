/*
 * Builds a chat chapter in memory from typed messages and shows them in a preview list. On save it
 * writes the chapter and its messages to StoryDatabase, then hands them to ChapterSaver for the
 * server. The local keys the database returns are kept on the objects themselves, so a repeated
 * save after a failure reuses the stored rows and inserts only the messages added since.
 * ChapterSaver reports back through onSaveSuccess or onSaveFailed, which post their work to the
 * main thread.
 */
package com.torbedor.iReader.ZaldaVan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.torbedor.iReader.ZaldaVan.ui.ReadRecycleView;
import com.torbedor.iReader.app.APP;
import com.torbedor.read.R;

import java.util.ArrayList;
import java.util.List;

import app.store.model.BookCategory;
import app.store.model.CharSequenceGroupItem;
import app.store.model.ContentItem;
import app.store.model.GroupItem;
import app.zaldavan.ZaldaVanNavigator;
import app.zaldavan.presenter.ChapterSaver;
import story.db.StoryDatabase;
import ui.ChapterSaveView;

/**
 * Writes a chapter of the user's story as a chat: each message has a speaker (a role name, or
 * none for narration), a side (left, right, or centred narration) and its text. Saving keeps the
 * chapter on the device and creates it on the server; the finish page follows.
 * Argument: the story (ZaldaVanChapterDetailFragment.ARG_STORY).
 */
public class ChapterWriteMessageFragment extends ZaldaVanFragmentBase implements ChapterSaveView {

    /**
     * The story passed in, or an empty ContentItem when the argument is missing; its size value is
     * stamped on the chapter and on each message when they are stored.
     */
    public ContentItem story;
    /**
     * startTime holds the key returned by insertChapter; while it is zero or less, the next save
     * inserts the chapter.
     */
    public BookCategory chapter = new BookCategory();
    /**
     * Every message added so far, in order; a message whose firstTime is above zero is already
     * stored on the device.
     */
    public final List<CharSequenceGroupItem> messages = new ArrayList<>();
    public ChapterSaver saver;
    public ZaldaVanDetailFragment.MessageAdapter preview = new ZaldaVanDetailFragment.MessageAdapter();
    public EditText chapterNameEdit;
    public EditText roleEdit;
    public EditText contentEdit;
    public RadioGroup sideGroup;
    /**
     * The ids are generated per fragment instance so that addMessage can tell the three radio
     * buttons apart.
     */
    public int leftId = View.generateViewId();
    public int rightId = View.generateViewId();
    public int centerId = View.generateViewId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        story = getArguments() == null ? null : (ContentItem) getArguments().getSerializable(ZaldaVanChapterDetailFragment.ARG_STORY);
        if (story == null) {
            story = new ContentItem();
        }
        saver = new ChapterSaver(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = column(context);
        root.setBackgroundColor(0xFFFFFFFF);
        chapterNameEdit = new EditText(context);
        chapterNameEdit.setHint(R.string.chat_story_chapter_name_hint);
        root.addView(chapterNameEdit);
        ReadRecycleView list = new ReadRecycleView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(preview);
        // Height 0 with weight 1 lets the preview take whatever space the edit fields and buttons
        // leave.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        sideGroup = new RadioGroup(context);
        sideGroup.setOrientation(RadioGroup.HORIZONTAL);
        sideGroup.addView(radio(context, leftId, R.string.chat_story_side_left));
        sideGroup.addView(radio(context, rightId, R.string.chat_story_side_right));
        sideGroup.addView(radio(context, centerId, R.string.chat_story_side_center));
        sideGroup.check(leftId);
        root.addView(sideGroup);
        roleEdit = new EditText(context);
        roleEdit.setHint(R.string.chat_story_role_hint);
        root.addView(roleEdit);
        contentEdit = new EditText(context);
        contentEdit.setHint(R.string.chat_story_message_hint);
        root.addView(contentEdit);
        root.addView(button(context, R.string.chat_story_add_message, v -> addMessage()));
        root.addView(button(context, R.string.chat_story_save, v -> save()));
        return root;
    }

    private RadioButton radio(Context context, int id, int text) {
        RadioButton button = new RadioButton(context);
        button.setId(id);
        button.setText(text);
        return button;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        saver.detach();
    }

    /**
     * Adds the typed message at the end of the chapter.
     */
    private void addMessage() {
        String content = contentEdit.getText().toString().trim();
        // Text that is blank after trimming adds nothing and leaves the fields as they are.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        int checked = sideGroup.getCheckedRadioButtonId();
        // Right maps to 1, centre to 0, and left or anything else to 2. For example, checking the
        // centre button gives type 0, which also drops the role below.
        int side = checked == rightId ? 1 : checked == centerId ? 0 : 2;
        CharSequenceGroupItem message = new CharSequenceGroupItem();
        message.setLabel(content);
        message.setType(side);
        // Narration keeps an empty role name; the role field is not cleared, so several messages
        // in a row can share a speaker.
        message.setValue(side == 0 ? "" : roleEdit.getText().toString().trim());
        messages.add(message);
        contentEdit.setText(null);
        // The preview takes a List<GroupItem>, so the messages are copied into a new list of that
        // type on each add.
        List<GroupItem> shown = new ArrayList<>(messages);
        preview.setMessages(shown);
    }

    private void save() {
        // While a save is still running, further taps are ignored, so the chapter is not sent
        // twice.
        if (saver.isSaving()) {
            return;
        }
        if (messages.isEmpty()) {
            APP.showToast(R.string.chat_story_message_hint);
            return;
        }
        String name = chapterNameEdit.getText().toString().trim();
        chapter.name = TextUtils.isEmpty(name) ? APP.getString(R.string.chat_story_new_chapter) : name;
        // Only the first save stores the chapter locally. Because insertChapter's result goes into
        // startTime, a save after a failed send skips this block and reuses the same row.
        if (chapter.startTime <= 0) {
            chapter.endTime = story.size;
            chapter.status = StoryDatabase.getInstance().getNextOrderId(story.size);
            chapter.startTime = StoryDatabase.getInstance().insertChapter(chapter);
        }
        // Messages are stored before sending, so each one carries its local key when it reaches
        // the saver.
        storeMessages();
        // A chapter whose sortOrder is already above zero is updated on the server; otherwise it
        // is created.
        if (chapter.sortOrder > 0) {
            saver.updateChapter(story, chapter, messages);
        } else {
            saver.createChapter(story, chapter, messages);
        }
    }

    /**
     * Keeps the chapter's messages on the device as a chain, for the preview.
     */
    private void storeMessages() {
        CharSequenceGroupItem previous = null;
        for (CharSequenceGroupItem message : messages) {
            // Already stored messages are not inserted again but still become the link target, so
            // messages added after a failed save join the end of the existing chain.
            if (message.firstTime > 0) {
                previous = message;
                continue;
            }
            message.lastTime = story.size;
            message.duration = chapter.startTime;
            message.roleName = message.getValue();
            message.roleType = message.getType();
            message.extra = message.getValue();
            message.text = message.getLabel();
            // insertMessage's result goes into firstTime, which both marks the message as stored
            // and is the key other rows link to.
            message.firstTime = StoryDatabase.getInstance().insertMessage(message);
            // The first newly stored message with no stored message before it goes on the chapter
            // as firstMsgTid; each later one is written into the previous message's id, and that
            // message is saved again. For new messages A, B and C: firstMsgTid = A.firstTime, A.id
            // = B.firstTime, B.id = C.firstTime.
            if (previous == null) {
                chapter.firstMsgTid = message.firstTime;
                StoryDatabase.getInstance().updateChapter(chapter);
            } else {
                previous.id = message.firstTime;
                StoryDatabase.getInstance().updateMessage(previous);
            }
            previous = message;
        }
    }

    @Override
    public void onSaveSuccess() {
        // The posted block runs on the main thread and does nothing if the screen is finishing.
        APP.postToMainHandler(() -> {
            if (isFinishing()) {
                return;
            }
            Bundle args = new Bundle();
            args.putSerializable(ZaldaVanChapterDetailFragment.ARG_STORY, story);
            args.putSerializable(ZaldaVanChapterDetailFragment.ARG_CHAPTER, chapter);
            // The writing page is popped before the finish page opens with the story and chapter
            // as its arguments.
            ZaldaVanNavigator.getInstance().popFragment(false);
            ZaldaVanNavigator.getInstance().openFragment(ZaldaVanNavigator.FRAGMENT_WRITE_FINISH, args);
        });
    }

    @Override
    public void onSaveFailed() {
        // Failure only shows a toast; the stored rows and keys stay, so the next save retries
        // without inserting again.
        APP.postToMainHandler(() -> APP.showToast(R.string.chat_story_save_failed));
    }

    @Override
    public String getScreenName() {
        return "ChatStoryWriteMessage";
    }
}
