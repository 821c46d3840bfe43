// Stand-in for the app's servers: what one stubserver.StubServer instance remembers (accounts,
// sessions, codes sent, comments, likes, sign-in days, stories written, orders, feedback, files).
package stubserver;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** The server's state. All access happens while holding the instance's lock. */
final class State {

    static final class User {
        String name;
        String regType;
        String nick;
        String avatar = "";
        String phone = "";
        String countryCode = "";
        String email = "";
        boolean emailActive;
        String password = "";
        String zyeid = "";
        String deviceId = "";
        int sex;
        String birth = "";
        int coins;
        int vouchers;
        int rechargeCount;
        long vipExpire;
        String createTime;
        String language = "US";
        int fid = 66;
        final Map<String, String> binds = new LinkedHashMap<>();
        final Map<Integer, Set<Integer>> purchased = new HashMap<>();
        /** Paid chapters read through VIP alone (not bought), by book. */
        final Map<Integer, Set<Integer>> vipReads = new HashMap<>();
        final LinkedHashSet<Integer> readBooks = new LinkedHashSet<>();
        final Set<String> signDays = new HashSet<>();
        int resignLeft = 2;
        /** Lucky cards drawn by sign-ins and not yet taken (their voucher values). */
        final List<Integer> signDraws = new ArrayList<>();
        final Set<String> readDays = new HashSet<>();
        final Set<String> commentDays = new HashSet<>();
        final Set<String> claimed = new HashSet<>();
        final LinkedHashSet<Integer> storyReads = new LinkedHashSet<>();
        final Set<String> campaignGifts = new HashSet<>();
        final Set<Integer> preorders = new HashSet<>();
        final Set<Integer> popupsShown = new HashSet<>();
        final List<Map<String, Object>> voucherLog = new ArrayList<>();
        /** Discount coupons: key, name, discount (the share of the price paid), expire_time. */
        final List<Map<String, Object>> coupons = new ArrayList<>();
        String pushToken = "";

        boolean isGuest() {
            return "device".equals(regType);
        }

        boolean isVip() {
            return vipExpire > System.currentTimeMillis();
        }

        boolean owns(int bookId, int chapterId) {
            Set<Integer> s = purchased.get(bookId);
            return s != null && s.contains(chapterId);
        }

        void addVouchers(int amount, String why) {
            vouchers += amount;
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("amount", amount);
            rec.put("name", why);
            rec.put("time", now());
            rec.put("expire", LocalDate.now().plusDays(30).toString());
            voucherLog.add(0, rec);
        }
    }

    static final class Code {
        String code;
        long expires;
        String userName;
        int sentToday;
        String day;
        int wrongTries;
    }

    static final class Comment {
        int id;
        String channel;
        String topicId;
        int parentId;
        int rootId;
        String author;
        String content;
        int vote;
        String createTime;
        final Set<String> likes = new LinkedHashSet<>();
        String repliedUser;
    }

    static final class SMessage {
        String role;
        String type;
        String content;
    }

    static final class SChapter {
        int id;
        String name;
        int order;
        List<SMessage> messages = new ArrayList<>();
        final Set<String> votes = new HashSet<>();
    }

    static final class Story {
        int id;
        String name;
        String des;
        String author;
        String owner;
        int bookId;
        String color;
        String coverPath;
        String updateTime;
        final List<SChapter> chapters = new ArrayList<>();
        final Set<String> likes = new LinkedHashSet<>();
        final Set<String> readers = new LinkedHashSet<>();
    }

    static final class Order {
        String id;
        String user;
        String feeId;
        int type;
        double amount;
        int coins;
        int vouchers;
        boolean vip;
        int status;
        String createTime;
        String payTime = "";
    }

    static final class Feedback {
        int id;
        String user;
        String content;
        List<String> pics = new ArrayList<>();
        String createTime;
        int status;
        final List<Map<String, Object>> replies = new ArrayList<>();
    }

