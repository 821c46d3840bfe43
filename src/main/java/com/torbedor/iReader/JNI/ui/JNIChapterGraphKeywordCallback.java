package com.torbedor.iReader.JNI.ui;

import java.util.List;

/** Gives the engine the keywords of a chapter. */
public interface JNIChapterGraphKeywordCallback {
	List<String> loadChapterGraphKeyword(int chapterIndex);
}
