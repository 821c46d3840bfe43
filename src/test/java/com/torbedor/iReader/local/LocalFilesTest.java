/*
 * Robolectric tests of ActivityLocalBook, the importer opened from home, and both of its tabs. Tab
 * 0 lists the books a storage scan found (bookList, bookAdapter, bookListView), and tab 1 browses
 * folders (fileAdapter, fileListView, pathState). Each test writes files into a new folder through
 * LocalTestSupport, opens the importer and finds rows by absolute path with the static helpers
 * here. Loading a folder, adding to the shelf and deleting finish in the background, so the tests
 * poll with AppTestSupport.waitUntil and assert the result. A never-true condition serves as a
 * short fixed delay for posted UI work. Setting LastlocalNewPath beforehand makes the folder tab
 * open in the test's folder.
 */
package com.torbedor.iReader.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.bookshelf2.BookRecord;
import app.common.BookFile;
import app.filebrowser.FileStorageUtil;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.local.filelocal.ActivityLocalBook;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_HTML;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.SDCARD;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

/** The importer (ActivityLocalBook), opened from the shelf: its folder and smart-import tabs, sort and index, acts on files, opening them. */
@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest extends ServerTest {
    // ---- The importer's folder tab, from the shelf's add icon.

    public static int indexOf(ActivityLocalBook importer, String path) {
        // Scans the folder adapter in order and returns the first item that is not pending and has
        // exactly this path; -1 when none matches, which callers use as an absence check.
        ArrayList<BookFile> items = importer.fileAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isPending() && items.get(i).getPath().equals(path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Taps a folder-list row, then waits up to 20 seconds for addDialog to be null before the next
     * step reads the list.
     */
    static void tapAndWait(ActivityLocalBook importer, int position) {
        LocalTestSupport.click(importer.fileListView, position);
        AppTestSupport.waitUntil(() -> importer.addDialog == null, 20000);
    }

    /** Up to the storage roots, down into a folder, add a file to the shelf; the folder is kept. */
    @Test
    public void browseFromRootsAndAddAFileToTheShelf() throws Exception {
        // Home is started here before the folder is made, unlike the tests that use
        // newFolderAfterStart.
        HomeActivity home = LocalTestSupport.startHome();
        File folder = LocalTestSupport.newFolder("Browse");
        File alpha = LocalTestSupport.write(folder, "alpha.txt", "alpha text");
        // A jpg in the same folder must not be listed, checked below by indexOf returning -1.
        LocalTestSupport.write(folder, "cover.jpg", "not a book");
        ActivityLocalBook importer = LocalTestSupport.openImporter(home);

        // Selecting tab 1 shows the folder browser; the 100 ms wait lets the switch settle before
        // currentTab is checked.
        importer.tabLayout.getTabAt(1).select();
        AppTestSupport.waitUntil(() -> false, 100);
        assertEquals(1, importer.currentTab);
        // Presses up at most eight times, stopping once pathState.selected shows the storage
        // roots; the cap ends the loop even if the roots are never reached, and the assert after
        // it catches that.
        for (int up = 0; up < 8 && !importer.pathState.selected; up++) {
            importer.backText.performClick();
            AppTestSupport.waitUntil(() -> importer.addDialog == null, 20000);
        }
        assertTrue("up leads to the storage roots", importer.pathState.selected);
        // The storage root is tapped by its absolute path and then the test folder inside it, so
        // the folder must be listed directly under SDCARD.getStorageDir().
        String root = new File(SDCARD.getStorageDir()).getAbsolutePath();
        tapAndWait(importer, indexOf(importer, root));
        tapAndWait(importer, indexOf(importer, folder.getAbsolutePath()));
        assertEquals(folder.getAbsolutePath(), importer.pathState.label);
        assertEquals(-1, indexOf(importer, new File(folder, "cover.jpg").getAbsolutePath()));

        int row = indexOf(importer, alpha.getAbsolutePath());
        // Ticking the row's select box must show the bottom bar that holds the add button.
        LocalTestSupport.row(importer.fileListView, row).findViewById(R.id.selectBox).performClick();
        AppTestSupport.waitUntil(() -> false, 50);
        assertEquals(View.VISIBLE, importer.findViewById(R.id.search_edit_bottom_content).getVisibility());
        importer.addButton.performClick();
        // The add finishes in the background; the test waits for the database record and then for
        // addDialog to clear before fetching the row again.
        assertTrue(AppTestSupport.waitUntil(() -> DBAdapter.getInstance().queryBook(alpha.getAbsolutePath()) != null, 20000));
        AppTestSupport.waitUntil(() -> importer.addDialog == null, 20000);
        View shown = LocalTestSupport.row(importer.fileListView, row);
        // The refetched row must show tvinclude for a file now on the shelf, and the add must have
        // ended multi-select mode.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.tvinclude).getVisibility());
        assertFalse(importer.multiSelectMode);

        // Back with a null event finishes the importer and stores the current folder as
        // LastlocalNewPath; a new importer then opens in that folder with alpha listed.
        importer.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(importer.isFinishing());
        assertEquals(folder.getAbsolutePath(), SPHelper.getInstance().getString("LastlocalNewPath", ""));
        ActivityLocalBook again = LocalTestSupport.openImporter(home);
        assertNotNull(again.fileList);
        assertEquals(folder.getAbsolutePath(), again.pathState.label);
        assertTrue(indexOf(again, alpha.getAbsolutePath()) >= 0);
    }

    // ---- The importer's smart-import tab scans the device and searches the books found.

    static BookRecord find(ActivityLocalBook importer, File file) {
        // Returns the scanned record that is not a header and whose path equals the file's
        // absolute path, or null, which tests use to check that a file was left out.
        for (BookRecord book : importer.bookList) {
            if (!book.isHeader() && book.path.equals(file.getAbsolutePath())) {
                return book;
            }
        }
        return null;
    }

    /**
     * Tab 0 is open by default, and its scan finds a txt two folders down and an epub but not a
     * jpg. Searching for gamm lists one result, and adding it marks the scan record inShelf and
     * clears the dialog's selection.
     */
    @Test
    public void scanFindsBooksInSubfoldersAndSearchAddsOne() throws Exception {
        HomeActivity home = LocalTestSupport.startHome();
        File folder = LocalTestSupport.newFolder("Scan");
        // The nested deep/er folder checks that the scan reaches below the first level.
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
        // A visible list with the loading text INVISIBLE shows the scan has finished before the
        // checks below.
        assertEquals(View.INVISIBLE, importer.loadingText.getVisibility());

        importer.findViewById(R.id.title_search_icon).performClick();
        assertNotNull(importer.searchDialog);
        // Setting the text filters the results at once; the partial gamm matches only gamma.txt.
        importer.searchDialog.searchEdit.setText("gamm");
        assertEquals(1, importer.searchDialog.resultAdapter.getCount());
        LocalTestSupport.row(importer.searchDialog.resultList, 0).findViewById(R.id.selectBox).performClick();
        AppTestSupport.waitUntil(() -> false, 50);
        assertTrue(importer.searchDialog.addButton.isEnabled());
        importer.searchDialog.addButton.performClick();
        // The book is marked on the import thread; the dialog's selection is counted again after, on the main one.
        assertTrue(AppTestSupport.waitUntil(() -> find(importer, gamma).inShelf
                && importer.searchDialog.resultAdapter.totalSelected == 0, 20000));
        // The database record is checked separately from the inShelf flag on the scan record.
        assertNotNull(DBAdapter.getInstance().queryBook(gamma.getAbsolutePath()));
    }

    // ---- The sort menu and the letter index of the scanned book list.

    static void sortBy(ActivityLocalBook importer, int label) {
        // Opens the sort menu, gives it 50 ms to show, then clicks the dialog entry whose text is
        // the given string resource.
        importer.findViewById(R.id.title_sort_icon).performClick();
        AppTestSupport.waitUntil(() -> false, 50);
        LocalTestSupport.clickInLatestDialogList(importer.getString(label));
    }

    /**
     * Sorting by size lists records largest first with no header rows and saves index 3 as
     * fileSortTypeIndex. Sorting by name orders records A to Z by pinyin under letter headers.
     * Tapping a header opens a letter grid whose Z cell scrolls the list to the Z header.
     */
    @Test
    public void sortBySizeThenByNameWithLetterIndex() throws Exception {
        File folder = LocalTestSupport.newFolderAfterStart("Sort");
        // Each of the thirty files repeats the five-character word i times, so sizes run from 50
        // bytes for zulu10 to 195 bytes for zulu39.
        for (int i = 10; i < 40; i++) {
            LocalTestSupport.write(folder, "zulu" + i + ".txt", "zulu ".repeat(i));
        }
        // At one byte, mike.epub must come after every zulu file in the size order.
        LocalTestSupport.write(folder, "mike.epub", "m");
        ActivityLocalBook importer = LocalTestSupport.openImporter(LocalTestSupport.home);

        sortBy(importer, R.string.sort_by_size);
        assertEquals(3, SPHelper.getInstance().getInt("fileSortTypeIndex", 0));
        ArrayList<BookRecord> books = importer.bookAdapter.getItems();
        // Each record from index 1 is compared with the one before: none may be a header, and
        // sizes must never rise.
        for (int i = 1; i < books.size(); i++) {
            assertFalse(books.get(i).isHeader());
            assertTrue("largest first", books.get(i - 1).size >= books.get(i).size);
        }

        sortBy(importer, R.string.sort_by_name);
        // The name sort shows as sort type 1 on the list view.
        assertEquals(1, importer.bookListView.getSortType());
        // zHeader stays -1 until the Z header is passed, so a record starting with Z that comes
        // before its header fails the check inside the loop.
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
            // Starting from an empty string lets the first record pass; each later pinyin must not
            // sort before the previous one, ignoring case.
            assertTrue("A to Z", last.compareToIgnoreCase(book.pinyin) <= 0);
            last = book.pinyin;
            char letter = Character.toUpperCase(book.pinyin.charAt(0));
            assertTrue(zHeader >= 0 || letter != 'Z');
        }
        assertTrue(zHeader >= 0);

        // Position 0 is expected to be a header, and tapping it must open bookDirectoryDialog.
        LocalTestSupport.click(importer.bookListView, 0);
        assertNotNull("a header opens the letter index", importer.bookDirectoryDialog);
        // The Z cell's grid position is found by its label in indexLabels; tapping it must close
        // the dialog and, within 5 seconds, leave the Z header as the first visible row.
        int zCell = java.util.Arrays.asList(importer.bookDirectoryDialog.getLetterAdapter().indexLabels).indexOf("Z");
        LocalTestSupport.click(importer.bookDirectoryDialog.grid, zCell);
        assertFalse(importer.bookDirectoryDialog != null && importer.bookDirectoryDialog.isShowing());
        // A final copy of zHeader is needed because the lambda can capture only effectively final
        // locals.
        final int target = zHeader;
        assertTrue("the list goes to the Z header",
                AppTestSupport.waitUntil(() -> importer.bookListView.getFirstVisiblePosition() == target, 5000));
    }

    /** The header row a book is listed under. */
    static char headerOf(ArrayList<BookRecord> books, File file) {
        // Walks the list, keeping the indexChar of the latest header, and returns it at the file's
        // record; throws if the file is absent, so a missing file fails the test with its path.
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

    /**
     * Sorting by time groups a file written now under TYPE_DAY and one dated 40 days back under
     * TYPE_OLDER, lists the newer first, and labels the older group after_month.
     */
    @Test
    public void sortByTimeGroupsTheNewestFirstUnderTheirAge() throws Exception {
        // The host's clock shows the real date, as a device's does (its days decide the groups).
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        File folder = LocalTestSupport.newFolderAfterStart("Age");
        File fresh = LocalTestSupport.write(folder, "fresh.txt", "fresh");
        File old = LocalTestSupport.write(folder, "old.txt", "old");
        // 40 × 24 × 3600 × 1000 = 3,456,000,000 ms; the 40L keeps it in long, since the product
        // exceeds int's 2,147,483,647.
        old.setLastModified(System.currentTimeMillis() - 40L * 24 * 3600 * 1000);
        ActivityLocalBook importer = LocalTestSupport.openImporter(LocalTestSupport.home);

        // Picking size first means the time pick that follows switches from a known other sort.
        sortBy(importer, R.string.sort_by_size);
        sortBy(importer, R.string.sort_by_time);
        ArrayList<BookRecord> books = importer.bookAdapter.getItems();
        assertEquals(FileStorageUtil.TYPE_DAY, headerOf(books, fresh));
        assertEquals(FileStorageUtil.TYPE_OLDER, headerOf(books, old));
        assertTrue(books.indexOf(LocalFilesTest.find(importer, fresh)) < books.indexOf(LocalFilesTest.find(importer, old)));
        // The row just above the old file's record is its group header, whose label text must read
        // after_month.
        assertEquals(importer.getString(R.string.after_month), ((android.widget.TextView) LocalTestSupport.row(importer.bookListView,
                books.indexOf(LocalFilesTest.find(importer, old)) - 1).findViewById(R.id.file_list_label_text)).getText().toString());
    }

    // ---- Add, share and delete from both tabs of the importer, which stay in step.

    static int bookRow(ActivityLocalBook importer, File file) {
        // Returns the file's position in the scan adapter, or -1; unlike find it gives a row
        // position rather than the record, and it does not skip headers.
        for (int i = 0; i < importer.bookAdapter.getCount(); i++) {
            if (file.getAbsolutePath().equals(importer.bookAdapter.getItem(i).path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adding from the folder tab marks the file inShelf on the scan tab too, and sharing from the
     * scan tab opens a chooser with the file's URI. Deleting from the scan tab removes the file
     * from disk and from both lists and ends selection.
     */
    @Test
    public void addShareAndDeleteKeepBothTabsInStep() throws Exception {
        File folder = LocalTestSupport.newFolderAfterStart("Act");
        File one = LocalTestSupport.write(folder, "one.txt", "one");
        File two = LocalTestSupport.write(folder, "two.txt", "two");
        SPHelper.getInstance().setString("LastlocalNewPath", folder.getAbsolutePath());
        ActivityLocalBook importer = LocalTestSupport.openImporter(LocalTestSupport.home);

        // Folder tab, item menu: add to shelf; the scan tab's twin is marked too.
        importer.tabLayout.getTabAt(1).select();
        // The add is started from the long-click popup on the folder-list row of one.txt.
        LocalTestSupport.longClick(importer.fileListView, LocalFilesTest.indexOf(importer, one.getAbsolutePath()));
        LocalTestSupport.clickInLatestPopup(importer.getString(R.string.file_add_to_shelf));
        // The test polls the database for the add, then checks inShelf on the scan record at once,
        // so both tabs must be updated by the time the book is saved.
        assertTrue(AppTestSupport.waitUntil(() -> DBAdapter.getInstance().queryBook(one.getAbsolutePath()) != null, 20000));
        assertTrue(LocalFilesTest.find(importer, one).inShelf);

        // Scan tab, item menu: share offers the file to other apps.
        importer.tabLayout.getTabAt(0).select();
        LocalTestSupport.longClick(importer.bookListView, bookRow(importer, two));
        LocalTestSupport.clickInLatestPopup(importer.getString(R.string.public_share));
        // The share is a chooser; the real intent is read from EXTRA_INTENT, and its stream must
        // be the file URI.
        Intent chooser = AppTestSupport.nextStarted(importer);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(two), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Scan tab, selected and deleted after the confirmation: gone from disk and both tabs.
        LocalTestSupport.row(importer.bookListView, bookRow(importer, two)).findViewById(R.id.selectBox).performClick();
        AppTestSupport.waitUntil(() -> false, 50);
        // Ticking one box must give a selected count of 1 before the delete.
        assertEquals(1, importer.bookSelectedCount);
        importer.deleteButton.performClick();
        AppTestSupport.waitUntil(() -> false, 50);
        // OK confirms the delete, which finishes in the background, so the test polls until the
        // file is off disk and gone from the folder list.
        LocalTestSupport.clickInLatestDialog("OK");
        assertTrue(AppTestSupport.waitUntil(() -> !two.exists() && LocalFilesTest.indexOf(importer, two.getAbsolutePath()) < 0, 20000));
        assertNull(LocalFilesTest.find(importer, two));
        // After the delete the selection count is back to 0 and multi-select is off, while the
        // added one.txt is still listed.
        assertEquals(0, importer.bookSelectedCount);
        assertFalse(importer.multiSelectMode);
        assertNotNull(LocalFilesTest.find(importer, one));
    }

    // ---- A tapped file opens in the reader its type needs; PDF and office files ask for their plugin.

    static Intent tapBook(ActivityLocalBook importer, File file) {
        // Clicks the file's scan-tab row and returns the next started intent, or null when the tap
        // started no activity.
        LocalTestSupport.click(importer.bookListView, LocalFilesTest.bookRow(importer, file));
        return shadowOf(importer).getNextStartedActivity();
    }

    /** A dialog shown so far with this message. */
    static android.app.Dialog dialogWith(int message) {
        // Searches every dialog shown so far, not only the latest, and returns the first whose
        // decor view holds the message text, or null.
        String text = org.robolectric.RuntimeEnvironment.getApplication().getString(message);
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (LocalTestSupport.findText(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * A txt opens the TXT reader and a chm the HTML reader, each given the path as FilePath. A pdf
     * or docx starts no activity and shows its plugin download prompt instead, and the pdf is
     * still added to the shelf.
     */
    @Test
    public void eachTypeOpensInItsReaderOrAsksForItsPlugin() throws Exception {
        File folder = LocalTestSupport.newFolderAfterStart("Open");
        File txt = LocalTestSupport.write(folder, "story.txt", "story");
        File chm = LocalTestSupport.write(folder, "manual.chm", "chm");
        File pdf = LocalTestSupport.write(folder, "paper.pdf", "%PDF-1.4");
        File doc = LocalTestSupport.write(folder, "letter.docx", "docx");
        SPHelper.getInstance().setString("LastlocalNewPath", folder.getAbsolutePath());
        ActivityLocalBook importer = LocalTestSupport.openImporter(LocalTestSupport.home);

        Intent reader = tapBook(importer, txt);
        assertEquals(Activity_BookBrowser_TXT.class.getName(), reader.getComponent().getClassName());
        assertEquals(txt.getAbsolutePath(), reader.getStringExtra("FilePath"));
        // An open from the scan tab sets pendingBookAdd; an open from the folder tab sets
        // pendingFileAdd, checked at the end.
        assertTrue(importer.pendingBookAdd);

        reader = tapBook(importer, chm);
        assertEquals(Activity_BookBrowser_HTML.class.getName(), reader.getComponent().getClassName());
        assertEquals(chm.getAbsolutePath(), reader.getStringExtra("FilePath"));

        assertNull("no PDF reader without its plugin", tapBook(importer, pdf));
        // The 100 ms wait lets the prompt be shown before dialogWith looks for it.
        AppTestSupport.waitUntil(() -> false, 100);
        assertNotNull(dialogWith(R.string.tanks_tip_confirm_download_pdf));
        assertTrue("the PDF is put on the shelf", AppTestSupport.waitUntil(
                () -> DBAdapter.getInstance().queryBook(pdf.getAbsolutePath()) != null, 20000));

        assertNull("no office reader without its plugin", tapBook(importer, doc));
        AppTestSupport.waitUntil(() -> false, 100);
        assertNotNull(dialogWith(R.string.tip_confirm_download_office));

        // Tab 1 opens the same txt from the folder list, which must start the TXT reader as well.
        importer.tabLayout.getTabAt(1).select();
        LocalTestSupport.click(importer.fileListView, LocalFilesTest.indexOf(importer, txt.getAbsolutePath()));
        reader = shadowOf(importer).getNextStartedActivity();
        assertEquals(Activity_BookBrowser_TXT.class.getName(), reader.getComponent().getClassName());
        assertTrue(importer.pendingFileAdd);
    }
}
