/*
 * Checks that auto scroll turns pages on its own, changes speed with a volume key, waits while its
 * panel shows, and stops on command or at the end of the book. startAutoScroll writes a book of
 * the given length, opens it, turns auto scroll on from the read-mode panel and closes that panel.
 * Each test then waits a multiple of the configured mAutoScrollSpeed and reads the current page
 * index.
 */
package com.torbedor.iReader.read.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.ui.window.WindowAutoScroll;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.read.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Auto scroll starts from the read mode panel, turns pages on its own, changes speed, stops. */
@RunWith(RobolectricTestRunner.class)
public class ReaderAutoScrollTest extends ReaderTestBase {

    /**
     * lines sets the book's length: 120 lines is enough for a page to turn, and 5 lines makes a
     * book whose end auto scroll soon reaches.
     */
    private static Activity_BookBrowser_TXT startAutoScroll(int lines) throws Exception {
        Activity_BookBrowser_TXT reader = ReaderTestSupport.open(
                ReaderTestSupport.writeTxt("Rivers.txt", ReaderTestSupport.chapter("Rivers", lines)));
        ReaderTestSupport.openMenu(reader);
        ReaderTestSupport.click(reader, R.string.read_menu_mode);
        reader.findViewById(R.id.auto_read_ll).performClick();
        assertTrue(reader.layoutCore.mIsAutoScrolling);
        // Auto scroll is already on; this tap only closes the panel so that scrolling runs without
        // it.
        ReaderTestSupport.tap(reader, 0.5f, 0.1f); // a tap beside the mode panel closes it
        ReaderTestSupport.idle(400);
        assertFalse(reader.mControl.hasShowWindow());
        return reader;
    }

    @Test
    public void autoScrollTurnsPagesAndItsPanelChangesSpeedAndStops() throws Exception {
        Activity_BookBrowser_TXT reader = startAutoScroll(120);
        int speed = ConfigMgr.getInstance().getReadConfig().mAutoScrollSpeed;
        // Waiting speed × 100 ms is expected to turn exactly one page, from index 0 to 1.
        ReaderTestSupport.idle(speed * 100);
        assertEquals(1, reader.layoutCore.getPageIndexCur());

        // Volume up lowers the stored speed by one, and the new value is written to the shared
        // read config.
        reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        ReaderTestSupport.idle(50);
        assertEquals(speed - 1, ConfigMgr.getInstance().getReadConfig().mAutoScrollSpeed);

        // A tap in the middle of the page opens the auto-scroll panel. While it shows, the page
        // stays at index 1 even after speed × 200 ms.
        ReaderTestSupport.tap(reader, 0.5f, 0.5f); // the panel: scrolling waits while it shows
        ReaderTestSupport.idle(600);
        WindowAutoScroll panel = (WindowAutoScroll) reader.mControl.getWindow(WindowControl.ID_MENU_PANEL);
        ReaderTestSupport.idle(speed * 200);
        assertEquals(1, reader.layoutCore.getPageIndexCur());
        // The panel's exit button turns auto scroll off, so the page stays at index 1 after a
        // further speed × 200 ms wait.
        panel.exitButton.performClick();
        ReaderTestSupport.idle(600);
        assertFalse(reader.layoutCore.mIsAutoScrolling);
        ReaderTestSupport.idle(speed * 200);
        assertEquals(1, reader.layoutCore.getPageIndexCur());
    }

    @Test
    public void autoScrollStopsAtTheEndOfTheBook() throws Exception {
        Activity_BookBrowser_TXT reader = startAutoScroll(5);
        // 30 s is enough for the 5-line book to reach its last page, where auto scroll turns
        // itself off.
        ReaderTestSupport.idle(30000);
        assertFalse(reader.layoutCore.mIsAutoScrolling);
        assertEquals(reader.layoutCore.getBookPageCount() - 1, reader.layoutCore.getPageIndexCur());
    }
}
