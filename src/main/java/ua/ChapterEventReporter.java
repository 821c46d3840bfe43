package ua;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;

import java.util.HashMap;

/** Reports a chapter of a book downloaded while reading (book id, 1-based chapter). */
public class ChapterEventReporter {

    public static void reportChapterDownloaded(int bookId, int chapter) {
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", String.valueOf(bookId));
        map.put("cid", String.valueOf(chapter));
        BEvent.event("chapter_download", map);
    }
}
