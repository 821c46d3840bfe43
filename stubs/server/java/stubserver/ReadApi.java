// Stand-in for the app's servers: reading store books. Trial and chapter downloads, whole-book
// downloads, chapter prices, buying chapters with coins, DRM tokens, the cloud shelf and notes,
// and reading statistics.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import stubserver.Data.Book;
import stubserver.State.User;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/** Download, fee and cloud paths of the API host. */
final class ReadApi {

    static final int CODE_NOT_BOUGHT = 100010;
    static final int CODE_NO_COINS = 100012;
    static final int CODE_NO_AD_UNLOCK = 100014;
    /** The DRM server's "user token invalid" (the reader closes the book with the message). */
    static final int CODE_DRM_USER_INVALID = 20708;

    /** Download keys handed out with download addresses: key to user name. */
    private final Map<String, String> downloadKeys = new HashMap<>();
    /** Books a user took off the cloud shelf. */
    private final Map<String, Set<Integer>> cloudHidden = new HashMap<>();
    /** Notes kept in the cloud: user to book id to notes. */
    private final Map<String, Map<String, List<JsonObject>>> notes = new HashMap<>();
    /** Chapter grades: "bookId:chapterIndex" to user to grade. */
    private final Map<String, Map<String, Integer>> ratings = new HashMap<>();
    private final StubServer s;

