package com.torbedor.iReader.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.common.BookFile;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.local.filelocal.ActivityLocalBook;
import com.torbedor.iReader.tools.SDCARD;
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

/** L1: the importer's folder tab, from the shelf's add icon. */
@RunWith(RobolectricTestRunner.class)
public class ImportBrowseTest {
    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
    }

    @After
    public void stop() {
        AppTestSupport.stopServer(server);
    }

    public static int indexOf(ActivityLocalBook importer, String path) {
        ArrayList<BookFile> items = importer.fileAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isPending() && items.get(i).getPath().equals(path)) {
                return i;
            }
        }
        return -1;
    }

    static void tapAndWait(ActivityLocalBook importer, int position) {
        LocalTestSupport.click(importer.fileListView, position);
        AppTestSupport.waitUntil(() -> importer.addDialog == null, 20000);
    }

    /** Up to the storage roots, down into a folder, add a file to the shelf; the folder is kept. */
    @Test
    public void browseFromRootsAndAddAFileToTheShelf() throws Exception {
        HomeActivity home = LocalTestSupport.startHome();
        File folder = LocalTestSupport.newFolder("Browse");
        File alpha = LocalTestSupport.write(folder, "alpha.txt", "alpha text");
        LocalTestSupport.write(folder, "cover.jpg", "not a book");
        ActivityLocalBook importer = LocalTestSupport.openImporter(home);

        importer.tabLayout.getTabAt(1).select();
        AppTestSupport.waitUntil(() -> false, 100);
        assertEquals(1, importer.currentTab);
        for (int up = 0; up < 8 && !importer.pathState.selected; up++) {
            importer.backText.performClick();
            AppTestSupport.waitUntil(() -> importer.addDialog == null, 20000);
        }
        assertTrue("up leads to the storage roots", importer.pathState.selected);
        String root = new File(SDCARD.getStorageDir()).getAbsolutePath();
        tapAndWait(importer, indexOf(importer, root));
        tapAndWait(importer, indexOf(importer, folder.getAbsolutePath()));
        assertEquals(folder.getAbsolutePath(), importer.pathState.label);
        assertEquals(-1, indexOf(importer, new File(folder, "cover.jpg").getAbsolutePath()));

        int row = indexOf(importer, alpha.getAbsolutePath());
        LocalTestSupport.row(importer.fileListView, row).findViewById(R.id.selectBox).performClick();
        AppTestSupport.waitUntil(() -> false, 50);
        assertEquals(View.VISIBLE, importer.findViewById(R.id.search_edit_bottom_content).getVisibility());
        importer.addButton.performClick();
        assertTrue(AppTestSupport.waitUntil(() -> DBAdapter.getInstance().queryBook(alpha.getAbsolutePath()) != null, 20000));
        AppTestSupport.waitUntil(() -> importer.addDialog == null, 20000);
        View shown = LocalTestSupport.row(importer.fileListView, row);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.tvinclude).getVisibility());
        assertFalse(importer.multiSelectMode);

        importer.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(importer.isFinishing());
        assertEquals(folder.getAbsolutePath(), SPHelper.getInstance().getString("LastlocalNewPath", ""));
        ActivityLocalBook again = LocalTestSupport.openImporter(home);
        assertNotNull(again.fileList);
        assertEquals(folder.getAbsolutePath(), again.pathState.label);
        assertTrue(indexOf(again, alpha.getAbsolutePath()) >= 0);
    }
}
