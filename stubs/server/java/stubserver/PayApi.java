// Stand-in for the app's servers: payments. Top-up packages, the VIP page, orders and their state,
// the store purchase report, top-up records and the account's coins and vouchers. Nothing is
// credited without a paid billing answer, which only test code can give.
package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.State.Order;
import stubserver.State.User;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/** Payment paths of the API and pay hosts. */
final class PayApi {

    static final int CODE_NO_ORDER = 100009;
    private final StubServer s;

    private PayApi(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        PayApi a = new PayApi(s);
        s.on("/account/charge/info/android", a::packages);
        s.on("/account/charge/order/android", a::createOrder);
        s.on("/account/charge/result/android", a::orderStatus);
        s.on("/account/charge/googleplay/notify", a::notifyPurchase);
        s.on("/account/charge/vip/novelful", a::vipPage);
        s.on("/account/charge/vip", a::vipPage);
        s.on("/account/recharge/list", a::rechargeRecords);
        s.on("/account/others_recharge/list", a::voucherRecords);
        s.on("/account/coupon/info", a::couponInfo);
        s.on("/account/discount/list", a::discounts);
        s.on("/account/asset/list", a::assets);
        s.on("/pay/order", a::payPage);
        s.on("/Recharge/rechargeInPage", a::payPage);
    }

    private static String money(double amount) {
        return String.format(java.util.Locale.US, "$%.2f", amount);
    }

    // ------------------------------------------------------------------ packages

    private Reply packages(Req r) {
        List<Object> items = new ArrayList<>();
        for (Data.Package p : s.data.recharge) {
            items.add(J.o("currency", "USD", "fee_id", p.fee_id, "amount", p.amount, "id", p.id, "dolar", p.amount,
                    "coin", p.coin, "voucher", p.voucher, "corner", p.corner == null ? "" : p.corner,
                    "amount_show", money(p.amount), "is_recommend", p.recommend ? 1 : 0,
                    "gifts", J.a(J.o("base_gift", p.coin, "voucher", p.voucher, "name", p.coin + " coins"))));
        }
        JsonObject vip = null;
        int order = 1;
        for (Data.Vip v : s.data.vip) {
            if (vip == null || v.recommend) {
                vip = J.o("actual_amount_show", "$" + v.amount, "amount", v.amount, "botton", "Subscribe",
                        "content", v.days + " days of VIP reading", "fee_id", v.fee_id, "name", v.name,
                        "sub_content", "Renews until cancelled", "sub_name", v.name, "order", String.valueOf(order), "is_recommend", v.recommend ? 1 : 0);
            }
            order++;
        }
        List<Object> renew = new ArrayList<>();
        int n = 1;
        for (Data.Package p : s.data.recharge) {
            if (p.voucher > 0) {
                renew.add(J.o("id", "r" + p.id, "googleplay_feeid", "renew_" + p.fee_id,
                        "all_gift_amount", String.valueOf(p.voucher * 3), "gift_days", "30",
                        "everyday_gift_amount", String.valueOf(p.voucher / 10), "actual_amount", String.valueOf(p.amount),
                        "actual_coin", String.valueOf(p.coin), "actual_dolar", p.amount, "currency", "USD",
                        "content", p.coin + " coins now and vouchers every day for 30 days", "actual_amount_show", money(p.amount),
                        "is_recommend", p.recommend ? "1" : "0", "order", n++, "currency_symbol", J.o("unit", "$", "order", 0)));
            }
        }
        LocalDate start = LocalDate.now().withDayOfMonth(1);
        LocalDate end = start.plusMonths(1);
        long countDown = (end.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli() - System.currentTimeMillis()) / 1000;
        return Reply.ok(J.o("page", r.p("page"), "type", r.i("type", 0), "items", items, "vip_items", vip,
                "act_time", J.o("act_start", start.toString(), "act_end", end.toString(), "count_down", countDown),
                "renewcoin_items", renew));
    }

    // ------------------------------------------------------------------ orders

    private Reply createOrder(Req r) {
        User u = r.user();
        String feeId = r.need("fee_id");
        Data.Package p = s.data.pack(feeId);
        Data.Vip v = s.data.vipItem(feeId);
        if (p == null && v == null) {
            throw new ApiError(CODE_NO_ORDER, "no such package: " + feeId);
        }
        Order o = new Order();
        o.id = "O" + s.state.nextId();
        o.user = u.name;
        o.feeId = feeId;
        o.type = r.i("type", 0);
        o.amount = p != null ? p.amount : Double.parseDouble(v.amount);
        o.coins = p != null ? p.coin : 0;
        o.vouchers = p != null ? p.voucher : 0;
        o.vip = v != null;
        o.status = 0;
        o.createTime = State.now();
        s.state.orders.put(o.id, o);
        return Reply.ok(J.o("data", J.o("order_id", o.id, "jump_url", r.base + "/pay/order?order_id=" + o.id,
                "amount", o.amount, "status", o.status)));
    }

