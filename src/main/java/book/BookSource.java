package book;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.read.Book.BookItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.common.BookFile;
import bookcore.EpubBookSource;

/**
 * The book open in the reader: its shelf record (BookItem), the engine that lays it out, its
 * reading position, bookmarks and highlights. Made by create(path) for a file on the device.
 */
public class BookSource {

    /** Book types of the shelf record, as BookFile.getLegacyTypeFromPath gives them. */
    public static final int TYPE_TXT = 1;
    public static final int TYPE_EPUB = 5;
    public static final int TYPE_PDF = 12;
    public static final int TYPE_EBK3 = 9;
    public static final int TYPE_ONLINE = 10;

    public BookItem bookItem;
    protected LayoutCore mCore;
    private String mRecordedPosition;
    private boolean mFromWeb;
    private List<Bookmark> mBookmarks;
    private List<BookHighLight> mHighlights;

    public BookSource(BookItem item) {
        bookItem = item;
    }

    /**
     * The source for the book file at path, from its shelf record or a new one (then added to the
     * shelf, see isNewToShelf); null for a file that is not there and not on the shelf. A chapter file of a store book ("<book id>_<chapter>.chap2") is
     * that store book read online: its record, now read from its chapter files, or a new one.
     */
    public static BookSource create(String path) {
        BookItem item = DBAdapter.getInstance().queryBook(path);
        int storeId = path.endsWith(".chap2") ? PATH.parseIdFromPath(path) : 0;
        if (item == null && storeId > 0) {
            item = DBAdapter.getInstance().queryBookID(storeId);
            if (item != null) {
                item.mFile = path;
            }
        }
        boolean added = false;
        if (item == null && !new File(path).exists()) {
            return null; // nothing to read
        }
        if (item == null) {
            item = new BookItem();
            item.mFile = path;
            String name = new File(path).getName();
            int dot = name.lastIndexOf('.');
            item.mName = dot > 0 ? name.substring(0, dot) : name;
            item.mType = BookFile.getLegacyTypeFromPath(path);
            if (storeId > 0) {
                item.mBookID = storeId;
                item.mType = TYPE_ONLINE;
            }
            item.mID = DBAdapter.getInstance().insertBook(item);
            added = true;
        }
        BookSource source = item.mType == TYPE_EPUB ? new EpubBookSource(item) : new BookSource(item);
        source.isNewToShelf = added;
        return source;
    }

    /** The book was put on the shelf by opening it: the reader asks on closing whether to keep it. */
    public boolean isNewToShelf;

    /** Takes the book off the shelf. */
    public static void removeBook(BookItem item) {
        DBAdapter.getInstance().deleteBook(item.mID);
    }

    public BookItem getBookItem() {
        return bookItem;
    }

    public String getFilePath() {
        return bookItem.mFile;
    }

    public void attachLayoutCore(LayoutCore layoutCore) {
        mCore = layoutCore;
    }

    public void setFromWeb(boolean fromWeb) {
        mFromWeb = fromWeb;
    }

    /** The engine has the book open and laid out. */
    public boolean isReady() {
        return mCore != null && mCore.isBookOpened();
    }

    public boolean hasPageData() {
        return isReady() && mCore.getBookPageCount() > 0;
    }

    /** Lays the pages out again from the current position. */
    public void relayout() {
        if (mCore != null) {
            mCore.applyConfigChange();
        }
    }

    /** Opens the current chapter again, at the current position. */
    public void reloadChapter() {
        if (isReady()) {
            mCore.onGotoPosition(mCore.getPosition());
        }
    }

    /** The shelf record changed elsewhere: reads it again. */
    public void onBookUpdated() {
        BookItem fresh = DBAdapter.getInstance().queryBook(bookItem.mFile);
        if (fresh != null) {
            bookItem = fresh;
        }
    }

    // ---------------------------------------------------------------- position

    /** Where reading resumes (engine position), null for the start. */
    public String getPosition() {
        return bookItem.mReadPosition;
    }

    public void setPosition(String position) {
        bookItem.mReadPosition = position;
    }

    /** Remembers a position to go back to (the Reset button of the progress bar). */
    public void recordPosition(String position) {
        mRecordedPosition = position;
    }

    public String getRecordedPosition() {
        return mRecordedPosition;
    }

