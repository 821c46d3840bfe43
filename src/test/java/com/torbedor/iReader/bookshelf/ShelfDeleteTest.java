package com.torbedor.iReader.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.CheckBox;

import app.bookshelf.adapter.ShelfManager;

import bookshelf.BookshelfEditState;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.home.fragment.HomeBookShelfFragment;
import com.torbedor.iReader.local.LocalTestSupport;
import com.torbedor.iReader.read.Book.BookItem;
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

/** L7: selected shelf books are deleted after the question, their files only when asked. */
@RunWith(RobolectricTestRunner.class)
public class ShelfDeleteTest {
    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
    }

    @After
    public void stop() {
        AppTestSupport.stopServer(server);
    }

    static void delete(HomeActivity home, HomeBookShelfFragment shelf, BookItem book, boolean withFile) {
        LocalTestSupport.longClick(shelf.gridShelf, ShelfGridTest.slot(shelf, book.mID, null));
        assertEquals(1, ShelfManager.getInstance().getSelectedCount());
        home.findViewById(R.id.bookshelf_head_delete_icon).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        LocalTestSupport.find(ask.getWindow().getDecorView(), CheckBox.class).setChecked(withFile);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppTestSupport.waitUntil(() -> ShelfGridTest.slot(shelf, book.mID, null) < 0, 20000));
    }

    @Test
    public void deletesTheSelectedBookWithOrWithoutItsFile() throws Exception {
        File folder = LocalTestSupport.newFolderAfterStart("Delete");
        HomeActivity home = LocalTestSupport.home;
        HomeBookShelfFragment shelf = ShelfGridTest.shelf(home);
        File goneFile = LocalTestSupport.write(folder, "gone.txt", "gone");
        File keptFile = LocalTestSupport.write(folder, "kept.txt", "kept");
        BookItem gone = LocalTestSupport.putOnShelf(goneFile);
        BookItem kept = LocalTestSupport.putOnShelf(keptFile);
        ShelfGridTest.pullDown(shelf);

        delete(home, shelf, gone, true);
        assertNull(DBAdapter.getInstance().queryBook(gone.mFile));
        assertFalse(goneFile.exists());
        assertEquals(BookshelfEditState.EditMode.Normal, ShelfManager.getInstance().getEditMode());
        assertTrue(ShelfGridTest.slot(shelf, kept.mID, null) >= 0);

        delete(home, shelf, kept, false);
        assertNull(DBAdapter.getInstance().queryBook(kept.mFile));
        assertTrue(keptFile.exists());
    }
}
