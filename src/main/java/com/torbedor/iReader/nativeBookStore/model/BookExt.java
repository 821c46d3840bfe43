/*
 * Carries the ext block of a book entry: price, fee, promotion, display and cartoon fields, an
 * optional comment and like info, and a category name. json2Obj fills these from an org.json
 * object with opt calls, so missing keys leave defaults instead of throwing. The getters and
 * setters just pass values through, except setDescription, which rewrites its input.
 */
package com.torbedor.iReader.nativeBookStore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONObject;

import jsonconvert.JsonConverter;

public class BookExt {

	public String mAuthor;
	public int mBasePrice;
	public int mFeeUnit;
	public int mPricePerUnit;
	public String mFullName;
	public int mChapterPriceUnit;
	public int mBookType;
	public boolean mIsFree;
	public int mPromoType;
	public String mDescription;
	public int mCornerType;
	public boolean mIsKrForbid;//是否在阅点屏蔽
	public String mCartoonUrl;
	public String mCartoonTitle;
	public int mLang;
	public String mPopularCount;
	public CommentBean mComment;
	public UserLikeInfo mUserLikeInfo;
	public String mWeeklyUpdate;

	public String mCategoryName; //兼容其它模块类型出现  带分类 排版样式的书一级分类名

	public String getAuthor() {
		return mAuthor;
	}

	public void setAuthor(String mAuthor) {
		this.mAuthor = mAuthor;
	}

	public int getBasePrice() {
		return mBasePrice;
	}

	public void setBasePrice(int mBasePrice) {
		this.mBasePrice = mBasePrice;
	}

	public int getFeeUnit() {
		return mFeeUnit;
	}

	public void setFeeUnit(int mFeeUnit) {
		this.mFeeUnit = mFeeUnit;
	}

	public int getPricePerUnit() {
		return mPricePerUnit;
	}

	public void setPricePerUnit(int mPricePerUnit) {
		this.mPricePerUnit = mPricePerUnit;
	}

	public String getFullName() {
		return mFullName;
	}

	public void setFullName(String mFullName) {
		this.mFullName = mFullName;
	}

	public int getChapterPriceUnit() {
		return mChapterPriceUnit;
	}

	public void setChapterPriceUnit(int mChapterPriceUnit) {
		this.mChapterPriceUnit = mChapterPriceUnit;
	}

	public int getBookType() {
		return mBookType;
	}

	public void setBookType(int mBookType) {
		this.mBookType = mBookType;
	}

	public boolean isFree() {
		return mIsFree;
	}

	public void setIsFree(boolean mIsFree) {
		this.mIsFree = mIsFree;
	}

	public int getPromoType() {
		return mPromoType;
	}

	public void setPromoType(int mPromoType) {
		this.mPromoType = mPromoType;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setDescription(String mDescription) {
		// Carriage returns and line feeds are removed, so "a\r\nb" is stored as "ab"; the argument
		// must not be null, since replaceAll is called on it.
		this.mDescription = mDescription.replaceAll("[\r\n]", "");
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

	public void setKrForbid(boolean isKrForbid) {
		this.mIsKrForbid = isKrForbid;
	}

	public String getCartoonUrl() {
		return mCartoonUrl;
	}

	public void setCartoonUrl(String mCartoonUrl) {
		this.mCartoonUrl = mCartoonUrl;
	}

	public String getCartoonTitle() {
		return mCartoonTitle;
	}

	public void setCartoonTitle(String mCartoonTitle) {
		this.mCartoonTitle = mCartoonTitle;
	}

	public int getLang() {
		return mLang;
	}

	public void setLang(int mLang) {
		this.mLang = mLang;
	}

	public String getPopularCount() {
		return mPopularCount;
	}

	public void setPopularCount(String mPopularCount) {
		this.mPopularCount = mPopularCount;
	}

	public CommentBean getComment() {
		return mComment;
	}

	public void setComment(CommentBean comment) {
		this.mComment = comment;
	}

	public UserLikeInfo getUserLikeInfo() {
		return mUserLikeInfo;
	}

	public void setUserLikeInfo(UserLikeInfo userLikeInfo) {
		this.mUserLikeInfo = userLikeInfo;
	}

	public String getWeeklyUpdate() {
		return mWeeklyUpdate;
	}

	public void setWeeklyUpdate(String weeklyUpdate) {
		this.mWeeklyUpdate = weeklyUpdate;
	}


	/**
	 * Missing keys read as "" for strings, 0 for ints and false for booleans, so an empty object
	 * yields a BookExt with those defaults and null comment and like info. The opt calls don't
	 * throw, so any exception comes from the nested comment or like-info parsing.
	 */
	public static BookExt json2Obj(JSONObject jsonObject) throws Exception {
		BookExt ext = new BookExt();
		ext.setAuthor(jsonObject.optString("author"));
		ext.setBasePrice(jsonObject.optInt("base_price"));
		ext.setFeeUnit(jsonObject.optInt("fee_unit"));
		ext.setPricePerUnit(jsonObject.optInt("price_per_unit"));
		ext.setFullName(jsonObject.optString("full_name"));
		ext.setChapterPriceUnit(jsonObject.optInt("chapter_price_unit"));
		ext.setBookType(jsonObject.optInt("book_type"));
		ext.setPromoType(jsonObject.optInt("promo_type"));
		ext.setIsFree(jsonObject.optBoolean("is_free"));
		ext.setDescription(jsonObject.optString("description"));
		ext.setCornerType(jsonObject.optInt("corner"));
		ext.setKrForbid(jsonObject.optBoolean("is_kr_forbid"));
		// The cartoon fields come from custom_pic and custom_title; BookEntity.getCartoonImageUrl
		// prefers this picture over the normal image.
		ext.setCartoonUrl(jsonObject.optString("custom_pic"));
		ext.setCartoonTitle(jsonObject.optString("custom_title"));
		ext.setLang(jsonObject.optInt("lang"));
		ext.setPopularCount(jsonObject.optString("popular_count"));

		JSONObject jsonComment = jsonObject.optJSONObject("comment");
		// Comment and like info are set only when their keys hold JSON objects; otherwise those
		// fields stay null, so readers must check before use.
		if (jsonComment != null) {
			ext.setComment(CommentBean.parse(jsonComment));
		}
		JSONObject jsonUserLikeInfo = jsonObject.optJSONObject("user_like_info");
		if (jsonUserLikeInfo != null) {
			JsonConverter parser = new JsonConverter();
			// The like-info object is turned back into text and converted into UserLikeInfo, whose
			// SerializedName annotations map the keys is_like and count.
			ext.setUserLikeInfo(parser.fromJson(jsonUserLikeInfo.toString(),UserLikeInfo.class));
		}

		ext.setCategoryName(jsonObject.optString("category"));
		ext.setWeeklyUpdate(jsonObject.optString("weekly_update"));

		return ext;
	}

	public String getCategoryName() {
		return mCategoryName;
	}

	public void setCategoryName(String categoryName) {
		this.mCategoryName = categoryName;
	}

	public class UserLikeInfo implements Serializable{
		/**
		 * A fixed serialVersionUID stops Java serialization from computing one from the class
		 * shape.
		 */
		public static final long serialVersionUID = 1380504630427411832L;

		@SerializedName("is_like")
		public boolean isLike;

		@SerializedName("count")
		public int count;
	}
}