    static final class StoredFile {
        byte[] bytes;
        String type;
    }

    /** How long a code sent can be checked. */
    static final long CODE_LIFE_MS = 10 * 60 * 1000L;

    final Data data;
    private final SecureRandom random = new SecureRandom();
    private int seq = 1000000;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final Map<String, String> pcodeSids = new HashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<Integer, Story> stories = new TreeMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** Google Play's record of paid purchases: purchase token to product id. */
    final Map<String, String> playPurchases = new HashMap<>();
    final List<Feedback> feedback = new ArrayList<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final Map<String, Integer> searches = new HashMap<>();
    final Map<String, Set<String>> bookLikes = new HashMap<>();
    final List<String> reports = new ArrayList<>();
    final Map<String, String> readStats = new HashMap<>();

    State(Data data) {
        this.data = data;
        for (Data.Story s : data.stories) {
            Story st = new Story();
            st.id = s.id;
            st.name = s.name;
            st.des = s.des;
            st.author = s.author;
            st.bookId = s.book_id;
            st.color = s.color;
            st.updateTime = now();
            int order = 1;
            for (Data.StoryChapter c : s.chapters) {
                SChapter ch = new SChapter();
                ch.id = order;
                ch.order = order++;
                ch.name = c.name;
                for (Data.StoryMessage m : c.messages) {
                    SMessage sm = new SMessage();
                    sm.role = m.role;
                    sm.type = m.type;
                    sm.content = m.content;
                    ch.messages.add(sm);
                }
                st.chapters.add(ch);
            }
            stories.put(st.id, st);
        }
    }

    // ------------------------------------------------------------------ helpers

    int nextId() {
        return ++seq;
    }

    String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String today() {
        return LocalDate.now().toString();
    }

    User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        String name = tokens.get(token);
        return name == null ? null : users.get(name);
    }

    User newUser(String regType) {
        User u = new User();
        int id = nextId();
        u.name = (regType.equals("device") ? "g" : "u") + id;
        u.regType = regType;
        u.nick = "Reader " + id;
        u.zyeid = "zy" + id;
        u.createTime = now();
        users.put(u.name, u);
        return u;
    }

    /** A fresh session for the user. */
    String login(User u) {
        String token = newToken();
        tokens.put(token, u.name);
        return token;
    }

    User findBy(java.util.function.Predicate<User> test) {
        for (User u : users.values()) {
            if (test.test(u)) {
                return u;
            }
        }
        return null;
    }

    /** Stores a newly "sent" code for the target; it can be checked once within ten minutes. */
    Code sendCode(String target, String userName) {
        Code c = codes.get(target);
        String day = today();
        if (c == null || !day.equals(c.day)) {
            c = new Code();
            c.day = day;
        }
        c.code = newCode();
        c.expires = System.currentTimeMillis() + CODE_LIFE_MS;
        c.userName = userName;
        c.wrongTries = 0;
        c.sentToday++;
        codes.put(target, c);
        // Nothing is delivered to the target in this stub; the code is only printed to standard
        // output, so a tester reads it from the server log.
        System.out.println("[stub server] verification code for " + target + ": " + c.code);
        return c;
    }

    /**
     * Checks (and uses up) the code sent to target; the matching record, or null. Five wrong
     * tries use the code up too.
     */
    Code takeCode(String target, String code) {
        Code c = codes.get(target);
        if (c == null || c.code == null || c.expires < System.currentTimeMillis()) {
            return null;
        }
        if (!c.code.equals(code)) {
            if (++c.wrongTries >= 5) {
                c.code = null;
            }
            return null;
        }
        c.code = null;
        return c;
    }

    /** The cover address of a book, an image on this server. */
    static String cover(String base, int bookId) {
        return base + "/img/cover/" + bookId + ".png";
    }

    String avatarOf(String base, User u) {
        return u.avatar.isEmpty() ? base + "/img/avatar/" + u.name + ".png" : u.avatar;
    }
}
