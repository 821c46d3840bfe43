/*
 * Checks what happens to a book when the reader is closed. A book opened from outside the shelf
 * brings up an add-to-shelf question. The book and its reading position are stored only on OK, and
 * the book has no database record after Cancel. A book opened in the usual way is closed by
 * pulling the page up, with no question, and its position is saved. answer waits for the question
 * dialog, checks its text and presses the given button.
 */
package com.torbedor.iReader.read.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.read.Book.BookItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Closing the reader saves the reading position; a book that was not on the shelf before it
 * was opened is kept there only if the reader says so; pulling the page up leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderCloseTest extends ReaderTestBase {

    /** A file opened from outside the shelf (another app, the file browser): not imported before. */
    private static Activity_BookBrowser_TXT openFromOutside(String name) throws Exception {
        // The book is opened through readIntent rather than from the shelf, which makes it a book
        // that was not imported before.
        File book = ReaderTestSupport.writeTxt(name, ReaderTestSupport.chapter("Outside", 120));
        return ReaderTestSupport.open(ReaderTestSupport.readIntent(book));
    }

    /**
     * Waits 100 ms for the dialog, checks that it is the add-to-shelf question, and then presses
     * the named button.
     */
    private static void answer(Activity_BookBrowser_TXT reader, String button) {
        ReaderTestSupport.idle(100);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ReaderTestSupport.findText(ask.getWindow().getDecorView(), reader.getString(com.torbedor.read.R.string.wether_add_shelf)));
        ReaderTestSupport.click(ask.getWindow().getDecorView(), button);
    }

    @Test
    public void aNewBookIsKeptOnTheShelfWithItsPositionWhenTheReaderSaysYes() throws Exception {
        Activity_BookBrowser_TXT reader = openFromOutside("Kept.txt");
        ReaderTestSupport.tap(reader, 0.9f, 0.5f);
        // The position is read after one tap, so the check can tell whether the saved position
        // matches the reader's current position.
        String position = reader.layoutCore.getPosition();
        reader.finish();
        // finish() first brings up the question, so the activity is not finishing until an answer
        // is given.
        assertFalse(reader.isFinishing()); // it asks first
        answer(reader, "OK");
        assertTrue(reader.isFinishing());
        BookItem kept = DBAdapter.getInstance().queryBook(reader.bookController.getFilePath());
        assertNotNull(kept);
        assertEquals(position, kept.mReadPosition);
    }

    @Test
    public void aNewBookLeavesTheShelfWhenTheReaderSaysNo() throws Exception {
        Activity_BookBrowser_TXT reader = openFromOutside("Passing.txt");
        reader.finish();
        answer(reader, "Cancel");
        assertTrue(reader.isFinishing());
        // After Cancel, the file has no database record at all.
        assertNull(DBAdapter.getInstance().queryBook(reader.bookController.getFilePath()));
    }

    @Test
    public void pullingThePageUpLeavesWithoutAsking() throws Exception {
        Activity_BookBrowser_TXT reader = ReaderTestSupport.open(
                ReaderTestSupport.writeTxt("Shelved.txt", ReaderTestSupport.chapter("Shelved", 120)));
        ReaderTestSupport.tap(reader, 0.9f, 0.5f);
        String position = reader.layoutCore.getPosition();
        // A pull of −900 drags the page upward, which closes the reader at once, without a
        // question.
        ReaderBookmarkTest.pull(reader, -900);
        assertTrue(reader.isFinishing());
        // The position read before the pull is the one saved in the shelved book's record.
        assertEquals(position, DBAdapter.getInstance().queryBook(reader.bookController.getFilePath()).mReadPosition);
    }
}
