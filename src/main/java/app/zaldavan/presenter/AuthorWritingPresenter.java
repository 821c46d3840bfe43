/*
 * Fetches the signed-in author's two story lists in one GET request, turns the JSON body into two
 * PagedList objects and hands them to the attached AuthorWritingView. The "create_list" part is
 * merged into the local StoryDatabase: stories already stored get their read_uv count refreshed in
 * place, and unknown ones are inserted and collected for the view. The "read_list" part is only
 * parsed into fresh ContentItem objects and is never stored. The callback checks isAttached()
 * before touching the view, and detach() clears the view so late responses skip it.
 */
package app.zaldavan.presenter;

import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanFragmentBase;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.httpCache.OnHttpsEventCacheListener;
import com.torbedor.iReader.tools.RequestUtil;

import story.db.StoryDatabase;
import app.store.model.ContentItem;
import app.store.model.PagedList;
import ui.AuthorWritingView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AuthorWritingPresenter extends ZaldaVanPresenter {
    /**
     * Holds the constructor argument cast to AuthorWritingView; detach() sets it to null, which is
     * why each view call below is guarded by a null check.
     */
    public AuthorWritingView view;

    /**
     * The fragment passed in must also implement AuthorWritingView, or the cast throws
     * ClassCastException when the presenter is built.
     */
    public AuthorWritingPresenter(ZaldaVanFragmentBase view) {
        super(view);
        this.view = (AuthorWritingView) view;
    }

    public void loadWritingList() {
        String url = "https://api.storyapp.example/zaldavan/author/writing_read/list";
        // The isCache flag this callback receives is passed unchanged to showLists, so the view
        // can tell a cached result from a fresh one.
        RequestUtil.onGetData(true, url, new OnHttpsEventCacheListener() {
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
                        // A parse error, a missing body or a missing page object throws inside
                        // this try and falls through to showLoadError; a nonzero code reaches the
                        // same call without throwing.
                        JSONObject json = new JSONObject((String) object);
                        int code = json.optInt("code");
                        if (code == 0) {
                            JSONObject body = json.optJSONObject("body");
                            PagedList createList = new PagedList();
                            PagedList readList = new PagedList();

                            JSONObject writeData = body.optJSONObject("create_list");
                            // Either list may be absent from the body; its PagedList then keeps
                            // default page fields and null items.
                            if (writeData != null) {
                                JSONObject page = writeData.optJSONObject("page");
                                createList.pageIndex = page.optInt("current_page");
                                createList.pageSize = page.optInt("page_count");
                                createList.items = new ArrayList<>();
                                JSONArray array = writeData.optJSONArray("data");
                                if (array != null) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject itemJson = array.getJSONObject(i);
                                        int index = itemJson.optInt("id");
                                        int messageCount = itemJson.optInt("read_uv");
                                        // Looks the story up by its server id; only stories with
                                        // no local row are built and inserted below.
                                        ContentItem story = StoryDatabase.getInstance().getStoryByBookId(index);
                                        if (story != null) {
                                            // Writes to the database only when read_uv has
                                            // changed, so an unchanged count costs no update.
                                            if (story.width != messageCount) {
                                                story.width = messageCount;
                                                StoryDatabase.getInstance().updateStoryInfo(story);
                                            }
                                        } else {
                                            story = new ContentItem();
                                            story.index = index;
                                            story.title = itemJson.optString("name");
                                            story.author = itemJson.optString("des");
                                            story.coverUrl = itemJson.optString("normal_image");
                                            story.iconUrl = itemJson.optString("small_image");
                                            story.height = itemJson.optInt("chapter_count");
                                            story.width = messageCount;
                                            story.loadState = 1;
                                            story.creator = Account.getInstance().getUserName();
                                            // The value returned by insertStoryInfo is kept in
                                            // size; ChapterPresenter uses a story's size as the
                                            // key for its chapter rows.
                                            story.size = StoryDatabase.getInstance().insertStoryInfo(story);
                                            // Only newly inserted stories are collected, each put
                                            // at the front: server data [A, B] with both new
                                            // yields items [B, A]. Stories already stored are
                                            // updated but not returned.
                                            createList.items.add(0, story);
                                        }
                                    }
                                }
                            }

                            JSONObject readData = body.optJSONObject("read_list");
                            if (readData != null) {
                                JSONObject page = readData.optJSONObject("page");
                                readList.pageIndex = page.optInt("current_page");
                                readList.pageSize = page.optInt("page_count");
                                readList.items = new ArrayList<>();
                                JSONArray array = readData.optJSONArray("data");
                                if (array != null) {
                                    int index;
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject itemJson = array.getJSONObject(i);
                                        // Read-list entries are built fresh on every load and are
                                        // never looked up in or saved to StoryDatabase.
                                        index = itemJson.optInt("id");
                                        ContentItem item = new ContentItem();
                                        item.index = index;
                                        item.title = itemJson.optString("name");
                                        item.author = itemJson.optString("des");
                                        item.coverUrl = itemJson.optString("normal_image");
                                        item.iconUrl = itemJson.optString("small_image");
                                        item.height = itemJson.optInt("chapter_count");
                                        item.width = itemJson.optInt("read_uv");
                                        item.extra = itemJson.optString("author");
                                        item.checked = itemJson.optBoolean("is_update");
                                        readList.items.add(item);
                                    }
                                }
                            }

                            if (view != null)
                                view.showLists(isCache, createList, readList);
                            // Returning here skips the shared showLoadError call below, which
                            // every other path through this branch reaches.
                            return;
                        }
                    } catch (Exception e) {
                    }
                    if (view != null) {
                        view.showLoadError();
                    }
                }
            }
        });
    }

    @Override
    public void detach() {
        super.detach();
        // Clearing the reference makes the null checks in pending callbacks skip the view.
        view = null;
    }
}
