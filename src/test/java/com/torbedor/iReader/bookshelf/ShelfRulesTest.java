/*
 * Robolectric tests of shelf behaviour. Each test writes a file into a new folder, puts a book on
 * the shelf through LocalTestSupport and refreshes the grid with BookshelfTest.pullDown. It then
 * drives taps and long clicks and checks started activities, toasts, the database and
 * ShelfManager's edit state. Each test calls LocalTestSupport.newFolderAfterStart first and then
 * reads the started HomeActivity from LocalTestSupport.home. AppTestSupport.waitUntil either polls
 * a condition or, given one that is never true, just waits a fixed time for background work.
 */
package com.torbedor.iReader.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import app.bookshelf.adapter.ShelfManager;

import bookshelf.BookshelfEditState;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.bookshelf.Class.ClassLayout;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.home.fragment.HomeBookShelfFragment;
import com.torbedor.iReader.local.LocalFilesTest;
import com.torbedor.iReader.local.LocalTestSupport;
import com.torbedor.iReader.local.filelocal.ActivityLocalBook;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The rules the shelf's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ShelfRulesTest extends ServerTest {
    /**
     * The add cell is the grid's last slot; tapped in normal mode it starts ActivityLocalBook, but
     * after a long click has switched the shelf to edit mode the same tap starts nothing.
     */
    @Test
    public void theAddCellOpensTheImporterOnlyOutsideTheEditMode() throws Exception {
        File folder = LocalTestSupport.newFolderAfterStart("Plus");
        HomeActivity home = LocalTestSupport.home;
        HomeBookShelfFragment shelf = BookshelfTest.shelf(home);
        BookItem book = LocalTestSupport.putOnShelf(LocalTestSupport.write(folder, "plus.txt", "plus"));
        BookshelfTest.pullDown(shelf);
        // The add cell is taken as the adapter's last index, while the book's own position is
        // always looked up by id through slot().
        int plus = shelf.gridAdapter.getCount() - 1;

        LocalTestSupport.click(shelf.gridShelf, plus);
        // getNextStartedActivity takes the intent off Robolectric's queue, so the later null check
        // sees only what the edit-mode tap started.
        Intent importer = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityLocalBook.class.getName(), importer.getComponent().getClassName());

        // A long click on the book's slot enters edit mode; slot with a null third argument finds
        // the grid position from the book's id.
        LocalTestSupport.longClick(shelf.gridShelf, BookshelfTest.slot(shelf, book.mID, null));
        LocalTestSupport.click(shelf.gridShelf, plus);
        assertNull(shadowOf(home).getNextStartedActivity());
        // Finishing the edit must bring the shared ShelfManager back to Normal, leaving the
        // singleton out of edit mode.
        home.findViewById(R.id.tvRightFinish).performClick();
        assertEquals(BookshelfEditState.EditMode.Normal, ShelfManager.getInstance().getEditMode());
    }

    /**
     * The book is saved to the shelf and only then is its file deleted, so the shelf still lists
     * it but the tap must show the open-fail toast and start no reader.
     */
    @Test
    public void aBookWhoseFileIsGoneIsNotOpened() throws Exception {
        File folder = LocalTestSupport.newFolderAfterStart("Lost");
        HomeActivity home = LocalTestSupport.home;
        HomeBookShelfFragment shelf = BookshelfTest.shelf(home);
        File file = LocalTestSupport.write(folder, "lost.txt", "lost");
        BookItem book = LocalTestSupport.putOnShelf(file);
        file.delete();
        BookshelfTest.pullDown(shelf);

        LocalTestSupport.click(shelf.gridShelf, BookshelfTest.slot(shelf, book.mID, null));
        // A condition that is never true makes waitUntil wait the full 100 ms, giving the open
        // attempt time to finish before the checks.
        AppTestSupport.waitUntil(() -> false, 100);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.tip_openbook_fail), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Cancelling the delete confirmation must leave the book in the database and on the grid, with
     * the selection still at one book and edit mode still on.
     */
    @Test
    public void cancellingTheDeleteKeepsTheBook() throws Exception {
        File folder = LocalTestSupport.newFolderAfterStart("Keep");
        HomeActivity home = LocalTestSupport.home;
        HomeBookShelfFragment shelf = BookshelfTest.shelf(home);
        BookItem book = LocalTestSupport.putOnShelf(LocalTestSupport.write(folder, "keep.txt", "keep"));
        BookshelfTest.pullDown(shelf);

        LocalTestSupport.longClick(shelf.gridShelf, BookshelfTest.slot(shelf, book.mID, null));
        // The header delete icon acts on the book selected by the long click and shows an
        // AlertDialog whose negative button cancels.
        home.findViewById(R.id.bookshelf_head_delete_icon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The 300 ms wait gives any delete that had started time to show in the checks below.
        AppTestSupport.waitUntil(() -> false, 300);
        assertNotNull(DBAdapter.getInstance().queryBook(book.mFile));
        assertTrue(BookshelfTest.slot(shelf, book.mID, null) >= 0);
        assertEquals(1, ShelfManager.getInstance().getSelectedCount());
        // Edit mode is closed at the end so ShelfManager is not left in edit state.
        home.findViewById(R.id.tvRightFinish).performClick();
    }

    /**
     * A new category name is accepted once; the same name again gives the already-exists toast,
     * two spaces give the empty-name toast, and neither adds a row.
     */
    @Test
    public void aCategoryNameMustBeNewAndNotEmpty() throws Exception {
        LocalTestSupport.newFolderAfterStart("Names");
        HomeActivity home = LocalTestSupport.home;
        HomeBookShelfFragment shelf = BookshelfTest.shelf(home);
        // The nanoTime suffix keeps the name from matching a category that is already present.
        String name = "Essays" + System.nanoTime();
        ClassLayout layout = BookshelfTest.openCategories(home, shelf);
        ((android.view.View) layout.addLabel.getParent()).performClick();
        // The add label's parent view is clicked to open a new entry, then finishEdit completes
        // layout.editItem with the name.
        BookshelfTest.finishEdit(layout.editItem, name);
        // The row count after the accepted name is the baseline that both rejected names must
        // leave unchanged.
        int rows = layout.body.getChildCount();

        ((android.view.View) layout.addLabel.getParent()).performClick();
        BookshelfTest.finishEdit(layout.editItem, name);
        assertEquals(home.getString(R.string.Bookshelf_class_exsit), ShadowToast.getTextOfLatestToast());
        ((android.view.View) layout.addLabel.getParent()).performClick();
        // A name of only spaces gets the same toast as an empty one.
        BookshelfTest.finishEdit(layout.editItem, "  ");
        assertEquals(home.getString(R.string.Bookshelf_class_null), ShadowToast.getTextOfLatestToast());
        assertEquals(rows, layout.body.getChildCount());
    }

    /**
     * A file added from the importer while home is paused must appear on the shelf once home
     * resumes, with no pull-down refresh.
     */
    @Test
    public void aFileImportedFromTheShelfShowsOnItOnReturn() throws Exception {
        File folder = LocalTestSupport.newFolderAfterStart("Return");
        HomeActivity home = LocalTestSupport.home;
        HomeBookShelfFragment shelf = BookshelfTest.shelf(home);
        File file = LocalTestSupport.write(folder, "fresh.txt", "fresh");
        // LastlocalNewPath makes the importer's folder tab open in this folder, so the new file is
        // listed there.
        SPHelper.getInstance().setString("LastlocalNewPath", folder.getAbsolutePath());
        LocalTestSupport.homeController.pause();
        ActivityLocalBook importer = LocalTestSupport.openImporter(home);
        // Tab 1 is the folder browser with fileListView; its long-click popup offers the
        // add-to-shelf action.
        importer.tabLayout.getTabAt(1).select();
        LocalTestSupport.longClick(importer.fileListView, LocalFilesTest.indexOf(importer, file.getAbsolutePath()));
        LocalTestSupport.clickInLatestPopup(importer.getString(R.string.file_add_to_shelf));
        // The add finishes in the background, so the test polls the database for up to 20 seconds
        // and asserts that the wait succeeded.
        assertTrue(AppTestSupport.waitUntil(() -> DBAdapter.getInstance().queryBook(file.getAbsolutePath()) != null, 20000));
        // The importer goes through pause, stop and destroy before home resumes, the lifecycle
        // order of returning from it.
        LocalTestSupport.importerController.pause().stop().destroy();

        // Resuming home must put the book on the grid; slot finds it by the id of the record just
        // saved.
        LocalTestSupport.homeController.resume();
        BookItem book = DBAdapter.getInstance().queryBook(file.getAbsolutePath());
        assertTrue(BookshelfTest.slot(shelf, book.mID, null) >= 0);
    }
}
