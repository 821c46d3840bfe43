/*
 * Loads a story's chapter list one page at a time and passes the results to the chapter list
 * fragment it was built with. loadChapters uses the loading flag to ignore calls while a request
 * is running, checks the network through prepareLoad, then issues a GET for the current page and
 * hands the JSON reply to parseChapters. The page counter is shared by the request and the parse
 * step: it goes into the URL and is advanced only after a page parses with code 0, so a failed
 * page is requested again on the next call.
 */
package app.zaldavan.presenter;

import com.torbedor.iReader.ZaldaVan.fragment.ChatChapterListFragment;
import com.torbedor.iReader.ZaldaVan.fragment.ZaldaVanFragmentBase;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.httpCache.OnHttpsEventCacheListener;
import com.torbedor.iReader.tools.RequestUtil;

import app.store.model.BookCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChapterListLoader extends ZaldaVanPresenter{
    /**
     * Page size sent to the server; a page that returns at least this many chapters is taken as a
     * sign that more may follow.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Set by prepareLoad and cleared when there is no network or when the request reports back.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * One-based index of the next page to request.
     */
    public int page = 1;

    public ChatChapterListFragment chapterListView;

    public ChapterListLoader(ZaldaVanFragmentBase view) {
        super(view);
        chapterListView = (ChatChapterListFragment) view;
    }

    /**
     * Returns false when getNetType gives -1, after reporting failure for the current page and
     * clearing loading; otherwise tells the view that loading has started.
     */
    private boolean prepareLoad() {
        loading.set(true);
        if (DeviceInfor.getNetType(APP.getAppContext()) == -1) {
            chapterListView.onLoadFailed(page);
            loading.set(false);
            return false;
        } else {
            chapterListView.onLoadStart();
            return true;
        }
    }

    /**
     * Only a reply with code 0 is used; any other code reports failure and leaves page unchanged.
     */
    private void parseChapters(String json) throws Exception {
        JSONObject jo = new JSONObject(json);
        int code = jo.getInt("code");
        if (code == 0) {
            JSONObject body = jo.getJSONObject("body");
            JSONArray array = body.getJSONArray("data");
            List<BookCategory> contentItems = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                BookCategory chapter = BookCategory.parse(item);
                contentItems.add(chapter);
            }
            boolean canShowMore = false;
            // Example: 20 items on page 1 give canShowMore true and append false, while 7 items on
            // page 3 give false and true.
            if (contentItems.size() >= PAGE_SIZE) {
                canShowMore = true;
            }
            chapterListView.onLoadFinished();
            chapterListView.onChaptersLoaded(canShowMore, page > 1, contentItems);
            page += 1;
        } else {
            chapterListView.onLoadFailed(page);
        }
    }

    public void loadChapters(String sid) {
        if (loading.get()) return;
        if (!prepareLoad()) return;
        // The first-page indicator is shown only for page 1; later pages get only onLoadStart.
        if (page == 1) chapterListView.showFirstPageLoading();
        RequestUtil.onGetData(false,"https://api.novelapp.example/zaldavan/chapter/list?story_id=" + sid + "&current_page=" + page + "&page_size=" + PAGE_SIZE
                , new OnHttpsEventCacheListener() {

            @Override
            public void onHttpEvent(boolean cache, int event, Object obj) {
                switch (event) {
                    case 0:
                        // on failed
                        loading.set(false);
                        chapterListView.onLoadFailed(page);
                        break;
                    case 5:
                        // on success
                        loading.set(false);
                        // loading is already cleared here, so a parse failure still lets the next
                        // call retry the same page.
                        try {
                            String json = (String) obj;
                            parseChapters(json);
                        } catch (Exception e) {
                            // on failed
                            chapterListView.onLoadFailed(page);
                        }
                        break;
                }
            }


        });
    }
}
