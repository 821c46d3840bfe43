// Stand-in for the app's servers: the rest. Common config, AB test, version check, plugin
// versions, notices, push registration, the log collector, task settings, feedback, the legacy
// api.php actions (avatar upload, ask for a book, error reports) and plain in-app web pages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.State.Feedback;
import stubserver.State.User;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/** Config, notice, feedback, legacy and web-page paths. */
final class MiscApi {

    static final int CODE_NO_FEEDBACK = 100111;
    static final int LATEST_VERSION_CODE = 1;
    /** The notice key of the message center (replies to the user's comments), as the app names it. */
    static final String MESSAGE_KEY = "open://message";

    /** Per user: the newest reply id already seen, per notice key. */
    private final Map<String, Map<String, Integer>> seen = new HashMap<>();
    private int logEvents;
    private final StubServer s;

    private MiscApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        MiscApi a = new MiscApi(s);
        s.on("/common/config", a::config);
        s.on("/common/ab_test/conf", a::abTest);
        s.on("/common/version/update", a::version);
        s.on("/common/plugin/versions", r -> Reply.ok(J.o("plugins", J.a())));
        s.on("/app/plugin/center", r -> Reply.ok(J.o("section", r.p("section"), "list", J.a(), "plugins", J.a())));
        s.on("/common/push/register", a::pushRegister);
        s.on("/common/task/configure", a::taskConfigure);
        s.on("/user/notice/get", a::notices);
        s.on("/user/notice/empty", a::noticesClear);
        s.on("/user/notice/single/empty", a::noticesClear);
        s.on("/log-agent/log", a::log);

        s.on("/helpcenter/feedback/list", a::feedbackList);
        s.on("/helpcenter/feedback/info", a::feedbackInfo);
        s.on("/helpcenter/feedback/reply", a::feedbackReply);
        s.on("/helpcenter/feedback/submit", a::feedbackSubmit);
        s.on("/helpcenter/feedback/image/upload", a::feedbackImage);

