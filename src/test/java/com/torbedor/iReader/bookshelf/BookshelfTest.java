/*
 * Exercises the shelf tab of the home screen end to end under Robolectric. Books are written as
 * files and added to the database, then the test drives taps, long presses, dialogs and the pull
 * gesture. It reads the grid adapter, ShelfManager's selection and DBAdapter to check the result.
 * Static helpers find a book's or folder's grid slot, simulate a pull, open the categories panel
 * and edit its rows, and later tests reuse them. Much of the work finishes later, so assertions
 * poll with AppTestSupport.waitUntil for up to 20 seconds. The cloud tests reach the server
 * through the app and also directly over HTTP with the account's session id.
 */
package com.torbedor.iReader.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import app.bookshelf.ClassManager;
import app.bookshelf.adapter.BookshelfCursorData;
import app.bookshelf.adapter.ShelfManager;
import app.bookshelf.adapter.ShelfSlot;
import app.common.FileHeader;

import account.AutoLoginManager;

import bookshelf.BookshelfEditState;

import cloudmodel.CloudBook;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.bookshelf.Class.ClassLayout;
import com.torbedor.iReader.bookshelf.ui.bookDetail.BookDetailFrameLayout;
import com.torbedor.iReader.bookshelf.ui.bookDetail.BookDetailPagerAdapter;
import com.torbedor.iReader.cloud3.ui.ActivityCloud;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.home.fragment.HomeBookShelfFragment;
import com.torbedor.iReader.local.LocalFilesTest;
import com.torbedor.iReader.local.LocalTestSupport;
import com.torbedor.iReader.local.filelocal.ActivityLocalBook;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The shelf tab (HomeBookShelfFragment): grid and folders, delete, categories, cloud shelf, book info. */
@RunWith(RobolectricTestRunner.class)
public class BookshelfTest extends ServerTest {
    // ---- The shelf tab's grid: books from the database, pull to refresh, open, move into a folder.

    static HomeBookShelfFragment shelf(HomeActivity home) {
        // The shelf tests rely on the home screen's current fragment being the shelf tab; the cast
        // throws otherwise.
        return (HomeBookShelfFragment) home.currentFragment;
    }

