/*
 * Represents one book in the store listings. Gson can fill it through the @SerializedName keys, or
 * either static parse method can read a JSON string or object and pass each value through the
 * setters. The hand parser differs from the Gson mapping in two ways: it halves the score, and it
 * never reads popular_count_show, so showPopularCount stays 0 on that path. isCartoon turns the
 * numeric type into a cartoon check by delegating to BookDownloadManager.
 */
package com.torbedor.iReader.nativeBookStore.model;

import com.google.gson.annotations.SerializedName;

import download.BookDownloadManager;

import org.json.JSONObject;

public class BookItemBean {

    @SerializedName("id")
    public String bookId;
    @SerializedName("name")
    public String bookName;
    @SerializedName("cover")
    public String coverUrl;
    @SerializedName("author")
    public String author;
    @SerializedName("description")
    public String description;
    @SerializedName("type")
    public int type;
    @SerializedName("score")
    public float mScore;
    @SerializedName("popular_count")
    public String popularCount = "";
    @SerializedName("popular_count_show")
    public int showPopularCount;
    @SerializedName("corner")
    public int mCornerType;
    @SerializedName("is_kr_forbid")
    public boolean mIsKrForbid;

    public BookItemBean() {
    }

    /**
     * Returns null when the string is not valid JSON, because the JSONObject constructor's
     * exception is caught and printed here.
     */
    public static BookItemBean parse(String cItem) {
        try {
            return parse(new JSONObject(cItem));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static BookItemBean parse(JSONObject jsonObject) {
        try {
            // Missing keys fall back to the opt* defaults: empty strings for text, 0 for ints,
            // false for is_kr_forbid, and NaN for score, which stays NaN after halving.
            BookItemBean bookItem = new BookItemBean();
            bookItem.setBookId(jsonObject.optString("id"));
            bookItem.setBookName(jsonObject.optString("name"));
            bookItem.setAuthor(jsonObject.optString("author"));
            bookItem.setDescription(jsonObject.optString("description"));
            bookItem.setCoverUrl(jsonObject.optString("cover"));
            bookItem.setCornerType(jsonObject.optInt("corner"));
            bookItem.setKrForbid(jsonObject.optBoolean("is_kr_forbid"));
            // The source score is halved before it is stored, so a score of 8.6 is kept as 4.3.
            bookItem.setScore((float) (jsonObject.optDouble("score") / 2.0));
            bookItem.setType(jsonObject.optInt("type"));
            bookItem.setPopularCount(jsonObject.optString("popular_count"));
            return bookItem;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        // Turns Windows line breaks into plain newlines. A null argument throws
        // NullPointerException; parse never passes null because optString returns an empty string
        // for a missing key.
        this.description = description.replaceAll("\r\n", "\n");
    }

    public int getCornerType() {
        return mCornerType;
    }

    public void setCornerType(int cornerType) {
        this.mCornerType = cornerType;
    }

    public boolean isKrForbid() {
        return mIsKrForbid;
    }

    public void setKrForbid(boolean krForbid) {
        this.mIsKrForbid = krForbid;
    }

    public float getScore() {
        return mScore;
    }

    public void setScore(float score) {
        this.mScore = score;
    }

    public int getShowPopularCount() {
        return showPopularCount;
    }

    public void setShowPopularCount(int showPopularCount) {
        this.showPopularCount = showPopularCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPopularCount() {
        return popularCount;
    }

    public void setPopularCount(String popularCount) {
        this.popularCount = popularCount;
    }

    public boolean isCartoon() {
        return BookDownloadManager.isCartoon(type);
    }

}
