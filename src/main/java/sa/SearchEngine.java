/*
 * Runs the search plugin's network and storage work through a host platform, so setPlatform must
 * be called before any method that reads preferences, asks the host or sends a request. Every
 * request goes through get, which adds the host's URL parameters, starts an HTTP GET and unwraps
 * the JSON envelope: code 0 hands the body to a parser, and anything else reaches the caller's
 * failure method. The history lives in memory after its first load from preferences and is written
 * back as JSON text on each change. A successful hot search also replaces the cached hot words and
 * module list that getHotWords and getModuleIds read.
 */
package sa;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.torbedor.iReader.Plug.IHttpEvent;
import com.torbedor.iReader.Plug.IPlatform;
import com.torbedor.iReader.Plug.Search.LocalSearchBookInfo;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ra.BookSuggestion;
import ra.HotSearchResult;
import ra.SearchBookItem;
import ra.SearchPageResult;
import ra.SearchResultData2;
import ra.SearchResultWrapper;
import ra.SearchTag;
import ra.SuggestBook;

/**
 * The search plugin's engine: talks to the search server through the host platform, keeps the
 * history, hint words and hot words, and finds matching shelf books through the host.
 */
public class SearchEngine {
    /**
     * The request methods append their query strings to these bases; get then adds the host's own
     * parameters.
     */
    public static final String URL_HOT_SEARCH = "https://api.bookhub.example/store/search/hot";
    public static final String URL_SUGGEST = "https://api.bookhub.example/store/search/suggest";
    public static final String URL_SEARCH = "https://api.bookhub.example/store/search/list";

    /**
     * addHistory drops the oldest entries past this count, so the list holds at most thirty
     * keywords.
     */
    public static final int MAX_HISTORY = 30;
    /**
     * History and hint words are stored under these keys as JSON array text; the last keyword is
     * stored as plain text.
     */
    private static final String PREFS = "search_plugin";
    private static final String KEY_HISTORY = "history";
    private static final String KEY_HINTS = "hint_words";
    private static final String KEY_LAST_KEYWORD = "last_keyword";

    public interface SearchCallback {
        void onSuccess(HotSearchResult result);

        void onFailure(int status, String message);
    }

    public interface SuggestCallback {
        void onSuccess(String query, SearchTag[] suggest, BookSuggestion[] extra);

        void onFailure(int code, String message);
    }

    public interface OnSearchResultListener {
        void onResult(String keyWord, int pageIndex, SearchPageResult<?>[] response);

        void onError(String keyWord, int pageIndex);
    }

    private static final SearchEngine instance = new SearchEngine();

    public static SearchEngine getInstance() {
        return instance;
    }

    /**
     * Null until setPlatform, and prefs, get and getLocalBooks all dereference it.
     */
    private IPlatform platform;
    private LinkedList<String> history;
    /**
     * Both start empty and are replaced only by a successful hot search; each module is an {id,
     * name} pair.
     */
    private String[] hotWords = new String[0];
    private String[][] modules = new String[0][];
    /**
     * Sent as from_type with every search page request.
     */
    private int fromType;

    public IPlatform getPlatform() {
        return platform;
    }

