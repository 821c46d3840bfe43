/*
 * Static helpers that send analytics events to Firebase Analytics, a Facebook logger and the app's
 * own event endpoint, plus older EventReporter records. The firebaseEvent overloads build a string
 * map, and the map-taking overload adds uid and lang and hands a Bundle to logFBAEvent(bundle,
 * event); that drops the event without error when the application has no FirebaseAnalytics
 * instance. The iEvent overloads turn labels, strings or maps into a JSONObject and all end in the
 * four-argument iEvent. That one posts a background task, sets up the account first if none
 * exists, and then enqueues the request. Shared static state is limited to mOnPageStartPage and
 * the mLock monitor, while purchase reporting reads the current book from ReadTimeTracker.
 */
package com.torbedor.iReader.Platform.Collection.behavior;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import http.RawResponse;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.read.kt.statistic.model.FbPaySuccess;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

import logger.FacebookLogger;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import request.EventRequestBuilder;

import event.EventRecord;
import event.EventReporter;

import app.readtime.ReadTimeTracker;

import app.init.StartupInitializer;

import api.ApiCall;
import api.ApiCallback;
import api.ApiResponse;

import app.track.EventTracker;

import locale.LocaleUtil;

import util.StringUtil;

public class BEvent {
    public static final String DEEP_LINK = "deeplink";       //深度链接打开APP

    /**
     * Event names passed as Firebase event ids by callers of the firebaseEvent overloads.
     */
    public static final String TOPIC_CLICK = "topic_click";
    public static final String CHANNEL_CLICK = "channel_click";
    public static final String CATEGORY_CLICK = "category_click";
    public static final String BOOKLIST_CLICK = "booklist_click";

    /**
     * RECHARGE_CLICK and WELFARE_CLICK, together with SHARE_CLICK, pick the extra keys added by
     * the five-string firebaseEvent overload.
     */
    public static final String RECHARGE_CLICK = "recharge_click";
    public static final String WELFARE_CLICK = "welfare_click";
    public static final String CHECKIN_CLICK = "checkin_click";


    public static final String BOOK_DETAIL_CLICK = "book_detail_click";
    public static final String BOOK_READ_CLICK = "book_read_click";

    public static final String SHARE_CLICK = "share_click";

    public static final String DISCOVER_CLICK = "discover_click";
    public static final String FICTION_CLICK = "fiction_click";
    public static final String COMIC_CLICK = "comic_click";
    public static final String GIFT_CLICK = "gift_click";
    public static final String MINE_CLICK = "mine_click";

    public static final String ORDER_CLICK = "order_click";
    public static final String COMMENT_CLICK = "comment_click";
    public static final String OPERATING_CLICK = "operating_click";
    public static final String BULK_ORDER_CLICK = "bulk_order_click";
    public static final String LAST_PAGE_CLICK = "last_page_click";
    public static final String TAB_CLICK = "tab_click";
    public static final String BOOKSHELF_CLICK = "bookshelf_click";
    public static final String BOOKSHELF_BOOK_CLICK = "bookshelf_book_click";
    public static final String POP_UP_CLICK = "pop_up_click";
    public static final String MYACCOUNT_CLICK = "myaccount_click";

    public static final String COMIC_READ_CLICK = "comic_read_click";

    //用户属性
    public static final String USER_PROPERTY_AD = "user_ad";
    public static final String USER_PROPERTY_ORIGIN = "user_origin";
    public static final String USER_PROPERTY_TYPE = "user_type";
    public static final String USER_PROPERTY_READ = "user_read";
    public static final String USER_PROPERTY_VOUCHERS = "user_vouchers";
    public static final String USER_PROPERTY_UNINSTALL = "user_uninstall";
    public static final String USER_PROPERTY_CHARGE = "user_charge";
    /**
     * firebase事件名称
     */
    public static final String IR_EVENT = "ir_event";

    /**
     * Firebase event name used by logPayFailedInfoByFba.
     */
    public static final String IR_PAY_ERROR = "ir_pay_error";


    /**
     * <p>
     * 该方法已弃用
     */
    @Deprecated
    public static void event(String id, int code) {
        // The int code becomes the record's label string, so event("x", 3) queues a record with
        // label "3".
        EventRecord rec = new EventRecord(id, String.valueOf(code));
        EventReporter.getInstance().report(rec);
    }

