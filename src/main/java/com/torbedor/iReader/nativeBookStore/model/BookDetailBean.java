/*
 * Plain holder for one book's detail data, with helpers that derive display values from its
 * fields: the first author's name, a discount description, a price ratio and the tags as a list.
 */
package com.torbedor.iReader.nativeBookStore.model;

import util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 书籍详细信息
 */
public class BookDetailBean {
	public int lang;
	public String mId;
	public String mName;
	public String mCover;
	public String mCopyrightCode;
	public long mFileSize;
	public int mType;
	public Authors[] mAuthors;
	public String[] mArea;
	public String mPublisher; // 出版社
	public String mIsbn;
	public float mScore;
	public String mDescription;
	public boolean mIsFree; // 是否免费
	public boolean mIsKrForbid; //是否在阅点屏蔽
	public int mChapterBegin;
	public int mFeeUnit;
	public int mWordCount;
	public String[] mTags;
	public boolean mIsComplete;
	public int mPorn;
	public String mFreeStartTime;
	public String mFreeEndTime;
	public int mChapterCount;
	public int mPromoType;
	public String mPromoStartTime;
	public String mPromoEndTime;
	public int mPricePerUnit;
	public double mPrice;
	public int mBasePrice;
	public double mChapterPriceUnit;
	public int mVipPrice;
	public String mPutAwayDate;
	public String mLastChapterTime;
	public boolean originalFlag;
	public int mIsVouchers;
	public String mFullName;
	public String popular_count = "";

	public int corner;


	public String mPubPriceUnit;
	public double mPubPrice;

	public int mCommentsPageCount;
	public int mCommentsPageRecordCount;
	public int mCommentsPageCurrentSize;
	public int mCommentsPageCurrentPage;
	public CommentBean[] mComments;
	public String mAuthor;
	public String mRelBookId;
	public int mRelBookType;
	public Preview[] mPreviews;

	public class Authors {
		public String mId;
		public String mName;
	}

	/**
	 * Only the first author counts; with no authors the result is "", while a first author with no
	 * name yields null.
	 */
	public String getAuthorName() {
		String result = "";
		if (mAuthors != null && mAuthors.length > 0) {
			result = mAuthors[0].mName;
		}
		return result;
	}

	public class Preview {
		public String mSmall;
		public String mNormal;
	}

	public String getDiscountTypeDesc() {
		// 1、限时优惠 2、限时折扣
		String desc = "";
		if (mIsFree) {
			// Three forms: no free end time gives 全本免费, fee unit 10 gives 全本限免, otherwise the
			// starting chapter is shown, e.g. mChapterBegin 5 gives 限免5章.
			desc += StringUtil.isEmpty(mFreeEndTime) ? "全本免费" : mFeeUnit == 10 ? "全本限免" : "限免" + mChapterBegin + "章";
		}
		if (mPromoType == 1) {
			desc += " 限时优惠";
		} else if (mPromoType == 2) {
			desc += " 限时折扣";
		}
		// Promo text is appended with a leading space, and trim drops it when no free text
		// precedes it: promo type 2 alone gives 限时折扣.
		return desc.trim();
	}

	/**
	 * A zero price gives 0, a base price of 0 or less gives 1, otherwise the ratio, e.g. 30 / 50 =
	 * 0.6.
	 */
	public Float getPriceDiscountRate() {
		if (mPricePerUnit == 0) {
			return Float.valueOf(0);
		}
		return mBasePrice > 0 ? Float.valueOf(1F * mPricePerUnit / mBasePrice) : Float.valueOf(1F);
	}

	public List<String> getTagList() {
		// Null, not an empty list, when mTags is null or empty.
		List<String> tags = null;
		if (null != mTags && mTags.length > 0) {
			tags = new ArrayList<String>(mTags.length);
			Collections.addAll(tags, mTags);
		}
		return tags;
	}
}