    private Order ownOrder(Req r, User u) {
        Order o = s.state.orders.get(r.need("order_id"));
        if (o == null || !o.user.equals(u.name)) {
            throw new ApiError(CODE_NO_ORDER, "no such order: " + r.p("order_id"));
        }
        return o;
    }

    private Reply orderStatus(Req r) {
        User u = r.user();
        Order o = ownOrder(r, u);
        return Reply.ok(J.o("order_id", o.id, "status", o.status, "fee_id", o.feeId, "amount", o.amount,
                "coin", o.coins, "pay_time", o.payTime));
    }

    /**
     * A store purchase reported by the app. It is credited only when Google Play's record
     * (State.playPurchases) holds the token as paid for this product; neither the billing stand-in
     * nor this server ever makes such a record (only test code does), so otherwise the answer is code 3, which the app takes
     * as "unpaid, do not retry". A token is credited once; reporting it again answers its order.
     */
    private Reply notifyPurchase(Req r) {
        User u = r.user();
        String token = r.need("token");
        String feeId = r.need("fee_id");
        if (!feeId.equals(s.state.playPurchases.get(token))) {
            throw new ApiError(StubServer.CODE_UNPAID, "the purchase is not paid");
        }
        Order o = s.state.orders.get("G" + token);
        if (o == null) {
            String product = feeId.startsWith("renew_") ? feeId.substring(6) : feeId;
            Data.Package p = s.data.pack(product);
            Data.Vip v = s.data.vipItem(product);
            if (p == null && v == null) {
                throw new ApiError(CODE_NO_ORDER, "no such package: " + feeId);
            }
            o = new Order();
            o.id = "G" + token;
            o.user = u.name;
            o.feeId = feeId;
            o.amount = p != null ? p.amount : Double.parseDouble(v.amount);
            o.coins = p != null ? p.coin : 0;
            o.vouchers = p != null ? p.voucher : 0;
            o.vip = v != null;
            o.status = 1;
            o.createTime = State.now();
            o.payTime = o.createTime;
            s.state.orders.put(o.id, o);
            u.coins += o.coins;
            if (o.vouchers > 0) {
                u.addVouchers(o.vouchers, "Top-up gift");
            }
            if (v != null) {
                u.vipExpire = Math.max(u.vipExpire, System.currentTimeMillis()) + v.days * 24L * 3600 * 1000;
            }
            u.rechargeCount++;
        }
        return Reply.ok(J.o("order_id", o.id, "amount", String.valueOf(o.amount), "coin", u.coins));
    }

    private Reply payPage(Req r) {
        Order o = s.state.orders.get(r.p("order_id"));
        String what = o == null ? "No order was named." : "Order " + o.id + " (" + o.feeId + ", " + money(o.amount) + ") is "
                + (o.status == 1 ? "paid." : "not paid.");
        return Reply.text("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>"
                + "<h3>Payment</h3><p>" + what + "</p><p>Payments go through the store's billing; nothing can be paid on this page.</p>"
                + "</body></html>", "text/html");
    }

    // ------------------------------------------------------------------ vip

