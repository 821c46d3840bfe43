/*
 * Sends the chat bubbles of one chapter to the server, either as a new chapter or as an update,
 * and reports the outcome to the ChapterSaveView. Both entry points build the same form parameters
 * with buildChapterParams, set the saving flag, and clear it when the request reports back.
 * createChapter also writes the id returned by the server into the chapter's sortOrder and stores
 * the chapter in the local database, so later calls send that id as chapter_id. Every callback
 * checks saveView for null because detach can clear it while a request is still pending.
 */
package app.zaldavan.presenter;

import android.text.TextUtils;

import app.store.model.BookCategory;
import app.store.model.CharSequenceGroupItem;
import app.store.model.ContentItem;

import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanFragmentBase;
import com.torbedor.iReader.tools.RequestUtil;
import com.torbedor.net.OnHttpEventListener;

import network.HttpEvent;

import ui.ChapterSaveView;

import story.db.StoryDatabase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChapterSaver extends ZaldaVanPresenter{
    public ChapterSaveView saveView;
    /**
     * True from the start of a create or update until its failure or success callback runs; read
     * through isSaving.
     */
    public boolean saving = false;

    public ChapterSaver(ZaldaVanFragmentBase view) {
        super(view);
        this.saveView = (ChapterSaveView) view;
    }

    /**
     * Example: bubbles [type 1, value "Ann", label "hi"], [type 0, label "scene"] and a final
     * bubble with empty value and label give a data array of two entries: right-aligned "hi" with
     * role_name "Ann", then centred "scene" with no role_name.
     */
    private Map<String, String> buildChapterParams(ContentItem story, BookCategory chapter, List<CharSequenceGroupItem> chats) {
        int chatsStartIndex = 0;
        int chatsEndIndex = chats.size();
        // 保存时去除最后一个空气泡
        if (TextUtils.isEmpty(chats.get(chatsEndIndex - 1).value)
                && TextUtils.isEmpty(chats.get(chatsEndIndex - 1).label)) {
            chatsEndIndex -= 1;
        }
        JSONObject chapterObject = new JSONObject();
        try {
            JSONArray dataArray = new JSONArray();
            for (int i = chatsStartIndex; i < chatsEndIndex; i++) {
                CharSequenceGroupItem item = chats.get(i);
                // Null bubbles are skipped rather than sent as empty entries.
                if (item != null) {
                    String name = TextUtils.isEmpty(item.value) ? "" : item.value;
                    JSONObject arrayItem = new JSONObject();
                    // The label is the bubble text, and the value, or an empty string, becomes
                    // role_name only for types 1 and 2.
                    arrayItem.put("content", item.label);
                    arrayItem.put("content_type", "0");
                    // 左右对话的情况
                    if (item.type == 1) {
                        // right
                        arrayItem.put("align", "right");
                        arrayItem.put("role_name", name);
                    } else if (item.type == 2) {
                        // left
                        arrayItem.put("align", "left");
                        arrayItem.put("role_name", name);
                    } else {
                        // center
                        arrayItem.put("align", "center");
                    }

                    dataArray.put(arrayItem);
                }
            }
            chapterObject.put("data", dataArray);
            chapterObject.put("chapter_name", chapter.name);
            chapterObject.put("chapter_order", chapter.status);

        } catch (Exception e) {
            // A JSON error is only logged; whatever was built up to that point is still sent as
            // content.
            e.printStackTrace();
        }
        Map<String, String> paramsList = new HashMap<>();
        paramsList.put("story_id", String.valueOf(story.index));
        // A sortOrder of zero or below leaves chapter_id out of the request.
        if (chapter.sortOrder > 0) {
            paramsList.put("chapter_id", String.valueOf(chapter.sortOrder));
        }
        paramsList.put("content", chapterObject.toString());
        return paramsList;
    }

    /**
     * Posts the chapter to the update endpoint; success needs a reply with code 0, and any other
     * code or an unparsable reply reports failure.
     */
    public void updateChapter(ContentItem story, BookCategory chapter, List<CharSequenceGroupItem> chats) {
        saving = true;
        RequestUtil.onPostData("https://api.novelapp.example/zaldavan/story/chapter/update", buildChapterParams(story, chapter, chats),new OnHttpEventListener() {
                    @Override
                    public void onHttpEvent(HttpEvent httpEvent, int event, Object obj) {
                        switch (event) {
                            case 0:
                                // on failed
                                saving = false;
                                if (saveView != null) saveView.onSaveFailed();
                                break;
                            case 5:
                                // on success
                                saving = false;
                                try {
                                    JSONObject jo = new JSONObject((String) obj);
                                    int code = jo.getInt("code");
                                    if (code == 0) {
                                        if (saveView != null) saveView.onSaveSuccess();
                                    } else {
                                        if (saveView != null) saveView.onSaveFailed();
                                    }
                                } catch (Exception e) {
                                    if (saveView != null) saveView.onSaveFailed();
                                }
                                break;
                        }
                    }
                }
        );
    }

    /**
     * Lets the caller avoid starting a second save while one is pending.
     */
    public boolean isSaving() {
        return saving;
    }

    /**
     * Posts the chapter to the create endpoint and, on code 0, records the new server id before
     * reporting success.
     */
    public void createChapter(ContentItem story, BookCategory chapter, List<CharSequenceGroupItem> chats) {
        saving = true;
        RequestUtil.onPostData("https://api.novelapp.example/zaldavan/story/chapter/create", buildChapterParams(story, chapter, chats), new OnHttpEventListener() {

            @Override
            public void onHttpEvent(HttpEvent httpEvent, int event, Object obj) {
                switch (event) {
                    case 0:
                        // on failed
                        saving = false;
                        if (saveView != null) saveView.onSaveFailed();
                        break;
                    case 5:
                        // on success
                        saving = false;
                        try {
                            JSONObject jo = new JSONObject((String) obj);
                            int code = jo.getInt("code");
                            if (code == 0) {
                                // optInt gives 0 when chapter_id is absent, and a missing body
                                // object ends in the catch below, which reports failure.
                                int chapterId = jo.optJSONObject("body").optInt("chapter_id");
                                chapter.sortOrder = chapterId;
                                // 存入数据库
                                StoryDatabase.getInstance().updateChapter(chapter);
                                if (saveView != null) saveView.onSaveSuccess();
                            } else {
                                if (saveView != null) saveView.onSaveFailed();
                            }
                        } catch (Exception e) {
                            if (saveView != null) saveView.onSaveFailed();

                        }
                        break;
                }
            }


        });
    }

    @Override
    public void detach() {
        // saveView is a separate reference to the same fragment, so it is cleared together with the
        // base view.
        super.detach();
        saveView = null;
    }
}
