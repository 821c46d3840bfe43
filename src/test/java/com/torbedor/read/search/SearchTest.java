/*
 * Tests the search page in the plugin host. Typing shows suggestions that mix store books from the
 * server with books on the local shelf. Submitting lists results whose rows open a store detail. A
 * submitted query stays in the history until the delete button clears it. openSearch is the shared
 * entry and returns only once hot words have drawn, so each test starts on a loaded page. tapRow
 * clicks a result by its text.
 */
package com.torbedor.read.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.nativeBookStore.BookStoreMainActivity;
import com.torbedor.iReader.plugin.fragment.ProxyFragmentActivity;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.store.StoreTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

/** Search in the plugin host, opened from the store's search bar. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends StoreTestBase {

    private ProxyFragmentActivity openSearch() {
        HomeActivity home = openStoreTab();
        home.findViewById(R.id.tv_search).performClick();
        ProxyFragmentActivity search = start(ProxyFragmentActivity.class, AppTestSupport.nextStarted(home));
        // The server's hot words show (nine of them at most, drawn at random by weight).
        await("the hot words", () -> {
            android.view.ViewGroup words = search.findViewById(R.id.search_view__hot_search_view__content);
            return words != null && words.getChildCount() > 0;
        });
        return search;
    }

    /** Taps the row of a list that shows the text. */
    private static void tapRow(ListView list, String text) {
        // Only rows currently laid out are child views, so a row scrolled out of view is not found
        // and the method throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (findText(row, text) != null) {
                // Child index i is adapter position firstVisible + i. For example, if the first
                // visible position is 2, child 0 is position 2. performItemClick needs that
                // position and its id to reach the list's item listener.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void searchSuggestsStoreAndShelfBooksFindsThemAndOpensADetail() throws Exception {
        // A file on disk plus a database row makes the shelf book that the suggestions can match.
        File own = new File(PATH.getBooksDir(), "Lantern recipes.txt");
        own.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(own)) {
            w.write("Oil, wick, patience.");
        }
        BookItem book = new BookItem();
        book.mFile = own.getPath();
        book.mName = "Lantern recipes";
        DBAdapter.getInstance().insertBook(book);

        ProxyFragmentActivity search = openSearch();
        EditText edit = search.findViewById(R.id.searching_main_view__edit_text);
        // Setting the text without submitting brings up suggestions. The query is lower case while
        // the titles are not, so matching here ignores case.
        edit.setText("lantern");
        View suggestions = search.findViewById(R.id.searching_view__content_view);
        // The store suggestion needs the server's reply, so it is the one awaited. The shelf title
        // is checked after it without a wait.
        await("the suggestions", () -> findText(suggestions, "The Lantern Keeper") != null);
        assertNotNull("a shelf book matches too", findText(suggestions, "Lantern recipes"));
        assertNotNull("a store book is suggested with its author", findText(suggestions, "The Lantern Keeper - Ada Merrow"));

        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await("the results", () -> search.findViewById(R.id.search_result_view__list) != null
                && findText(search.findViewById(R.id.search_result_view__list), "The Lantern Keeper") != null);
        tapRow(search.findViewById(R.id.search_result_view__list), "The Lantern Keeper");
        Intent detail = AppTestSupport.nextStarted(search);
        assertEquals(BookStoreMainActivity.class.getName(), detail.getComponent().getClassName());
        // The book id comes as a string extra: the same book 10001 that the purchase tests order.
        assertEquals("10001", detail.getStringExtra("mBookId"));
    }

    @Test
    public void historyKeepsASearchUntilCleared() {
        ProxyFragmentActivity search = openSearch();
        EditText edit = search.findViewById(R.id.searching_main_view__edit_text);
        edit.setText("vesper");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await("the results", () -> search.findViewById(R.id.search_result_view__list) != null
                && findText(search.findViewById(R.id.search_result_view__list), "Signals from Vesper") != null);
        // Back leaves the results for the default view, where the history list is shown.
        search.onBackPressed();
        await("the history", () -> findText(search.findViewById(R.id.search_default_view_history), "vesper") != null);
        search.findViewById(R.id.search_view_delete_history).performClick();
        // Polled, because the history list may not redraw at once after the delete.
        await("the history cleared", () -> findText(search.findViewById(R.id.search_default_view_history), "vesper") == null);
    }
}
