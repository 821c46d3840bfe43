package com.torbedor.iReader.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.bookshelf2.BookRecord;

import app.filebrowser.FileStorageUtil;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.local.filelocal.ActivityLocalBook;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import stubserver.StubServer;

/** L3: the sort menu and the letter index of the scanned book list. */
@RunWith(RobolectricTestRunner.class)
public class SortIndexTest {
    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
    }

    @After
    public void stop() {
        AppTestSupport.stopServer(server);
    }

    static void sortBy(ActivityLocalBook importer, int label) {
        importer.findViewById(R.id.title_sort_icon).performClick();
        AppTestSupport.waitUntil(() -> false, 50);
        LocalTestSupport.clickInLatestDialogList(importer.getString(label));
    }

    @Test
    public void sortBySizeThenByNameWithLetterIndex() throws Exception {
        File folder = LocalTestSupport.newFolderAfterStart("Sort");
        for (int i = 10; i < 40; i++) {
            LocalTestSupport.write(folder, "zulu" + i + ".txt", "zulu ".repeat(i));
        }
        LocalTestSupport.write(folder, "mike.epub", "m");
        ActivityLocalBook importer = LocalTestSupport.openImporter(LocalTestSupport.home);

        sortBy(importer, R.string.sort_by_size);
        assertEquals(3, SPHelper.getInstance().getInt("fileSortTypeIndex", 0));
        ArrayList<BookRecord> books = importer.bookAdapter.getItems();
        for (int i = 1; i < books.size(); i++) {
            assertFalse(books.get(i).isHeader());
            assertTrue("largest first", books.get(i - 1).size >= books.get(i).size);
        }

        sortBy(importer, R.string.sort_by_name);
        assertEquals(1, importer.bookListView.getSortType());
        int zHeader = -1;
        String last = "";
        for (int i = 0; i < books.size(); i++) {
            BookRecord book = books.get(i);
            if (book.isHeader()) {
                if (book.indexChar == 'Z') {
                    zHeader = i;
                }
                continue;
            }
            assertTrue("A to Z", last.compareToIgnoreCase(book.pinyin) <= 0);
            last = book.pinyin;
            char letter = Character.toUpperCase(book.pinyin.charAt(0));
            assertTrue(zHeader >= 0 || letter != 'Z');
        }
        assertTrue(zHeader >= 0);

        LocalTestSupport.click(importer.bookListView, 0);
        assertNotNull("a header opens the letter index", importer.bookDirectoryDialog);
        int zCell = java.util.Arrays.asList(importer.bookDirectoryDialog.getLetterAdapter().indexLabels).indexOf("Z");
        LocalTestSupport.click(importer.bookDirectoryDialog.grid, zCell);
        assertFalse(importer.bookDirectoryDialog != null && importer.bookDirectoryDialog.isShowing());
        final int target = zHeader;
        assertTrue("the list goes to the Z header",
                AppTestSupport.waitUntil(() -> importer.bookListView.getFirstVisiblePosition() == target, 5000));
    }

    /** The header row a book is listed under. */
    static char headerOf(ArrayList<BookRecord> books, File file) {
        char header = 0;
        for (BookRecord book : books) {
            if (book.isHeader()) {
                header = book.indexChar;
            } else if (file.getAbsolutePath().equals(book.path)) {
                return header;
            }
        }
        throw new AssertionError("not listed: " + file);
    }

    @Test
    public void sortByTimeGroupsTheNewestFirstUnderTheirAge() throws Exception {
        // The host's clock shows the real date, as a device's does (its days decide the groups).
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        File folder = LocalTestSupport.newFolderAfterStart("Age");
        File fresh = LocalTestSupport.write(folder, "fresh.txt", "fresh");
        File old = LocalTestSupport.write(folder, "old.txt", "old");
        old.setLastModified(System.currentTimeMillis() - 40L * 24 * 3600 * 1000);
        ActivityLocalBook importer = LocalTestSupport.openImporter(LocalTestSupport.home);

        sortBy(importer, R.string.sort_by_size);
        sortBy(importer, R.string.sort_by_time);
        ArrayList<BookRecord> books = importer.bookAdapter.getItems();
        assertEquals(FileStorageUtil.TYPE_DAY, headerOf(books, fresh));
        assertEquals(FileStorageUtil.TYPE_OLDER, headerOf(books, old));
        assertTrue(books.indexOf(SmartScanTest.find(importer, fresh)) < books.indexOf(SmartScanTest.find(importer, old)));
        assertEquals(importer.getString(R.string.after_month), ((android.widget.TextView) LocalTestSupport.row(importer.bookListView,
                books.indexOf(SmartScanTest.find(importer, old)) - 1).findViewById(R.id.file_list_label_text)).getText().toString());
    }
}
