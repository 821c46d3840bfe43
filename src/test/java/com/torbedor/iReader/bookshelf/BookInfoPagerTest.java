package com.torbedor.iReader.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.torbedor.iReader.bookshelf.ui.bookDetail.BookDetailFrameLayout;
import com.torbedor.iReader.bookshelf.ui.bookDetail.BookDetailPagerAdapter;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.home.fragment.HomeBookShelfFragment;
import com.torbedor.iReader.local.LocalTestSupport;
import com.torbedor.iReader.local.ImportBrowseTest;
import com.torbedor.iReader.local.filelocal.ActivityLocalBook;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubserver.StubServer;

/** L10: the info pages of the selected shelf books; a book's location opens its folder in the importer. */
@RunWith(RobolectricTestRunner.class)
public class BookInfoPagerTest {
    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
    }

    @After
    public void stop() {
        AppTestSupport.stopServer(server);
    }

    @Test
    public void pagesThroughTheSelectedBooksAndLocatesAFile() throws Exception {
        File folder = LocalTestSupport.newFolderAfterStart("Info");
        HomeActivity home = LocalTestSupport.home;
        HomeBookShelfFragment shelf = ShelfGridTest.shelf(home);
        BookItem first = LocalTestSupport.putOnShelf(LocalTestSupport.write(folder, "first.txt", "first"));
        BookItem second = LocalTestSupport.putOnShelf(LocalTestSupport.write(folder, "second.epub", "second"));
        ShelfGridTest.pullDown(shelf);

        LocalTestSupport.longClick(shelf.gridShelf, ShelfGridTest.slot(shelf, first.mID, null));
        LocalTestSupport.click(shelf.gridShelf, ShelfGridTest.slot(shelf, second.mID, null));
        home.findViewById(R.id.bookshelf_head_bookdetail_icon).performClick();
        ViewPager pager = LocalTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ViewPager.class);
        BookDetailPagerAdapter pages = (BookDetailPagerAdapter) pager.getAdapter();
        assertEquals(2, pages.getCount());
        pager.setCurrentItem(1);
        AppTestSupport.waitUntil(() -> pages.layoutCache.containsKey(1), 5000);
        BookDetailFrameLayout page = pages.layoutCache.get(1);
        assertEquals("second", page.nameView.getText().toString());
        assertTrue(page.typeView.getText().toString().toLowerCase().contains("epub"));

        page.locationView.performClick();
        home.findViewById(R.id.tvRightFinish).performClick();
        assertEquals(0, app.bookshelf.adapter.ShelfManager.getInstance().getSelectedCount());
        assertFalse("the pages close", ShadowDialog.getLatestDialog().isShowing());
        Intent locate = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ActivityLocalBook.class.getName(), locate.getComponent().getClassName());
        ActivityLocalBook importer = Robolectric.buildActivity(ActivityLocalBook.class, locate).setup().get();
        AppTestSupport.waitUntil(() -> importer.fileList != null, 20000);
        assertEquals(1, importer.currentTab);
        assertEquals(folder.getAbsolutePath(), importer.pathState.label);
        assertEquals("second.epub", importer.fileAdapter.getHighlightName());
        assertTrue(ImportBrowseTest.indexOf(importer, second.mFile) >= 0);
    }
}