    public void jumpToPosition(String position) {
        if (isReady() && position != null) {
            mCore.onGotoPosition(position);
        }
    }

    /** Stores the position and progress on screen in the shelf record. */
    public void savePosition(float x, float y) {
        if (isReady()) {
            bookItem.mReadPosition = mCore.getPosition();
            bookItem.mReadFullProgress = mCore.getPositionPercent();
        }
        DBAdapter.getInstance().updateBook(bookItem);
    }

    /** Stores how the book was left: 1 at its end, 2 elsewhere. */
    public void saveReadState(int state) {
        if (state == 1) {
            bookItem.mReadFullProgress = 1f;
        }
        DBAdapter.getInstance().updateBook(bookItem);
    }

    /** Progress in hundredths of a percent (0 to 10000) reached by reading. */
    public void setReadChapter(int progress) {
        bookItem.mReadFullProgress = progress / 10000f;
    }

    public void seekToPage(int page) {
        if (isReady()) {
            mCore.onGotoPage(page);
        }
    }

    public void seekToPercent(float percent) {
        if (isReady()) {
            mCore.onGotoPercent(percent);
        }
    }

    public boolean hasNextChapter() {
        return isReady() && mCore.hasNextChap();
    }

    public boolean hasPrevChapter() {
        return isReady() && mCore.hasPrevChap();
    }

    /** Goes to the start of the next chapter. */
    public void openNextChapter() {
        if (hasNextChapter()) {
            mCore.onNextChap();
        }
    }

    public void openPrevChapter() {
        if (hasPrevChapter()) {
            mCore.onPrevChap();
        }
    }

    /** Turns to the next page, as a swipe of the given direction and distance would. */
    public void jumpNextChapter(int direction, int distance) {
        if (isReady()) {
            mCore.onNextPage(direction, distance);
        }
    }

    public void jumpPrevChapter(int direction, int distance) {
        if (isReady()) {
            mCore.onPrevPage(direction, distance);
        }
    }

    public int getChapterIndex() {
        return isReady() ? mCore.getChapIndexCur() : 0;
    }

    public int getChapterCount() {
        return isReady() ? mCore.getCatalogCount() : 0;
    }

    /** The catalog of the open book; refresh is for online books, whose list comes later. */
    public List<ChapterItem> getChapterList(boolean refresh) {
        List<ChapterItem> list = new ArrayList<>();
        if (!isReady()) {
            return list;
        }
        int count = mCore.getCatalogCount();
        for (int i = 0; i < count; i++) {
            Object item = mCore.getCatalogItemByPositon(i);
            if (item instanceof ChapterItem) {
                list.add((ChapterItem) item);
            }
        }
        return list;
    }

    public String getCatalogTitle() {
        return bookItem.mName;
    }

    // ---------------------------------------------------------------- bookmarks

    public List<Bookmark> getBookmarks() {
        if (mBookmarks == null) {
            mBookmarks = new ArrayList<>(DBAdapter.getInstance().queryBookMarks(bookItem.mID));
        }
        return mBookmarks;
    }

    /** True when a bookmark lies on the page on screen. */
    public boolean hasBookmark(String content, float x, float y) {
        if (!isReady()) {
            return false;
        }
        for (Bookmark mark : getBookmarks()) {
            if (mCore.isPositionInCurPage(mark.position)) {
                return true;
            }
        }
        return false;
    }

    /** Marks the page on screen; content null takes the page's first words. */
    public boolean addBookmark(String content, float x, float y) {
        if (!isReady()) {
            return false;
        }
        String text = content;
        if (text == null) {
            text = mCore.getPageContent();
            if (text != null && text.length() > 100) {
                text = text.substring(0, 100);
            }
        }
        Bookmark mark = new Bookmark(bookItem.mID, mCore.getPosition(), text, mCore.getPositionPercent());
        mark.id = DBAdapter.getInstance().insertBookMark(mark);
        if (mark.id < 0) {
            return false;
        }
        getBookmarks().add(mark);
        return true;
    }

    public boolean deleteBookmark(Bookmark mark) {
        if (!DBAdapter.getInstance().deleteBookMark(mark.id)) {
            return false;
        }
        getBookmarks().remove(mark);
        return true;
    }

    // ---------------------------------------------------------------- highlights

    /** The highlights and notes kept for the book. */
    public List<BookHighLight> getHighlights() {
        return highlights();
    }

