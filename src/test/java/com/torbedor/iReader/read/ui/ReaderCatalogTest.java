/*
 * Checks that the catalog lists the book's chapters and jumps to the one tapped. Also checks that
 * the menu's progress bar can seek to the end, go back to where the reader was, and step from
 * chapter to chapter. Both tests open the same three-chapter book through openThreeChapters and
 * read the chapter and page indexes from layoutCore.
 */
package com.torbedor.iReader.read.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.SeekBar;

import com.torbedor.iReader.ui.window.ReadMenu_Bar;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.ui.window.WindowReadProgress;
import com.torbedor.read.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The catalog lists the chapters and jumps to one; the progress bar seeks and goes back. */
@RunWith(RobolectricTestRunner.class)
public class ReaderCatalogTest extends ReaderTestBase {

    /**
     * Three chapters of 40 lines, each with its own title, give the catalog three rows, numbered 0
     * to 2.
     */
    private static Activity_BookBrowser_TXT openThreeChapters() throws Exception {
        return ReaderTestSupport.open(ReaderTestSupport.writeTxt("Voyage.txt",
                ReaderTestSupport.chapter("Chapter 1 Departure", 40)
                        + ReaderTestSupport.chapter("Chapter 2 The Storm", 40)
                        + ReaderTestSupport.chapter("Chapter 3 Landfall", 40)));
    }

    @Test
    public void catalogListsChaptersAndJumpsToOne() throws Exception {
        Activity_BookBrowser_TXT reader = openThreeChapters();
        ReaderTestSupport.openMenu(reader);
        ReaderTestSupport.click(reader, R.string.read_menu_catalog);
        assertTrue(reader.mControl.isShowing(WindowControl.ID_MENU_PANEL));

        // The chapter list is the panel's list whose adapter is an ArrayAdapter, so each row holds
        // a title string.
        ListView chapters = ReaderTestSupport.find(reader.mControl.getWindow(WindowControl.ID_MENU_PANEL), ListView.class,
                list -> list.getAdapter() instanceof android.widget.ArrayAdapter);
        assertEquals(3, chapters.getCount());
        assertEquals("Chapter 2 The Storm", chapters.getItemAtPosition(1));
        // Tapping position 2 sets chapter index 2, the chapter "Chapter 3 Landfall".
        chapters.performItemClick(null, 2, 2);
        assertEquals(2, reader.layoutCore.getChapIndexCur());
        assertEquals("Chapter 3 Landfall", reader.layoutCore.getChapterNameCur());
    }

    @Test
    public void progressBarSeeksStepsChaptersAndGoesBack() throws Exception {
        Activity_BookBrowser_TXT reader = openThreeChapters();
        ReaderTestSupport.openMenu(reader);
        ReadMenu_Bar menu = (ReadMenu_Bar) reader.mControl.getWindow(WindowControl.ID_MENU);
        SeekBar seek = ReaderTestSupport.find(menu, SeekBar.class);

        // setProgress alone does not move the reader; the seek happens when tracking stops, so the
        // test calls onStopTrackingTouch itself.
        seek.setProgress(seek.getMax());
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        // The bar's maximum value maps to the last page, which is page count − 1.
        assertEquals(reader.layoutCore.getBookPageCount() - 1, reader.layoutCore.getPageIndexCur());

        // Reset returns the reader to where it stood before seeking, here page 0.
        ReaderTestSupport.click(menu, reader.getString(R.string.read_progress_reset)); // back to where the reader was
        assertEquals(0, reader.layoutCore.getPageIndexCur());
        ReaderTestSupport.click(menu, reader.getString(R.string.read_chapter_next));
        assertEquals(1, reader.layoutCore.getChapIndexCur());
        ReaderTestSupport.click(menu, reader.getString(R.string.read_chapter_prev));
        assertEquals(0, reader.layoutCore.getChapIndexCur());
        // At chapter 0 there is no earlier chapter, so the reader stays put and shows the
        // read_pre_Chap_frist toast.
        ReaderTestSupport.click(menu, reader.getString(R.string.read_chapter_prev)); // none before the first
        assertEquals(reader.getString(R.string.read_pre_Chap_frist), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