    private Reply vipPage(Req r) {
        User u = r.userOrNull();
        List<Object> items = new ArrayList<>();
        String def = "";
        for (Data.Vip v : s.data.vip) {
            if (def.isEmpty() || v.recommend) {
                def = v.amount;
            }
            items.add(J.o("actual_amount_show", "$" + v.amount, "button", "Subscribe", "amount", v.amount,
                    "amount_show", "$" + v.amount, "fee_id", v.fee_id, "content", v.days + " days of VIP reading",
                    "top_content", v.name, "is_recommend", v.recommend ? 1 : 0, "add_line", 1));
        }
        int status = u == null || u.vipExpire == 0 ? -1 : u.isVip() ? 1 : 0;
        // What VIP saves: before it, the coins of every paid chapter; since, of those read through it.
        int saved = 0;
        for (Data.Book b : s.data.books) {
            for (int id = 1; id <= b.chapters.size(); id++) {
                Set<Integer> read = status == -1 ? null : u.vipReads.get(b.id);
                saved += status == -1 || read != null && read.contains(id) ? b.price(id) : 0;
            }
        }
        JsonObject body = J.o("default_amount", def, "saved", saved + " coins", "name", "VIP", "botton", "Subscribe",
                "sub_content", "Cancel any time in the store", "content", "Read every VIP book and get daily vouchers",
                "sub_name", "VIP membership", "item_list", items, "status", status,
                "expire_time", u == null || u.vipExpire == 0 ? null
                        : new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(u.vipExpire)));
        body.add("user_info", u == null ? null : J.o("user_name", u.name, "user_avatar", s.state.avatarOf(r.base, u), "user_nick", u.nick));
        return Reply.ok(body);
    }

    // ------------------------------------------------------------------ records

    private Reply rechargeRecords(Req r) {
        User u = r.user();
        List<Object> rows = new ArrayList<>();
        List<Order> list = new ArrayList<>(s.state.orders.values());
        java.util.Collections.reverse(list);
        for (Order o : list) {
            if (o.user.equals(u.name) && o.status == 1 && o.type >= 0) {
                rows.add(J.o("receive_time", o.payTime, "recharging_type", o.vip ? 2 : 1, "gift_type", o.vouchers > 0 ? 1 : 0,
                        "total_amount", o.vip ? o.feeId : String.valueOf(o.coins), "display", true, "order_id", o.id,
                        "amount", o.amount));
            }
        }
        return Reply.ok(J.o("data", rows));
    }

    private Reply voucherRecords(Req r) {
        User u = r.user();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> rec : u.voucherLog) {
            rows.add(J.o("receive_time", rec.get("time"), "recharging_type", 3, "gift_type", 1,
                    "total_amount", String.valueOf(rec.get("amount")), "display", true, "name", rec.get("name")));
        }
        return Reply.ok(J.o("data", rows));
    }

    /**
     * The account's balance (AccountPresenter: coinAmount, vouncherAmount, couponExpire,
     * realCouponExpire) and, in the same body, the voucher records by page (data[].coupon_details).
     */
    private Reply couponInfo(Req r) {
        User u = r.user();
        int page = Math.max(1, r.i("current_page", 1));
        int size = Math.max(1, r.i("page_size", 10));
        // sort_type 0: the vouchers that have expired; otherwise all received, newest first.
        List<Map<String, Object>> log = new ArrayList<>();
        String today = LocalDate.now().toString();
        for (Map<String, Object> rec : u.voucherLog) {
            if (!"0".equals(r.p("sort_type")) || String.valueOf(rec.get("expire")).compareTo(today) < 0) {
                log.add(rec);
            }
        }
        List<Object> details = new ArrayList<>();
        int n = 0;
        for (Map<String, Object> rec : J.slice(log, page, size)) {
            details.add(J.o("id", ++n + (page - 1) * size, "name", rec.get("name"), "amount", rec.get("amount"),
                    "balance", rec.get("amount"), "receive_time", rec.get("time"), "expire_time", rec.get("expire"),
                    "status", 1, "source", rec.get("name")));
        }
        JsonObject body = balance(u);
        body.add("data", J.v(details.isEmpty() ? J.a() : J.a(J.o("coupon_details", details))));
        body.add("page", J.v(J.page(page, size, log.size())));
        return Reply.ok(body);
    }

    /**
     * The account's balance as the account page reads it: coins, vouchers, and the vouchers that
     * expire within a week (couponExpire, realCouponExpire).
     */
    static JsonObject balance(User u) {
        String soon = LocalDate.now().plusDays(7).toString();
        int expiring = 0;
        for (Map<String, Object> rec : u.voucherLog) {
            if (String.valueOf(rec.get("expire")).compareTo(soon) <= 0) {
                expiring += ((Number) rec.get("amount")).intValue();
            }
        }
        return J.o("coinAmount", u.coins, "vouncherAmount", u.vouchers, "couponExpire", expiring, "realCouponExpire", expiring);
    }

    /** The account's discount coupons (ActivityCoupon): key, name, discount, expire_time. */
    private Reply discounts(Req r) {
        User u = r.user();
        String today = LocalDate.now().toString();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> c : u.coupons) {
            if (String.valueOf(c.get("expire_time")).compareTo(today) >= 0) {
                rows.add(J.v(c));
            }
        }
        return Reply.ok(J.o("data", rows));
    }

    /** Coins spent: chapter purchases, as AssetDetailFragment lists them (name, amount, consume_time). */
    private Reply assets(Req r) {
        User u = r.user();
        List<Object> rows = new ArrayList<>();
        List<Order> list = new ArrayList<>(s.state.orders.values());
        java.util.Collections.reverse(list);
        for (Order o : list) {
            if (o.user.equals(u.name) && o.status == 1 && o.type < 0) {
                String[] parts = o.feeId.split(":", 3);
                Data.Book b = parts.length > 1 ? s.data.book(Integer.parseInt(parts[1])) : null;
                String name = (b == null ? "Chapters" : b.name) + (parts.length > 2 ? " " + parts[2] : "");
                rows.add(J.o("name", name, "amount", -o.coins, "consume_time", o.payTime, "order_id", o.id));
            }
        }
        return Reply.ok(J.o("coin", u.coins, "voucher", u.vouchers, "is_vip", u.isVip(), "data", rows));
    }
}