    @Deprecated
    public static void eventClose() {
        EventRecord rec = new EventRecord("close", "");
        // Unlike the other legacy calls, this goes through reportNow instead of report.
        EventReporter.getInstance().reportNow(rec, true);
    }

    @Deprecated
    public static void event(String id, String label) {
        EventRecord rec = new EventRecord(id, label);
        EventReporter.getInstance().report(rec);
    }

    @Deprecated
    public static void event(String id, HashMap<String, String> values) {
        // A null or empty map sends nothing at all.
        if (values == null || values.isEmpty()) {
            return;
        }
        // The map is serialised to JSON text and resent as the label of event(id, label); any
        // exception while building it is printed and the event is dropped.
        try {
            JSONObject obj = new JSONObject();
            for (Map.Entry<String, String> entry : values.entrySet()) {
                obj.put(entry.getKey(), entry.getValue());
            }
            event(id, obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public static void event(String id) {
        EventRecord rec = new EventRecord(id, "");
        EventReporter.getInstance().report(rec);
    }

    /**
     * <p>
     * 该方法已弃用 请勿调用
     */
    @Deprecated
    public static void umOnPagePause(Context context) {
    }

    /**
     * <p>
     * 该方法已弃用 请勿调用
     */
    @Deprecated
    public static void umEvent(String id, HashMap<String, String> values) {
        // Only writes a log line; no event is sent anywhere.
        LOG.I("iReaderUMeng", "event:" + id + " map:" + values.toString());
    }

    /**
     * <p>
     * 该方法已弃用，请勿调用 ！！！！！！
     */
    @Deprecated
    public static void umOnPageResume(Context context) {
    }

    /**
     * Page most recently started through umOnPageStart, shared across all callers; umOnPageEnd
     * resets it to null.
     */
    public static String mOnPageStartPage;

    /**
     * <p>
     * 该方法已弃用，请勿调用 ！！！！！！
     */
    @Deprecated
    public static void umOnPageStart(@NonNull String page) {
        // A repeated start for the page already recorded changes nothing.
        if (page.equals(mOnPageStartPage))
            return;
        mOnPageStartPage = page;
    }

    /**
     * <p>
     * 该方法已弃用，请勿调用 ！！！！！！
     */
    @Deprecated
    public static void umOnPageEnd(@NonNull String page) {
        // Only an end for the recorded page clears it, so start "A" followed by end "B" keeps "A".
        if (!TextUtils.isEmpty(mOnPageStartPage) && page.equals(mOnPageStartPage)) {
            mOnPageStartPage = null;
        }
    }

    /**
     * <p>
     * 该方法已弃用，请勿调用 ！！！！！！
     */
    @Deprecated
    public static void gaEvent(String itemCategory, String itemName, String content, Long value) {
        try {
            Bundle bundle = new Bundle();
            // The item id is always the account user name, not an item identifier.
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, Account.getInstance().getUserName());
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
            bundle.putString("content", content);
            // The numeric value is attached only when the caller supplies one.
            if (value != null) {
                bundle.putLong(FirebaseAnalytics.Param.VALUE, value);
            }
            bundle.putString("content_type", "common_log");

            // Goes out under the generic IR_EVENT name, and the empty catch below hides any
            // failure.
            logFBAEvent(bundle);

        } catch (Exception e) {
        }
    }

    /**
     * <p>
     * 该方法已弃用，请勿调用 ！！！！！！
     */
    @Deprecated
    public static void gaSendScreen(String screenName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, Account.getInstance().getUserName());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
            bundle.putString("content_type", "send_screen");
            logFBAEvent(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>
     * 该方法已弃用，请勿调用 ！！！！！！
     */
    @Deprecated
    public static void onUserSignIn(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, userId);
        bundle.putString("content_type", "user_sign_in");
        logFBAEvent(bundle);
    }

    /**
     * <p>
     * 该方法已弃用，请勿调用 ！！！！！！
     */
    @Deprecated
    public static void logFBAEvent(Bundle bundle) {
        // Routes legacy bundles to the shared IR_EVENT name.
        logFBAEvent(bundle, IR_EVENT);
    }

    public static void logFBAEvent(Bundle bundle, String event) {
        // If the application never created a FirebaseAnalytics instance, the event is silently
        // discarded.
        FirebaseAnalytics mFirebaseAnalytics = IreaderApplication.getInstance().getFirebaseAnalytics();
        if (mFirebaseAnalytics != null)
            mFirebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * Reports a completed purchase to Facebook in USD and also to the internal EventTracker;
     * subscriptions and one-time purchases take different Facebook calls.
     */
    public static void facebookPurchaseEvent(String billId, String productId, double amount, String payWay, String productType, boolean isFreeTry) {
        BigDecimal bigDecimal = BigDecimal.valueOf(amount);
        Currency currency = Currency.getInstance("USD");
        Bundle bundle = new Bundle();
        bundle.putString("orderId", billId);
        bundle.putString("feeId", productId);
        bundle.putString("userId", Account.getInstance().getUserName());
        bundle.putString("payWay", payWay);
        bundle.putString("purchaseType", productType);
        bundle.putString("currency", "USD");
        bundle.putString("fb_content_type", "Product");
        bundle.putString("fb_order_id", billId);
        FacebookLogger logger = FacebookLogger.newLogger(APP.getAppContext());
        // Subscriptions are logged as value events: a free trial becomes "StartTrial" and a paid
        // one "Subscribe", both carrying the amount.
        if ("subs".equals(productType)) {
            bundle.putString("fb_currency", "USD");
            logger.logValueEvent(isFreeTry ? "StartTrial" : "Subscribe",
                    amount, bundle);
        } else {
            // Other purchases are tied to the book currently tracked by ReadTimeTracker; tags and
            // author are added when non-null, and the word count is always added.
            if (!StringUtil.isEmpty(ReadTimeTracker.Companion.getCurrentBookId())) {
                bundle.putString("fb_content_id", ReadTimeTracker.Companion.getCurrentBookId());
                if (ReadTimeTracker.Companion.getCurrentBookTags() != null)
                    bundle.putString("content_category", ReadTimeTracker.Companion.getCurrentBookTags());
                if (ReadTimeTracker.Companion.getCurrentBookAuthor() != null)
                    bundle.putString("content_author", ReadTimeTracker.Companion.getCurrentBookAuthor());
                bundle.putLong("content_words", ReadTimeTracker.Companion.getWordCount().get());
            } else {
                // With no current book the content id is the literal "none".
                bundle.putString("fb_content_id", "none");
            }
            logger.logPurchase(bigDecimal, currency, bundle);
        }
        // Book fields for EventTracker are filled only for free trials and stay empty strings
        // otherwise; the amount is stringified, so 4.99 becomes "4.99".
        String bookId = "", author = "", category = "", wordCount = "";
        if (isFreeTry) {
            bookId = ReadTimeTracker.Companion.getCurrentBookId();
            author = ReadTimeTracker.Companion.getCurrentBookAuthor();
            category = ReadTimeTracker.Companion.getCurrentBookTags();
            wordCount = ReadTimeTracker.Companion.getWordCount().get() + "";
        }
        EventTracker.trackEvent(FbPaySuccess.Companion.getFbPaySuccess(billId,
                productId,
                payWay,
                FbPaySuccess.Companion.getPurchaseType(productType),
                String.valueOf(amount),
                FbPaySuccess.Companion.getFreeTryInt(isFreeTry),
                bookId, author, category, wordCount
        ));
    }

    public static void facebookEvent(String eventName, String contentId, String contentCategory, String contentAuthor, long contentWords) {
        // A null finalPay selects a plain Facebook event with no value or currency.
        facebookEvent(eventName, contentId, contentCategory, contentAuthor, contentWords, null);
    }

    public static void facebookEvent(String eventName, String contentId, String contentCategory, String contentAuthor, long contentWords, Double finalPay) {
        Bundle b = new Bundle();
        b.putString("fb_content_type", "Product");
        b.putString("fb_content_id", contentId);
        // Missing category or author is sent as an empty string, so the keys are always present.
        b.putString("content_category", StringUtil.isEmpty(contentCategory) ? "" : contentCategory);
        b.putString("content_author", StringUtil.isEmpty(contentAuthor) ? "" : contentAuthor);
        b.putLong("content_words", contentWords);
        FacebookLogger facebookLogger = FacebookLogger.newLogger(APP.getAppContext());

        // With a pay amount, the event is logged as a value event and tagged with USD.
        if (finalPay != null) {
            b.putString("fb_currency", "USD");
            facebookLogger.logValueEvent(eventName, finalPay, b);
        } else {
            facebookLogger.logEvent(eventName, b);
        }
    }

    public static void firebaseEvent(String eventId, @NonNull Map<String, String> values) {
        // Each call counts once unless the caller passes another increment.
        firebaseEvent(eventId, values, 1);
    }

    public static void firebaseEvent(String eventId, @NonNull Map<String, String> values, long increment) {
        try {
            Bundle bundle = new Bundle();
            // Writes uid and lang into the caller's own map, overwriting any entries with those
            // keys. An immutable map throws here; the catch below swallows that, and no event is
            // sent.
            values.put("uid", Account.getInstance().getUserName());
            values.put("lang", LocaleUtil.getLanguage());
            // Stored as the Firebase VALUE parameter before the string entries are copied.
            bundle.putLong(FirebaseAnalytics.Param.VALUE, increment);//统计次数

            for (Map.Entry<String, String> entry : values.entrySet()) {
                // Entries with an empty key are skipped, not sent.
                if (StringUtil.isNotEmpty(entry.getKey())) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }

            BEvent.logFBAEvent(bundle, eventId);

        } catch (Exception e) {
        }
    }

    public static void firebaseEvent(String id, String type) {
        // Chains through the four-string overload to the five-string one, so book id, name and
        // fail default to empty strings.
        firebaseEvent(id, type, "");
    }

    public static void firebaseEvent(String id, String type, String bookId) {
        firebaseEvent(id, type, bookId, "");
    }

    public static void firebaseEventBook(String id, String type, String bookId, String bookName) {
        // Uses the key "bookname", whereas the other overloads send the name as "name".
        HashMap<String, String> values = new HashMap<>();
        values.put("type", type);
        values.put("id", bookId);
        values.put("bookname", bookName);
        firebaseEvent(id, values);
    }

    /**
     * Builds the base keys first and then copies params over them, so a params entry named "type"
     * replaces the type argument.
     */
    public static void firebaseEvent(String event, String type, String bookId, String id, Map<String, String> params) {
        HashMap<String, String> values = new HashMap<>();
        values.put("type", type);
        values.put("id", bookId);
        values.put("name", id);
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (StringUtil.isNotEmpty(entry.getKey())) {
                    values.put(entry.getKey(), entry.getValue());
                }
            }
        }
        firebaseEvent(event, values);

    }

    public static void firebaseEvent(String event, String type, String bookId, String id) {
        // The empty fail string selects the five-string overload, not the map-taking one.
        firebaseEvent(event, type, bookId, id, "");
    }

    public static void firebaseDeeplink(String type, String bookId, String id) {
        // Deeplink events are sent only after APP.hasShownNotice is true; earlier calls are
        // dropped, not deferred.
        if (APP.hasShownNotice) {
            firebaseEvent(DEEP_LINK, type, bookId, id);
        }
    }

    public static void iEvent(String id, Map<String, String> values) {
        // Sends the event with an empty label.
        iEvent(id, "", values);
    }

    public static void iEvent(String id, String label, String extra) {
        // The timestamp is taken now, on the calling thread, not when the posted task runs.
        iEvent(id, label, System.currentTimeMillis(), extra);
    }

    public static void iEvent(String id, String label, JSONObject values) {
        iEvent(id, label, System.currentTimeMillis(), values);
    }

    public static void iEvent(String id, String label, long time, String extra) {
        // A plain string travels as {"extra": extra}.
        JSONObject obj = new JSONObject();
        try {
            obj.put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        iEvent(id, label, time, obj);
    }

    public static void iEventClick(String label, String type, String fromType, String fromId) {
        // Click events share the id "click", with the label naming what was clicked.
        HashMap<String, String> values = new HashMap<>();
        values.put("type", type);
        values.put("fromType", fromType);
        values.put("fromId", fromId);

        iEvent("click", label, values);
    }

    public static void iEventPay(String label, String extra) {
        // Payment events share the id "payEvent"; the label identifies the payment and extra
        // carries details such as an error code.
        iEvent("payEvent", label, System.currentTimeMillis(), extra);
    }

    /**
     * Monitor that stops concurrent posted tasks from running the account setup twice.
     */
    public static final Object mLock = new Object[0];

    public static void iEvent(String id, String label, Map<String, String> values) {
        JSONObject obj = new JSONObject();
        try {
            // A null or empty map still sends an event with an empty JSON object. If a put fails,
            // copying stops and the entries already copied are sent.
            if (values != null && values.size() > 0) {
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    obj.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        iEvent(id, label, System.currentTimeMillis(), obj);
    }

    public static void iEvent(String id, String label, long time, JSONObject values) {
        // The work runs in a posted task, so the caller never waits on setup or the network.
        APP.postTask(() -> {
            //上报前确保已有账号
            if (!Account.getInstance().hasAccount()) {
                synchronized (mLock) {
                    if (!Account.getInstance().hasAccount()) {
                        StartupInitializer.init();
                        Device.init();
                        Account.getInstance().init(APP.getAppContext(), null);
                    }
                }
            }
            // The id, label, timestamp and JSON values all go into the request head.
            String head = EventRequestBuilder.buildHead(id, label, time, values);
            new EventRequestBuilder()
                    .withHead(head)
                    .enqueue(new ApiCallback<RawResponse>() {
                        // Success is only logged; the response body is not read.
                        @Override
                        public void onResponse(@NotNull ApiCall<RawResponse> call, @NonNull ApiResponse<RawResponse> response) {
                            LOG.D("iEvent " + id + " finish");
                        }

                        @Override
                        public void onFailure(@NotNull ApiCall<RawResponse> call, @NotNull Throwable t) {
                            LOG.E("iEvent " + id + " error");
                            t.printStackTrace();
                        }
                    });
        });

    }

    public static void firebaseEvent(String id, String type, String bookId, String name, String fail) {
        HashMap<String, String> values = new HashMap<>();
        values.put("type", type);
        // Welfare events send the id as activity_id, and all other events send it as id.
        if (WELFARE_CLICK.equals(id)) {
            values.put("activity_id", bookId);
        } else {
            values.put("id", bookId);
        }

        // For recharge and welfare the name gets its own key and no "name" key is added.
        switch (id) {
            case RECHARGE_CLICK:
                //充值
                values.put("rechargetype", name);
                break;
            case WELFARE_CLICK:
                //活动
                values.put("activity_name", name);
                break;
            // There is no break, so share events fall through to default. With name "fb" this
            // sends share_type "fb" and name "fb".
            case SHARE_CLICK:
                values.put("share_type", name);
            default:
                values.put("name", name);
        }
        // Always present; the shorter overloads pass an empty string.
        values.put("fail", fail);
        firebaseEvent(id, values);
    }

    /**
     * Logs a payment failure twice: as an IR_PAY_ERROR Firebase bundle, and as an internal
     * payEvent whose label is id and whose extra is errorCode.
     */
    public static void logPayFailedInfoByFba(String id, String errorCode) {
        Bundle bundle = new Bundle();
        String userId = Account.getInstance().getUserName();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, userId);
        // The item name joins id and user, so id "g1" and user "u9" give "g1_u9"; it is omitted
        // when id is empty.
        if (StringUtil.isNotEmpty(id)) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, id + "_" + userId);
        }
        bundle.putString("content_type", "pay_fail");
        logFBAEvent(bundle, IR_PAY_ERROR);
        iEventPay(id, errorCode);
    }

    public static void logPayFailedInfoByFba(String id) {
        // No error code is known, so the internal payEvent carries an empty extra.
        logPayFailedInfoByFba(id, "");
    }

    public static void firebaseScreenEvent(String screenName) {
        // Delayed by 500 ms, and the screen class is read when the task runs, so it names whatever
        // context is current at that moment.
        APP.postTaskDelayed(() -> {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, APP.getCurrentContext().getClass().getSimpleName());
            logFBAEvent(bundle, "screen_view");
        }, 500);
    }

    public static void firebaseUserProperty(String id, String value) {
        // As with logFBAEvent, the property is not set when there is no FirebaseAnalytics
        // instance.
        FirebaseAnalytics mFirebaseAnalytics = IreaderApplication.getInstance().getFirebaseAnalytics();
        if (mFirebaseAnalytics != null)
            mFirebaseAnalytics.setUserProperty(id, value);
    }
}
