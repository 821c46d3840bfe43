package com.torbedor.iReader.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;

import app.bookshelf.adapter.BookshelfCursorData;
import app.bookshelf.adapter.ShelfManager;
import app.bookshelf.adapter.ShelfSlot;

import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.home.fragment.HomeBookShelfFragment;
import com.torbedor.iReader.local.LocalTestSupport;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubserver.StubServer;

/** L6: the shelf tab's grid: books from the database, pull to refresh, open, move into a folder. */
@RunWith(RobolectricTestRunner.class)
public class ShelfGridTest {
    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
    }

    @After
    public void stop() {
        AppTestSupport.stopServer(server);
    }

    static HomeBookShelfFragment shelf(HomeActivity home) {
        return (HomeBookShelfFragment) home.currentFragment;
    }

    /** The grid position of the book (type book) or folder (by name), or -1. */
    static int slot(HomeBookShelfFragment shelf, long bookId, String folder) {
        BookshelfCursorData data = shelf.gridAdapter.getDataSet();
        for (int i = 0; i < data.getCount(); i++) {
            ShelfSlot slot = data.getItem(i);
            if (folder == null ? slot.type == BookshelfCursorData.TYPE_BOOK && slot.bookId == bookId
                    : slot.type == BookshelfCursorData.TYPE_FOLDER && folder.equals(slot.folderName)) {
                return i;
            }
        }
        return -1;
    }

    /** A finger pulls the shelf down and lets go. */
    static void pullDown(HomeBookShelfFragment shelf) {
        long t = SystemClock.uptimeMillis();
        shelf.binding.pullLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 50, 0));
        for (int y = 80; y <= 1400; y += 60) {
            shelf.binding.pullLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        shelf.binding.pullLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 200, 1400, 0));
        AppTestSupport.waitUntil(() -> false, 300);
    }

    @Test
    public void pullShowsNewBooksWhichOpenAndMoveIntoANewFolder() throws Exception {
        File folder = LocalTestSupport.newFolderAfterStart("Shelf");
        HomeActivity home = LocalTestSupport.home;
        HomeBookShelfFragment shelf = shelf(home);
        BookItem north = LocalTestSupport.putOnShelf(LocalTestSupport.write(folder, "north.txt", "north"));
        BookItem south = LocalTestSupport.putOnShelf(LocalTestSupport.write(folder, "south.txt", "south"));

        assertEquals(-1, slot(shelf, north.mID, null));
        pullDown(shelf);
        int northCell = slot(shelf, north.mID, null);
        assertTrue("the pulled shelf shows the new books", northCell >= 0 && slot(shelf, south.mID, null) >= 0);

        LocalTestSupport.click(shelf.gridShelf, northCell);
        Intent reader = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_BookBrowser_TXT.class.getName(), reader.getComponent().getClassName());
        assertEquals(north.mFile, reader.getStringExtra("FilePath"));

        LocalTestSupport.longClick(shelf.gridShelf, northCell);
        LocalTestSupport.click(shelf.gridShelf, slot(shelf, south.mID, null));
        assertEquals(2, ShelfManager.getInstance().getSelectedCount());
        home.findViewById(R.id.bookshelf_head_moveto_icon).performClick();
        GridView folders = LocalTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        LocalTestSupport.click(folders, folders.getAdapter().getCount() - 1);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        String name = "Trip" + System.nanoTime();
        LocalTestSupport.find(ask.getWindow().getDecorView(), EditText.class).setText(name);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertTrue(AppTestSupport.waitUntil(() -> slot(shelf, 0, name) >= 0, 20000));
        assertEquals(-1, slot(shelf, north.mID, null));
        assertEquals(0, ShelfManager.getInstance().getSelectedCount());
        LocalTestSupport.click(shelf.gridShelf, slot(shelf, 0, name));
        assertNotNull(shelf.folderAdapter);
        assertEquals(2, shelf.folderAdapter.getCount());
    }
}