    private List<BookHighLight> highlights() {
        if (mHighlights == null) {
            mHighlights = new ArrayList<>(DBAdapter.getInstance().queryHighLights(bookItem.mID));
        }
        return mHighlights;
    }

    /**
     * Keeps the selection on screen as a highlight (a note when remark is given) of the color.
     * @return its id, or -1 when the same span is already kept
     */
    public long addHighlight(String remark, int color) {
        String start = mCore.getHighlightPosition(true);
        String end = mCore.getHighlightPosition(false);
        for (BookHighLight h : highlights()) {
            if (h.positionS != null && h.positionS.equals(start) && h.positionE != null && h.positionE.equals(end)) {
                mCore.exitHighlight();
                return -1;
            }
        }
        BookHighLight h = new BookHighLight();
        h.bookId = bookItem.mID;
        h.positionS = start;
        h.positionE = end;
        h.summary = mCore.getHighlightContent(-1, 0);
        h.remark = remark;
        h.color = color;
        h.style = System.currentTimeMillis();
        h.id = DBAdapter.getInstance().insertHighLight(h);
        highlights().add(h);
        mCore.addHighlightItem(h.id, h.getType(), start, end);
        mCore.exitHighlight();
        mCore.onRefreshPage(false);
        return h.id;
    }

    public void deleteHighLight(BookHighLight highLight) {
        DBAdapter.getInstance().deleteHighLight(highLight.id);
        highlights().remove(highLight);
        if (mCore != null) {
            mCore.deleteHighlightItem(highLight.id, highLight.getType());
            mCore.onRefreshPage(false);
        }
    }

    public void updateHighlightColor(BookHighLight highLight, int color) {
        highLight.color = color;
        DBAdapter.getInstance().updateHighLight(highLight);
    }

    /** Stores the reader's note on a highlight. */
    public void saveRemark(BookHighLight highLight, String remark) {
        highLight.remark = remark;
        DBAdapter.getInstance().updateHighLight(highLight);
        if (mCore != null) {
            mCore.editHighlightItem(highLight.id, highLight.getType(), highLight.color);
        }
    }

    /** Hands all kept highlights to the engine again (after a relayout). */
    public void resetHighlights() {
        if (mCore == null) {
            return;
        }
        mCore.clearHighlightItems();
        for (BookHighLight h : highlights()) {
            mCore.addHighlightItem(h.id, h.getType(), h.positionS, h.positionE);
        }
    }

    // ---------------------------------------------------------------- what the book allows

    public boolean isOnlineBook() {
        return bookItem.mType == TYPE_ONLINE || bookItem.mType == TYPE_EBK3;
    }

    /** A fine (typeset) book: an EPUB from the store. */
    public boolean isFineBook() {
        return bookItem.mType == TYPE_EPUB && !bookItem.isLocalBook();
    }

    /** Pages of a fixed layout (PDF) cannot be reflowed or recolored. */
    public boolean isFixedLayout() {
        return bookItem.mType == TYPE_PDF;
    }

    /** 0 reflowable, 1 fixed. */
    public int getLayoutType() {
        return isFixedLayout() ? 1 : 0;
    }

    /** Books here carry no writing direction of their own; the reader's setting decides. */
    public boolean isVerticalLayout() {
        return false;
    }

    public boolean supportsScrollEffect() {
        return !isFixedLayout();
    }

    public boolean isTtsEnabled() {
        return !isFixedLayout();
    }

    public boolean canConvertChinese() {
        return !isFixedLayout();
    }

    public boolean needsNightRefresh() {
        return !isFixedLayout();
    }

    /** Only the reader's own setting fixes the screen direction. */
    public boolean isPortraitLocked() {
        return false;
    }

    public boolean isFontCheckNeeded() {
        return bookItem.mType == TYPE_EPUB;
    }

    /** Whether the book ends with an end page (serials that go on do not). */
    public boolean isEndPageShown() {
        return !isOnlineBook() || bookItem.mBookOverStatus == 1;
    }

    /** A store book read before it is bought (a trial EPUB, see EpubBookSource). */
    public boolean isNeedBuy() {
        return false;
    }

    /** No book here carries a translation. */
    public boolean hasTranslation() {
        return false;
    }

    public boolean isTranslationShown() {
        return false;
    }
}