    public void setPlatform(IPlatform platform) {
        this.platform = platform;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    private SharedPreferences prefs() {
        return platform.getAPPContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---- history ----

    /**
     * The list is the engine's own, newest first, so views holding it see clears at once.
     */
    public synchronized LinkedList<String> getHistory() {
        // Loads once; later calls return the same list. Corrupt stored text throws before anything
        // is added, so the list stays empty and is kept.
        if (history == null) {
            history = new LinkedList<>();
            try {
                JSONArray array = new JSONArray(prefs().getString(KEY_HISTORY, "[]"));
                for (int i = 0; i < array.length(); i++) {
                    history.add(array.optString(i));
                }
            } catch (JSONException ignored) {
            }
        }
        return history;
    }

    public synchronized void addHistory(String keyword) {
        LinkedList<String> list = getHistory();
        // Removing first makes a repeated keyword move to the front instead of appearing twice:
        // ["a","b","c"] with "b" added becomes ["b","a","c"].
        list.remove(keyword);
        list.addFirst(keyword);
        // The list grows by at most one per call, so this loop drops at most the single oldest
        // entry.
        while (list.size() > MAX_HISTORY) {
            list.removeLast();
        }
        saveHistory();
    }

    public synchronized void removeHistory(int index) {
        LinkedList<String> list = getHistory();
        // An index outside the list is ignored and nothing is written.
        if (index >= 0 && index < list.size()) {
            list.remove(index);
            saveHistory();
        }
    }

    public synchronized void clearHistory() {
        getHistory().clear();
        saveHistory();
    }

    /**
     * Writes the whole list each time; every caller has loaded history through getHistory first,
     * so the field is set.
     */
    private void saveHistory() {
        prefs().edit().putString(KEY_HISTORY, new JSONArray(history).toString()).apply();
    }

    public void saveKeyword(String keyword) {
        // Overwrites any earlier keyword.
        prefs().edit().putString(KEY_LAST_KEYWORD, keyword).apply();
    }

    // ---- hint and hot words ----

    public void saveHintWords(String[] hints) {
        JSONArray array = new JSONArray();
        for (String hint : hints) {
            array.put(hint);
        }
        // Replaces the whole stored list; getHintWords reads it back in the same order.
        prefs().edit().putString(KEY_HINTS, array.toString()).apply();
    }

    public String[] getHintWords() {
        try {
            // A missing key reads as "[]", giving an empty array; unreadable text also gives an
            // empty array.
            JSONArray array = new JSONArray(prefs().getString(KEY_HINTS, "[]"));
            String[] hints = new String[array.length()];
            for (int i = 0; i < hints.length; i++) {
                hints[i] = array.optString(i);
            }
            return hints;
        } catch (JSONException e) {
            return new String[0];
        }
    }

    public String[] getHotWords() {
        // The cached array itself, empty until a hot search has succeeded.
        return hotWords;
    }

    // ---- local books and modules ----

    public LocalSearchBookInfo[] getLocalBooks(String key) {
        LocalSearchBookInfo[] books = platform.searchLocalBook(key);
        // An empty array instead of null lets callers loop without a check.
        return books == null ? new LocalSearchBookInfo[0] : books;
    }

    /**
     * Ids of the store modules (from the hot search answer) whose name contains the key.
     */
    public String[] getModuleIds(String key) {
        ArrayList<String> ids = new ArrayList<>();
        // Case-insensitive match: key "Com" finds a module named "Comics". An empty key matches
        // every cached module.
        String lower = key.toLowerCase();
        for (String[] module : modules) {
            if (module[1].toLowerCase().contains(lower)) {
                ids.add(module[0]);
            }
        }
        return ids.toArray(new String[0]);
    }

    // ---- requests ----

    private void get(String url, final JsonCallback callback) {
        // The callbacks go straight to the JsonCallback, so parsing happens on whatever thread the
        // host delivers them on.
        platform.startHttpGet(platform.appendURLParam(url), false, new IHttpEvent() {
            @Override
            public void onHttpEventSuccess(Object result) {
                try {
                    JSONObject json = new JSONObject(String.valueOf(result));
                    // A missing code reads as -1 and is treated as a failure, like any code other
                    // than 0.
                    int code = json.optInt("code", -1);
                    if (code != 0) {
                        callback.onError(code, json.optString("msg"));
                        return;
                    }
                    // A missing body becomes an empty object, so parsers see defaults rather than
                    // null.
                    callback.onBody(json.optJSONObject("body") == null ? new JSONObject() : json.optJSONObject("body"));
                } catch (JSONException e) {
                    callback.onError(-1, e.getMessage());
                }
            }

            @Override
            public void onHttpEventError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    /**
     * One parsed body or one failure per request; get never calls both.
     */
    private interface JsonCallback {
        void onBody(JSONObject body) throws JSONException;

        void onError(int code, String message);
    }

    public void requestHotSearch(final SearchCallback callback) {
        get(URL_HOT_SEARCH, new JsonCallback() {
            @Override
            public void onBody(JSONObject body) {
                HotSearchResult result = new HotSearchResult();
                JSONArray hints = body.optJSONArray("hint_words");
                // Without hint_words, hintWords is left unset rather than empty.
                if (hints != null) {
                    result.hintWords = new String[hints.length()];
                    for (int i = 0; i < hints.length(); i++) {
                        result.hintWords[i] = hints.optString(i);
                    }
                }
                result.hotWords = new ArrayList<>();
                JSONArray words = body.optJSONArray("hot_words");
                if (words != null) {
                    for (int i = 0; i < words.length(); i++) {
                        JSONObject word = words.optJSONObject(i);
                        if (word != null) {
                            // A word with no weight counts as weight 1; highlight defaults to 0.
                            result.hotWords.add(new HotSearchResult.HotWord(word.optString("text"),
                                    word.optInt("weight", 1), word.optInt("highlight")));
                        }
                    }
                }
                JSONArray campaigns = body.optJSONArray("campaigns");
                // Missing campaigns give a zero-length array; a null entry becomes an empty
                // object, so its fields read as empty text.
                result.campaigns = new HotSearchResult.HotCampaign[campaigns == null ? 0 : campaigns.length()];
                for (int i = 0; i < result.campaigns.length; i++) {
                    JSONObject c = campaigns.optJSONObject(i);
                    if (c == null) {
                        c = new JSONObject();
                    }
                    result.campaigns[i] = new HotSearchResult.HotCampaign(c.optString("title"),
                            c.optString("description"), c.optString("url"), c.optString("icon"));
                }
                JSONArray moduleArray = body.optJSONArray("modules");
                // A module entry that is not an object becomes {"", ""}.
                String[][] found = new String[moduleArray == null ? 0 : moduleArray.length()][];
                for (int i = 0; i < found.length; i++) {
                    JSONObject m = moduleArray.optJSONObject(i);
                    found[i] = new String[]{m == null ? "" : m.optString("id"), m == null ? "" : m.optString("name")};
                }
                // The caches change only here, after a body has been parsed, so a failed request
                // keeps the earlier words and modules.
                modules = found;
                // Only the text of each hot word is kept, in the server's order.
                String[] texts = new String[result.hotWords.size()];
                for (int i = 0; i < texts.length; i++) {
                    texts[i] = result.hotWords.get(i).text;
                }
                hotWords = texts;
                callback.onSuccess(result);
            }

            @Override
            public void onError(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    public void requestSuggestions(final String key, final SuggestCallback callback) {
        // The key is URL-encoded so spaces and symbols survive the query string.
        String url = URL_SUGGEST + "?keyword=" + Uri.encode(key);
        get(url, new JsonCallback() {
            @Override
            public void onBody(JSONObject body) {
                JSONArray words = body.optJSONArray("words");
                SearchTag[] tags = new SearchTag[words == null ? 0 : words.length()];
                for (int i = 0; i < tags.length; i++) {
                    // Each completion records its position in the server's list, starting at 0.
                    tags[i] = new SearchTag(words.optString(i), i);
                }
                JSONArray books = body.optJSONArray("books");
                BookSuggestion[] extra = new BookSuggestion[books == null ? 0 : books.length()];
                for (int i = 0; i < extra.length; i++) {
                    JSONObject b = books.optJSONObject(i);
                    if (b == null) {
                        b = new JSONObject();
                    }
                    extra[i] = new BookSuggestion(b.optInt("id"), b.optString("name"), b.optString("author"),
                            b.optString("cover"));
                }
                callback.onSuccess(key, tags, extra);
            }

            @Override
            public void onError(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    /**
     * Asks for one page of results. The answer is split into its parts: rows first, then the
     * suggested books and the hot words when the server sends them.
     */
    public void search(final String keyword, int mode, String type, final int page, int pageSize,
                       final OnSearchResultListener listener) {
        // Keyword and type are URL-encoded; mode, page, size and the stored fromType go in as
        // numbers.
        String url = URL_SEARCH + "?keyword=" + Uri.encode(keyword) + "&mode=" + mode + "&type=" + Uri.encode(type)
                + "&page=" + page + "&size=" + pageSize + "&from_type=" + fromType;
        get(url, new JsonCallback() {
            @Override
            public void onBody(JSONObject body) {
                int pageNo = body.optInt("page", page);
                // Without total_page the page counts as the last one: page 2 with no total gives
                // totalPage 2.
                int totalPage = body.optInt("total_page", pageNo);
                ArrayList<SearchPageResult<?>> parts = new ArrayList<>();
                // The rows part is always first, and present even when list is missing (then it
                // holds no rows).
                parts.add(new SearchPageResult<>(SearchPageResult.TYPE_RESULT, pageNo, totalPage, parseRows(body.optJSONArray("list"))));
                JSONArray suggest = body.optJSONArray("suggest_books");
                if (suggest != null) {
                    SuggestBook[] books = new SuggestBook[suggest.length()];
                    for (int i = 0; i < books.length; i++) {
                        JSONObject b = suggest.optJSONObject(i);
                        if (b == null) {
                            b = new JSONObject();
                        }
                        SuggestBook book = new SuggestBook();
                        book.bookId = b.optInt("id");
                        book.title = b.optString("name");
                        book.author = b.optString("author");
                        book.cover = b.optString("cover");
                        book.bookType = b.optString("book_type");
                        book.readerCount = b.optInt("reader_count");
                        books[i] = book;
                    }
                    // Suggested books and hot words are added only when the server sends them, so
                    // the array has one to three parts.
                    parts.add(new SearchPageResult<>(SearchPageResult.TYPE_SUGGEST_BOOK, pageNo, totalPage, books));
                }
                JSONArray hot = body.optJSONArray("hot_words");
                if (hot != null) {
                    // Hot words are passed on as the raw JSON array text, not parsed.
                    parts.add(new SearchPageResult<>(SearchPageResult.TYPE_HOT_WORD, pageNo, totalPage, hot.toString()));
                }
                // The listener gets the requested page number, while the parts carry the page the
                // server reported.
                listener.onResult(keyword, page, parts.toArray(new SearchPageResult<?>[0]));
            }

            @Override
            public void onError(int code, String message) {
                // The failure code and message are dropped; the listener learns only which keyword
                // and page failed.
                listener.onError(keyword, page);
            }
        });
    }

    private static SearchResultWrapper[] parseRows(JSONArray list) {
        if (list == null) {
            return new SearchResultWrapper[0];
        }
        ArrayList<SearchResultWrapper> rows = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject row = list.optJSONObject(i);
            // Entries that are not objects are skipped, so there may be fewer rows than list
            // entries.
            if (row == null) {
                continue;
            }
            int type = row.optInt("type");
            JSONArray tagArray = row.optJSONArray("tags");
            String[] tags = new String[tagArray == null ? 0 : tagArray.length()];
            for (int t = 0; t < tags.length; t++) {
                tags[t] = tagArray.optString(t);
            }
            SearchResultData2 data;
            // Only type 0 rows get book fields; every other type keeps the base data.
            if (type == SearchResultWrapper.TYPE_BOOK) {
                SearchBookItem book = new SearchBookItem();
                book.id = row.optInt("id");
                book.name = row.optString("name");
                book.author = row.optString("author");
                book.cover = row.optString("cover");
                book.bookType = row.optString("book_type");
                book.readerCount = row.optInt("reader_count");
                // Only an is_finish of exactly 1 marks a book finished.
                book.finished = row.optInt("is_finish") == 1;
                data = book;
            } else {
                data = new SearchResultData2();
            }
            // Title falls back to name, then to empty text, so book rows without a title show
            // their name.
            data.title = row.optString("title", row.optString("name"));
            data.description = row.optString("description");
            data.tags = tags;
            rows.add(new SearchResultWrapper(type, row.optString("url"), data));
        }
        return rows.toArray(new SearchResultWrapper[0]);
    }
}
