package com.torbedor.iReader.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.bookshelf2.BookRecord;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.local.filelocal.ActivityLocalBook;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubserver.StubServer;

/** L2: the importer's smart-import tab scans the device and searches the books found. */
@RunWith(RobolectricTestRunner.class)
public class SmartScanTest {
    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
    }

    @After
    public void stop() {
        AppTestSupport.stopServer(server);
    }

    static BookRecord find(ActivityLocalBook importer, File file) {
        for (BookRecord book : importer.bookList) {
            if (!book.isHeader() && book.path.equals(file.getAbsolutePath())) {
                return book;
            }
        }
        return null;
    }

    @Test
    public void scanFindsBooksInSubfoldersAndSearchAddsOne() throws Exception {
        HomeActivity home = LocalTestSupport.startHome();
        File folder = LocalTestSupport.newFolder("Scan");
        File deep = new File(folder, "deep/er");
        deep.mkdirs();
        File gamma = LocalTestSupport.write(deep, "gamma.txt", "gamma");
        File delta = LocalTestSupport.write(folder, "delta.epub", "delta");
        File picture = LocalTestSupport.write(folder, "picture.jpg", "jpg");
        ActivityLocalBook importer = LocalTestSupport.openImporter(home);

        assertEquals(0, importer.currentTab);
        assertNotNull(find(importer, gamma));
        assertNotNull(find(importer, delta));
        assertNull(find(importer, picture));
        assertEquals(View.VISIBLE, importer.bookListView.getVisibility());
        assertEquals(View.INVISIBLE, importer.loadingText.getVisibility());

        importer.findViewById(R.id.title_search_icon).performClick();
        assertNotNull(importer.searchDialog);
        importer.searchDialog.searchEdit.setText("gamm");
        assertEquals(1, importer.searchDialog.resultAdapter.getCount());
        LocalTestSupport.row(importer.searchDialog.resultList, 0).findViewById(R.id.selectBox).performClick();
        AppTestSupport.waitUntil(() -> false, 50);
        assertTrue(importer.searchDialog.addButton.isEnabled());
        importer.searchDialog.addButton.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> find(importer, gamma).inShelf, 20000));
        assertNotNull(DBAdapter.getInstance().queryBook(gamma.getAbsolutePath()));
        assertEquals(0, importer.searchDialog.resultAdapter.totalSelected);
    }
}
