// Stand-in for the app's servers: activities. Daily sign-in, welfare tasks and their rewards,
// pre-sales, campaigns, activity lists, popups and floating icons / banners.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import stubserver.State.User;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/** Activity, task and popup paths of the API host. */
final class ActivityApi {

    static final int[] SIGN_GIFTS = {5, 10, 15, 20, 30, 50};
    static final int CODE_NO_TASK = 100007;
    static final int CODE_NO_ACTIVITY = 100008;

    private final StubServer s;

    private ActivityApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        ActivityApi a = new ActivityApi(s);
        s.on("/activity/sign/info", a::signInfo);
        s.on("/activity/sign/gift", a::signGift);
        s.on("/activity/sign/resign", a::resign);
        s.on("/activity/sign/get_gift", a::takeDraw);

        s.on("/itask/utask/list", a::taskList);
        s.on("/itask/utask/info", a::taskInfo);
        s.on("/itask/ugift/list", a::giftList);
        s.on("/itask/utask/reward", a::reward);
        s.on("/itask/utask/batchreward", a::batchReward);
        s.on("/store/welfare/init", a::welfareInit);
        s.on("/store/welfare/list", a::welfareList);
        s.on("/store/presale/list", a::presaleList);
        s.on("/store/presale/info", a::presaleInfo);
        s.on("/store/presale/pre_order", a::preOrder);
        s.on("/activity/campaign/info", a::campaignInfo);
        s.on("/activity/campaign/gift/draw", a::campaignDraw);
        s.on("/store/activity/list", a::activityList);
        s.on("/activity/ad/list", r -> Reply.ok(J.o("data", J.a(), "list", J.a())));
        s.on("/activity/ad/record", a::record);
        s.on("/activity/bookworm/report", a::record);
        s.on("/user/scomm/task_report", a::record);
        s.on("/user/scomm/share_report", a::record);

