package com.torbedor.iReader.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.bookshelf.ClassManager;
import app.common.FileHeader;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.bookshelf.Class.ClassLayout;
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

import java.io.File;

import stubserver.StubServer;

/** L8: the shelf's categories (its folders by name): add, rename, switch to, remove. */
@RunWith(RobolectricTestRunner.class)
public class ShelfCategoryTest {
    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
    }

    @After
    public void stop() {
        AppTestSupport.stopServer(server);
    }

    static ClassLayout openCategories(HomeActivity home, HomeBookShelfFragment shelf) {
        home.findViewById(R.id.bookshelf_head_sort_icon).performClick();
        AppTestSupport.waitUntil(() -> false, 50);
        return shelf.classLayout.getLayout();
    }

    static View row(ClassLayout layout, String name) {
        for (int i = 0; i < layout.body.getChildCount(); i++) {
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
            if (layout.body.getChildAt(i).findViewById(R.id.class_edit_t) != null) {
                return (ViewGroup) layout.body.getChildAt(i);
            }
        }
        return null;
    }

    static boolean saved(String name) {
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
        name.requestFocus();
        name.setText(text);
        Button done = edit.findViewById(R.id.class_remove);
        assertEquals(name.getContext().getString(R.string.plugin_finish), done.getText().toString());
        done.performClick();
        AppTestSupport.waitUntil(() -> false, 50);
    }

    @Test
    public void addRenameSwitchAndRemoveACategory() throws Exception {
        File folder = LocalTestSupport.newFolderAfterStart("Category");
        HomeActivity home = LocalTestSupport.home;
        HomeBookShelfFragment shelf = ShelfGridTest.shelf(home);
        String first = "Poems" + System.nanoTime();
        String second = "Verse" + System.nanoTime();
        BookItem book = LocalTestSupport.putOnShelf(LocalTestSupport.write(folder, "ode.txt", "ode"));
        DBAdapter.getInstance().updateBookClass(book.mID, first);
        DBAdapter.getInstance().updateShelfItemAll(book.mID, first, 0, -1, 3);
        DBAdapter.getInstance().pushFolderToFirstOrder(first);

        ClassLayout layout = openCategories(home, shelf);
        ((View) layout.addLabel.getParent()).performClick();
        finishEdit(layout.editItem, first);
        assertNotNull(row(layout, first));
        assertTrue(saved(first));

        row(layout, first).performLongClick();
        finishEdit(editRow(layout), second);
        assertTrue(saved(second));
        assertFalse(saved(first));
        assertTrue("the books follow the new name",
                AppTestSupport.waitUntil(() -> second.equals(DBAdapter.getInstance().queryShelfItemClassById(book.mID)), 20000));

        row(layout, second).performClick();
        assertNull(shelf.classLayout);
        assertEquals(second, shelf.openFolderName);
        assertEquals(1, shelf.folderAdapter.getCount());
        shelf.folderDialog.dismiss();

        layout = openCategories(home, shelf);
        row(layout, second).performLongClick();
        editRow(layout).findViewById(R.id.class_remove).performClick();
        AppTestSupport.waitUntil(() -> false, 50);
        LocalTestSupport.clickInLatestDialog("OK");
        assertFalse(saved(second));
        assertTrue("the books go back onto the shelf", AppTestSupport.waitUntil(
                () -> ShelfGridTest.slot(shelf, book.mID, null) >= 0 && ShelfGridTest.slot(shelf, 0, second) < 0, 20000));
    }
}
