/*
 * Loads a story's chapter list and a chapter's messages from the server and stores both in
 * StoryDatabase before telling the ChapterView to refresh. loadChapters inserts each chapter the
 * database lacks and fills in the chapter's local keys, which loadChapterContent then reads to tie
 * every message and role row to that chapter. Message rows are chained in arrival order, with the
 * chapter holding the first one's id and each message holding its successor's. Request failures,
 * parse errors and nonzero codes end in showLoadError, and detach() drops the view.
 */
package app.zaldavan.presenter;

import android.text.TextUtils;

import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanFragmentBase;
import com.torbedor.iReader.httpCache.OnHttpsEventCacheListener;
import com.torbedor.iReader.tools.RequestUtil;

import app.store.model.BookCategory;
import app.store.model.CharSequenceGroupItem;
import app.store.model.ReadStatus;
import story.db.StoryDatabase;
import ui.ChapterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChapterPresenter extends ZaldaVanPresenter {
    public ChapterView view;
    public static final int FIRST_PAGE = 1;
    /**
     * Page 1 at this size asks for the whole chapter list in one request, for any story with up to
     * 100000 chapters.
     */
    public static final int PAGE_SIZE = 100000;

    public ChapterPresenter(ZaldaVanFragmentBase view) {
        super(view);
        this.view = (ChapterView) view;
    }

    public void loadChapters(final int story_id) {
        String url = "https://api.storyapp.example/zaldavan/chapter/list?current_page=" + FIRST_PAGE + "&page_size=" + PAGE_SIZE + "&story_id=" + story_id;
        RequestUtil.onGetData(false, url, new OnHttpsEventCacheListener() {
            @Override
            public void onHttpEvent(boolean isCache, int status, Object object) {
                // status 0: the request failed; status 5: the response arrived
                if (status == 0) {
                    if (!isAttached()) {
                        return;
                    }
                    if (view != null)
                        view.showLoadError();
                } else if (status == 5) {
                    try {
                        // The current story's size value is the local key for its chapters in
                        // every database call below and is copied into each chapter's endTime.
                        long id = view.getStory().size;
                        JSONObject json = new JSONObject((String) object);
                        int code = json.optInt("code");
                        if (code == 0) {
                            JSONObject body = json.optJSONObject("body");
                            JSONArray array = body.optJSONArray("data");
                            List<BookCategory> chapterList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject chapterJson = array.getJSONObject(i);
                                // The id arrives as a string; a non-numeric one throws
                                // NumberFormatException, caught below, while chapters inserted by
                                // earlier iterations stay stored.
                                int chapterId = Integer.parseInt(chapterJson.optString("id"));
                                // Chapters already stored for this story are skipped, so a
                                // repeated load inserts only new ones and the view receives only
                                // those.
                                if (StoryDatabase.getInstance().hasChapter(id, chapterId))
                                    continue;
                                BookCategory chapter = new BookCategory();
                                chapter.endTime = id;
                                chapter.name = chapterJson.optString("name");
                                chapter.sortOrder = chapterId;
                                // Asked once per new chapter, after any earlier insert in this
                                // loop, so each call sees the rows added before it.
                                chapter.status = StoryDatabase.getInstance().getNextOrderId(id);
                                // The value returned by insertChapter becomes startTime, which
                                // loadChapterContent copies into every message and role of this
                                // chapter.
                                chapter.startTime = StoryDatabase.getInstance().insertChapter(chapter);
                                chapterList.add(chapter);
                            }
                            if (view != null) {
                                view.showChapters(chapterList);
                            }
                            return;
                        }
                    } catch (Exception e) {
                    }
                    if (view != null)
                        view.showLoadError();
                }
            }
        });
    }

    public void loadChapterContent(long story_id, final BookCategory chapter) {
        // The chapter's server id is held in sortOrder, set from the list response in
        // loadChapters.
        String url = "https://api.storyapp.example/zaldavan/chapter/content?story_id=" + story_id + "&chapter_id=" + chapter.sortOrder;
        RequestUtil.onGetData(false, url, new OnHttpsEventCacheListener() {
            @Override
            public void onHttpEvent(boolean isCache, int status, Object object) {
                // status 0: the request failed; status 5: the response arrived
                if (status == 0) {
                    if (!isAttached()) {
                        return;
                    }
                    if (view != null)
                        view.showLoadError();
                } else if (status == 5) {
                    if (!isAttached()) {
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject((String) object);
                        // Unlike the other loaders this uses getInt, getString and getJSONObject,
                        // so any missing key throws; rows already inserted for earlier messages
                        // remain in the database.
                        int code = json.getInt("code");
                        if (code == 0) {
                            JSONArray array = json.getJSONObject("body").getJSONObject("data").getJSONArray("data");
                            Map<String, ReadStatus> roleMap = new HashMap<>();
                            CharSequenceGroupItem lastMessage = null;
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject messageJson = array.getJSONObject(i);
                                CharSequenceGroupItem message = new CharSequenceGroupItem();
                                message.setText(messageJson.getString("content"));
                                String type = messageJson.getString("type");
                                // The message type maps to an alignment: "center" gives 0, "right"
                                // gives 1 and any other type gives 2.
                                if (type.equals("center")) {
                                    message.setAlignment(0);
                                } else if (type.equals("right")) {
                                    message.setAlignment(1);
                                } else {
                                    message.setAlignment(2);
                                }
                                message.roleName = messageJson.getString("role");
                                message.lastTime = chapter.endTime;
                                message.duration = chapter.startTime;
                                // One role row is inserted per distinct non-empty role name in
                                // this response; roleMap lives only for this call, so reloading a
                                // chapter calls insertRole for its roles again.
                                if (!TextUtils.isEmpty(message.roleName) && roleMap.get(message.roleName) == null) {
                                    ReadStatus roleInfo = new ReadStatus();
                                    roleInfo.endTime = chapter.endTime;
                                    roleInfo.lastReadTime = chapter.startTime;
                                    roleInfo.label = message.roleName;
                                    roleInfo.progress = message.roleType;
                                    roleInfo.startTime = StoryDatabase.getInstance().insertRole(roleInfo);
                                    roleMap.put(message.roleName, roleInfo);
                                }
                                // Each message is inserted before it is linked, since its new row
                                // id is what the previous message and the chapter need.
                                long messageId = StoryDatabase.getInstance().insertMessage(message);
                                message.firstTime = messageId;
                                // Chains the rows: for messages inserted as ids 10, 11 and 12, the
                                // chapter's firstMsgTid becomes 10, the first message's id becomes
                                // 11, the second's becomes 12, and the last keeps its id
                                // unchanged.
                                if (lastMessage != null) {
                                    lastMessage.id = messageId;
                                    StoryDatabase.getInstance().updateMessage(lastMessage);
                                } else {
                                    chapter.firstMsgTid = messageId;
                                    StoryDatabase.getInstance().updateChapter(chapter);
                                }
                                lastMessage = message;
                            }
                            if (view != null)
                                view.showContent();
                            return;
                        }
                    } catch (Exception e) {
                        // The trace is printed, then control falls through to showLoadError below.
                        e.printStackTrace();
                    }
                    if (view != null)
                        view.showLoadError();
                }
            }
        });
    }

    @Override
    public void detach() {
        super.detach();
        // Pending callbacks then skip their view calls through the null checks.
        view = null;
    }
}