    private ReadApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        ReadApi a = new ReadApi(s);
        s.on("/download/trial", a::trial);
        s.on("/download/chapter", a::chapter);
        s.on("/download/book", a::wholeBook);
        s.on("/r/download", a::legacyDownload);
        s.on("/download_ext/dl_dyn", r -> {
            throw new ApiError(404, "no such plugin: " + r.p("name"), 404);
        });
        s.on("/store/book/price", a::price);
        s.on("/download/chapter/new", a::buy);
        s.on("/download/purchased", a::bought);
        s.on("/download/batch_options", a::batchOptions);
        s.on("/account/chapters/list", a::bought);
        s.on("/account/single_chapter/list", a::bought);
        s.on("/store/chapter/ad_unlock", r -> {
            throw new ApiError(CODE_NO_AD_UNLOCK, "chapters cannot be unlocked by ads here; buy them with coins");
        });
        s.on("/download/drm/timestamp", r -> Reply.ok(J.o("timestamp", String.valueOf(System.currentTimeMillis() / 1000))));
        s.on("/download/drm/ebkdrm", a::drmToken);
        s.on("/download/drm/auth", a::drmToken);
        s.on("/download/drm/cartoon", a::drmToken);
        s.on("/store/cloud/books", a::cloudBooks);
        s.on("/store/cloud/delete", a::cloudDelete);
        s.on("/store/cloud/notes/books", a::noteBooks);
        s.on("/store/cloud/notes", a::notes);
        s.on("/store/cloud/notes/upload", a::noteUpload);
        s.on("/cloud/storage2/delMarkOrNote", a::noteDelete);
        s.on("/user/read/stat", a::readStat);
        s.on("/store/chapter/rate", a::rateChapter);
    }

    // ------------------------------------------------------------------ helpers

    /** The user a download is for: the session, else the download key of the address. */
    private User downloader(Req r) {
        User u = r.userOrNull();
        if (u == null && r.has("dk")) {
            u = s.state.users.get(downloadKeys.getOrDefault(r.p("dk"), ""));
        }
        return u;
    }

    private String downloadKey(User u) {
        if (u == null) {
            return "";
        }
        String key = s.state.newToken();
        downloadKeys.put(key, u.name);
        return key;
    }

    private static String chapterUrl(Req r, Book b, int chapterId, String key) {
        return r.base + "/download/chapter?book_id=" + b.id + "&chapter_id=" + chapterId + (key.isEmpty() ? "" : "&dk=" + key);
    }

    /** Free chapters, chapters the user bought, and every chapter for a VIP member. */
    private static boolean mayRead(User u, Book b, int chapterId) {
        return b.isFreeChapter(chapterId) || u != null && (u.owns(b.id, chapterId) || u.isVip());
    }

    private static String chapterText(Book b, int chapterId) {
        Data.Chapter c = b.chapters.get(chapterId - 1);
        return c.name + "\n\n" + c.text + "\n";
    }

    private static int chapterArg(Req r, Book b, String key, int def) {
        int id = r.i(key, def);
        if (id < 1 || id > b.chapters.size()) {
            throw new ApiError(100003, "no such chapter: " + r.p(key));
        }
        return id;
    }

    private void noteRead(User u, Book b) {
        if (u != null) {
            u.readBooks.add(b.id);
            u.readDays.add(State.today());
        }
    }

    // ------------------------------------------------------------------ downloads

    /** Trial reading: the address of the first chapter and the free range. */
    private Reply trial(Req r) {
        Book b = s.data.needBook(r.need("book_id"));
        User u = r.userOrNull();
        int free = b.is_free ? b.chapters.size() : Math.max(1, b.free_chapters);
        return Reply.ok(J.o("book_id", b.id, "is_need_drm", false, "drm_version", 0,
                "file_size", chapterText(b, 1).getBytes(StandardCharsets.UTF_8).length,
                "url", chapterUrl(r, b, 1, downloadKey(u)), "batch_url", "", "start_chapter_id", 1,
                "end_chapter_id", free, "chapter_count", b.chapters.size()));
    }

    /** One chapter as UTF-8 text (title, blank line, text); a chapter not bought answers HTTP 402. */
    private Reply chapter(Req r) {
        Book b = s.data.needBook(r.need("book_id"));
        int id = chapterArg(r, b, "chapter_id", 0);
        User u = downloader(r);
        if (!mayRead(u, b, id)) {
            throw new ApiError(CODE_NOT_BOUGHT, "chapter " + id + " of " + b.name + " has not been bought", 402);
        }
        if (b.price(id) > 0 && !u.owns(b.id, id)) {
            u.vipReads.computeIfAbsent(b.id, k -> new HashSet<>()).add(id);
        }
        noteRead(u, b);
        byte[] text = chapterText(b, id).getBytes(StandardCharsets.UTF_8);
        return ranged(r, text);
    }

    /** Honours a "Range: bytes=N-" header, as the app's fetcher resumes partial files. */
    private static Reply ranged(Req r, byte[] bytes) {
        String range = r.headers.get("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            try {
                int from = Integer.parseInt(range.substring(6, range.length() - 1));
                if (from > 0 && from < bytes.length) {
                    Reply part = Reply.bytes(java.util.Arrays.copyOfRange(bytes, from, bytes.length), "text/plain; charset=utf-8");
                    part.status = 206;
                    part.headers = Map.of("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
                    return part;
                }
            } catch (NumberFormatException ignored) {
                // whole file
            }
        }
        return Reply.bytes(bytes, "text/plain; charset=utf-8");
    }

    /** The abs host's download address: type 3 one chapter (bid, cid), otherwise the whole book. */
    private Reply legacyDownload(Req r) {
        r.params.put("book_id", r.need("bid"));
        if ("3".equals(r.p("type")) && r.has("cid")) {
            r.params.put("chapter_id", r.p("cid"));
            return chapter(r);
        }
        return wholeBook(r);
    }

    /** The whole book as text, when every chapter is free or bought. */
    private Reply wholeBook(Req r) {
        Book b = s.data.needBook(r.need("book_id"));
        User u = downloader(r);
        StringBuilder sb = new StringBuilder(b.name).append("\n").append(b.author).append("\n\n");
        for (int id = 1; id <= b.chapters.size(); id++) {
            if (!mayRead(u, b, id)) {
                throw new ApiError(CODE_NOT_BOUGHT, "chapter " + id + " of " + b.name + " has not been bought", 402);
            }
            sb.append(chapterText(b, id)).append("\n");
        }
        noteRead(u, b);
        return ranged(r, sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ fees

    /**
     * The chapters a request names: type "book" (or no chapter) the whole book; chapter_id one
     * chapter (to end_chapter_id when given); start_chapter_id with chapter_count a batch.
     */
    private int[] range(Req r, Book b) {
        if ("book".equals(r.p("type")) || !r.has("chapter_id") && !r.has("start_chapter_id")) {
            return new int[]{1, b.chapters.size()};
        }
        int start = r.has("chapter_id") ? chapterArg(r, b, "chapter_id", 1) : chapterArg(r, b, "start_chapter_id", 1);
        int end;
        if (r.has("end_chapter_id")) {
            end = chapterArg(r, b, "end_chapter_id", start);
        } else if (r.has("chapter_count")) {
            int count = r.i("chapter_count", 1);
            if (count < 1) {
                throw new ApiError(StubServer.CODE_BAD_REQUEST, "chapter_count is at least 1");
            }
            end = Math.min(b.chapters.size(), start + count - 1);
        } else {
            end = start;
        }
        if (end < start) {
            throw new ApiError(StubServer.CODE_BAD_REQUEST, "end_chapter_id is before the start");
        }
        return new int[]{start, end};
    }

    private static List<Integer> toBuy(User u, Book b, int[] range) {
        List<Integer> ids = new ArrayList<>();
        for (int id = range[0]; id <= range[1]; id++) {
            if (!mayRead(u, b, id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    private JsonObject downloadInfo(Req r, User u, Book b, int[] range) {
        String key = downloadKey(u);
        List<Object> chapters = new ArrayList<>();
        int size = 0;
        for (int id = range[0]; id <= range[1]; id++) {
            chapters.add(J.o("id", id, "chapter_id", id, "chapter_name", b.chapters.get(id - 1).name, "url", chapterUrl(r, b, id, key)));
            size += chapterText(b, id).getBytes(StandardCharsets.UTF_8).length;
        }
        String url = range[0] == 1 && range[1] == b.chapters.size()
                ? r.base + "/download/book?book_id=" + b.id + "&dk=" + key : chapterUrl(r, b, range[0], key);
        return J.o("book_id", b.id, "url", url, "file_size", size, "drm_version", 0, "is_need_drm", false,
                "is_chapter_divided", range[0] != 1 || range[1] != b.chapters.size(),
                "start_chapter_id", range[0], "end_chapter_id", range[1], "chapters", chapters, "coin_balance", u.coins);
    }

    /**
     * The book's price (the reader reads fee_unit, free_chapter_count, word_count) and what
     * reading the chapters the request names costs the user (FeeApi's FeeResultBean: is_download,
     * fee_info, download_info when nothing is left to buy). is_download: the user may have the
     * chapters now, because nothing is left to buy or the coins cover the price (then
     * /download/chapter/new buys them); otherwise the app shows its paywall.
     */
    private Reply price(Req r) {
        Book b = s.data.needBook(r.need("book_id"));
        User u = r.userOrNull();
        int[] range = range(r, b);
        List<Integer> buy = toBuy(u, b, range);
        int price = buy.size() * b.chapter_price;
        int coins = u == null ? 0 : u.coins;
        JsonObject fee = J.o("book_id", b.id, "book_name", b.name, "book_type", 0,
                "chapter_name", b.chapters.get(range[0] - 1).name, "price", price, "original_price", price,
                "discount", 1.0, "fee_unit", 10, "fee_chapter_count", buy.size(), "start_chapter_id", range[0],
                "end_chapter_id", range[1], "coin_balance", coins, "vouchers_balance", u == null ? 0 : u.vouchers,
                "is_book_discounted", false, "is_vouchers_allowed", false, "is_recharging_needed", coins < price,
                "chapters", buy);
        JsonObject body = J.o("book_id", b.id, "fee_unit", 10, "free_chapter_count", b.is_free ? b.chapters.size() : b.free_chapters,
                "word_count", b.wordCount(), "chapter_count", b.chapters.size(), "chapter_price", b.is_free ? 0 : b.chapter_price,
                "is_free", b.is_free, "type", r.p("type"), "source", r.p("source"),
                "is_download", buy.isEmpty() || coins >= price, "voucher_list", J.a(), "fee_info", fee);
        if (buy.isEmpty()) {
            JsonObject info = u == null ? J.o("book_id", b.id, "start_chapter_id", range[0], "end_chapter_id", range[1], "chapters", freeChapters(r, b, range))
                    : downloadInfo(r, u, b, range);
            body.add("download_info", info);
        }
        return Reply.ok(body);
    }

    private List<Object> freeChapters(Req r, Book b, int[] range) {
        List<Object> list = new ArrayList<>();
        for (int id = range[0]; id <= range[1]; id++) {
            list.add(J.o("id", id, "chapter_id", id, "url", chapterUrl(r, b, id, "")));
        }
        return list;
    }

    /**
     * Buys the chapters the request names with coins (coins come only from paid top-ups) and
     * answers where to download them (BookFeeRequest's DownloadBookBean). Chapters already free
     * or bought cost nothing.
     */
    private Reply buy(Req r) {
        User u = r.user();
        Book b = s.data.needBook(r.need("book_id"));
        int[] range = range(r, b);
        List<Integer> buy = toBuy(u, b, range);
        int price = buy.size() * b.chapter_price;
        if (u.coins < price) {
            JsonObject env = J.o("code", CODE_NO_COINS, "msg", "not enough coins: " + price + " needed, " + u.coins + " left",
                    "body", J.o("is_recharging_needed", true, "price", price, "coin_balance", u.coins));
            return Reply.raw(env);
        }
        u.coins -= price;
        u.purchased.computeIfAbsent(b.id, k -> new TreeSet<>()).addAll(buy);
        if (!buy.isEmpty()) {
            State.Order o = new State.Order();
            o.id = "B" + s.state.nextId();
            o.user = u.name;
            o.feeId = "chapters:" + b.id + ":" + buy;
            o.type = -1;
            o.coins = -price;
            o.status = 1;
            o.createTime = State.now();
            o.payTime = o.createTime;
            s.state.orders.put(o.id, o);
        }
        return Reply.ok(downloadInfo(r, u, b, range));
    }

    private Reply batchOptions(Req r) {
        User u = r.user();
        Book b = s.data.needBook(r.need("book_id"));
        int start = r.has("chapter_id") ? chapterArg(r, b, "chapter_id", 1) : 1;
        List<Integer> left = toBuy(u, b, new int[]{start, b.chapters.size()});
        List<Object> options = new ArrayList<>();
        int n = 0;
        for (int count : new int[]{1, 2, 5}) {
            if (count < left.size()) {
                options.add(J.o("id", ++n, "value", count, "discount", 1.0, "price", count * b.chapter_price));
            }
        }
        if (!left.isEmpty()) {
            options.add(J.o("id", ++n, "value", left.size(), "discount", 1.0, "price", left.size() * b.chapter_price));
        }
        return Reply.ok(J.o("book_id", b.id, "options", options, "coin_balance", u.coins));
    }

    private Reply bought(Req r) {
        User u = r.user();
        if (r.has("book_id")) {
            Book b = s.data.needBook(r.p("book_id"));
            return Reply.ok(J.o("book_id", b.id, "data", u.purchased.getOrDefault(b.id, new TreeSet<>())));
        }
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<Integer, Set<Integer>> e : u.purchased.entrySet()) {
            Book b = s.data.book(e.getKey());
            rows.add(J.o("book_id", e.getKey(), "name", b == null ? "" : b.name, "chapters", e.getValue()));
        }
        return Reply.ok(J.o("data", rows));
    }

    /** A reading token: signed-in users get one naming the chapters they may read. */
    /**
     * The DRM token of a book for the signed-in user: Base64 of "drm.<book>.<user>.<key>"; without
     * a valid session the user's token is refused (CODE_DRM_USER_INVALID).
     */
    private Reply drmToken(Req r) {
        User u = s.state.userByToken(r.session());
        if (u == null) {
            throw new ApiError(CODE_DRM_USER_INVALID, "please sign in again to read this book");
        }
        Book b = s.data.needBook(r.need("book_id"));
        List<Integer> readable = new ArrayList<>();
        for (int id = 1; id <= b.chapters.size(); id++) {
            if (mayRead(u, b, id)) {
                readable.add(id);
            }
        }
        String token = java.util.Base64.getEncoder().encodeToString(
                ("drm." + b.id + "." + u.name + "." + downloadKey(u)).getBytes(StandardCharsets.UTF_8));
        return Reply.ok(J.o("token", token, "chapters", readable, "expire", System.currentTimeMillis() / 1000 + 86400,
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
    }

    // ------------------------------------------------------------------ cloud shelf and notes

    private Reply cloudBooks(Req r) {
        User u = r.user();
        Set<Integer> ids = new java.util.LinkedHashSet<>(u.readBooks);
        ids.addAll(u.purchased.keySet());
        ids.removeAll(cloudHidden.getOrDefault(u.name, new HashSet<>()));
        List<Object> list = new ArrayList<>();
        long time = System.currentTimeMillis() / 1000;
        for (int id : ids) {
            Book b = s.data.book(id);
            if (b != null) {
                list.add(J.o("book_id", b.id, "name", b.name, "author", b.author, "time", time, "format", "ebk3",
                        "cover", State.cover(r.base, b.id)));
            }
        }
        return Reply.ok(J.o("list", list, "total", list.size()));
    }

    private Reply cloudDelete(Req r) {
        User u = r.user();
        Set<Integer> hidden = cloudHidden.computeIfAbsent(u.name, k -> new HashSet<>());
        for (String id : r.need("book_id").split(",")) {
            hidden.add(s.data.needBook(id).id);
        }
        return Reply.ok(J.o("successful", true));
    }

    private Reply noteUpload(Req r) {
        User u = r.user();
        String bookId = r.need("book_id");
        int id = s.state.nextId();
        JsonObject note = J.o("id", id, "key", r.p("key").isEmpty() ? String.valueOf(id) : r.p("key"), "book_id", bookId, "name", r.p("name"),
                "position_start", r.p("position_start"), "position_end", r.p("position_end"),
                "summary", r.need("summary"), "remark", r.p("remark"), "time", System.currentTimeMillis() / 1000);
        notes.computeIfAbsent(u.name, k -> new LinkedHashMap<>()).computeIfAbsent(bookId, k -> new ArrayList<>()).add(note);
        return Reply.ok(J.o("id", J.num(note, "id", 0)));
    }

    /** Deletes notes of a book by their keys (bookId, keys as a JSON array). */
    private Reply noteDelete(Req r) {
        User u = r.user();
        List<JsonObject> list = notes.getOrDefault(u.name, new LinkedHashMap<>()).get(r.need("bookId"));
        Set<String> keys = new HashSet<>();
        try {
            for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(r.need("keys")).getAsJsonArray()) {
                keys.add(e.getAsString());
            }
        } catch (RuntimeException e) {
            throw new ApiError(StubServer.CODE_BAD_REQUEST, "keys is not a JSON array");
        }
        int before = list == null ? 0 : list.size();
        if (list != null) {
            list.removeIf(n -> keys.contains(J.str(n, "key", "")) || keys.contains(J.str(n, "id", "")));
        }
        return Reply.ok(J.o("successful", true, "deleted", before - (list == null ? 0 : list.size())));
    }

    private Reply noteBooks(Req r) {
        User u = r.user();
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : notes.getOrDefault(u.name, new LinkedHashMap<>()).entrySet()) {
            if (e.getValue().isEmpty()) {
                continue;
            }
            JsonObject last = e.getValue().get(e.getValue().size() - 1);
            Book b = null;
            try {
                b = s.data.book(Integer.parseInt(e.getKey()));
            } catch (NumberFormatException ignored) {
                // a local book
            }
            String name = b != null ? b.name : J.str(last, "name", e.getKey());
            long t = J.num(last, "time", 0);
            list.add(J.o("book_id", e.getKey(), "name", name, "count", e.getValue().size(), "last_modified", t, "date", t));
        }
        return Reply.ok(J.o("list", list));
    }

    private Reply notes(Req r) {
        User u = r.user();
        List<JsonObject> list = notes.getOrDefault(u.name, new LinkedHashMap<>()).getOrDefault(r.need("book_id"), new ArrayList<>());
        return Reply.ok(J.o("list", list));
    }

    /** A reader's grade (1 to 5, 0 takes it back) for one chapter; answers the chapter's average. */
    private Reply rateChapter(Req r) {
        User u = r.user();
        Book b = s.data.needBook(r.need("book_id"));
        int index = r.i("chapter_index", -1);
        if (index < 0 || index >= b.chapters.size()) {
            throw new ApiError(100003, "no such chapter: " + r.p("chapter_index"));
        }
        int grade = r.i("grade", -1);
        if (grade < 0 || grade > 5) {
            throw new ApiError(StubServer.CODE_BAD_REQUEST, "grade is 0 to 5");
        }
        Map<String, Integer> grades = ratings.computeIfAbsent(b.id + ":" + index, k -> new HashMap<>());
        if (grade == 0) {
            grades.remove(u.name);
        } else {
            grades.put(u.name, grade);
        }
        double avg = grades.values().stream().mapToInt(Integer::intValue).average().orElse(0);
        return Reply.ok(J.o("successful", true, "grade", grade, "average", Math.round(avg * 10) / 10.0, "count", grades.size()));
    }

    /** Reading statistics: kept per user; the answer's "res" names the record. */
    private Reply readStat(Req r) {
        String name = r.p("userName").isEmpty() ? r.user().name : r.p("userName");
        String orderId = "RS" + s.state.nextId();
        s.state.readStats.put(orderId, name + ":" + r.need("data"));
        return Reply.raw(J.o("code", 0, "msg", "", "res", J.o("orderId", orderId)));
    }
}
