/*
 * A book entry built from one JSON item plus the category object it sits under; it reuses
 * BaseEntity.build for the shared fields and adds the score, chapter count and parsed ext block.
 */
package com.torbedor.iReader.nativeBookStore.model;

import androidx.annotation.NonNull;

import util.StringUtil;

import download.BookDownloadManager;

import org.json.JSONObject;

public class BookEntity extends BaseEntity {

	public float mScore;
	public int mChapterCount;
	public BookExt mExt;

	@NonNull
	public BookEntity build(String style, JSONObject category, JSONObject jsonObject) throws Exception {
		mRankID = category.optString("id");
		mRankName = category.optString("name");
		mStyle = style;
		super.build(jsonObject);
		setBookID(getValue());
		// The raw score is halved, e.g. 8.6 becomes 4.3; a missing score reads as NaN from
		// optDouble and stays NaN.
		setScore((float) (jsonObject.optDouble("score") / 2));
		setChapterCount(jsonObject.optInt("chapter_count"));
		// Unlike the opt calls, getJSONObject throws when ext is absent or not an object, so build
		// fails for such items.
		setExt(BookExt.json2Obj(jsonObject.getJSONObject("ext")));
		return this;
	}

	public String getBookID() {
		return mBookID;
	}

	/**
	 * 获取漫画的封面正方形的。
	 */
	public String getCartoonImageUrl() {
		// The custom cartoon picture wins; the regular image is the fallback when ext or its
		// cartoon URL is missing or empty.
		if (getExt() != null) {
			if (StringUtil.isNotEmpty(getExt().getCartoonUrl()))
				return getExt().getCartoonUrl();
		}
		return getImage();
	}

	public int getChapterCount() {
		return mChapterCount;
	}

	public BookExt getExt() {
		return mExt;
	}

	public float getScore() {
		return mScore;
	}

	@Override
	public String getValueType() {
		return mValueType;
	}

	/**
	 * 图书是否为漫画
	 *
	 * @return true or false
	 */
	public boolean isCartoon() {
		return BookDownloadManager.isCartoon(this);
	}

	public void setBookID(String bookID) {
		mBookID = bookID;
	}

	public void setChapterCount(int chapterCount) {
		this.mChapterCount = chapterCount;
	}

	public void setExt(BookExt ext) {
		this.mExt = ext;
	}

	public void setScore(float score) {
		mScore = score;
	}

}
