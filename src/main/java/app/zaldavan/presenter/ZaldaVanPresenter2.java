/*
 * Loads a story's info and chapter contents from the server, parses the JSON into content and
 * shelf models, and reports loading, results and errors through the story view. Chapter loads read
 * the stored read history first: with no chapter given they fall back to the last read chapter and
 * restore the saved position. A token set beforehand is appended to story-info URLs and to
 * history-based chapter URLs. While parsing chapters it keeps the lowest paid chapter id seen,
 * which callers read through getMinChapterId.
 */
package app.zaldavan.presenter;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanFragmentBase;
import com.torbedor.iReader.httpCache.OnHttpsEventCacheListener;
import com.torbedor.iReader.tools.RequestUtil;
import com.torbedor.net.OnHttpEventListener;

import app.zaldavan.view.StoryView;
import app.telroza.PageTrack;
import app.store.model.ContentItem;
import app.store.model.GroupItem;
import app.store.model.ItemOptions;
import app.store.model.ShelfGroup;
import network.HttpEvent;
import story.db.StoryDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZaldaVanPresenter2 extends ZaldaVanPresenter {

    public StoryView storyView;
    public static final String READ_POSITION_KEY = "read_position";
    public SharedPreferences prefs;

    /**
     * Tracking token added to story-info and history-based chapter requests; set it through
     * setToken before those loads.
     */
    public String token;
    /**
     * Smallest chapter id seen so far whose vip_info carried a non-empty fee_id; stays -1 until
     * the first such chapter is parsed.
     */
    public int minChapterId = -1;
    public ZaldaVanPresenter2(ZaldaVanFragmentBase chatstoryfragmentbase) {
        super(chatstoryfragmentbase);
        storyView = (StoryView) chatstoryfragmentbase;
    }

    public void loadStoryInfo(String storyId) {
        String uttl = PageTrack.appendTrackUrl("https://api.novelhub.example/zaldavan/story/info?story_id=" + storyId, token);
        RequestUtil.onGetData(false, uttl, new OnHttpsEventCacheListener() {

            @Override
            public void onHttpEvent(boolean flag, int i, Object obj) {
                switch (i) {
                    case 0:
                        // On request failure the error is shown only while the presenter is
                        // attached.
                        if (!isAttached()) {
                            break;
                        }

                        storyView.showStoryError();
                        break;

                    case 5:
                        try {
                            JSONObject jsonobject = new JSONObject((String) obj);
                            // A non-zero code or missing body shows the error, and any parse
                            // exception does the same through the catch.
                            if (jsonobject.optInt("code") == 0 && (jsonobject = jsonobject.optJSONObject("body")) != null) {
                                ContentItem contentitem = new ContentItem();
                                contentitem.index = jsonobject.optInt("id");
                                contentitem.title = jsonobject.optString("name");
                                contentitem.author = jsonobject.optString("des");
                                contentitem.iconUrl = jsonobject.optString("small_image");
                                contentitem.coverUrl = jsonobject.optString("normal_image");
                                // As in the reading list parsing, height carries chapter_count and
                                // width read_uv.
                                contentitem.height = jsonobject.optInt("chapter_count");
                                contentitem.extra = jsonobject.optString("author");
                                contentitem.width = jsonobject.optInt("read_uv");
                                storyView.showStoryInfo(contentitem);
                            } else {
                                storyView.showStoryError();
                            }
                        } catch (Exception e) {
                            storyView.showStoryError();
                        }
                        break;
                }
            }
        });
    }

    public void setToken(String s) {
        token = s;
    }

    public int getMinChapterId() {
        return minChapterId;
    }

    public void loadChapter(String s, int i) {
        // When detached nothing is requested and the loading state is not shown.
        if (!isAttached()) return;

        storyView.showLoading();
        StringBuilder newurl = new StringBuilder("https://api.novelhub.example/zaldavan/chapter/content");
        newurl.append("?");
        newurl.append("story_id=");
        newurl.append(s);
        newurl.append("&");
        // Read history for the story: element 0 serves as the chapter id and element 1 as the
        // position restored below.
        int hist[] = StoryDatabase.getInstance().getReadHistory(s);
        String url;
        newurl.append("chapter_id=");
        // -1 means no explicit chapter, so the id comes from history; loadChapter(id, -1) with
        // history {12, 40} requests chapter_id=12.
        if(i != -1) {
            newurl.append(i);
        } else {
            newurl.append(hist[0]);
        }

        url = newurl.toString();
        // Only history-based requests carry the tracking token.
        if(i == -1) {
            url = PageTrack.appendTrackUrl(url, token);
        }

        RequestUtil.onGetData(false, url, (flag, i1, s1) -> {
            switch (i1) {
                case 0:
                    storyView.showChapterError();
                    break;

                case 5:
                    try {
                        JSONObject jsonobject = new JSONObject((String) s1);
                        // A missing code makes getInt throw, which ends in the chapter error.
                        int code = jsonobject.getInt("code");
                        ShelfGroup chapter = new ShelfGroup();
                        if (code == 0) {
                            JSONObject jsonobject1 = jsonobject.getJSONObject("body");
                            JSONObject stat = jsonobject1.optJSONObject("ext");
                            // body must contain a data object, and that object holds the chapter;
                            // ext is optional, but once present both of its flags are required or
                            // the chapter fails.
                            jsonobject1 = jsonobject1.getJSONObject("data");

                            ItemOptions options = new ItemOptions();
                            if(stat != null) {
                                options.setEnabled(stat.getBoolean("finished"));
                                options.setVisible(stat.getBoolean("need_pay"));
                                chapter.setOptions(options);
                            }
                            JSONArray messages = jsonobject1.optJSONArray("data");

                            chapter.setExpanded(jsonobject1.optBoolean("is_vote"));
                            chapter.setRank(jsonobject1.optInt("vote_count"));
                            chapter.setCount(jsonobject1.optInt("comment_count"));
                            List<GroupItem> items = new ArrayList<>();
                            // A missing message array yields an empty item list; each message
                            // needs content, role and type, or the whole chapter fails through the
                            // catch.
                            for (int j = 0; messages != null && j < messages.length(); j++) {
                                JSONObject cs = messages.getJSONObject(j);
                                GroupItem csg = new GroupItem();
                                csg.setLabel(cs.getString("content"));
                                csg.setValue(cs.getString("role"));
                                String type = cs.getString("type");
                                // Message type mapping: center gives 0, right gives 1, anything
                                // else gives 2.
                                if(type.equals("center")) {
                                    csg.setType(0);
                                } else if(type.equals("right")) {
                                    csg.setType(1);
                                } else {
                                    csg.setType(2);
                                }
                                items.add(csg);
                            }
                            chapter.setTitle(jsonobject1.optString("chapter_name"));
                            int chapterId = jsonobject1.optInt("chapter_id");
                            // The chapter id is kept as text in the summary field.
                            chapter.setSummary("" + chapterId);
                            chapter.setItems(items);
                            // The saved position is applied when loading from history or when the
                            // requested chapter equals the stored one; with history {12, 40}, i=12
                            // sets sort index 40 while i=13 leaves it unset.
                            if(i == hist[0] || i == -1) {
                                // 跳转指定位置
                                chapter.setSortIndex(hist[1]);
                            }

                            // The chapter is shown before the vip check, so a paid chapter still
                            // reaches the view before its vip info.
                            storyView.hideLoading();
                            storyView.showChapter(chapter);

                            JSONObject vipInfo = jsonobject1.optJSONObject("vip_info");
                            // A chapter counts as paid when vip_info exists with a non-empty
                            // fee_id.
                            if(vipInfo != null && !TextUtils.isEmpty(vipInfo.optString("fee_id"))) {
                                // 付费章节
                                if(chapterId < minChapterId || minChapterId == -1) {
                                    minChapterId = chapterId;
                                    // 不能小于0
                                    if(chapterId < 0) {
                                        minChapterId = 1;
                                    }
                                }
                                storyView.showVipInfo(vipInfo.toString(), chapterId);
                            }
                        } else {
                            storyView.showChapterError();
                        }
                    } catch (Exception e) {
                        storyView.showChapterError();
                    }
                    break;
            }
        });
    }

    public void likeStory(String storyId) {
        Map<String, String> values = new HashMap<>();
        values.put("story_id", storyId);
        RequestUtil.onPostData("https://api.novelhub.example/zaldavan/story/like", values, new OnHttpEventListener() {

            @Override
            public void onHttpEvent(HttpEvent httpevent, int i, Object obj) {
                switch (i) {
                    case 0:
                        if (!isAttached()) return;
                        break;

                    case 5:
                        if (!isAttached()) return;
                        break;
                }
            }
        });
    }

    public void savePosition(String storyId, int i, int j) {
        try {
            // Failures while saving are printed and swallowed, so a caller saving its position
            // never sees an exception.
            StoryDatabase.getInstance().saveReadHistory(storyId, i, j);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
