// Stand-in for the app's servers: comments on books and chat stories (list, detail, post, reply,
// like, delete) and the chat stories themselves (list, chapters, reading, likes, writing, covers).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import stubserver.State.Comment;
import stubserver.State.SChapter;
import stubserver.State.Story;
import stubserver.State.User;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/** Comment paths (/store/comment/...) and chat-story paths (/zaldavan/...). */
final class CommentStoryApi {

    static final String STORY_CHANNEL = "zaldavan";
    static final int CODE_NO_COMMENT = 100004;
    static final int CODE_NOT_YOURS = 100005;
    static final int CODE_NO_STORY = 100006;
    static final int CODE_NO_RELATED = 100019;
    /** Replies sent with each comment of a list: the app shows them as the first page of 5. */
    static final int REPLIES_SHOWN = 5;

    private final StubServer s;

    private CommentStoryApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        CommentStoryApi a = new CommentStoryApi(s);
        s.on("/store/comment/list/withhot", a::list);
        s.on("/store/comment/list", a::list);
        s.on("/store/comment/info", a::info);
        s.on("/store/comment/detail", a::info);
        s.on("/store/comment/add", a::add);
        s.on("/store/comment/like", a::like);
        s.on("/store/comment/delete", a::delete);

        s.on("/zaldavan/story/list", a::storyList);
        s.on("/zaldavan/list", a::storyList);
        s.on("/zaldavan/story/info", a::storyInfo);
        s.on("/zaldavan/chapter/list", a::chapterList);
        s.on("/zaldavan/chapter/content", a::chapterContent);
        s.on("/zaldavan/story/like", a::storyLike);
        s.on("/zaldavan/author/read/list", a::readList);
        s.on("/zaldavan/author/writing/list", a::writingList);
        s.on("/zaldavan/author/writing_read/list", a::writingReadList);
        s.on("/zaldavan/related_book", a::relatedBook);
        s.on("/zaldavan/story/create", a::storyCreate);
        s.on("/zaldavan/story/update", a::storyUpdate);
        s.on("/zaldavan/story/chapter/create", a::chapterSave);
        s.on("/zaldavan/story/chapter/update", a::chapterSave);
        s.on("/zaldavan/story/cover/upload", a::coverUpload);
    }

    // ------------------------------------------------------------------ comments: shapes

    /** The topic kind; "book" (the comment links' name for it) and none are both a store book. */
    private static String channelOf(Req r) {
        String channel = r.p("channel").toLowerCase(Locale.ROOT);
        return "book".equals(channel) ? "" : channel;
    }

    private static List<Comment> roots(StubServer s, String channel, String topic) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : s.state.comments) {
            if (c.parentId == 0 && c.channel.equals(channel) && c.topicId.equals(topic)) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingInt((Comment c) -> -c.id));
        return list;
    }

    private static List<Comment> replies(StubServer s, Comment root) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : s.state.comments) {
            if (c.rootId == root.id && c.parentId != 0) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingInt(c -> c.id));
        return list;
    }

    static int count(StubServer s, String channel, String topic) {
        return roots(s, channel, topic).size();
    }

    private static JsonObject userJson(StubServer s, Req r, String name) {
        User u = s.state.users.get(name);
        if (u == null) {
            return J.o("name", name, "nick", name, "avatar", "", "is_vip", false);
        }
        return J.o("name", u.name, "nick", u.nick, "avatar", s.state.avatarOf(r.base, u), "is_vip", u.isVip());
    }

    private static JsonObject commentJson(StubServer s, Req r, Comment c, boolean withReplies) {
        User me = r.userOrNull();
        List<Comment> reps = c.parentId == 0 ? replies(s, c) : new ArrayList<>();
        JsonObject o = J.o("id", String.valueOf(c.id), "parent_id", String.valueOf(c.parentId), "topic_id", c.topicId,
                "content", c.content, "agree", c.likes.size(), "is_agree", me != null && c.likes.contains(me.name),
                "reply_all", reps.size(), "reply", reps.size(), "vote", c.vote, "create_time", c.createTime,
                "status", "1", "user", userJson(s, r, c.author));
        if (c.repliedUser != null) {
            User ru = s.state.users.get(c.repliedUser);
            o.add("replied_user", J.o("name", c.repliedUser, "nick", ru == null ? c.repliedUser : ru.nick));
        }
        if (withReplies) {
            JsonArray list = new JsonArray();
            for (Comment rep : reps.subList(0, Math.min(REPLIES_SHOWN, reps.size()))) {
                list.add(commentJson(s, r, rep, false));
            }
            o.add("reply_list", list);
        }
        return o;
    }

    /** The n newest comments of a topic, for the book detail page. */
    static List<Object> top(StubServer s, Req r, String channel, String topic, int n) {
        List<Object> out = new ArrayList<>();
        for (Comment c : roots(s, channel, topic)) {
            if (out.size() >= n) {
                break;
            }
            out.add(commentJson(s, r, c, true));
        }
        return out;
    }

    /** The topic of a comment list: a store book, or a chat story for the story channel. */
    private JsonObject topic(Req r, String channel, String topic) {
        if (STORY_CHANNEL.equals(channel)) {
            Story st = story(topic);
            return J.o("type", 2, "id", topic, "name", st.name, "author", st.author,
                    "cover", r.base + "/img/story/" + st.id + ".png", "desc", st.des, "is_kr_forbid", false);
        }
        Data.Book b = s.data.needBook(topic);
        return J.o("type", 1, "id", topic, "name", b.name, "author", b.author, "cover", State.cover(r.base, b.id),
                "desc", b.description, "is_kr_forbid", false);
    }

    private String authorId(String channel, String topic) {
        if (STORY_CHANNEL.equals(channel)) {
            Story st = s.state.stories.get(parseId(topic));
            return st == null || st.owner == null ? "" : st.owner;
        }
        return "";
    }

    private Comment comment(String id) {
        int cid = parseId(id);
        for (Comment c : s.state.comments) {
            if (c.id == cid) {
                return c;
            }
        }
        throw new ApiError(CODE_NO_COMMENT, "no such comment: " + id);
    }

    private static int parseId(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ------------------------------------------------------------------ comments: paths

    private Reply list(Req r) {
        String channel = channelOf(r);
        String topicId = r.need("topic_id");
        JsonObject topic = topic(r, channel, topicId);
        int page = Math.max(1, r.i("page", r.i("current_page", 1)));
        int size = Math.max(1, r.i("size", r.i("page_size", 10)));
        List<Comment> all = roots(s, channel, topicId);
        List<Comment> hot = new ArrayList<>();
        for (Comment c : all) {
            if (!c.likes.isEmpty()) {
                hot.add(c);
            }
        }
        hot.sort(Comparator.comparingInt((Comment c) -> -c.likes.size()).thenComparingInt(c -> -c.id));
        if ("hot".equals(r.p("order"))) {
            all = new ArrayList<>(all);
            all.sort(Comparator.comparingInt((Comment c) -> -c.likes.size()).thenComparingInt(c -> -c.id));
        }
        String authorId = authorId(channel, topicId);
        List<Object> hotRows = new ArrayList<>();
        for (Comment c : hot.subList(0, Math.min(3, hot.size()))) {
            hotRows.add(commentJson(s, r, c, true));
        }
        List<Object> rows = new ArrayList<>();
        for (Comment c : J.slice(all, page, size)) {
            rows.add(commentJson(s, r, c, true));
        }
        // type=hot asks for the hot comments too; both lists always come (the story comments
        // show all_comments as their first page).
        JsonObject body = J.o("topic", topic, "hot_comments", J.o("data", hotRows, "author_id", authorId));
        body.add("all_comments", J.o("data", rows, "author_id", authorId, "page", J.page(page, size, all.size())));
        return Reply.ok(body);
    }

    private Reply info(Req r) {
        Comment c = comment(r.need("comment_id"));
        Comment root = c.parentId == 0 ? c : comment(String.valueOf(c.rootId));
        int page = Math.max(1, r.i("page", 1));
        int size = Math.max(1, r.i("size", 10));
        List<Comment> reps = replies(s, root);
        List<Object> rows = new ArrayList<>();
        for (Comment rep : J.slice(reps, page, size)) {
            rows.add(commentJson(s, r, rep, false));
        }
        JsonObject body = commentJson(s, r, root, false);
        body.add("reply_list", J.v(rows));
        body.add("page", J.page(page, size, reps.size()));
        body.addProperty("author_id", authorId(root.channel, root.topicId));
        body.add("topic", topic(r, root.channel, root.topicId));
        return Reply.ok(body);
    }

    private Reply add(Req r) {
        User u = r.user();
        String channel = channelOf(r);
        String topicId = r.need("topic_id");
        topic(r, channel, topicId); // the topic must exist
        String content = r.need("content");
        if (content.length() > 2000) {
            throw new ApiError(StubServer.CODE_BAD_REQUEST, "a comment has at most 2000 characters");
        }
        int vote = r.i("vote", 0);
        if (vote < 0 || vote > 5) {
            throw new ApiError(StubServer.CODE_BAD_REQUEST, "vote is 0 to 5");
        }
        Comment c = new Comment();
        c.id = s.state.nextId();
        c.channel = channel;
        c.topicId = topicId;
        c.author = u.name;
        c.content = content;
        c.vote = vote;
        c.createTime = State.now();
        if (r.has("comment_id")) {
            Comment target = comment(r.p("comment_id"));
            Comment root = r.has("root_comment_id") ? comment(r.p("root_comment_id"))
                    : target.parentId == 0 ? target : comment(String.valueOf(target.rootId));
            if (!target.topicId.equals(topicId) || !root.topicId.equals(topicId) || root.parentId != 0) {
                throw new ApiError(CODE_NO_COMMENT, "the comment replied to is not in this topic");
            }
            c.parentId = target.id;
            c.rootId = root.id;
            c.repliedUser = target.author;
        }
        s.state.comments.add(c);
        u.commentDays.add(State.today());
        return Reply.ok(J.o("id", String.valueOf(c.id), "create_time", c.createTime, "user_name", u.name,
                "user_nick", u.nick, "is_vip", u.isVip(), "content", c.content, "author_id", authorId(channel, topicId),
                "parent_id", String.valueOf(c.parentId), "root_comment_id", String.valueOf(c.rootId)));
    }

    /** Likes a comment, or takes the like back when the user liked it before. */
    private Reply like(Req r) {
        User u = r.user();
        Comment c = comment(r.need("comment_id"));
        boolean liked = c.likes.remove(u.name);
        if (!liked) {
            c.likes.add(u.name);
        }
        return Reply.ok(J.o("successful", true, "is_agree", !liked, "agree", c.likes.size()));
    }

    private Reply delete(Req r) {
        User u = r.user();
        Comment c = comment(r.need("comment_id"));
        if (!c.author.equals(u.name)) {
            throw new ApiError(CODE_NOT_YOURS, "only the author can delete a comment");
        }
        s.state.comments.removeIf(x -> x == c || (c.parentId == 0 && x.rootId == c.id) || x.parentId == c.id);
        return Reply.ok(J.o("successful", true));
    }

    // ------------------------------------------------------------------ stories: shapes

    private Story story(String id) {
        Story st = s.state.stories.get(parseId(id));
        if (st == null) {
            throw new ApiError(CODE_NO_STORY, "no such story: " + id);
        }
        return st;
    }

    private JsonObject storyJson(Req r, Story st) {
        User me = r.userOrNull();
        String img = st.coverPath != null ? r.base + "/img/" + st.coverPath : r.base + "/img/story/" + st.id + ".png";
        return J.o("id", st.id, "name", st.name, "des", st.des, "small_image", img, "normal_image", img,
                "chapter_count", st.chapters.size(), "author", st.author, "read_uv", st.readers.size(),
                "is_update", st.updateTime != null && st.updateTime.startsWith(State.today()),
                "vote_count", st.likes.size(), "is_vote", me != null && st.likes.contains(me.name),
                "comment_count", count(s, STORY_CHANNEL, String.valueOf(st.id)), "book_id", st.bookId,
                "is_mine", me != null && me.name.equals(st.owner), "update_time", st.updateTime);
    }

    private Reply storyPage(Req r, List<Story> list) {
        int page = Math.max(1, r.i("current_page", 1));
        int size = Math.max(1, r.i("page_size", 10));
        List<Object> rows = new ArrayList<>();
        for (Story st : J.slice(list, page, size)) {
            rows.add(storyJson(r, st));
        }
        return Reply.ok(J.o("data", rows, "page", J.page(page, size, list.size())));
    }

    private JsonObject storyPageJson(Req r, List<Story> list) {
        int page = Math.max(1, r.i("current_page", 1));
        int size = Math.max(1, r.i("page_size", 10));
        List<Object> rows = new ArrayList<>();
        for (Story st : J.slice(list, page, size)) {
            rows.add(storyJson(r, st));
        }
        return J.o("data", rows, "page", J.page(page, size, list.size()));
    }

    private List<Story> published() {
        List<Story> list = new ArrayList<>();
        for (Story st : s.state.stories.values()) {
            if (!st.chapters.isEmpty()) {
                list.add(st);
            }
        }
        return list;
    }

    private Story ownStory(Req r, User u) {
        Story st = story(r.need("story_id"));
        if (!u.name.equals(st.owner)) {
            throw new ApiError(CODE_NOT_YOURS, "only the author can change a story");
        }
        return st;
    }

    private SChapter chapterOf(Story st, String id) {
        int cid = parseId(id);
        for (SChapter c : st.chapters) {
            if (c.id == cid) {
                return c;
            }
        }
        throw new ApiError(CODE_NO_STORY, "no such chapter: " + id);
    }

    // ------------------------------------------------------------------ stories: reading

    private Reply storyList(Req r) {
        return storyPage(r, published());
    }

    private Reply storyInfo(Req r) {
        return Reply.ok(storyJson(r, story(r.need("story_id"))));
    }

    private Reply chapterList(Req r) {
        Story st = story(r.need("story_id"));
        int page = Math.max(1, r.i("current_page", 1));
        int size = Math.max(1, r.i("page_size", 20));
        List<Object> rows = new ArrayList<>();
        for (SChapter c : J.slice(st.chapters, page, size)) {
            String first = c.messages.isEmpty() ? "" : c.messages.get(0).content;
            rows.add(J.o("id", String.valueOf(c.id), "name", c.name, "des", first, "order", c.order,
                    "message_count", c.messages.size()));
        }
        return Reply.ok(J.o("data", rows, "page", J.page(page, size, st.chapters.size())));
    }

    private Reply chapterContent(Req r) {
        Story st = story(r.need("story_id"));
        SChapter c = chapterOf(st, r.need("chapter_id"));
        User u = r.userOrNull();
        if (u != null) {
            st.readers.add(u.name);
            u.storyReads.remove(st.id);
            u.storyReads.add(st.id);
        }
        JsonArray messages = new JsonArray();
        for (State.SMessage m : c.messages) {
            messages.add(J.o("content", m.content, "role", m.role == null ? "" : m.role, "type", m.type));
        }
        boolean last = st.chapters.indexOf(c) == st.chapters.size() - 1;
        JsonObject data = J.o("chapter_id", c.id, "chapter_name", c.name, "is_vote", u != null && c.votes.contains(u.name),
                "vote_count", c.votes.size(), "comment_count", count(s, STORY_CHANNEL, String.valueOf(st.id)),
                "vip_info", J.o("fee_id", ""), "data", messages);
        return Reply.ok(J.o("ext", J.o("finished", last, "need_pay", false), "data", data));
    }

    /** Likes a story (or one of its chapters with chapter_id), or takes the like back. */
    private Reply storyLike(Req r) {
        User u = r.user();
        Story st = story(r.need("story_id"));
        java.util.Set<String> likes = r.has("chapter_id") ? chapterOf(st, r.p("chapter_id")).votes : st.likes;
        boolean had = likes.remove(u.name);
        if (!had) {
            likes.add(u.name);
        }
        return Reply.ok(J.o("successful", true, "is_vote", !had, "vote_count", likes.size()));
    }

    private List<Story> readBy(User u) {
        List<Story> list = new ArrayList<>();
        for (Integer id : u.storyReads) {
            Story st = s.state.stories.get(id);
            if (st != null) {
                list.add(0, st);
            }
        }
        return list;
    }

    private List<Story> writtenBy(User u) {
        List<Story> list = new ArrayList<>();
        for (Story st : s.state.stories.values()) {
            if (u.name.equals(st.owner)) {
                list.add(0, st);
            }
        }
        return list;
    }

    private Reply readList(Req r) {
        return storyPage(r, readBy(r.user()));
    }

    private Reply writingList(Req r) {
        return storyPage(r, writtenBy(r.user()));
    }

    private Reply writingReadList(Req r) {
        User u = r.user();
        return Reply.ok(J.o("create_list", storyPageJson(r, writtenBy(u)), "read_list", storyPageJson(r, readBy(u))));
    }

    private Reply relatedBook(Req r) {
        String id = r.p("book_id").isEmpty() ? r.p("story_id") : r.p("book_id");
        Data.Book b = null;
        try {
            b = s.data.book(Integer.parseInt(id.trim()));
        } catch (NumberFormatException ignored) {
            // maybe a story id
        }
        if (b == null) {
            Story st = s.state.stories.get(parseId(id));
            b = st == null ? null : s.data.book(st.bookId);
        }
        if (b == null) {
            throw new ApiError(CODE_NO_RELATED, "no related book");
        }
        return Reply.ok(J.o("id", String.valueOf(b.id), "cover", State.cover(r.base, b.id), "name", b.name, "author", b.author));
    }

    // ------------------------------------------------------------------ stories: writing

    private static String text(Req r, String key, int max) {
        String v = r.need(key);
        if (v.length() > max) {
            throw new ApiError(StubServer.CODE_BAD_REQUEST, key + " has at most " + max + " characters");
        }
        return v;
    }

    private Reply storyCreate(Req r) {
        User u = r.user();
        Story st = new Story();
        st.id = s.state.nextId();
        st.name = text(r, "story_name", 60);
        st.des = r.p("story_desc");
        st.author = u.nick;
        st.owner = u.name;
        st.updateTime = State.now();
        s.state.stories.put(st.id, st);
        return Reply.ok(J.o("story_id", st.id));
    }

    private Reply storyUpdate(Req r) {
        User u = r.user();
        Story st = ownStory(r, u);
        if (r.has("story_name")) {
            st.name = text(r, "story_name", 60);
        }
        if (r.params.containsKey("story_desc")) {
            st.des = r.p("story_desc");
        }
        st.updateTime = State.now();
        return Reply.ok(J.o("story_id", st.id, "successful", true));
    }

    /** Creates a chapter, or with chapter_id replaces one, from the content JSON the editor sends. */
    private Reply chapterSave(Req r) {
        User u = r.user();
        Story st = ownStory(r, u);
        JsonObject content;
        try {
            content = JsonParser.parseString(r.need("content")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(StubServer.CODE_BAD_REQUEST, "content is not a JSON object");
        }
        List<State.SMessage> messages = new ArrayList<>();
        JsonElement data = content.get("data");
        if (data != null && data.isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray()) {
                JsonObject m = e.getAsJsonObject();
                State.SMessage sm = new State.SMessage();
                sm.content = J.str(m, "content", "");
                sm.role = J.str(m, "role_name", "");
                String align = J.str(m, "align", "center");
                sm.type = "right".equals(align) || "left".equals(align) ? align : "center";
                if (!sm.content.isEmpty()) {
                    messages.add(sm);
                }
            }
        }
        if (messages.isEmpty()) {
            throw new ApiError(StubServer.CODE_BAD_REQUEST, "a chapter needs at least one message");
        }
        SChapter c;
        if (r.path.endsWith("/update") || r.has("chapter_id")) {
            c = chapterOf(st, r.need("chapter_id"));
        } else {
            c = new SChapter();
            c.id = st.chapters.isEmpty() ? 1 : st.chapters.get(st.chapters.size() - 1).id + 1;
            st.chapters.add(c);
        }
        c.name = J.str(content, "chapter_name", "Chapter " + c.id);
        c.order = J.num(content, "chapter_order", c.id);
        c.messages = messages;
        st.updateTime = State.now();
        return Reply.ok(J.o("chapter_id", c.id, "story_id", st.id));
    }

    private Reply coverUpload(Req r) {
        User u = r.user();
        Story st = ownStory(r, u);
        byte[] image = r.files.isEmpty() ? null : r.files.values().iterator().next();
        if (image == null || image.length == 0) {
            throw new ApiError(StubServer.CODE_BAD_REQUEST, "no image was sent");
        }
        State.StoredFile f = new State.StoredFile();
        f.bytes = image;
        f.type = MiscApi.imageType(image);
        String key = "story/" + st.id + "-" + s.state.nextId();
        s.state.files.put(key, f);
        st.coverPath = key;
        String url = r.base + "/img/" + key;
        return Reply.ok(J.o("cover_url", url, "cover_small_url", url));
    }
}
