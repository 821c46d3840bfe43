/*
 * Checks the local-file importer's rules by driving it as a user would under Robolectric and then
 * reading its fields, the book database and the files on storage. Each test starts the app through
 * LocalTestSupport and makes a folder of its own under the storage root. It then opens the
 * importer on that folder through openAt, taps rows, menus and dialogs, and checks the result.
 * openAt opens from LocalTestSupport.home, which newFolderAfterStart sets, so each test must call
 * newFolderAfterStart first. Most steps are followed by a short wait so that work the importer
 * posts has run before anything is checked.
 */
package com.torbedor.iReader.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;

import app.common.BookFile;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.local.filelocal.ActivityLocalBook;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The rules the importer's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LocalRulesTest extends ServerTest {
    /** The importer opened on the folder tab at this folder (the folder it remembers). */
    static ActivityLocalBook openAt(File folder) {
        // The importer reopens the folder stored under this key, so writing it before the screen
        // is built makes the folder tab start in the given folder.
        SPHelper.getInstance().setString("LastlocalNewPath", folder.getAbsolutePath());
        ActivityLocalBook importer = LocalTestSupport.openImporter(LocalTestSupport.home);
        // Tab 1 is the folder tab; tab 0 holds the book list, which other tests use through
        // bookListView.
        importer.tabLayout.getTabAt(1).select();
        // The condition never holds, so this only lets 50 ms of posted loading run before the
        // caller looks at the lists.
        AppTestSupport.waitUntil(() -> false, 50);
        return importer;
    }

    @Test
    public void aRememberedFolderThatIsGoneOpensTheStorageRootsAndUpThenCloses() throws Exception {
        // The folder's name ends in a nanoTime suffix, so this deleted path cannot clash with a
        // folder left on storage by an earlier test.
        File gone = LocalTestSupport.newFolderAfterStart("Gone");
        // The folder is removed while its path is still remembered, so the importer is pointed at
        // a path that no longer exists.
        gone.delete();
        ActivityLocalBook importer = openAt(gone);
        // When the path is missing, the importer falls back to the list of storage roots:
        // pathState.selected is set and rootPath is empty.
        assertTrue(importer.pathState.selected);
        assertEquals("", importer.rootPath);
        for (BookFile root : importer.fileList) {
            assertTrue(root.isPending() || root.isNew);
        }
        // The roots list has nothing above it, so going up from there closes the screen instead of
        // moving to another folder.
        importer.backText.performClick();
        assertTrue(importer.isFinishing());
    }

    @Test
    public void thePathTreeListsTheFoldersUpToTheStorageRootWhereUpStops() throws Exception {
        // The inner folder gives the path tree at least two levels under the storage root, so both
        // the current folder and its parent can be checked.
        File folder = LocalTestSupport.newFolderAfterStart("Tree");
        File inner = new File(folder, "inner");
        inner.mkdirs();
        ActivityLocalBook importer = openAt(inner);
        importer.pathText.performClick();
        // The path tree opens in a popup window that may appear later, so the test waits up to 5 s
        // for it.
        AppTestSupport.waitUntil(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000);
        android.widget.ListView tree = LocalTestSupport.find(shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView(), android.widget.ListView.class);
        // The last row of the tree is the current folder and the row before it is that folder's
        // parent.
        app.popup2.LocalPathPopup.PathItem last = (app.popup2.LocalPathPopup.PathItem) tree.getAdapter().getItem(tree.getAdapter().getCount() - 1);
        app.popup2.LocalPathPopup.PathItem before = (app.popup2.LocalPathPopup.PathItem) tree.getAdapter().getItem(tree.getAdapter().getCount() - 2);
        assertEquals(inner.getAbsolutePath(), last.path);
        assertEquals("the tree stops below the storage root", folder.getAbsolutePath(), before.path);

        // Row 0 is the top of the tree; the assertion below shows that tapping it moves the
        // importer to the storage root.
        LocalTestSupport.click(tree, 0);
        // Loading the new folder can take time, so the test waits up to 20 s for addDialog to be
        // cleared.
        AppTestSupport.waitUntil(() -> importer.addDialog == null, 20000);
        assertEquals(new File(com.torbedor.iReader.tools.SDCARD.getStorageDir()), new File(importer.pathState.label));
        // Going up from the storage root opens the roots list and keeps the screen open, unlike
        // going up from the roots list in the first test.
        importer.backText.performClick();
        AppTestSupport.waitUntil(() -> false, 50);
        assertTrue("up from the storage root shows the roots", importer.pathState.selected);
        assertFalse(importer.isFinishing());
    }

    @Test
    public void aFileOnTheShelfCanNeitherBeSelectedNorAddedAgain() throws Exception {
        File folder = LocalTestSupport.newFolderAfterStart("Twice");
        File shelved = LocalTestSupport.write(folder, "shelved.txt", "on the shelf");
        File loose = LocalTestSupport.write(folder, "loose.txt", "not yet");
        File other = LocalTestSupport.write(folder, "other.txt", "nor this");
        // The book is written to the database before the importer opens, so it is already marked
        // as shelved when the folder is first listed.
        LocalTestSupport.putOnShelf(shelved);
        ActivityLocalBook importer = openAt(folder);
        int row = LocalFilesTest.indexOf(importer, shelved.getAbsolutePath());
        View view = LocalTestSupport.row(importer.fileListView, row);
        // A shelved row hides its select box and shows the tvinclude marker instead.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.selectBox).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tvinclude).getVisibility());

        // Selecting one loose file puts the list into selection mode, and only then is the
        // check-all button pressed.
        LocalTestSupport.row(importer.fileListView, LocalFilesTest.indexOf(importer, loose.getAbsolutePath()))
                .findViewById(R.id.selectBox).performClick();
        AppTestSupport.waitUntil(() -> false, 50);
        importer.checkAllButton.performClick();
        AppTestSupport.waitUntil(() -> false, 50);
        // Three files minus one shelved file gives 2: check-all passes over the shelved row.
        assertEquals("all but the shelved file", 2, importer.fileSelectedCount);
        assertTrue(importer.fileList.get(LocalFilesTest.indexOf(importer, other.getAbsolutePath())).selected);
        assertFalse(importer.fileList.get(row).selected);

        // The long-press menu of the shelved row still offers "add to shelf", but that entry is
        // disabled.
        LocalTestSupport.longClick(importer.fileListView, row);
        View add = LocalTestSupport.findText(shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView(), importer.getString(R.string.file_add_to_shelf));
        assertFalse(add.isEnabled());
    }

    @Test
    public void deletingAFileAsksFirstAndTakesItOffTheShelf() throws Exception {
        File folder = LocalTestSupport.newFolderAfterStart("Remove");
        File file = LocalTestSupport.write(folder, "doomed.txt", "doomed");
        LocalTestSupport.putOnShelf(file);
        ActivityLocalBook importer = openAt(folder);
        int row = LocalFilesTest.indexOf(importer, file.getAbsolutePath());

        LocalTestSupport.longClick(importer.fileListView, row);
        // Cancel in the confirm dialog must leave both the file and its database record untouched.
        LocalTestSupport.clickInLatestPopup(importer.getString(R.string.public_remove));
        LocalTestSupport.clickInLatestDialog("Cancel");
        // This waits 300 ms so that any deletion would already have happened before the file and
        // the record are checked.
        AppTestSupport.waitUntil(() -> false, 300);
        assertTrue(file.exists());
        assertNotNull(DBAdapter.getInstance().queryBook(file.getAbsolutePath()));

        LocalTestSupport.longClick(importer.fileListView, row);
        LocalTestSupport.clickInLatestPopup(importer.getString(R.string.public_remove));
        LocalTestSupport.clickInLatestDialog("OK");
        // Once deletion is confirmed, the row disappears asynchronously, so the test polls for up
        // to 20 s.
        assertTrue(AppTestSupport.waitUntil(() -> LocalFilesTest.indexOf(importer, file.getAbsolutePath()) < 0, 20000));
        assertFalse(file.exists());
        assertNull(DBAdapter.getInstance().queryBook(file.getAbsolutePath()));
        // The book must also drop out of the second lookup, LocalFilesTest.find, which again may
        // take up to 20 s.
        assertTrue(AppTestSupport.waitUntil(() -> LocalFilesTest.find(importer, file) == null, 20000));
    }

    @Test
    public void aBookTheReaderPutOnTheShelfIsMarkedInBothTabsOnReturn() throws Exception {
        File folder = LocalTestSupport.newFolderAfterStart("Return");
        File file = LocalTestSupport.write(folder, "read.txt", "read me");
        ActivityLocalBook importer = openAt(folder);
        // Switching to tab 0 shows the book list, and tapping a row there starts another activity,
        // the reader.
        importer.tabLayout.getTabAt(0).select();
        LocalTestSupport.click(importer.bookListView, LocalFilesTest.bookRow(importer, file));
        assertNotNull(shadowOf(importer).getNextStartedActivity());

        // Pausing and resuming the importer around putOnShelf is like shelving the book in the
        // reader and coming back to the importer.
        LocalTestSupport.importerController.pause();
        LocalTestSupport.putOnShelf(file);
        LocalTestSupport.importerController.resume();
        // After resume, the book is marked in both places: inShelf on the book-list entry and
        // isChecked on the folder-list entry.
        assertTrue(LocalFilesTest.find(importer, file).inShelf);
        assertTrue(importer.fileList.get(LocalFilesTest.indexOf(importer, file.getAbsolutePath())).isChecked);
    }

    @Test
    public void backLeavesTheSelectionBeforeItClosesTheScreen() throws Exception {
        File folder = LocalTestSupport.newFolderAfterStart("Back");
        File file = LocalTestSupport.write(folder, "pick.txt", "pick");
        ActivityLocalBook importer = openAt(folder);
        LocalTestSupport.row(importer.fileListView, LocalFilesTest.indexOf(importer, file.getAbsolutePath()))
                .findViewById(R.id.selectBox).performClick();
        AppTestSupport.waitUntil(() -> false, 50);
        assertTrue(importer.multiSelectMode);

        // The first Back press only leaves selection mode and clears each selected row; the screen
        // stays open.
        importer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppTestSupport.waitUntil(() -> false, 50);
        assertFalse(importer.isFinishing());
        assertFalse(importer.multiSelectMode);
        assertFalse(importer.fileList.get(LocalFilesTest.indexOf(importer, file.getAbsolutePath())).selected);
        // With nothing selected, the second Back press closes the screen.
        importer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(importer.isFinishing());
    }

    @Test
    public void searchMatchesPartOfTheNameInAnyCaseAndNothingElse() throws Exception {
        File folder = LocalTestSupport.newFolderAfterStart("Search");
        File file = LocalTestSupport.write(folder, "MoonRiver.txt", "moon");
        // Search is opened from the importer at its default start, not through openAt.
        ActivityLocalBook importer = LocalTestSupport.openImporter(LocalTestSupport.home);
        importer.findViewById(R.id.title_search_icon).performClick();
        // "onri" appears in "MoonRiver.txt" only when case is ignored ("onRi"), so the single hit
        // shows that matching is case-insensitive and works on part of the name.
        importer.searchDialog.searchEdit.setText("onri");
        assertEquals(1, importer.searchDialog.resultAdapter.getCount());
        assertEquals(file.getAbsolutePath(), importer.searchDialog.resultAdapter.getItem(0).path);
        // When nothing matches, the result list is empty and the add button is disabled.
        importer.searchDialog.searchEdit.setText("no such book anywhere");
        assertEquals(0, importer.searchDialog.resultAdapter.getCount());
        assertFalse(importer.searchDialog.addButton.isEnabled());
    }
}
