package report;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;

import java.util.HashMap;

/**
 * Reports the chapter being read (book id and name, 1-based chapter, first paid chapter), once per
 * chapter.
 */
public class ReadReporter {

    private int mLastBookId = -1;
    private int mLastChapter = -1;

    public void report(int bookId, String bookName, int chapter, int firstFeeChapter) {
        if (bookId == mLastBookId && chapter == mLastChapter) {
            return;
        }
        mLastBookId = bookId;
        mLastChapter = chapter;
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", String.valueOf(bookId));
        map.put("bname", bookName == null ? "" : bookName);
        map.put("cid", String.valueOf(chapter));
        map.put("fee", chapter >= firstFeeChapter ? "1" : "0");
        BEvent.event("read_chapter", map);
    }
}