        for (String p : new String[]{"/zyhw/u/p/api.php", "/u/p/api.php", "/app/u/p/api.php"}) {
            s.on(p, a::legacyApi);
        }
        for (String p : new String[]{"/zyhw/app/app.php", "/store/app/app.php", "/app/app.php", "/web/app/app.php",
                "/zyhw/u/p/book.php", "/store/u/p/book.php", "/zyhw/u/p/feedback.php", "/u/p/feedback.php", "/feedback",
                "/zyhw/u/p/user.php", "/zyhw/u/p/order.php", "/zyhw/u/p/app.php", "/zyhw/network.html", "/booklist/comment", "/"}) {
            s.on(p, a::page);
        }
        for (String p : new String[]{"/app/static/*", "/store/app/static/*", "/web/app/static/*", "/zyhw/app/static/*"}) {
            s.on(p, r -> Reply.bytes(Png.solid(Png.colorOf(r.path), 320, 180), "image/png"));
        }
    }

    static String imageType(byte[] bytes) {
        if (bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P') {
            return "image/png";
        }
        if (bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private String store(Req r, String kind, byte[] bytes) {
        State.StoredFile f = new State.StoredFile();
        f.bytes = bytes;
        f.type = imageType(bytes);
        String key = kind + "/" + s.state.nextId();
        s.state.files.put(key, f);
        return r.base + "/img/" + key;
    }

    // ------------------------------------------------------------------ config

    private Reply config(Req r) {
        User u = r.userOrNull();
        String area = r.client.getOrDefault("lang", "US");
        if (area.isEmpty()) {
            area = "US";
        }
        int fid = 66;
        try {
            fid = Integer.parseInt(r.client.getOrDefault("countryCode", "66"));
        } catch (NumberFormatException ignored) {
            // keep the default solution
        }
        Set<String> tags = new LinkedHashSet<>();
        for (Data.Book b : s.data.books) {
            tags.addAll(b.tags);
        }
        boolean ucDot = u != null && (unread(u, MESSAGE_KEY) > 0 || hasUnclaimedTask(u));
        JsonObject body = J.o(
                "country_code", J.a(J.o("code", "+1", "country", "United States", "country_code", "US"),
                        J.o("code", "+44", "country", "United Kingdom", "country_code", "GB"),
                        J.o("code", "+61", "country", "Australia", "country_code", "AU"),
                        J.o("code", "+65", "country", "Singapore", "country_code", "SG")),
                "drm_timestamp", J.o("timeStamp", String.valueOf(System.currentTimeMillis() / 1000)),
                "lang_area", J.o("area", area, "fid", fid, "language", area),
                "red_dot", J.o("book_shelf", J.o("show_dot", 0), "ucenter_page", J.o("show_dot", ucDot ? 1 : 0)),
                "guide_conf", J.o("is_show", u == null || u.readBooks.isEmpty(), "tag_list", tags),
                "is_fb_page", 0, "is_recharge_page", 1,
                "version", r.i("version", 0), "source", r.p("source"), "conf_name", r.p("conf_name"));
        return Reply.ok(body);
    }

    private boolean hasUnclaimedTask(User u) {
        return u.signDays.contains(State.today()) && !u.claimed.contains("task:1:" + State.today());
    }

    /** Two groups, fixed per account. */
    private Reply abTest(Req r) {
        User u = r.userOrNull();
        String group = u == null ? "A" : (Math.abs(u.name.hashCode()) % 2 == 0 ? "A" : "B");
        return Reply.ok(J.o("fee_tpl_v2", 1, "test_user_group", J.a(group)));
    }

    private Reply version(Req r) {
        return Reply.ok(J.o("package", r.p("package"), "version_code", LATEST_VERSION_CODE, "version_name", "1.0.0",
                "url", "", "desc", "The first release."));
    }

    private Reply pushRegister(Req r) {
        User u = r.userOrNull();
        if (u == null) {
            u = s.state.users.get(r.p("user_name"));
        }
        if (u == null) {
            throw new ApiError(StubServer.CODE_LOGIN, "no such account");
        }
        u.pushToken = r.need("token");
        return Reply.ok(J.o("successful", true));
    }

    private Reply taskConfigure(Req r) {
        return Reply.ok(J.o("values", J.o("read_minutes", "30", "sign_reminder", "1")));
    }

    // ------------------------------------------------------------------ notices

    private int newestReplyTo(User u) {
        int newest = 0;
        for (State.Comment c : s.state.comments) {
            if (u.name.equals(c.repliedUser) && !u.name.equals(c.author)) {
                newest = Math.max(newest, c.id);
            }
        }
        return newest;
    }

    private int unread(User u, String key) {
        if (!MESSAGE_KEY.equals(key)) {
            return 0;
        }
        int since = seen.getOrDefault(u.name, new HashMap<>()).getOrDefault(key, 0);
        int n = 0;
        for (State.Comment c : s.state.comments) {
            if (u.name.equals(c.repliedUser) && !u.name.equals(c.author) && c.id > since) {
                n++;
            }
        }
        return n;
    }

    private Reply notices(Req r) {
        User u = r.user();
        int replies = unread(u, MESSAGE_KEY);
        return Reply.ok(J.o("list", J.a(J.o("key", MESSAGE_KEY, "type", 1, "count", replies, "enable", replies > 0))));
    }

    private Reply noticesClear(Req r) {
        User u = r.user();
        Map<String, Integer> m = seen.computeIfAbsent(u.name, k -> new HashMap<>());
        if (r.has("key")) {
            m.put(r.p("key"), newestReplyTo(u));
        } else {
            m.put(MESSAGE_KEY, newestReplyTo(u));
        }
        return Reply.ok(J.o("successful", true));
    }

    /** The log collector: counts the events (form "head", or a JSON body with "events"). */
    private Reply log(Req r) {
        int n = 1;
        JsonObject json = r.jsonBody();
        if (json != null && json.has("events") && json.get("events").isJsonArray()) {
            n = json.getAsJsonArray("events").size();
        }
        logEvents += n;
        return Reply.raw(J.o("code", 0, "msg", "ok", "body", J.o("received", n, "total", logEvents)));
    }

    // ------------------------------------------------------------------ feedback

    private static List<String> pics(String text) {
        List<String> out = new ArrayList<>();
        text = text == null ? "" : text.trim();
        if (text.startsWith("[")) {
            try {
                for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
                    out.add(e.getAsString());
                }
                return out;
            } catch (RuntimeException ignored) {
                // read as a list below
            }
        }
        for (String p : text.split(",")) {
            if (!p.trim().isEmpty()) {
                out.add(p.trim());
            }
        }
        return out;
    }

    private static JsonObject feedbackJson(Feedback f) {
        JsonArray replies = new JsonArray();
        for (Map<String, Object> rep : f.replies) {
            replies.add(J.v(rep));
        }
        return J.o("id", f.id, "content", f.content, "pic_list", f.pics, "create_time", f.createTime,
                "status", f.status, "replies", replies);
    }

    private Feedback ownFeedback(Req r, User u, String key) {
        int id = r.i(key, -1);
        for (Feedback f : s.state.feedback) {
            if (f.id == id && f.user.equals(u.name)) {
                return f;
            }
        }
        throw new ApiError(CODE_NO_FEEDBACK, "no such feedback: " + r.p(key));
    }

    private Reply feedbackList(Req r) {
        User u = r.user();
        int page = Math.max(1, r.i("current_page", 1));
        int size = Math.max(1, r.i("page_size", 10));
        List<Feedback> mine = new ArrayList<>();
        for (Feedback f : s.state.feedback) {
            if (f.user.equals(u.name)) {
                mine.add(0, f);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Feedback f : J.slice(mine, page, size)) {
            rows.add(feedbackJson(f));
        }
        return Reply.ok(J.o("list", rows, "current_page", page, "total_page", Math.max(1, (mine.size() + size - 1) / size),
                "reply_types", J.a(J.o("id", 1, "name", "Reading"), J.o("id", 2, "name", "Payment"), J.o("id", 3, "name", "Account"),
                        J.o("id", 4, "name", "Other"))));
    }

    private Reply feedbackInfo(Req r) {
        return Reply.ok(feedbackJson(ownFeedback(r, r.user(), "fb_id")));
    }

    private static String content(Req r) {
        String c = r.need("content");
        if (c.length() > 1000) {
            throw new ApiError(StubServer.CODE_BAD_REQUEST, "feedback has at most 1000 characters");
        }
        return c;
    }

    private Reply feedbackSubmit(Req r) {
        User u = r.user();
        Feedback f = new Feedback();
        f.id = s.state.nextId();
        f.user = u.name;
        f.content = content(r);
        f.pics = pics(r.p("pic_list"));
        f.createTime = State.now();
        s.state.feedback.add(f);
        return Reply.ok(J.o("successful", true, "id", f.id));
    }

    private Reply feedbackReply(Req r) {
        User u = r.user();
        Feedback f = ownFeedback(r, u, "record_id");
        Map<String, Object> rep = new java.util.LinkedHashMap<>();
        rep.put("role", 0);
        rep.put("content", content(r));
        rep.put("pic_list", pics(r.p("pic_list")));
        rep.put("create_time", State.now());
        f.replies.add(rep);
        f.status = 0;
        return Reply.ok(J.o("successful", true));
    }

    private Reply feedbackImage(Req r) {
        r.user();
        byte[] image = !r.files.isEmpty() ? r.files.values().iterator().next() : r.body;
        if (image == null || image.length == 0) {
            throw new ApiError(StubServer.CODE_BAD_REQUEST, "no image was sent");
        }
        return Reply.ok(J.o("url", store(r, "feedback", image)));
    }

    // ------------------------------------------------------------------ legacy api.php

    private Reply legacyApi(Req r) {
        String act = r.p("Act");
        switch (act) {
            case "userUploadPhoto": {
                User u = r.user();
                byte[] image = !r.files.isEmpty() ? r.files.values().iterator().next() : null;
                if (image == null || image.length == 0) {
                    throw new ApiError(StubServer.CODE_BAD_REQUEST, "no image was sent");
                }
                u.avatar = store(r, "avatar", image);
                return Reply.ok(J.o("avatar", u.avatar, "successful", true));
            }
            case "findBook":
            case "feedback": {
                String text = r.p("content").isEmpty() ? r.p("feedback") : r.p("content");
                if (text.isEmpty() && r.params.containsKey("message")) {
                    // the ask-for-a-book form: telphone, message and qq
                    text = r.p("message");
                } else if (text.isEmpty()) {
                    text = new String(r.body, StandardCharsets.UTF_8).trim();
                }
                if (text.isEmpty()) {
                    throw new ApiError(StubServer.CODE_BAD_REQUEST, "nothing was asked");
                }
                User u = r.userOrNull();
                Feedback f = new Feedback();
                f.id = s.state.nextId();
                f.user = u == null ? r.p("p1") : u.name;
                f.content = "[" + act + "] " + text;
                f.createTime = State.now();
                s.state.feedback.add(f);
                return Reply.raw(J.o("code", 0, "msg", "ok", "body", J.o("id", f.id)));
            }
            case "findError": {
                if (!r.has("bookid") || !r.has("message") && !r.has("type")) {
                    return Reply.text("error: bookid and message are needed", "text/plain");
                }
                s.state.reports.add("findError " + r.params);
                return Reply.text("ok", "text/plain");
            }
            default:
                throw new ApiError(404, "unknown Act: " + act, 404);
        }
    }

    // ------------------------------------------------------------------ web pages

    /** A plain page standing in for a web page of the app's sites: its name, and the book or user it is about. */
    private Reply page(Req r) {
        String title = r.p("ca");
        if (title.isEmpty()) {
            title = r.path.substring(r.path.lastIndexOf('/') + 1);
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(title)).append("</title></head><body><h3>").append(esc(title)).append("</h3>");
        String key = r.p("key");
        if (r.path.endsWith("book.php") && key.startsWith("17B")) {
            Data.Book b = s.data.book(parseInt(key.substring(3)));
            if (b != null) {
                html.append("<img src=\"").append(State.cover(r.base, b.id)).append("\" width=\"90\"><p><b>").append(esc(b.name))
                        .append("</b> by ").append(esc(b.author)).append("</p><p>").append(esc(b.description)).append("</p>");
            }
        }
        User u = r.userOrNull();
        if (u == null && r.has("p1")) {
            u = s.state.users.get(r.p("p1"));
        }
        if (u != null) {
            html.append("<p>Signed in as ").append(esc(u.nick)).append(": ").append(u.coins).append(" coins, ")
                    .append(u.vouchers).append(" vouchers.</p>");
        }
        html.append("<p>This page stands in for the app's web page.</p></body></html>");
        return Reply.text(html.toString(), "text/html");
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
