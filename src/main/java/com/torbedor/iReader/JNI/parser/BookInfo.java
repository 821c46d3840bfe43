package com.torbedor.iReader.JNI.parser;

/** What the native engine reads from a book file: name, author, id, type and trial flag. */
public class BookInfo {
	public String mName;
	public String mAuthor;
	public int mBookID;
	public int mType;
	public boolean mIsZYEpubTrail;
}
