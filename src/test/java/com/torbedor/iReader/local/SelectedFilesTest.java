package com.torbedor.iReader.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.torbedor.iReader.DB.DBAdapter;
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

import stubserver.StubServer;

/** L4: add, share and delete from both tabs of the importer, which stay in step. */
@RunWith(RobolectricTestRunner.class)
public class SelectedFilesTest {
    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
    }

    @After
    public void stop() {
        AppTestSupport.stopServer(server);
    }

    static int bookRow(ActivityLocalBook importer, File file) {
        for (int i = 0; i < importer.bookAdapter.getCount(); i++) {
            if (file.getAbsolutePath().equals(importer.bookAdapter.getItem(i).path)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void addShareAndDeleteKeepBothTabsInStep() throws Exception {
        File folder = LocalTestSupport.newFolderAfterStart("Act");
        File one = LocalTestSupport.write(folder, "one.txt", "one");
        File two = LocalTestSupport.write(folder, "two.txt", "two");
        SPHelper.getInstance().setString("LastlocalNewPath", folder.getAbsolutePath());
        ActivityLocalBook importer = LocalTestSupport.openImporter(LocalTestSupport.home);

        // Folder tab, item menu: add to shelf; the scan tab's twin is marked too.
        importer.tabLayout.getTabAt(1).select();
        LocalTestSupport.longClick(importer.fileListView, ImportBrowseTest.indexOf(importer, one.getAbsolutePath()));
        LocalTestSupport.clickInLatestPopup(importer.getString(R.string.file_add_to_shelf));
        assertTrue(AppTestSupport.waitUntil(() -> DBAdapter.getInstance().queryBook(one.getAbsolutePath()) != null, 20000));
        assertTrue(SmartScanTest.find(importer, one).inShelf);

        // Scan tab, item menu: share offers the file to other apps.
        importer.tabLayout.getTabAt(0).select();
        LocalTestSupport.longClick(importer.bookListView, bookRow(importer, two));
        LocalTestSupport.clickInLatestPopup(importer.getString(R.string.public_share));
        Intent chooser = AppTestSupport.nextStarted(importer);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(two), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Scan tab, selected and deleted after the confirmation: gone from disk and both tabs.
        LocalTestSupport.row(importer.bookListView, bookRow(importer, two)).findViewById(R.id.selectBox).performClick();
        AppTestSupport.waitUntil(() -> false, 50);
        assertEquals(1, importer.bookSelectedCount);
        importer.deleteButton.performClick();
        AppTestSupport.waitUntil(() -> false, 50);
        LocalTestSupport.clickInLatestDialog("OK");
        assertTrue(AppTestSupport.waitUntil(() -> !two.exists() && ImportBrowseTest.indexOf(importer, two.getAbsolutePath()) < 0, 20000));
        assertNull(SmartScanTest.find(importer, two));
        assertEquals(0, importer.bookSelectedCount);
        assertFalse(importer.multiSelectMode);
        assertNotNull(SmartScanTest.find(importer, one));
    }
}
