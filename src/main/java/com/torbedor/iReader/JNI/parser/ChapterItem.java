package com.torbedor.iReader.JNI.parser;

/** A chapter of a book's catalog. */
public class ChapterItem {
	public int mId;
	public String mName;

	public ChapterItem(int id, String name) {
		mId = id;
		mName = name;
	}

	public int getId() {
		return mId;
	}
}
