/*
 * Checks that a page can be bookmarked in two ways, by pulling the page down and through the
 * "more" menu, and that each mark is written to and removed from the database. marks counts the
 * current book's database rows, so every assertion reads stored state rather than the screen. pull
 * is also used by ReaderCloseTest to pull upward. The second test also opens the bookmark tab of
 * the catalog and taps the saved mark to jump back to it.
 */
package com.torbedor.iReader.read.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.ui.window.ReadMenu_Bar;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.read.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import book.Bookmark;

/** Bookmarks by pulling the page down and from the "more" menu, kept in the database. */
@RunWith(RobolectricTestRunner.class)
public class ReaderBookmarkTest extends ReaderTestBase {

    private static Activity_BookBrowser_TXT open() throws Exception {
        return ReaderTestSupport.open(ReaderTestSupport.writeTxt("Orchard.txt", ReaderTestSupport.chapter("Orchard", 150)));
    }

    /**
     * Counts the rows that queryBookMarks returns for the open book's database ID.
     */
    private static int marks(Activity_BookBrowser_TXT reader) {
        return DBAdapter.getInstance().queryBookMarks(reader.bookController.getBookItem().mID).size();
    }

    /** A finger drawn down (dy > 0) or up the page from its middle, then lifted. */
    static void pull(Activity_BookBrowser_TXT reader, int dy) {
        // All the events share the down time t, and their event times step forward from it so the
        // drag has a real speed.
        long t = SystemClock.uptimeMillis();
        float x = reader.bookView.getWidth() / 2f, y = reader.bookView.getHeight() / 2f;
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 100 ms each cover dy in equal steps; for dy = 600 the finger is at +60,
        // +120 and so on up to +600.
        for (int i = 1; i <= 10; i++) {
            reader.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, x, y + dy, 0));
        // After the finger lifts, 1 s of idle lets the page settle and any database write finish.
        ReaderTestSupport.idle(1000);
    }

    @Test
    public void pullingThePageDownMarksItAndPullingAgainUnmarksIt() throws Exception {
        Activity_BookBrowser_TXT reader = open();
        // The reader taps the right edge of the page before the first pull.
        ReaderTestSupport.tap(reader, 0.9f, 0.5f);
        pull(reader, 600);
        assertEquals(1, marks(reader));
        Bookmark mark = DBAdapter.getInstance().queryBookMarks(reader.bookController.getBookItem().mID).get(0);
        // The stored mark holds the reader's current position string, as returned by
        // layoutCore.getPosition.
        assertEquals(reader.layoutCore.getPosition(), mark.position);
        // After the pull, the page springs back to within 0.5 px of its resting place.
        assertEquals(0f, reader.bookView.getTranslationY(), 0.5f);

        // A second pull on the same page removes the mark rather than adding another one.
        pull(reader, 600);
        assertEquals(0, marks(reader));
    }

    @Test
    public void moreMenuMarksThePageAndTheCatalogGoesBackToIt() throws Exception {
        Activity_BookBrowser_TXT reader = open();
        ReaderTestSupport.tap(reader, 0.9f, 0.5f);
        ReaderTestSupport.tap(reader, 0.9f, 0.5f);
        // The page is recorded after two taps, so the later jump from the catalog can be checked
        // against it.
        int page = reader.layoutCore.getPageIndexCur();
        ReaderTestSupport.openMenu(reader);
        ((ReadMenu_Bar) reader.mControl.getWindow(WindowControl.ID_MENU)).moreIcon.performClick();
        ReaderTestSupport.idle(600);
        // The "more" menu's mark entry adds a mark when the page has none.
        ReaderTestSupport.click(reader, R.string.read_mark_change);
        assertEquals(1, marks(reader));
        assertTrue(reader.isCurrentPageBookMarked());

        // A tap on the left edge is made before the menu is reopened.
        ReaderTestSupport.tap(reader, 0.1f, 0.5f);
        ReaderTestSupport.openMenu(reader);
        ReaderTestSupport.click(reader, R.string.read_menu_catalog);
        ReaderTestSupport.click(reader, R.string.catalog_tab_bookmark);
        // The catalog panel holds more than one list; the bookmark list is the one whose adapter
        // is a MarkAdapter.
        ListView list = ReaderTestSupport.find(reader.mControl.getWindow(WindowControl.ID_MENU_PANEL), ListView.class,
                l -> l.getAdapter() instanceof reader.notes.adapter.MarkAdapter);
        assertEquals(1, list.getCount());
        // Tapping the only mark moves the reader back to the page recorded above.
        list.performItemClick(null, 0, 0);
        assertEquals(page, reader.layoutCore.getPageIndexCur());
        ReaderTestSupport.idle(600);

        ReaderTestSupport.openMenu(reader);
        ((ReadMenu_Bar) reader.mControl.getWindow(WindowControl.ID_MENU)).moreIcon.performClick();
        ReaderTestSupport.idle(600);
        // With the page marked, the "more" menu offers a delete entry, and using it removes the
        // mark from the database.
        ReaderTestSupport.click(reader, R.string.mark_delete);
        assertEquals(0, marks(reader));
    }
}
