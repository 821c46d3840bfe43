package com.torbedor.iReader.JNI.parser;

/** A chapter of an EBK3 (online serial) book, with its word count, edit version and deleted flag. */
public class EBK3ChapterItem extends ChapterItem {
	public int mWordCount;
	public int mChapIndex;
	public int mEditVersion;
	public boolean mDeleted;

	public EBK3ChapterItem(int id, String name, int wordCount, int chapIndex, int editVersion, boolean deleted) {
		super(id, name);
		mWordCount = wordCount;
		mChapIndex = chapIndex;
		mEditVersion = editVersion;
		mDeleted = deleted;
	}

	public int getChapIndex() {
		return mChapIndex;
	}

	public int getEditVersion() {
		return mEditVersion;
	}

	public boolean isDeleted() {
		return mDeleted;
	}
}
