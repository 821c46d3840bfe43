package app.bookstore.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.httpCache.OnHttpsEventCacheListener;
import com.torbedor.iReader.nativeBookStore.fragment.MoreListFragment;
import com.torbedor.iReader.nativeBookStore.model.BookItemBean;
import com.torbedor.iReader.tools.RequestUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import contract.BookListView;

/**
 * Loads a paged book list: GET /store/section/books with section_id (a section or rank list) or
 * tag (a tag list), current_page and page_size. The body is
 * {data: [book...], tags: [...], page: {current_page, page_count}}. Page 1 replaces the list, the
 * next pages are appended.
 */
public class BookListPresenter {

    public static final int PAGE_SIZE = 20;

    public BookListView view;
    /** The section id or the tag the list is for. */
    public String keyword;
    /** MoreListFragment.KEYWORD_KEY for a tag list, anything else for a section list. */
    public String keyType;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Counts the requests, so an answer to a request that was superseded is dropped. */
    public int requestSerial;

    public BookListPresenter(BookListView view, String keyword, String keyType) {
        this.view = view;
        this.keyword = keyword;
        this.keyType = keyType;
    }

    /**
     * Lists the books of another tag (the list then is a tag list).
     */
    public void setTag(String tag) {
        this.keyword = tag;
        this.keyType = MoreListFragment.KEYWORD_KEY;
    }

    public void loadPage(int page) {
        loadPageWithPreInfo(page, null);
    }

    /**
     * Loads the page; prePageInfo, the tracking text of the page the user came from, goes along as
     * "track".
     */
    public void loadPageWithPreInfo(final int page, String prePageInfo) {
        if (view == null) {
            return;
        }
        final int serial = ++requestSerial;
        StringBuilder url = new StringBuilder(URL.URL_SECTION_BOOKS).append('?');
        url.append(MoreListFragment.KEYWORD_KEY.equals(keyType) ? "tag=" : "section_id=").append(encode(keyword));
        url.append("&current_page=").append(page).append("&page_size=").append(PAGE_SIZE);
        if (!TextUtils.isEmpty(prePageInfo)) {
            url.append("&track=").append(encode(prePageInfo));
        }
        if (page <= 1) {
            view.showLoading();
        } else {
            view.setLoadingMore(true);
        }
        RequestUtil.onGetData(false, url.toString(), new OnHttpsEventCacheListener() {
            @Override
            public void onHttpEvent(boolean isCache, int eventType, Object data) {
                if (eventType != 0 && eventType != 5) {
                    return;
                }
                handler.post(() -> onPage(serial, page, eventType == 5 ? (String) data : null));
            }
        });
    }

    private void onPage(int serial, int page, String result) {
        if (view == null || serial != requestSerial) {
            return;
        }
        view.hideLoading();
        view.setLoadingMore(false);
        try {
            if (result == null) {
                throw new Exception("network");
            }
            JSONObject json = new JSONObject(result);
            if (json.optInt("code", -1) != 0) {
                throw new Exception(String.valueOf(json.optInt("code", -1)));
            }
            JSONObject body = json.getJSONObject("body");
            List<BookItemBean> books = new ArrayList<>();
            JSONArray array = body.optJSONArray("data");
            for (int i = 0; array != null && i < array.length(); i++) {
                BookItemBean book = BookItemBean.parse(array.optJSONObject(i));
                if (book != null) {
                    books.add(book);
                }
            }
            List<String> tags = new ArrayList<>();
            JSONArray tagArray = body.optJSONArray("tags");
            for (int i = 0; tagArray != null && i < tagArray.length(); i++) {
                tags.add(tagArray.optString(i));
            }
            JSONObject pageJson = body.optJSONObject("page");
            int pageCount = pageJson == null ? page : pageJson.optInt("page_count", page);
            if (page <= 1) {
                view.onBooksLoaded(books, tags);
            } else {
                view.onBooksRefreshed(books);
            }
            view.setLoadMoreVisible(page < pageCount && !books.isEmpty());
        } catch (Exception e) {
            if (page <= 1) {
                view.showLoadError();
            } else {
                view.setLoadMoreVisible(false);
            }
        }
    }

    /**
     * The page is gone: no further answer reaches it.
     */
    public void release() {
        view = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
