package chapter;

import com.torbedor.iReader.JNI.core;

/** Whether a chapter of an online book (the book's path and the 0-based chapter) is on disk. */
public class ChapterCacheChecker {

    public static boolean isChapterCached(String bookPath, int chapterIndex) {
        return core.hasChap(bookPath, chapterIndex);
    }
}
