package com.torbedor.iReader.JNI.runtime;

import android.content.Context;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.highlight.ICoreDrawCallback;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;

import java.util.ArrayList;
import java.util.List;

import book.Bookmark;

/**
 * Selection and bookmark state of the page on screen: the book's bookmarks, the selection color,
 * the bookmark pull animation flag and the page geometry.
 */
public class HighLighter implements ICoreDrawCallback {

	/** How a selection grows: by line or by word. The engine sends the ordinal. */
	public enum SelectMode {
		line, word
	}

	private final Context mContext;
	private core mCore;
	private List<Bookmark> mBookMarks = new ArrayList<>();
	private boolean mBookMarkAniming;
	private boolean mIsVertical;
	private int mWidth;
	private int mHeight;
	private int mSelectColor;
	private JNIEventCallback mInsertAdListener;
	private boolean mHasPicture;

	public HighLighter(Context context) {
		mContext = context;
	}

	public void setCore(core c) {
		mCore = c;
	}

	public void setBookMarks(List<Bookmark> marks) {
		mBookMarks = marks == null ? new ArrayList<Bookmark>() : marks;
	}

	public List<Bookmark> getBookMarks() {
		return mBookMarks;
	}

	/** True when one of the bookmarks lies on the page on screen. */
	public boolean currPageIsHasBookMark() {
		if (mCore == null) {
			return false;
		}
		for (Bookmark mark : mBookMarks) {
			if (mCore.isPositionInCurPage(mark.position)) {
				return true;
			}
		}
		return false;
	}

	public boolean getBookMarkAniming() {
		return mBookMarkAniming;
	}

	public void setBookMarkAniming(boolean animing) {
		mBookMarkAniming = animing;
	}

	public void setIsVertical(boolean vertical) {
		mIsVertical = vertical;
		mHasPicture = false;
	}

	public void setCurrentWidth(int width, int height) {
		mWidth = width;
		mHeight = height;
		mHasPicture = false;
	}

	public void setSelectColor(int color) {
		mSelectColor = color;
		mHasPicture = false;
	}

	public void setInsertAdListener(JNIEventCallback listener) {
		mInsertAdListener = listener;
	}

	/** Drops the drawn selection, so it is drawn again. */
	public void clearPicture() {
		mHasPicture = false;
	}

	/** Lets go of the engine, the bookmarks and the listener. */
	public void recycle() {
		clearPicture();
		mCore = null;
		mInsertAdListener = null;
		mBookMarks = new ArrayList<>();
	}
}
