// Stand-in for the app's servers: the book store. Navigation, channel pages, book lists, book
// detail, chapter lists, categories, subjects, search, and the generated cover images.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import stubserver.Data.Book;
import stubserver.State.User;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/** Store paths of the API host. */
final class StoreApi {

    static final int CODE_NO_CHANNEL = 100002;
    private final StubServer s;

    private StoreApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        StoreApi a = new StoreApi(s);
        s.on("/store/nav", a::nav);
        s.on("/store/channel", a::channel);
        s.on("/store/section/books", a::sectionBooks);
        s.on("/store/book/detail", a::detail);
        s.on("/store/book/chapters", a::chapters);
        s.on("/store/book/related", a::related);
        s.on("/store/book/boxedset_books", a::boxedSet);
        s.on("/store/book/like", a::likeBook);
        s.on("/store/book/cover_pic", r -> cover(s, s.data.needBook(r.need("book_id")).id));
        s.on("/store/category/list", a::categoryList);
        s.on("/store/category", a::categoryList);
        s.on("/store/base_category/books", a::categoryBooks);
        s.on("/store/category/books", a::categoryBooks);
        s.on("/store/book/tag/all", a::allTags);
        s.on("/store/prefer_tags/set", a::preferTags);
        s.on("/store/fb_ads", a::fbAds);
        s.on("/store/subject/list", a::subjects);
        s.on("/store/subject/info", a::subject);
        s.on("/store/search/hot", a::hotSearch);
        s.on("/store/search/suggest", a::suggest);
        s.on("/store/search/list", a::search);
        s.on("/store/act_and_book/recommend_one", a::recommendOne);
        s.on("/img/*", a::image);
        s.on("/booklist/like", a::likeInList);
    }

    // ------------------------------------------------------------------ shapes

    /** A book as a channel item (BaseEntity/BookEntity: text, image, value, value_type, ext...). */
    JsonObject item(Req r, Book b) {
        User u = r.userOrNull();
        Set<String> likes = s.state.bookLikes.getOrDefault(String.valueOf(b.id), java.util.Collections.emptySet());
        int comments = CommentStoryApi.count(s, "", String.valueOf(b.id));
        Data.Category c = s.data.category(b.category);
        JsonObject ext = J.o("author", b.author, "base_price", b.is_free ? 0 : b.chapter_price * b.chapters.size(),
                "fee_unit", 10, "price_per_unit", b.is_free ? 0 : b.chapter_price, "full_name", b.name,
                "chapter_price_unit", b.is_free ? 0 : b.chapter_price, "book_type", 0, "promo_type", 0, "is_free", b.is_free,
                "description", b.description, "corner", b.is_free ? 1 : 0, "is_kr_forbid", false, "custom_pic", "",
                "custom_title", "", "lang", 0, "popular_count", String.valueOf(b.popular + readers(b.id)),
                "hot_count", b.popular, "comment", J.o("count", comments),
                "user_like_info", J.o("is_like", u != null && likes.contains(u.name), "count", likes.size()),
                "category", c == null ? "" : c.name, "weekly_update", b.complete ? "" : "Updated weekly");
        return J.o("text", b.name, "image", State.cover(r.base, b.id), "url", State.cover(r.base, b.id),
                "value", String.valueOf(b.id), "value_type", "book", "score", b.score, "chapter_count", b.chapters.size(),
                "ext", ext);
    }

    /** A book as a list row (BookItemBean, search and related rows). */
    JsonObject row(Req r, Book b) {
        Data.Category c = s.data.category(b.category);
        return J.o("id", String.valueOf(b.id), "name", b.name, "author", b.author, "description", b.description,
                "cover", State.cover(r.base, b.id), "corner", b.is_free ? 1 : 0, "is_kr_forbid", false, "score", b.score,
                "type", 0, "book_type", "0", "popular_count", String.valueOf(b.popular + readers(b.id)),
                "popular_count_show", 1, "reader_count", b.popular + readers(b.id), "is_finish", b.complete ? 1 : 0,
                "tags", b.tags, "category", c == null ? "" : c.name, "chapter_count", b.chapters.size());
    }

    /** How many accounts have opened the book here. */
    int readers(int bookId) {
        int n = 0;
        for (User u : s.state.users.values()) {
            if (u.readBooks.contains(bookId)) {
                n++;
            }
        }
        return n;
    }

    private List<Book> books(JsonElement ids) {
        List<Book> list = new ArrayList<>();
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                Book b = s.data.book(e.getAsInt());
                if (b != null) {
                    list.add(b);
                }
            }
        }
        return list;
    }

    /** The sections of a channel, in the shape StoreJsonParser.parseStoreItems reads. */
    JsonArray sections(Req r, JsonObject channel) {
        JsonArray out = new JsonArray();
        for (JsonElement e : channel.getAsJsonArray("sections")) {
            JsonObject sec = e.getAsJsonObject();
            String type = J.str(sec, "type", "section");
            String name = J.str(sec, "name", "");
            JsonObject data = J.o("name", name, "is_display_name", 1, "is_download", false, "popular_count_show", 1,
                    "more_name", J.str(sec, "more_name", ""), "is_guide", 0);
            JsonArray items = new JsonArray();
            switch (type) {
                case "section":
                    for (Book b : books(sec.get("books"))) {
                        items.add(item(r, b));
                    }
                    break;
                case "ad":
                    for (JsonElement ie : sec.getAsJsonArray("items")) {
                        JsonObject ad = ie.getAsJsonObject().deepCopy();
                        ad.addProperty("image", r.base + "/img/banner/" + J.str(ad, "value", "0") + ".png");
                        items.add(ad);
                    }
                    data.addProperty("is_display_name", 0);
                    break;
                case "tag":
                    data.add("tag_list", sec.get("tags"));
                    break;
                case "base_category":
                    for (Data.Category c : s.data.categories) {
                        items.add(J.o("text", c.name, "image", r.base + "/img/category/" + c.id + ".png",
                                "value", String.valueOf(c.id), "value_type", "category_detail"));
                    }
                    data.addProperty("is_display_name", 0); // the app gives a category section its own title bar
                    break;
                default:
                    break;
            }
            if (!"tag".equals(type)) {
                data.add("items", items); // a tag section has no items: an empty list would hide it
            }
            out.add(J.o("id", J.str(sec, "id", ""), "type", type, "style", J.str(sec, "style", ""), "name", name,
                    "count_down", 0, "is_count_down", 0, "data", data));
        }
        return out;
    }

    /** A channel, or a tab of the nav's extra ones that has sections (the categories tab), by id or key. */
    private JsonObject channelById(String id) {
        List<JsonObject> pages = new ArrayList<>(s.data.channels);
        pages.addAll(s.data.nav_extra);
        for (JsonObject c : pages) {
            if (c.has("sections") && (J.str(c, "id", "").equals(id) || J.str(c, "key", "").equals(id))) {
                return c;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ navigation and channels

    private Reply nav(Req r) {
        JsonArray nav = new JsonArray();
        for (JsonObject c : s.data.channels) {
            nav.add(J.o("id", J.str(c, "id", ""), "name", J.str(c, "name", ""), "key", J.str(c, "key", ""),
                    "type", "channel", "is_top", false, "week_list", J.a()));
        }
        for (JsonObject extra : s.data.nav_extra) {
            JsonObject tab = extra.deepCopy();
            tab.remove("sections");
            tab.addProperty("is_top", false);
            tab.add("week_list", J.a());
            nav.add(tab);
        }
        return Reply.ok(J.o("nav", nav, "data", sections(r, s.data.channels.get(0))));
    }

    private Reply channel(Req r) {
        JsonObject c = channelById(r.need("id"));
        if (c == null) {
            c = subjectAsChannel(r.p("id"));
        }
        if (c == null) {
            throw new ApiError(CODE_NO_CHANNEL, "no such channel: " + r.p("id"));
        }
        return Reply.ok(J.o("id", J.str(c, "id", ""), "name", J.str(c, "name", ""), "data", sections(r, c)));
    }

    /** A subject opened as a channel page (its detail): one section with its books. */
    private JsonObject subjectAsChannel(String id) {
        for (JsonObject sub : s.data.subjects) {
            if (J.str(sub, "id", "").equals(id)) {
                JsonObject section = J.o("id", id, "type", "section", "style", "SECTION_STYLE_SINGLE",
                        "name", J.str(sub, "title", ""));
                section.add("books", sub.get("books"));
                return J.o("id", id, "name", J.str(sub, "title", ""), "sections", J.a(section));
            }
        }
        return null;
    }

    private Reply sectionBooks(Req r) {
        int page = Math.max(1, r.i("current_page", r.i("page", 1)));
        int size = Math.max(1, r.i("page_size", r.i("size", 10)));
        List<Book> list;
        List<String> tags = new ArrayList<>();
        if (r.has("tag")) {
            String tag = r.p("tag");
            list = s.data.books.stream().filter(b -> b.tags.contains(tag)).collect(Collectors.toList());
            tags.add(tag);
        } else {
            String id = r.need("section_id");
            list = null;
            for (JsonObject c : s.data.channels) {
                for (JsonElement e : c.getAsJsonArray("sections")) {
                    if (J.str(e.getAsJsonObject(), "id", "").equals(id)) {
                        list = books(e.getAsJsonObject().get("books"));
                        if (e.getAsJsonObject().has("tags")) {
                            for (JsonElement t : e.getAsJsonObject().getAsJsonArray("tags")) {
                                tags.add(t.getAsString());
                            }
                        }
                    }
                }
            }
            if (list == null) {
                throw new ApiError(CODE_NO_CHANNEL, "no such section: " + id);
            }
        }
        for (Book b : list) {
            for (String t : b.tags) {
                if (!tags.contains(t)) {
                    tags.add(t);
                }
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Book b : J.slice(list, page, size)) {
            rows.add(row(r, b));
        }
        return Reply.ok(J.o("data", rows, "tags", tags, "page", J.page(page, size, list.size())));
    }

    // ------------------------------------------------------------------ book detail

    private Reply detail(Req r) {
        Book b = s.data.needBook(r.need("book_id"));
        int n = r.i("with_comments", 0);
        String topic = String.valueOf(b.id);
        JsonObject comment = J.o("data", CommentStoryApi.top(s, r, "", topic, n), "page",
                J.page(1, Math.max(n, 1), CommentStoryApi.count(s, "", topic)));
        JsonObject body = J.o("id", String.valueOf(b.id), "name", b.name, "full_name", b.name, "cover", State.cover(r.base, b.id),
                "type", 0, "lang", 0, "tags", b.tags.stream().map(t -> J.o("name", t)).collect(Collectors.toList()),
                "price", b.is_free ? 0 : b.chapter_price, "porn", 0, "publisher", "", "promo_type", 0,
                "word_count", b.wordCount(), "area", J.a(), "description", b.description,
                "chapter_price_unit", b.is_free ? 0 : b.chapter_price, "fee_unit", 10, "is_vouchers", 0, "score", b.score,
                "copyright_code", "", "last_chapter_time", State.today(), "pub_price_unit", "", "vip_price", -1,
                "promo_start_time", "", "promo_end_time", "", "free_start_time", "", "free_end_time", "",
                "put_away_date", "2024-01-01", "chapter_begin", 1, "comment", comment, "preview", J.a(),
                "is_complete", b.complete, "base_price", b.is_free ? 0 : b.chapter_price * b.chapters.size(),
                "is_free", b.is_free, "pub_price", 0, "isbn", "",
                "authors", J.a(J.o("id", String.valueOf(Math.abs(b.author.hashCode() % 100000)), "name", b.author)),
                "author", b.author, "chapter_count", b.chapters.size(), "free_chapter_count", b.is_free ? b.chapters.size() : b.free_chapters,
                "price_per_unit", b.is_free ? 0 : b.chapter_price, "file_size", b.wordCount() * 6, "original_flag", true,
                "popular_count", String.valueOf(b.popular + readers(b.id)));
        if (r.i("with_chapters", 0) == 1) {
            body.add("chapters", chapterRows(r, b));
        }
        return Reply.ok(body);
    }

    private JsonArray chapterRows(Req r, Book b) {
        User u = r.userOrNull();
        JsonArray rows = new JsonArray();
        for (int i = 0; i < b.chapters.size(); i++) {
            int id = i + 1;
            rows.add(J.o("id", id, "name", b.chapters.get(i).name, "word_count", Data.words(b.chapters.get(i).text),
                    "price", b.price(id), "is_free", b.isFreeChapter(id), "is_bought", u != null && u.owns(b.id, id)));
        }
        return rows;
    }

    private Reply chapters(Req r) {
        Book b = s.data.needBook(r.need("book_id"));
        int page = Math.max(1, r.i("page", r.i("current_page", 1)));
        int size = Math.max(1, r.i("size", r.i("page_size", 100)));
        JsonArray all = chapterRows(r, b);
        List<JsonElement> list = new ArrayList<>();
        all.forEach(list::add);
        return Reply.ok(J.o("data", J.slice(list, page, size), "page", J.page(page, size, list.size())));
    }

    private Reply related(Req r) {
        Book b = s.data.needBook(r.need("book_id"));
        int size = Math.max(1, r.i("size", 12));
        List<Book> list = new ArrayList<>(s.data.books);
        list.remove(b);
        list.sort(Comparator.comparingInt((Book x) -> x.category == b.category ? 0 : 1)
                .thenComparingInt(x -> -sharedTags(x, b)).thenComparingInt(x -> -x.popular));
        List<Object> rows = new ArrayList<>();
        for (Book x : list.subList(0, Math.min(size, list.size()))) {
            rows.add(row(r, x));
        }
        return Reply.ok(rows);
    }

    private static int sharedTags(Book a, Book b) {
        int n = 0;
        for (String t : a.tags) {
            if (b.tags.contains(t)) {
                n++;
            }
        }
        return n;
    }

    /** Other books of the same author, standing for a boxed set. */
    private Reply boxedSet(Req r) {
        Book b = s.data.needBook(r.need("book_id"));
        int page = Math.max(1, r.i("page", 1));
        int size = Math.max(1, r.i("size", 3));
        List<Book> same = s.data.books.stream().filter(x -> x != b && x.author.equals(b.author)).collect(Collectors.toList());
        List<Object> rows = new ArrayList<>();
        for (Book x : J.slice(same, page, size)) {
            rows.add(row(r, x));
        }
        return Reply.ok(J.o("data", rows, "page", J.page(page, size, same.size())), "is_more", page * size < same.size());
    }

    /** Likes or unlikes a book for the signed-in user. */
    private Reply likeBook(Req r) {
        User u = r.user();
        Book b = s.data.needBook(r.need("book_id"));
        Set<String> likes = s.state.bookLikes.computeIfAbsent(String.valueOf(b.id), k -> new LinkedHashSet<>());
        boolean like = r.has("like") ? r.i("like", 1) == 1 : !likes.contains(u.name);
        if (like) {
            likes.add(u.name);
        } else {
            likes.remove(u.name);
        }
        return Reply.ok(J.o("successful", true, "is_like", like, "count", likes.size()));
    }

    /**
     * Likes a book of a book list (a subject, a channel or a store section) once per user: list_id the
     * list, id the book. A second like answers code 31201.
     */
    private Reply likeInList(Req r) {
        User u = r.user();
        String list = r.need("list_id");
        Book b = s.data.needBook(r.need("id"));
        boolean known = false;
        for (JsonObject sub : s.data.subjects) {
            known |= J.str(sub, "id", "").equals(list) && books(sub.get("books")).contains(b);
        }
        for (JsonObject c : s.data.channels) {
            for (JsonElement e : c.getAsJsonArray("sections")) {
                boolean listed = books(e.getAsJsonObject().get("books")).contains(b);
                known |= listed && (J.str(e.getAsJsonObject(), "id", "").equals(list) || J.str(c, "id", "").equals(list));
            }
        }
        if (!known) {
            throw new ApiError(CODE_NO_CHANNEL, "book " + b.id + " is not in list " + list);
        }
        Set<String> likes = s.state.bookLikes.computeIfAbsent("list:" + list + ":" + b.id, k -> new LinkedHashSet<>());
        if (!likes.add(u.name)) {
            throw new ApiError(31201, "already liked");
        }
        return Reply.raw(J.o("code", 0, "msg", "OK", "body", J.o("count", likes.size())));
    }

    // ------------------------------------------------------------------ categories and subjects

    /** The categories; each one's filter tags start with "All" (no tag), which the app preselects. */
    private Reply categoryList(Req r) {
        List<Object> list = new ArrayList<>();
        int order = 1;
        for (Data.Category c : s.data.categories) {
            Set<String> tags = new LinkedHashSet<>();
            for (Book b : s.data.books) {
                if (b.category == c.id) {
                    tags.addAll(b.tags);
                }
            }
            list.add(J.o("id", c.id, "name", c.name, "pic_url", r.base + "/img/category/" + c.id + ".png",
                    "big_pic_url", r.base + "/img/category/" + c.id + ".png", "category_ids", String.valueOf(c.id),
                    "filter_tags", "All," + String.join(",", tags), "order_id", order++,
                    "filter_status", J.a(J.o("name", "All", "status", "0"), J.o("name", "Complete", "status", "1"),
                            J.o("name", "Ongoing", "status", "2"))));
        }
        return Reply.ok(list);
    }

    private Reply categoryBooks(Req r) {
        Set<String> ids = split(r.p("category_ids").isEmpty() ? r.p("category_id") : r.p("category_ids"));
        Set<String> tags = split(r.p("filter_tags"));
        String status = r.p("filter_status");
        int page = Math.max(1, r.i("current_page", r.i("page", 1)));
        int size = Math.max(1, r.i("page_size", r.i("size", 10)));
        List<Book> list = new ArrayList<>();
        for (Book b : s.data.books) {
            if (!ids.isEmpty() && !ids.contains(String.valueOf(b.category))) {
                continue;
            }
            if (!tags.isEmpty() && b.tags.stream().noneMatch(tags::contains)) {
                continue;
            }
            if ("1".equals(status) && !b.complete || "2".equals(status) && b.complete) {
                continue;
            }
            list.add(b);
        }
        List<Object> rows = new ArrayList<>();
        for (Book b : J.slice(list, page, size)) {
            rows.add(row(r, b));
        }
        return Reply.ok(J.o("page", J.page(page, size, list.size()), "data", rows));
    }

    private static Set<String> split(String text) {
        Set<String> out = new LinkedHashSet<>();
        for (String p : text.split(",")) {
            if (!p.trim().isEmpty()) {
                out.add(p.trim());
            }
        }
        return out;
    }

    private Reply allTags(Req r) {
        Set<String> tags = new LinkedHashSet<>();
        for (Book b : s.data.books) {
            tags.addAll(b.tags);
        }
        return Reply.ok(J.o("tags", tags, "data", tags));
    }

    private Reply preferTags(Req r) {
        User u = r.user();
        s.state.reports.add("prefer-tags " + u.name + " " + r.p("tags"));
        return Reply.ok(J.o("successful", true));
    }

    /** A paged channel's books: a free book's link reads it at once, another's opens its detail. */
    private Reply fbAds(Req r) {
        int page = Math.max(1, r.i("current_page", 1));
        int size = Math.max(1, r.i("page_size", 10));
        JsonObject channel = channelById(r.p("channel_fb_id"));
        List<Book> list = channel == null ? s.data.books : new ArrayList<>();
        if (channel != null) {
            for (JsonElement e : channel.getAsJsonArray("sections")) {
                for (Book b : books(e.getAsJsonObject().get("books"))) {
                    if (!list.contains(b)) {
                        list.add(b);
                    }
                }
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Book b : J.slice(list, page, size)) {
            rows.add(J.o("book_type", 0, "id", b.id, "book_id", String.valueOf(b.id), "book_name", b.name,
                    "content", b.description, "image_url", State.cover(r.base, b.id), "book_full_name", b.name,
                    "jump_url", b.is_free ? "native://trialread?id=" + b.id : "native://bookdetail?id=" + b.id));
        }
        return Reply.ok(J.o("data", rows, "page", J.page(page, size, list.size())));
    }

    private JsonObject subjectJson(Req r, JsonObject sub, boolean withBooks) {
        JsonObject o = J.o("id", J.str(sub, "id", ""), "title", J.str(sub, "title", ""), "desc", J.str(sub, "desc", ""),
                "label", J.str(sub, "label", ""), "image", r.base + "/img/subject/" + J.str(sub, "id", "0") + ".png");
        if (withBooks) {
            List<Object> rows = new ArrayList<>();
            for (Book b : books(sub.get("books"))) {
                rows.add(row(r, b));
            }
            o.add("books", J.v(rows));
            o.add("data", J.v(rows));
        }
        return o;
    }

    private Reply subjects(Req r) {
        String label = r.p("label");
        int page = Math.max(1, r.i("current_page", 1));
        int size = Math.max(1, r.i("page_size", 20));
        List<JsonObject> list = s.data.subjects.stream().filter(x -> label.isEmpty() || label.equals(J.str(x, "label", "")))
                .collect(Collectors.toList());
        List<Object> rows = new ArrayList<>();
        for (JsonObject sub : J.slice(list, page, size)) {
            rows.add(subjectJson(r, sub, false));
        }
        return Reply.ok(J.o("data", rows, "page", J.page(page, size, list.size())));
    }

    private Reply subject(Req r) {
        String id = r.need("id");
        for (JsonObject sub : s.data.subjects) {
            if (J.str(sub, "id", "").equals(id)) {
                return Reply.ok(subjectJson(r, sub, true));
            }
        }
        throw new ApiError(CODE_NO_CHANNEL, "no such subject: " + id);
    }

    // ------------------------------------------------------------------ search

    private List<Book> byPopularity() {
        List<Book> list = new ArrayList<>(s.data.books);
        list.sort(Comparator.comparingInt((Book b) -> -(b.popular + 1000 * readers(b.id))));
        return list;
    }

    private Reply hotSearch(Req r) {
        List<Map.Entry<String, Integer>> searched = new ArrayList<>(s.state.searches.entrySet());
        searched.sort((a, b) -> b.getValue() - a.getValue());
        List<Object> hot = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (Map.Entry<String, Integer> e : searched) {
            if (seen.add(e.getKey()) && hot.size() < 10) {
                hot.add(J.o("text", e.getKey(), "weight", e.getValue(), "highlight", hot.isEmpty() ? 1 : 0));
            }
        }
        for (Book b : byPopularity()) {
            if (seen.add(b.name) && hot.size() < 10) {
                hot.add(J.o("text", b.name, "weight", 1, "highlight", 0));
            }
        }
        return Reply.ok(J.o("hint_words", s.data.hint_words, "hot_words", hot, "campaigns", J.a(), "modules", J.a()));
    }

    private List<Book> matches(String keyword) {
        return s.data.books.stream().filter(b -> b.matches(keyword)).collect(Collectors.toList());
    }

    private Reply suggest(Req r) {
        String key = r.p("keyword").trim();
        Set<String> words = new LinkedHashSet<>();
        List<Object> books = new ArrayList<>();
        if (!key.isEmpty()) {
            String k = key.toLowerCase(Locale.ROOT);
            for (Book b : matches(key)) {
                if (b.name.toLowerCase(Locale.ROOT).contains(k)) {
                    words.add(b.name);
                }
                if (b.author.toLowerCase(Locale.ROOT).contains(k)) {
                    words.add(b.author);
                }
                for (String t : b.tags) {
                    if (t.contains(k)) {
                        words.add(t);
                    }
                }
                if (books.size() < 3) {
                    books.add(J.o("id", b.id, "name", b.name, "author", b.author, "cover", State.cover(r.base, b.id)));
                }
            }
        }
        return Reply.ok(J.o("words", words, "books", books));
    }

    private Reply search(Req r) {
        String keyword = r.need("keyword").trim();
        int page = Math.max(1, r.i("page", 1));
        int size = Math.max(1, r.i("size", 10));
        if (page == 1) {
            s.state.searches.merge(keyword.toLowerCase(Locale.ROOT), 1, Integer::sum);
        }
        List<Book> found = matches(keyword);
        List<Object> rows = new ArrayList<>();
        for (Book b : J.slice(found, page, size)) {
            JsonObject row = row(r, b);
            row.addProperty("type", 0);
            row.addProperty("title", b.name);
            row.addProperty("url", "native://bookdetail?id=" + b.id);
            rows.add(row);
        }
        int totalPages = Math.max(1, (found.size() + size - 1) / size);
        JsonObject body = J.o("page", page, "total_page", totalPages, "total", found.size(), "list", rows);
        if (found.isEmpty()) {
            List<Object> suggest = new ArrayList<>();
            for (Book b : byPopularity().subList(0, 3)) {
                suggest.add(J.o("id", b.id, "name", b.name, "author", b.author, "cover", State.cover(r.base, b.id),
                        "book_type", "0", "reader_count", b.popular + readers(b.id)));
            }
            body.add("suggest_books", J.v(suggest));
        }
        return Reply.ok(body);
    }

    /** One book the user has not opened yet, the most popular first. */
    private Reply recommendOne(Req r) {
        User u = r.userOrNull();
        for (Book b : byPopularity()) {
            if (u == null || !u.readBooks.contains(b.id)) {
                return Reply.ok(J.o("book", row(r, b), "act", J.o()));
            }
        }
        return Reply.ok(J.o("book", row(r, byPopularity().get(0)), "act", J.o()));
    }

    // ------------------------------------------------------------------ images

    static Reply cover(StubServer s, int bookId) {
        Book b = s.data.book(bookId);
        // Covers in this stub are generated single-colour 120 by 160 PNGs, not artwork: the book's
        // colour, or for an unknown id a colour derived from "book" plus the id.
        return Reply.bytes(Png.solid(b == null ? Png.colorOf("book" + bookId) : b.color, 120, 160), "image/png");
    }

    /** Generated and uploaded images: /img/cover|avatar|banner|category|subject|story/<id>.png, /img/file/<key>. */
    private Reply image(Req r) {
        String[] parts = r.path.split("/");
        if (parts.length < 4) {
            throw new ApiError(404, "no such image", 404);
        }
        String kind = parts[2];
        String id = parts[3].replaceAll("\\.(png|jpg|jpeg)$", "");
        State.StoredFile stored = s.state.files.get(kind + "/" + id);
        if (stored != null) {
            return Reply.bytes(stored.bytes, stored.type);
        }
        String color;
        switch (kind) {
            case "cover":
            case "banner":
                try {
                    return cover(s, Integer.parseInt(id));
                } catch (NumberFormatException e) {
                    color = Png.colorOf(id);
                }
                break;
            case "category":
                Data.Category c = null;
                try {
                    c = s.data.category(Integer.parseInt(id));
                } catch (NumberFormatException ignored) {
                    // a colour from the id
                }
                color = c == null ? Png.colorOf(id) : c.color;
                break;
            case "story":
                State.Story st = null;
                try {
                    st = s.state.stories.get(Integer.parseInt(id));
                } catch (NumberFormatException ignored) {
                    // a colour from the id
                }
                color = st == null || st.color == null ? Png.colorOf(id) : st.color;
                break;
            case "subject":
                color = s.data.subjects.stream().filter(x -> J.str(x, "id", "").equals(id))
                        .map(x -> J.str(x, "color", "#777777")).findFirst().orElse(Png.colorOf(id));
                break;
            case "avatar":
            case "static":
            default:
                color = Png.colorOf(id);
                break;
        }
        // An image that was never uploaded falls back here to a generated 96 by 96 single-colour
        // PNG, so any /img path with a kind and an id gives a picture in this stub.
        return Reply.bytes(Png.solid(color, 96, 96), "image/png");
    }
}
