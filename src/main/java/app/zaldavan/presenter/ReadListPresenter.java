/*
 * Pages through a remote reading list ten entries at a time, parses each page into content items
 * and appends them to the view, or hands it the stories stored in the local database. An atomic
 * flag keeps at most one page request in flight: loadNextPage claims it, and the callback releases
 * it on failure or after parsing. The page counter starts at 1 and advances only after a page
 * parses; detach drops the view so late callbacks skip UI work.
 */
package app.zaldavan.presenter;

import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanFragmentBase;
import com.torbedor.iReader.httpCache.OnHttpsEventCacheListener;
import com.torbedor.iReader.tools.RequestUtil;

import app.zaldavan.view.ReadListView;
import app.store.model.ContentItem;
import story.db.StoryDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据加载->解析->输出到UI
 */
public class ReadListPresenter extends ZaldaVanPresenter {

    /**
     * 1-based number of the next page to request; it is sent as current_page and compared with the
     * server's page_count to decide whether more pages remain.
     */
    public int page;
    public AtomicBoolean loading;
    public ReadListView view;
    public ReadListPresenter(ZaldaVanFragmentBase chatstoryfragmentbase) {
        super(chatstoryfragmentbase);
        page = 1;
        loading = new AtomicBoolean(false);
        view = (ReadListView) chatstoryfragmentbase;
    }


    public void loadNextPage() {
        // Returns without a request if another load already holds the flag, so repeated triggers
        // cannot fetch the same page twice.
        if(!loading.compareAndSet(false, true)) return;

        RequestUtil.onGetData(false, "https://api.novelhub.example/zaldavan/author/read/list?current_page=" + page + "&page_size=10", new OnHttpsEventCacheListener() {

            @Override
            public void onHttpEvent(boolean flag, int i, Object obj) {
                // Event 0 clears the flag and reports the page number, which has not advanced, so
                // the view can leave its loading state.
                switch (i) {
                    case 0:
                        loading.set(false);
                        if(view != null) {
                            view.onPageLoaded(page);
                        }
                        break;

                    case 5:
                        // parseResponse clears the flag after page has advanced, or before it
                        // reports a failed page.
                        parseResponse((String) obj);
                        break;

                }
            }
        });
    }

    public void loadCachedList() {
        List<ContentItem> list = StoryDatabase.getInstance().listStories();
        if(view != null) {
            // Handed in while no page request runs, so the view keeps its paging state.
            view.appendItems(list, false);
        }
    }

    private void parseResponse(String content) {
        try {
            JSONObject jsonobject = new JSONObject(content);
            // The assignment swaps the root for its body object; a non-zero code or a missing body
            // falls through to the failure path below.
            if (jsonobject.optInt("code") == 0 && (jsonobject = jsonobject.optJSONObject("body")) != null) {
                JSONObject pageInfo = jsonobject.optJSONObject("page");
                // A missing page object or data array throws here, and the catch routes that to
                // the failure path.
                int allPage = pageInfo.optInt("page_count");

                List<ContentItem> items = new ArrayList<ContentItem>();
                JSONArray jsonarray = jsonobject.optJSONArray("data");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonold = jsonarray.getJSONObject(i);
                    int id = jsonold.optInt("id");
                    ContentItem jsonitem = new ContentItem();
                    jsonitem.index = id;
                    jsonitem.title = jsonold.optString("name");
                    jsonitem.author = jsonold.optString("des");
                    jsonitem.coverUrl = jsonold.optString("normal_image");
                    jsonitem.iconUrl = jsonold.optString("small_image");
                    // The model's fields carry other meanings here: height holds chapter_count,
                    // width read_uv, author the des text and extra the author name.
                    jsonitem.height = jsonold.optInt("chapter_count");
                    jsonitem.width = jsonold.optInt("read_uv");
                    jsonitem.extra = jsonold.optString("author");
                    jsonitem.checked = jsonold.optBoolean("is_update");
                    items.add(jsonitem);
                }

                if(view != null) {
                    // More pages remain while the page just parsed is below page_count; page 2 of
                    // 3 gives true, page 3 of 3 gives false.
                    view.appendItems(items, page < allPage);
                }

                // Advancing before the flag is cleared means a request started right afterwards
                // already sees the new page number.
                page ++;
                loading.set(false);
                return;
            }
        } catch (Exception sf) {
        }

        // Reached on a non-zero code, a missing body or any parse exception; page is not advanced,
        // so the next call asks for the same page again.
        loading.set(false);
        if(view != null) {
            view.onPageLoaded(page);
        }
    }

    @Override
    public void detach() {
        super.detach();
        // Cleared after the base detach so callbacks still pending find a null view and skip their
        // UI calls.
        view = null;
    }
}
