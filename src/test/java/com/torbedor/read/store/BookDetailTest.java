/*
 * Walks from the store tab into a book's detail page and from there into the reader and the shelf,
 * checking text on screen and rows read through DBAdapter. openBook chains the inherited helpers:
 * open the store tab, tap a title on its current page, build the detail activity from the intent
 * home fired, and wait for its loading overlay to go. The tests rely on store ids tied to titles,
 * such as 10001 for The Lantern Keeper, 10007 for Orbit of Glass and 10009 for Moonwell Academy.
 * Shelf checks reopen home and look through its GridView for the BookImageView cell whose book has
 * the wanted id.
 */
package com.torbedor.read.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.bookshelf.ui.BookImageView;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.nativeBookStore.BookStoreMainActivity;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** A store book's detail page and getting the book into the reader, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailTest extends StoreTestBase {

    /** The store tab, then a tap on a book of the first channel. */
    private BookStoreMainActivity openBook(String name) {
        HomeActivity home = openStoreTab();
        // Taps the view showing the given title on the store page currently on screen.
        click(currentStorePage(home), name);
        // The detail page is built from the intent home recorded when the title was tapped.
        BookStoreMainActivity page = start(BookStoreMainActivity.class, AppTestSupport.nextStarted(home));
        // The loading overlay going to GONE is taken as the detail having loaded.
        await("the book's detail", () -> page.findViewById(R.id.loading_progress_fl).getVisibility() == View.GONE);
        return page;
    }

    private static String text(BookStoreMainActivity page, int id) {
        // String.valueOf turns a null text into "null" rather than throwing, so a missing text
        // fails the assertion instead.
        return String.valueOf(((TextView) page.findViewById(id)).getText());
    }

    @Test
    public void detailShowsTheBookItsChaptersAndRelatedBooks() {
        BookStoreMainActivity page = openBook("The Lantern Keeper");
        assertEquals("The Lantern Keeper", text(page, R.id.book_name_tv));
        // contains rather than equals, so only the name or number has to appear somewhere in the
        // label.
        assertTrue(text(page, R.id.book_author_tv).contains("Ada Merrow"));
        assertTrue(text(page, R.id.book_price_tv).contains("12"));
        assertTrue(shows(page, "A girl inherits a lantern that shows the paths between towns that no longer exist."));

        // The related section is awaited on its own, after the main detail has loaded.
        await("related books", () -> shows(page, "Moonwell Academy"));
        click(page.getWindow().getDecorView(), "Moonwell Academy");
        Intent related = AppTestSupport.nextStarted(page);
        // Tapping Moonwell Academy fires a detail intent carrying its id, 10009.
        assertEquals("10009", related.getStringExtra("mBookId"));

        TabLayout tabs = page.findViewById(R.id.book_detail_content_tab_layout);
        // Index 1 is the second tab; clicking its view selects it the way a tap does.
        tabs.getTabAt(1).view.performClick();
        await("the chapter list", () -> {
            drawn(page); // the pager's scroll to the catalog ends on a frame
            return shows(page, "The Road Under the Rain");
        });
        // The chapter list also shows the label "1-4 / 4" for its four chapters.
        assertTrue(shows(page, "1-4 / 4"));
    }

    @Test
    public void lookingAtABookLeavesTheShelfAsItWas() {
        openBook("The Lantern Keeper");
        // waitUntil's result is asserted false, so the book has to stay off the shelf for the
        // whole 2 s.
        assertFalse("the detail page put the book on the shelf", AppTestSupport.waitUntil(() ->
                DBAdapter.queryALLBook().stream().anyMatch(book -> "The Lantern Keeper".equals(book.mName)), 2000));
    }

    @Test
    public void addToShelfThenReadNowOrTheShelfOpensTheBook() {
        BookStoreMainActivity page = openBook("Orbit of Glass");
        page.findViewById(R.id.book_detail_add_bookshelf).performClick();
        // The null check comes first because the second queryBookID call reads mAuthor from the
        // row it returns.
        await("the book on the shelf with its author", () -> DBAdapter.getInstance().queryBookID(10007) != null
                && "Yara Quell".equals(DBAdapter.getInstance().queryBookID(10007).mAuthor));
        await("the button tells it", () -> "On shelf".equals(text(page, R.id.book_detail_add_bookshelf)));
        // After adding, the button reads On shelf and is disabled, so a second tap cannot add the
        // book again.
        assertFalse(page.findViewById(R.id.book_detail_add_bookshelf).isEnabled());
        assertEquals("Orbit of Glass", DBAdapter.getInstance().queryBookID(10007).mName);

        page.findViewById(R.id.book_detail_read_now).performClick();
        Activity_BookBrowser_TXT reader = start(Activity_BookBrowser_TXT.class, AppTestSupport.nextStarted(page));
        await("the book open", () -> reader.layoutCore.isBookOpened());
        // Index 0 is the first chapter, whose name is Dome Seven.
        assertEquals(0, reader.layoutCore.getChapIndexCur());
        assertEquals("Dome Seven", reader.layoutCore.getChapterNameCur());
        reader.finish();

        HomeActivity home = openHome();
        GridView shelf = home.findViewById(R.id.bookShelf_GridShelf_ID);
        await("the shelf", () -> shelf.getChildCount() > 0);
        // get(0) throws when no shelf cell holds book 10007, so a missing book fails here.
        View book = find(shelf, v -> v instanceof BookImageView && ((BookImageView) v).getBook() != null
                && ((BookImageView) v).getBook().bookId == 10007).get(0);
        // The click goes through the GridView with the cell's position from getPositionForView, as
        // a tap on that cell would.
        shelf.performItemClick(book, shelf.getPositionForView(book), 0);
        Activity_BookBrowser_TXT fromShelf = start(Activity_BookBrowser_TXT.class, AppTestSupport.nextStarted(home));
        await("the book open from the shelf", () -> fromShelf.layoutCore.isBookOpened());
        assertEquals(10007, fromShelf.bookController.getBookItem().mBookID);
    }

    @Test
    public void readNowThenTheShelfOpensTheBookWithItsStoreId() {
        // The related book is reached through the related list and is never added with the shelf
        // button; the shelf checks below expect Read now alone to put it there.
        BookStoreMainActivity related = openBook("The Lantern Keeper");
        await("related books", () -> shows(related, "Moonwell Academy"));
        click(related.getWindow().getDecorView(), "Moonwell Academy");
        BookStoreMainActivity page = start(BookStoreMainActivity.class, AppTestSupport.nextStarted(related));
        await("the book's detail", () -> page.findViewById(R.id.loading_progress_fl).getVisibility() == View.GONE);
        page.findViewById(R.id.book_detail_read_now).performClick();
        Activity_BookBrowser_TXT reader = start(Activity_BookBrowser_TXT.class, AppTestSupport.nextStarted(page));
        await("the book open", () -> reader.layoutCore.isBookOpened());
        reader.finish();

        HomeActivity home = openHome();
        GridView shelf = home.findViewById(R.id.bookShelf_GridShelf_ID);
        await("the shelf", () -> shelf.getChildCount() > 0);
        List<View> books = find(shelf, v -> v instanceof BookImageView && ((BookImageView) v).getBook() != null
                && ((BookImageView) v).getBook().bookId == 10009);
        // Exactly one cell for 10009, so reading it did not add a duplicate entry.
        assertEquals(1, books.size());
        // The shelf entry carries the title the store gave the book.
        assertEquals("Moonwell Academy", ((BookImageView) books.get(0)).getBook().title);
        shelf.performItemClick(books.get(0), shelf.getPositionForView(books.get(0)), 0);
        Activity_BookBrowser_TXT fromShelf = start(Activity_BookBrowser_TXT.class, AppTestSupport.nextStarted(home));
        await("the book open from the shelf", () -> fromShelf.layoutCore.isBookOpened());
        assertEquals(10009, fromShelf.bookController.getBookItem().mBookID);
    }

    @Test
    public void readNowFetchesTheFirstChapterAndOpensTheReader() throws Exception {
        BookStoreMainActivity page = openBook("The Lantern Keeper");
        page.findViewById(R.id.book_detail_read_now).performClick();
        Activity_BookBrowser_TXT reader = start(Activity_BookBrowser_TXT.class, AppTestSupport.nextStarted(page));
        await("the book open", () -> reader.layoutCore.isBookOpened());
        assertFalse(reader.isFinishing());
        assertEquals(10001, reader.bookController.getBookItem().mBookID);
        assertEquals(0, reader.layoutCore.getChapIndexCur());
        // Reads chapter 0 of book 10001 from the path PATH.getChap2Path gives; the text is passed
        // as the assertion message so a failure prints it.
        String chapter = new String(Files.readAllBytes(Paths.get(PATH.getChap2Path(10001, 0))), StandardCharsets.UTF_8);
        assertTrue(chapter, chapter.startsWith("The Inheritance"));
    }
}