    /** The grid position of the book (type book) or folder (by name), or -1. */
    static int slot(HomeBookShelfFragment shelf, long bookId, String folder) {
        // A linear scan of the adapter's current data, so the answer reflects only what the grid
        // has loaded; a book added to the database stays at -1 until the shelf reloads.
        BookshelfCursorData data = shelf.gridAdapter.getDataSet();
        for (int i = 0; i < data.getCount(); i++) {
            ShelfSlot slot = data.getItem(i);
            // A null folder means look for a book by id; otherwise look for a folder by name and
            // ignore bookId, which is why callers pass 0 for folders.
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
        // Moves run from y 80 to 1400 in steps of 60, which is 23 events, each with event time t
        // plus y. The finger drags 1350 pixels down from the press at y 50 before it is released
        // at t plus 1500.
        shelf.binding.pullLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 50, 0));
        for (int y = 80; y <= 1400; y += 60) {
            shelf.binding.pullLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        shelf.binding.pullLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 200, 1400, 0));
        // A condition that is never true turns waitUntil into a plain 300 millisecond pause, which
        // gives the refresh started by the release time to run.
        AppTestSupport.waitUntil(() -> false, 300);
    }

    @Test
    public void pullShowsNewBooksWhichOpenAndMoveIntoANewFolder() throws Exception {
        File folder = LocalTestSupport.newFolderAfterStart("Shelf");
        HomeActivity home = LocalTestSupport.home;
        HomeBookShelfFragment shelf = shelf(home);
        BookItem north = LocalTestSupport.putOnShelf(LocalTestSupport.write(folder, "north.txt", "north"));
        BookItem south = LocalTestSupport.putOnShelf(LocalTestSupport.write(folder, "south.txt", "south"));

        // Before the pull the new books are absent, so the grid shows them only after a refresh.
        assertEquals(-1, slot(shelf, north.mID, null));
        pullDown(shelf);
        int northCell = slot(shelf, north.mID, null);
        assertTrue("the pulled shelf shows the new books", northCell >= 0 && slot(shelf, south.mID, null) >= 0);

        LocalTestSupport.click(shelf.gridShelf, northCell);
        // Tapping a book cell must request the TXT reader with the book's path in the FilePath
        // extra.
        Intent reader = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_BookBrowser_TXT.class.getName(), reader.getComponent().getClassName());
        assertEquals(north.mFile, reader.getStringExtra("FilePath"));

        // A long press enters selection with north selected, after which a plain tap adds south,
        // giving two selected.
        LocalTestSupport.longClick(shelf.gridShelf, northCell);
        LocalTestSupport.click(shelf.gridShelf, slot(shelf, south.mID, null));
        assertEquals(2, ShelfManager.getInstance().getSelectedCount());
        home.findViewById(R.id.bookshelf_head_moveto_icon).performClick();
        GridView folders = LocalTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        // The last cell of the move-to grid is used as the new-folder entry, which then asks for a
        // name in an AlertDialog.
        LocalTestSupport.click(folders, folders.getAdapter().getCount() - 1);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // nanoTime keeps the folder name different on each run.
        String name = "Trip" + System.nanoTime();
        LocalTestSupport.find(ask.getWindow().getDecorView(), EditText.class).setText(name);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Once the folder appears, both books must have left the top level and the selection must
        // be cleared.
        assertTrue(AppTestSupport.waitUntil(() -> slot(shelf, 0, name) >= 0, 20000));
        assertEquals(-1, slot(shelf, north.mID, null));
        assertEquals(0, ShelfManager.getInstance().getSelectedCount());
        LocalTestSupport.click(shelf.gridShelf, slot(shelf, 0, name));
        assertNotNull(shelf.folderAdapter);
        // Opening the folder builds folderAdapter, whose count of 2 shows both moved books inside.
        assertEquals(2, shelf.folderAdapter.getCount());
    }

    // ---- Selected shelf books are deleted after the question, their files only when asked.

    static void delete(HomeActivity home, HomeBookShelfFragment shelf, BookItem book, boolean withFile) {
        // The long press selects only this book, as the next line checks, so the delete applies to
        // it alone.
        LocalTestSupport.longClick(shelf.gridShelf, BookshelfTest.slot(shelf, book.mID, null));
        assertEquals(1, ShelfManager.getInstance().getSelectedCount());
        home.findViewById(R.id.bookshelf_head_delete_icon).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The delete question's checkbox decides whether the file on disk is deleted too.
        LocalTestSupport.find(ask.getWindow().getDecorView(), CheckBox.class).setChecked(withFile);
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The removal is awaited by polling until the book has no slot, for up to 20 seconds.
        assertTrue(AppTestSupport.waitUntil(() -> BookshelfTest.slot(shelf, book.mID, null) < 0, 20000));
    }

    @Test
    public void deletesTheSelectedBookWithOrWithoutItsFile() throws Exception {
        File folder = LocalTestSupport.newFolderAfterStart("Delete");
        HomeActivity home = LocalTestSupport.home;
        HomeBookShelfFragment shelf = BookshelfTest.shelf(home);
        File goneFile = LocalTestSupport.write(folder, "gone.txt", "gone");
        File keptFile = LocalTestSupport.write(folder, "kept.txt", "kept");
        BookItem gone = LocalTestSupport.putOnShelf(goneFile);
        BookItem kept = LocalTestSupport.putOnShelf(keptFile);
        BookshelfTest.pullDown(shelf);

        delete(home, shelf, gone, true);
        // With the box checked, both the database row and the file are gone, edit mode is back to
        // Normal and the other book stays.
        assertNull(DBAdapter.getInstance().queryBook(gone.mFile));
        assertFalse(goneFile.exists());
        assertEquals(BookshelfEditState.EditMode.Normal, ShelfManager.getInstance().getEditMode());
        assertTrue(BookshelfTest.slot(shelf, kept.mID, null) >= 0);

        delete(home, shelf, kept, false);
        assertNull(DBAdapter.getInstance().queryBook(kept.mFile));
        // Unchecked, only the database row goes and the file stays on disk.
        assertTrue(keptFile.exists());
    }

    // ---- The shelf's categories (its folders by name): add, rename, switch to, remove.

    static ClassLayout openCategories(HomeActivity home, HomeBookShelfFragment shelf) {
        // Opens the categories panel; the 50 millisecond pause lets it build before classLayout is
        // read.
        home.findViewById(R.id.bookshelf_head_sort_icon).performClick();
        AppTestSupport.waitUntil(() -> false, 50);
        return shelf.classLayout.getLayout();
    }

    static View row(ClassLayout layout, String name) {
        for (int i = 0; i < layout.body.getChildCount(); i++) {
            // Only rows tagged with a FileHeader count, matched by exact name; null when no row
            // matches.
            Object tag = layout.body.getChildAt(i).getTag();
            if (tag instanceof FileHeader && name.equals(((FileHeader) tag).name)) {
                return layout.body.getChildAt(i);
            }
        }
        return null;
    }

    /** The row a long press turned into an edit row. */
    static ViewGroup editRow(ClassLayout layout) {
        for (int i = 0; i < layout.body.getChildCount(); i++) {
            // An edit row is recognised by containing the class_edit_t text box; the first such
            // row is returned, or null.
            if (layout.body.getChildAt(i).findViewById(R.id.class_edit_t) != null) {
                return (ViewGroup) layout.body.getChildAt(i);
            }
        }
        return null;
    }

    static boolean saved(String name) {
        // Reads ClassManager's stored category list rather than the views, so it shows what was
        // saved.
        for (FileHeader header : ClassManager.getInstance().getClassList()) {
            if (header.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** The edit row that a long press put in place of the category's row: new name, then done. */
    static void finishEdit(ViewGroup edit, String text) {
        EditText name = edit.findViewById(R.id.class_edit_t);
        // The box is focused before its text is set, as when a user types into it.
        name.requestFocus();
        name.setText(text);
        Button done = edit.findViewById(R.id.class_remove);
        // While a name is being edited, class_remove must show the finish label; only then is it
        // pressed as done.
        assertEquals(name.getContext().getString(R.string.plugin_finish), done.getText().toString());
        done.performClick();
        AppTestSupport.waitUntil(() -> false, 50);
    }

    @Test
    public void addRenameSwitchAndRemoveACategory() throws Exception {
        File folder = LocalTestSupport.newFolderAfterStart("Category");
        HomeActivity home = LocalTestSupport.home;
        HomeBookShelfFragment shelf = BookshelfTest.shelf(home);
        String first = "Poems" + System.nanoTime();
        String second = "Verse" + System.nanoTime();
        BookItem book = LocalTestSupport.putOnShelf(LocalTestSupport.write(folder, "ode.txt", "ode"));
        // The book is put in the category directly in the database before the category exists in
        // ClassManager, so the rename and removal below have a book to carry.
        DBAdapter.getInstance().updateBookClass(book.mID, first);
        DBAdapter.getInstance().updateShelfItemAll(book.mID, first, 0, -1, 3);
        DBAdapter.getInstance().pushFolderToFirstOrder(first);

        ClassLayout layout = openCategories(home, shelf);
        ((View) layout.addLabel.getParent()).performClick();
        // Adding a category with the name the book already uses makes it a saved category that
        // holds that book.
        finishEdit(layout.editItem, first);
        assertNotNull(row(layout, first));
        assertTrue(saved(first));

        row(layout, first).performLongClick();
        finishEdit(editRow(layout), second);
        assertTrue(saved(second));
        assertFalse(saved(first));
        // Renaming must rewrite the book's shelf class to the new name; this is polled because it
        // is written later.
        assertTrue("the books follow the new name",
                AppTestSupport.waitUntil(() -> second.equals(DBAdapter.getInstance().queryShelfItemClassById(book.mID)), 20000));

        row(layout, second).performClick();
        // Tapping a category closes the panel, leaving classLayout null, and opens that folder
        // with its one book.
        assertNull(shelf.classLayout);
        assertEquals(second, shelf.openFolderName);
        assertEquals(1, shelf.folderAdapter.getCount());
        shelf.folderDialog.dismiss();

        layout = openCategories(home, shelf);
        row(layout, second).performLongClick();
        // Pressed on the fresh edit row without a new name, class_remove leads to a confirmation
        // dialog, which is answered OK.
        editRow(layout).findViewById(R.id.class_remove).performClick();
        AppTestSupport.waitUntil(() -> false, 50);
        LocalTestSupport.clickInLatestDialog("OK");
        assertFalse(saved(second));
        // Removing the category puts its book back at the top level and takes away its folder
        // slot.
        assertTrue("the books go back onto the shelf", AppTestSupport.waitUntil(
                () -> BookshelfTest.slot(shelf, book.mID, null) >= 0 && BookshelfTest.slot(shelf, 0, second) < 0, 20000));
    }

    @Test
    public void selectedBooksAreFiledIntoANewCategory() throws Exception {
        File folder = LocalTestSupport.newFolderAfterStart("File");
        HomeActivity home = LocalTestSupport.home;
        HomeBookShelfFragment shelf = BookshelfTest.shelf(home);
        BookItem one = LocalTestSupport.putOnShelf(LocalTestSupport.write(folder, "one.txt", "one"));
        BookItem two = LocalTestSupport.putOnShelf(LocalTestSupport.write(folder, "two.txt", "two"));
        BookshelfTest.pullDown(shelf);
        String name = "Essays" + System.nanoTime();

        // Selecting both books and pressing add-to-class opens the same categories panel, where
        // tapping the new row files them.
        LocalTestSupport.longClick(shelf.gridShelf, BookshelfTest.slot(shelf, one.mID, null));
        LocalTestSupport.click(shelf.gridShelf, BookshelfTest.slot(shelf, two.mID, null));
        home.findViewById(R.id.bookshelf_add_to_class).performClick();
        AppTestSupport.waitUntil(() -> false, 50);
        ClassLayout layout = shelf.classLayout.getLayout();
        ((View) layout.addLabel.getParent()).performClick();
        finishEdit(layout.editItem, name);
        row(layout, name).performClick();

        // The panel closes at once, while the database update and the new folder slot are polled
        // for.
        assertNull(shelf.classLayout);
        assertTrue("both books are in the category", AppTestSupport.waitUntil(() ->
                name.equals(DBAdapter.getInstance().queryShelfItemClassById(one.mID))
                        && name.equals(DBAdapter.getInstance().queryShelfItemClassById(two.mID)), 20000));
        assertTrue(AppTestSupport.waitUntil(() -> BookshelfTest.slot(shelf, 0, name) >= 0, 20000));
        assertEquals(0, ShelfManager.getInstance().getSelectedCount());
    }

    // ---- The cloud shelf (books read or bought on the account) and the cloud notes, from the me tab.

    /** A request of the account's to the server, as its reader and note upload make them. */
    String call(String path) throws Exception {
        // The session id is URL-encoded and appended after path with an ampersand, so every path
        // passed here must already hold a query string.
        String sid = URLEncoder.encode(Account.getInstance().getSid(), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path + "&sid=" + sid).openConnection();
        try (InputStream in = c.getInputStream()) {
            // The whole body is read as UTF-8; an error status makes getInputStream throw instead,
            // which signedIn counts as not signed in.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The me tab's cloud row: the activity it starts. */
    static Intent openCloud(HomeActivity home) {
        home.findViewById(R.id.home_mine).performClick();
        // The me tab's views are built after the tap, so the cloud row is awaited for up to 5
        // seconds before it is clicked.
        AppTestSupport.waitUntil(() -> home.findViewById(R.id.found_cloud) != null, 5000);
        home.findViewById(R.id.found_cloud).performClick();
        return AppTestSupport.nextStarted(home);
    }

    boolean signedIn() {
        try {
            // Signed in means a token is held and the server answers the check call starting with
            // code 0; any exception counts as not signed in.
            return Account.getInstance().hasToken() && call("/store/cloud/books?check=1").startsWith("{\"code\":0");
        } catch (Exception e) {
            return false;
        }
    }

    /** The list of a book's notes, once its dialog shows. */
    static ListView noteList() {
        // Scans every dialog Robolectric has recorded and returns the first that is showing and
        // holds a list backed by HighlightNoteAdapter.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            ListView list = LocalTestSupport.find(dialog.getWindow().getDecorView(), ListView.class);
            if (dialog.isShowing() && list != null && list.getAdapter() instanceof app.cloud.adapter.HighlightNoteAdapter) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void meTabOpensTheCloudShelfAndItsNotes() throws Exception {
        HomeActivity home = LocalTestSupport.startHome();
        assertTrue("the device account is signed in", signedIn());
        // These calls use the account's session the way the reader and note upload do, giving book
        // 10001 a read record and a note before the cloud shelf opens.
        call("/download/chapter?book_id=10001&chapter_id=1");
        call("/store/cloud/notes/upload?book_id=10001&position_start=1.0&position_end=1.18&summary="
                + URLEncoder.encode("a lamp in the dark", "UTF-8"));

        Intent intent = openCloud(home);
        assertEquals(ActivityCloud.class.getName(), intent.getComponent().getClassName());
        ActivityCloud cloud = Robolectric.buildActivity(ActivityCloud.class, intent).setup().get();
        // Two entries are expected once loading ends, with the book at index 1.
        assertTrue(AppTestSupport.waitUntil(() -> cloud.bookAdapter.getCount() == 2, 20000));
        CloudBook book = (CloudBook) cloud.bookAdapter.getItem(1);
        assertEquals(10001, book.bookId);
        assertEquals("The Lantern Keeper", book.name);
        assertEquals(View.VISIBLE, cloud.bookBinding.cloudList.getVisibility());

        // The book's menu takes it off the cloud shelf, on the server too.
        LocalTestSupport.row(cloud.bookBinding.cloudList, 1).performLongClick();
        // The remove entry of the long-press popup must drop the book from the list and from the
        // server's cloud list.
        LocalTestSupport.clickInLatestPopup(cloud.getString(R.string.public_remove));
        assertTrue(AppTestSupport.waitUntil(() -> cloud.bookAdapter.getCount() == 1, 20000));
        assertTrue(call("/store/cloud/books?from=test").contains("\"list\":[]"));

        // The one remaining row opens the notes view, a second ActivityCloud told by EXTRA_TYPE to
        // show notes.
        LocalTestSupport.row(cloud.bookBinding.cloudList, 0).performClick();
        Intent notesIntent = AppTestSupport.nextStarted(cloud);
        assertEquals(ActivityCloud.TYPE_NOTE, notesIntent.getStringExtra(ActivityCloud.EXTRA_TYPE));
        ActivityCloud notes = Robolectric.buildActivity(ActivityCloud.class, notesIntent).setup().get();
        assertTrue(AppTestSupport.waitUntil(() -> notes.noteBookAdapter.getCount() == 1, 20000));
        LocalTestSupport.row(notes.noteBinding.cloudNoteBookList, 0).findViewById(R.id.lineBg).performClick();
        ListView[] found = new ListView[1];
        // The dialog shows only after the notes load, so the lambda keeps the found list in a
        // one-element array for use after the wait.
        assertTrue("the notes open", AppTestSupport.waitUntil(() -> (found[0] = noteList()) != null, 20000));
        ListView noteList = found[0];
        boolean shown = false;
        for (int i = 0; i < noteList.getAdapter().getCount(); i++) {
            android.widget.TextView summary = LocalTestSupport.row(noteList, i).findViewById(R.id.cloudSummary);
            // Every row is checked, since the test does not fix the note's position in the list.
            shown |= summary != null && summary.getText().toString().contains("a lamp in the dark");
        }
        assertTrue("the book's note is listed", shown);

    }

    @Test
    public void aRefusedSessionListsNothingAndAnEmptyCloudSaysSo() throws Exception {
        HomeActivity home = LocalTestSupport.startHome();
        // A server that does not know the app's session, as after it expired.
        AppTestSupport.stopServer(server);
        server = AppTestSupport.startServer();
        // The cloud list built against the new server must end in the network error toast with no
        // books.
        ActivityCloud cloud = Robolectric.buildActivity(ActivityCloud.class, openCloud(home)).setup().get();
        assertTrue(AppTestSupport.waitUntil(() -> cloud.getString(R.string.tip_net_error)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals(0, cloud.bookAdapter.getCount());

        // Logging in again against the new server gives a valid session; the empty cloud then
        // holds a single item and shows its none view instead of the list.
        new AutoLoginManager().autoLogin();
        assertTrue(AppTestSupport.waitUntil(() -> signedIn(), 20000));
        ActivityCloud empty = Robolectric.buildActivity(ActivityCloud.class, new Intent(home, ActivityCloud.class)).setup().get();
        assertTrue(AppTestSupport.waitUntil(() -> empty.bookAdapter.getCount() == 1, 20000));
        assertEquals(View.VISIBLE, empty.bookBinding.cloudShelfNone.getVisibility());
        assertEquals(View.GONE, empty.bookBinding.cloudList.getVisibility());
    }

    // ---- The info pages of the selected shelf books; a book's location opens its folder in the importer.

    @Test
    public void pagesThroughTheSelectedBooksAndLocatesAFile() throws Exception {
        File folder = LocalTestSupport.newFolderAfterStart("Info");
        HomeActivity home = LocalTestSupport.home;
        HomeBookShelfFragment shelf = BookshelfTest.shelf(home);
        BookItem first = LocalTestSupport.putOnShelf(LocalTestSupport.write(folder, "first.txt", "first"));
        BookItem second = LocalTestSupport.putOnShelf(LocalTestSupport.write(folder, "second.epub", "second"));
        BookshelfTest.pullDown(shelf);

        LocalTestSupport.longClick(shelf.gridShelf, BookshelfTest.slot(shelf, first.mID, null));
        LocalTestSupport.click(shelf.gridShelf, BookshelfTest.slot(shelf, second.mID, null));
        home.findViewById(R.id.bookshelf_head_bookdetail_icon).performClick();
        ViewPager pager = LocalTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ViewPager.class);
        BookDetailPagerAdapter pages = (BookDetailPagerAdapter) pager.getAdapter();
        assertEquals(2, pages.getCount());
        pager.setCurrentItem(1);
        // Pages are built lazily into layoutCache, so the second page is awaited after paging to
        // it.
        AppTestSupport.waitUntil(() -> pages.layoutCache.containsKey(1), 5000);
        BookDetailFrameLayout page = pages.layoutCache.get(1);
        assertEquals("second", page.nameView.getText().toString());
        // The type check ignores case and only needs epub somewhere in the text.
        assertTrue(page.typeView.getText().toString().toLowerCase().contains("epub"));

        page.locationView.performClick();
        // Tapping location and then the finish button clears the selection, closes the pages and
        // requests the local importer for a result.
        home.findViewById(R.id.tvRightFinish).performClick();
        assertEquals(0, app.bookshelf.adapter.ShelfManager.getInstance().getSelectedCount());
        assertFalse("the pages close", ShadowDialog.getLatestDialog().isShowing());
        Intent locate = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ActivityLocalBook.class.getName(), locate.getComponent().getClassName());
        ActivityLocalBook importer = Robolectric.buildActivity(ActivityLocalBook.class, locate).setup().get();
        AppTestSupport.waitUntil(() -> importer.fileList != null, 20000);
        // The importer must open on tab 1 at the book's folder, with the book's file highlighted
        // and listed.
        assertEquals(1, importer.currentTab);
        assertEquals(folder.getAbsolutePath(), importer.pathState.label);
        assertEquals("second.epub", importer.fileAdapter.getHighlightName());
        assertTrue(LocalFilesTest.indexOf(importer, second.mFile) >= 0);
    }
}