        s.on("/activity/popup/info", a::popupInfo);
        s.on("/activity/popup_thai", a::popupInfo);
        s.on("/activity/popup/report", a::popupReport);
        s.on("/activity/popup/list", a::popupList);
    }

    // ------------------------------------------------------------------ sign-in

    /** The sign-in card shows seven days, "Day 1" to "Day 7": the last seven, today the seventh. */
    private static LocalDate firstDay() {
        return LocalDate.now().minusDays(6);
    }

    private static int signedThisWeek(User u) {
        int n = 0;
        for (int i = 0; i < 7; i++) {
            if (u.signDays.contains(firstDay().plusDays(i).toString())) {
                n++;
            }
        }
        return n;
    }

    private static int streak(User u) {
        int n = 0;
        LocalDate d = LocalDate.now();
        if (!u.signDays.contains(d.toString())) {
            d = d.minusDays(1);
        }
        while (u.signDays.contains(d.toString())) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    /**
     * The sign-in card of the last seven days. Item states as ActivitySign draws them: 1 signed,
     * 5 today not yet signed, 3 a missed day that can be signed late.
     */
    private Reply signInfo(Req r) {
        User u = r.user();
        LocalDate today = LocalDate.now();
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            LocalDate d = firstDay().plusDays(i);
            int state = u.signDays.contains(d.toString()) ? 1 : d.equals(today) ? 5 : d.isBefore(today) ? 3 : 0;
            items.add(J.o("date", d.toString(), "state", state, "day_of_week", i + 1));
        }
        List<Object> guess = new ArrayList<>();
        for (Data.Book b : s.data.books) {
            if (!u.readBooks.contains(b.id) && guess.size() < 3) {
                guess.add(J.o("id", String.valueOf(b.id), "name", b.name, "author", b.author, "cover", State.cover(r.base, b.id)));
            }
        }
        return Reply.ok(J.o("today", today.toString(), "is_signed", u.signDays.contains(today.toString()),
                "signed_count", signedThisWeek(u), "continuous_days", streak(u), "resign_times", u.resignLeft,
                "draw_times", u.signDraws.size(), "voucher", u.vouchers, "items", items, "guess_like", guess));
    }

    /**
     * A sign-in draws a lucky card: the card's value follows from the account and how many days it
     * has signed. It waits until the user picks a card (get_gift).
     */
    private JsonObject draw(User u) {
        int gift = SIGN_GIFTS[Math.floorMod(u.name.hashCode() + u.signDays.size(), SIGN_GIFTS.length)];
        u.signDraws.add(gift);
        return giftInfo(gift);
    }

    private static JsonObject giftInfo(int gift) {
        List<Object> pool = new ArrayList<>();
        for (int g : SIGN_GIFTS) {
            pool.add(g);
        }
        return J.o("current_gift", gift, "json_item_detail", pool);
    }

    /** Signs today in and draws a card; signed already, it shows the card still to be taken. */
    private Reply signGift(Req r) {
        User u = r.user();
        String today = State.today();
        if (u.signDays.contains(today)) {
            if (u.signDraws.isEmpty()) {
                return Reply.ok(J.o("successful", false, "reason", "already signed in today"));
            }
            return Reply.ok(J.o("successful", true, "sign_date", today, "signed_count", signedThisWeek(u),
                    "gift_info", giftInfo(u.signDraws.get(0))));
        }
        u.signDays.add(today);
        return Reply.ok(J.o("successful", true, "sign_date", today, "signed_count", signedThisWeek(u),
                "gift_info", draw(u)));
    }

    private Reply resign(Req r) {
        User u = r.user();
        LocalDate d;
        try {
            d = LocalDate.parse(r.need("rev_sign_date"));
        } catch (DateTimeParseException e) {
            throw new ApiError(StubServer.CODE_BAD_REQUEST, "rev_sign_date is yyyy-MM-dd");
        }
        if (!d.isBefore(LocalDate.now()) || d.isBefore(firstDay())) {
            return Reply.ok(J.o("successful", false, "reason", "only a missed day of the last seven can be signed late"));
        }
        if (u.signDays.contains(d.toString()) || u.resignLeft <= 0) {
            return Reply.ok(J.o("successful", false, "reason", u.resignLeft <= 0 ? "no late sign-ins left" : "already signed"));
        }
        u.resignLeft--;
        u.signDays.add(d.toString());
        return Reply.ok(J.o("successful", true, "sign_date", d.toString(), "resign_times", u.resignLeft,
                "gift_info", draw(u)));
    }

    /** The user picked a lucky card: the oldest card drawn and not taken is credited. */
    private Reply takeDraw(Req r) {
        User u = r.user();
        if (u.signDraws.isEmpty()) {
            return Reply.ok(J.o("successful", false, "reason", "no card to take"));
        }
        int gift = u.signDraws.remove(0);
        u.addVouchers(gift, "Sign-in lucky card");
        return Reply.ok(J.o("successful", true, "amount", gift, "voucher", u.vouchers));
    }

    // ------------------------------------------------------------------ tasks

    private static boolean done(User u, Data.Task t) {
        String today = State.today();
        switch (t.kind) {
            case "sign":
                return u.signDays.contains(today);
            case "read":
                return u.readDays.contains(today);
            case "comment":
                return u.commentDays.contains(today);
            case "bind":
                return !u.phone.isEmpty() || u.emailActive || !u.binds.isEmpty();
            default:
                return false;
        }
    }

    private static String claimKey(Data.Task t) {
        return "bind".equals(t.kind) ? "task:" + t.id : "task:" + t.id + ":" + State.today();
    }

    /** 0 to do, 1 done and not claimed, 2 claimed. */
    private static int status(User u, Data.Task t) {
        return u.claimed.contains(claimKey(t)) ? 2 : done(u, t) ? 1 : 0;
    }

    /** A task's gift (MissionGiftRewardBean). */
    private JsonObject giftJson(Req r, User u, Data.Task t) {
        return J.o("task_id", String.valueOf(t.id), "gift_id", "1", "id", "1", "name", t.reward + " vouchers",
                "desc", t.desc, "icon", r.base + "/img/static/gift" + t.id + ".png", "amount", t.reward,
                "status", status(u, t), "msg", "");
    }

    /** A task (MissionRewardTaskBean): status 0 to do, 1 done and not claimed, 2 claimed. */
    private JsonObject taskJson(Req r, User u, Data.Task t) {
        int st = status(u, t);
        boolean daily = !"bind".equals(t.kind);
        return J.o("id", String.valueOf(t.id), "task_id", String.valueOf(t.id), "name", t.name, "desc", t.desc,
                "icon", r.base + "/img/static/task" + t.id + ".png", "kind", t.kind, "status", st,
                "progress", st > 0 ? 1 : 0, "total", 1, "reward", t.reward + " vouchers", "reward_amount", t.reward,
                "gift_id", "1", "daily", daily, "start_time", daily ? State.today() + " 00:00:00" : "",
                "end_time", daily ? State.today() + " 23:59:59" : "");
    }

    private Data.Task task(String id) {
        for (Data.Task t : s.data.tasks) {
            if (String.valueOf(t.id).equals(id)) {
                return t;
            }
        }
        throw new ApiError(CODE_NO_TASK, "no such task: " + id);
    }

    private Reply taskList(Req r) {
        User u = r.user();
        List<Object> daily = new ArrayList<>();
        List<Object> once = new ArrayList<>();
        for (Data.Task t : s.data.tasks) {
            ("bind".equals(t.kind) ? once : daily).add(taskJson(r, u, t));
        }
        return Reply.ok(J.o("user_name", u.name, "voucher", u.vouchers, "list",
                J.a(J.o("title", "Daily tasks", "type", 1, "list", daily), J.o("title", "New reader tasks", "type", 2, "list", once))));
    }

    private Reply taskInfo(Req r) {
        User u = r.user();
        return Reply.ok(taskJson(r, u, task(r.need("task_id"))));
    }

    /** A task's gifts (MissionDetailBean: task, list, rule). */
    private Reply giftList(Req r) {
        User u = r.user();
        Data.Task t = task(r.need("task_id"));
        return Reply.ok(J.o("task", taskJson(r, u, t), "list", J.a(giftJson(r, u, t)),
                "rule", "Do the task, then claim its gift. Daily tasks start again every day."));
    }

    /** Claims a task's gift; answers the gift (MissionGiftRewardBean) with its new status and a message. */
    private JsonObject claim(Req r, User u, String taskId, String giftId) {
        Data.Task t = task(taskId);
        JsonObject gift = giftJson(r, u, t);
        int st = status(u, t);
        if (!giftId.isEmpty() && !"1".equals(giftId)) {
            gift.addProperty("successful", false);
            gift.addProperty("msg", "no such gift");
            return gift;
        }
        if (st != 1) {
            gift.addProperty("successful", false);
            gift.addProperty("msg", st == 2 ? "already claimed" : "the task is not done yet");
            return gift;
        }
        u.claimed.add(claimKey(t));
        u.addVouchers(t.reward, t.name);
        gift.addProperty("status", 2);
        gift.addProperty("successful", true);
        gift.addProperty("msg", t.reward + " vouchers added");
        gift.addProperty("voucher", u.vouchers);
        return gift;
    }

    private Reply reward(Req r) {
        User u = r.user();
        return Reply.ok(claim(r, u, r.need("task_id"), r.p("gift_id")));
    }

    private Reply batchReward(Req r) {
        User u = r.user();
        List<Object> out = new ArrayList<>();
        JsonElement json;
        try {
            json = JsonParser.parseString(r.need("json"));
        } catch (RuntimeException e) {
            throw new ApiError(StubServer.CODE_BAD_REQUEST, "json is not a JSON array");
        }
        if (!json.isJsonArray()) {
            throw new ApiError(StubServer.CODE_BAD_REQUEST, "json is not a JSON array");
        }
        for (JsonElement e : json.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            out.add(claim(r, u, J.str(o, "task_id", ""), J.str(o, "gift_id", "")));
        }
        return Reply.ok(out);
    }

    // ------------------------------------------------------------------ welfare, pre-sales, campaigns

    private Reply welfareInit(Req r) {
        User u = r.user();
        int todo = 0;
        for (Data.Task t : s.data.tasks) {
            if (status(u, t) == 1) {
                todo++;
            }
        }
        return Reply.ok(J.o("voucher", u.vouchers, "unclaimed", todo, "tabs",
                J.a(J.o("id", "1", "name", "Tasks"), J.o("id", "2", "name", "Pre-sale"), J.o("id", "3", "name", "Activities"))));
    }

    private Reply welfareList(Req r) {
        User u = r.user();
        List<Object> list = new ArrayList<>();
        switch (r.p("tab_id")) {
            case "2":
                for (JsonObject p : s.data.presale) {
                    list.add(presaleJson(r, u, p));
                }
                break;
            case "3":
                for (JsonObject c : s.data.campaigns) {
                    list.add(campaignJson(r, u, c));
                }
                break;
            case "1":
            case "":
                for (Data.Task t : s.data.tasks) {
                    JsonObject o = taskJson(r, u, t);
                    o.addProperty("title", t.name);
                    o.addProperty("pic", r.base + "/img/static/task" + t.id + ".png");
                    o.addProperty("url", "native://welfaretaskdetail?id=" + t.id);
                    list.add(o);
                }
                break;
            default:
                throw new ApiError(CODE_NO_ACTIVITY, "no such tab: " + r.p("tab_id"));
        }
        return Reply.ok(J.o("data", list, "list", list));
    }

    private JsonObject presaleJson(Req r, User u, JsonObject p) {
        int id = J.num(p, "id", 0);
        String img = r.base + "/img/static/presale" + id + ".png";
        LocalDate start = LocalDate.now().withDayOfMonth(1);
        return J.o("id", String.valueOf(id), "book_id", String.valueOf(J.num(p, "book_id", 0)), "title", J.str(p, "title", ""),
                "name", J.str(p, "title", ""), "voucher", "0", "url", "native://newbookdetail?id=" + id + "&bookid=" + J.num(p, "book_id", 0),
                "title_pic", img, "pic", img, "desc", J.str(p, "desc", ""), "book_name", J.str(p, "book_name", ""),
                "book_author", J.str(p, "book_author", ""), "bookdescription", J.str(p, "bookdescription", ""),
                "start_time", start.toString(), "end_time", start.plusDays(J.num(p, "days", 30)).toString(),
                "status", u != null && u.preorders.contains(id), "is_ordered", u != null && u.preorders.contains(id),
                "order_count", countPreorders(id));
    }

    private int countPreorders(int id) {
        int n = 0;
        for (User x : s.state.users.values()) {
            if (x.preorders.contains(id)) {
                n++;
            }
        }
        return n;
    }

    private JsonObject presale(String id, String bookId) {
        for (JsonObject p : s.data.presale) {
            if (String.valueOf(J.num(p, "id", 0)).equals(id) || String.valueOf(J.num(p, "book_id", 0)).equals(bookId)) {
                return p;
            }
        }
        throw new ApiError(CODE_NO_ACTIVITY, "no such pre-sale: " + id + bookId);
    }

    private Reply presaleList(Req r) {
        User u = r.userOrNull();
        int page = Math.max(1, r.i("current_page", 1));
        int size = Math.max(1, r.i("page_size", 10));
        List<Object> rows = new ArrayList<>();
        for (JsonObject p : J.slice(s.data.presale, page, size)) {
            rows.add(presaleJson(r, u, p));
        }
        return Reply.ok(J.o("data", rows, "page", J.page(page, size, s.data.presale.size())));
    }

    private Reply presaleInfo(Req r) {
        return Reply.ok(presaleJson(r, r.userOrNull(), presale(r.p("id"), r.p("book_id"))));
    }

    private Reply preOrder(Req r) {
        User u = r.user();
        JsonObject p = presale("", r.need("book_id"));
        boolean added = u.preorders.add(J.num(p, "id", 0));
        return Reply.ok(J.o("successful", added, "is_ordered", true, "reason", added ? "" : "already reserved"));
    }

    private JsonObject campaign(String id) {
        for (JsonObject c : s.data.campaigns) {
            if (String.valueOf(J.num(c, "id", 0)).equals(id)) {
                return c;
            }
        }
        throw new ApiError(CODE_NO_ACTIVITY, "no such campaign: " + id);
    }

    private JsonObject campaignJson(Req r, User u, JsonObject c) {
        int id = J.num(c, "id", 0);
        List<Object> gifts = new ArrayList<>();
        boolean drawn = false;
        for (JsonElement g : c.getAsJsonArray("gifts")) {
            JsonObject go = g.getAsJsonObject();
            boolean got = u != null && u.campaignGifts.contains(id + ":" + J.num(go, "id", 0));
            drawn |= got;
            gifts.add(J.o("id", J.num(go, "id", 0), "name", J.str(go, "name", ""), "amount", J.num(go, "amount", 0), "received", got));
        }
        return J.o("id", String.valueOf(id), "campaign_id", String.valueOf(id), "name", J.str(c, "name", ""),
                "title", J.str(c, "name", ""), "desc", J.str(c, "desc", ""), "image", r.base + "/img/static/campaign" + id + ".png",
                "pic", r.base + "/img/static/campaign" + id + ".png", "status", drawnBy(u, id) ? 2 : 1,
                "url", "native://welfareoncedraw?id=" + id + "&name=" + java.net.URLEncoder.encode(J.str(c, "name", ""), java.nio.charset.StandardCharsets.UTF_8), "start_time", LocalDate.now().withDayOfMonth(1).toString(),
                "end_time", LocalDate.now().withDayOfMonth(1).plusMonths(1).toString(), "drawn", drawn, "gifts", gifts);
    }

    private static boolean drawnBy(User u, int campaignId) {
        if (u != null) {
            for (String key : u.campaignGifts) {
                if (key.startsWith(campaignId + ":")) {
                    return true;
                }
            }
        }
        return false;
    }

    private Reply campaignInfo(Req r) {
        return Reply.ok(campaignJson(r, r.userOrNull(), campaign(r.need("campaign_id"))));
    }

    /** One gift of a campaign per account. */
    private Reply campaignDraw(Req r) {
        User u = r.user();
        JsonObject c = campaign(r.need("campaign_id"));
        int id = J.num(c, "id", 0);
        for (String key : u.campaignGifts) {
            if (key.startsWith(id + ":")) {
                return Reply.ok(J.o("successful", false, "reason", "this campaign's gift was already taken"));
            }
        }
        for (JsonElement g : c.getAsJsonArray("gifts")) {
            JsonObject go = g.getAsJsonObject();
            if (String.valueOf(J.num(go, "id", 0)).equals(r.need("gift_id"))) {
                u.campaignGifts.add(id + ":" + J.num(go, "id", 0));
                u.addVouchers(J.num(go, "amount", 0), J.str(c, "name", ""));
                return Reply.ok(J.o("successful", true, "gift", J.o("id", J.num(go, "id", 0), "name", J.str(go, "name", ""),
                        "amount", J.num(go, "amount", 0)), "voucher", u.vouchers));
            }
        }
        throw new ApiError(CODE_NO_ACTIVITY, "no such gift: " + r.p("gift_id"));
    }

    private Reply activityList(Req r) {
        User u = r.userOrNull();
        List<Object> list = new ArrayList<>();
        for (JsonObject c : s.data.campaigns) {
            list.add(campaignJson(r, u, c));
        }
        for (JsonObject p : s.data.presale) {
            JsonObject o = presaleJson(r, u, p);
            o.addProperty("image", J.str(o, "pic", ""));
            list.add(o);
        }
        return Reply.ok(J.o("data", list, "list", list));
    }

    private Reply record(Req r) {
        User u = r.userOrNull();
        s.state.reports.add(r.path + " " + (u == null ? "-" : u.name) + " " + r.params);
        return Reply.ok(J.o("successful", true));
    }

    // ------------------------------------------------------------------ popups and banners

    private Reply popupInfo(Req r) {
        User u = r.user();
        for (JsonObject p : s.data.popups) {
            int id = J.num(p, "id", 0);
            if (u.popupsShown.contains(id)) {
                continue;
            }
            List<Object> gifts = new ArrayList<>();
            int sort = 0;
            for (JsonElement g : p.getAsJsonArray("gifts")) {
                JsonObject go = g.getAsJsonObject();
                Data.Book b = null;
                try {
                    b = s.data.book(Integer.parseInt(J.str(go, "key", "")));
                } catch (NumberFormatException ignored) {
                    // a gift that is not a book
                }
                gifts.add(J.o("id", J.num(go, "id", 0), "gift_type", J.num(go, "gift_type", 5), "key", J.str(go, "key", ""),
                        "content", J.str(go, "content", ""), "btn_content", J.str(go, "btn_content", ""),
                        "btn_receive", "Opened", "btn_unreceive", J.str(go, "btn_content", ""), "receive", false,
                        "discount", "", "expire_time", LocalDate.now().plusDays(7).toString(),
                        "img_url", b == null ? "" : State.cover(r.base, b.id), "native_url", b == null ? "" : "native://bookdetail?id=" + b.id,
                        "sort", sort++, "book_full_name", b == null ? "" : b.name, "book_type", 0));
            }
            return Reply.ok(J.o("id", id, "act_type", J.num(p, "act_type", 1), "pop_template", J.num(p, "pop_template", 1),
                    "position", J.num(p, "position", 5), "receive_type", 0, "title", J.str(p, "title", ""),
                    "sub_title", J.str(p, "sub_title", ""), "tip", J.str(p, "tip", ""), "native_url", "",
                    "img_url", r.base + "/img/static/popup" + id + ".png", "gift_info", gifts));
        }
        return Reply.ok(null);
    }

    private Reply popupReport(Req r) {
        User u = r.user();
        String popId = r.need("pop_id");
        for (JsonObject p : s.data.popups) {
            if (String.valueOf(J.num(p, "id", 0)).equals(popId)) {
                u.popupsShown.add(J.num(p, "id", 0));
            }
        }
        s.state.reports.add("popup " + u.name + " " + popId + " " + r.p("book_id"));
        return Reply.ok(J.o("successful", true));
    }

    /** The floating icons and banners shown today (pop_type 1). */
    private Reply popupList(Req r) {
        List<Object> list = new ArrayList<>();
        String start = LocalDate.now() + " 00:00:00";
        String end = LocalDate.now().plusDays(7) + " 23:59:59";
        for (JsonObject b : s.data.banners) {
            int id = J.num(b, "id", 0);
            list.add(J.o("act_type", 0, "id", id, "pop_template", J.num(b, "pop_template", 8), "position", b.get("position"),
                    "receive_type", 0, "title", J.str(b, "title", ""), "sub_title", "", "tip", "",
                    "native_url", J.str(b, "native_url", ""), "img_url", r.base + "/img/static/banner" + id + ".png",
                    "priority", J.num(b, "priority", 1), "start_time", start, "end_time", end));
        }
        return Reply.ok(list);
    }
}
