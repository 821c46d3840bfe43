package com.torbedor.iReader.JNI.runtime;

import com.torbedor.iReader.JNI.parser.BookInfo;

/** Properties of an opened book or a book file, read from the engine's BookInfo. */
public class Book_Property {

	private final BookInfo mInfo;

	public Book_Property(BookInfo info) {
		mInfo = info;
	}

	public int getBookId() {
		return mInfo.mBookID;
	}

	/** True for a trial (partial) EPUB of the store. */
	public boolean isZYEpubTrail() {
		return mInfo.mIsZYEpubTrail;
	}
}
