package com.torbedor.iReader.JNI.runtime;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.engine.ZLError;
import com.torbedor.iReader.JNI.parser.BookInfo;

/** The reading screen's engine: a core that also knows its auto-scroll state and book kind. */
public class LayoutCore extends core {

	/** True between a start and a stop of auto scroll. */
	public boolean mIsAutoScrolling;

	private boolean mFineBook;

	public static Book_Property getFileBookProperty(String path) {
		BookInfo info = getFileBookInfo(path);
		return info == null ? null : new Book_Property(info);
	}

	public Book_Property getBookProperty() {
		BookInfo info = getBookInfo();
		return info == null ? null : new Book_Property(info);
	}

	public void setFineBook(boolean fine) {
		mFineBook = fine;
	}

	/** Starts a catalog; the engine keeps no title for it. */
	public void addCatalogStart(String title, int innerType) {
		addCatalogStart(0, innerType);
	}

	/** Appends a downloaded chapter file of a book of the given type. */
	public boolean appendChap(String chapPath, int bookType, ZLError err) {
		return appendChap(chapPath, err);
	}

	@Override
	public void onTryStartAutoScroll() {
		super.onTryStartAutoScroll();
		mIsAutoScrolling = true;
	}

	@Override
	public void onStopAutoScroll() {
		super.onStopAutoScroll();
		mIsAutoScrolling = false;
	}
}
