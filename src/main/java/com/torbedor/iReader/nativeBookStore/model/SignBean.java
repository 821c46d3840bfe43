/*
 * Reads the week's sign-in card out of a JSON body into a SignBean: the scalar fields come
 * straight from their keys, while the items and guess_like arrays are turned into SignItemBean and
 * SignBookItemBean lists. A null body yields a card with default values and empty lists. Getters
 * expose the card, and a few setters let callers change the signed state, counts, late sign-ins,
 * draws and day items after parsing.
 */
package com.torbedor.iReader.nativeBookStore.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The week's sign-in card (the body of GET /activity/sign/info): today's date, whether the user
 * has signed in today, the days signed this week, the late sign-ins and draws left, one item per
 * day of the week and the suggested books.
 */
public class SignBean {

    /** The state of a day of the week. */
    public static final int STATE_FUTURE = 0;
    public static final int STATE_SIGNED = 1;
    public static final int STATE_MISSED = 2;
    public static final int STATE_RESIGNABLE = 3;
    public static final int STATE_RESIGNED = 4;
    public static final int STATE_TODAY = 5;
    public static final int STATE_DOUBLE = 6;

    private String today;
    private boolean isSigned;
    private int signedCount;
    /**
     * Read from continuous_days and given only a getter, so it changes only through parsing.
     */
    private int continuousDays;
    private int resignTimes;
    private int drawTimes;
    private int weekGift;
    private boolean weekGiftReceived;
    private int voucher;
    /**
     * Both lists start empty and parse only appends to them, so a missing array leaves an empty
     * list, never null.
     */
    private List<SignItemBean> itemBeans = new ArrayList<>();
    private List<SignBookItemBean> signBookItemBeans = new ArrayList<>();

    /**
     * Reads the card from the reply's body.
     */
    public static SignBean parase(JSONObject body) {
        SignBean bean = new SignBean();
        // A null body returns the card as constructed: null today, false flags, zero counts.
        if (body == null) {
            return bean;
        }
        // Missing keys fall back to defaults: an empty string for today, false for the flags, 0
        // for the counts.
        bean.today = body.optString("today");
        bean.isSigned = body.optBoolean("is_signed");
        bean.signedCount = body.optInt("signed_count");
        bean.continuousDays = body.optInt("continuous_days");
        bean.resignTimes = body.optInt("resign_times");
        bean.drawTimes = body.optInt("draw_times");
        bean.weekGift = body.optInt("week_gift");
        bean.weekGiftReceived = body.optBoolean("week_gift_received");
        bean.voucher = body.optInt("voucher");
        JSONArray items = body.optJSONArray("items");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                // optJSONObject gives null for an entry that is not an object, and such entries
                // are skipped, so the list can be shorter than the array: [{state:1}, 5,
                // {state:3}] gives two items.
                JSONObject item = items.optJSONObject(i);
                if (item != null) {
                    bean.itemBeans.add(SignItemBean.parse(item));
                }
            }
        }
        // The suggested books are read from the guess_like array, skipping non-object entries the
        // same way.
        JSONArray books = body.optJSONArray("guess_like");
        if (books != null) {
            for (int i = 0; i < books.length(); i++) {
                JSONObject book = books.optJSONObject(i);
                if (book != null) {
                    bean.signBookItemBeans.add(SignBookItemBean.parse(book));
                }
            }
        }
        return bean;
    }

    /** Same as {@link #parase(JSONObject)}. */
    public static SignBean parse(JSONObject body) {
        return parase(body);
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public boolean isSigned() {
        return isSigned;
    }

    public void setIsSigned(boolean signed) {
        this.isSigned = signed;
    }

    public int getSignedCount() {
        return signedCount;
    }

    public void setSignedCount(int signedCount) {
        this.signedCount = signedCount;
    }

    public int getContinuousDays() {
        return continuousDays;
    }

    public int getResignTimes() {
        return resignTimes;
    }

    public void setResignTimes(int resignTimes) {
        this.resignTimes = resignTimes;
    }

    public int getDrawTimes() {
        return drawTimes;
    }

    public void setDrawTimes(int drawTimes) {
        this.drawTimes = drawTimes;
    }

    public int getWeekGift() {
        return weekGift;
    }

    public boolean isWeekGiftReceived() {
        return weekGiftReceived;
    }

    public int getVoucher() {
        return voucher;
    }

    public List<SignItemBean> getItemBeans() {
        return itemBeans;
    }

    public List<SignBookItemBean> getSignBookItemBeans() {
        return signBookItemBeans;
    }

    /**
     * One day of the week's card: its date ("yyyy-MM-dd") and state (the STATE_ values: 1 signed,
     * 5 today not yet signed, 3 a missed day that can be signed late, 0 a day to come ...).
     */
    public static class SignItemBean {
        private String date;
        /**
         * Holds one of the STATE_ codes as sent; values outside 0 to 6 are kept unchanged.
         */
        private int state;
        private int dayOfWeek;

        /**
         * Takes a non-null object only; SignBean.parase filters nulls out first. A missing state
         * reads 0, STATE_FUTURE, and a missing day_of_week reads 0.
         */
        public static SignItemBean parse(JSONObject json) {
            SignItemBean item = new SignItemBean();
            item.date = json.optString("date");
            item.state = json.optInt("state");
            item.dayOfWeek = json.optInt("day_of_week");
            return item;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getDayOfWeek() {
            return dayOfWeek;
        }
    }
}
