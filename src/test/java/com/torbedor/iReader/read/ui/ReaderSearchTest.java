/*
 * The tests open a generated TXT book, start a search from the read menu's search icon and read
 * the search window the control keeps under id 800000000. A result opens its page and shows a
 * quick bar whose previous and next buttons step through the results. The tests also cover a
 * search stopped right after it starts, a word with no match, a blank word, and an editor action
 * arriving without a key event.
 */
package com.torbedor.iReader.read.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.torbedor.iReader.read.Search.SearchItem;
import com.torbedor.iReader.ui.window.ReadMenu_Bar;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.ui.window.WindowReadSearch;
import com.torbedor.read.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search in the book from the read menu; a result opens its page, the quick bar goes on. */
@RunWith(RobolectricTestRunner.class)
public class ReaderSearchTest extends ReaderTestBase {

    /**
     * Types the word and fires the search action as a keyboard would, then idles 600 ms so the
     * search finishes before the window is read.
     */
    private WindowReadSearch search(Activity_BookBrowser_TXT reader, String word) {
        ReaderTestSupport.openMenu(reader);
        ((ReadMenu_Bar) reader.mControl.getWindow(WindowControl.ID_MENU)).searchIcon.performClick();
        ReaderTestSupport.idle(600);
        WindowReadSearch window = (WindowReadSearch) reader.mControl.getWindow(800000000);
        window.mSearchInput.setText(word);
        window.mSearchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ReaderTestSupport.idle(600);
        return window;
    }

    @Test
    public void resultsOpenTheirPageAndTheQuickBarGoesToTheNext() throws Exception {
        // A line containing "Harbour" is placed between chapters 2 and 3, so it ends chapter 2's
        // text and comes before chapter 3's matches.
        Activity_BookBrowser_TXT reader = ReaderTestSupport.open(ReaderTestSupport.writeTxt("Compass.txt",
                ReaderTestSupport.chapter("Chapter 1 North", 40) + ReaderTestSupport.chapter("Chapter 2 South", 40)
                        + "The compass pointed to the Harbour.\n" + ReaderTestSupport.chapter("Chapter 3 Harbour", 40)));
        WindowReadSearch window = search(reader, "harbour");
        // A single "Harbour" chapter yields 41 matches in the stopped-search test; the extra line
        // adds one, giving 42, and the lowercase query matches "Harbour".
        assertEquals(42, window.mSearchResultAdapter.getCount());
        assertEquals(View.VISIBLE, window.mSearchResultList.getVisibility()); // the results, not the empty state
        SearchItem first = (SearchItem) window.mSearchResultAdapter.getItem(0);
        // The extra line is the earliest match in the book, so it is result 0.
        assertTrue(first.mSearchSummary.contains("pointed to the Harbour."));

        // Result 1 is the first match in chapter 3, at chapter index 2.
        window.mSearchResultList.performItemClick(null, 1, 1);
        assertEquals(2, reader.layoutCore.getChapIndexCur());
        assertEquals("Chapter 3 Harbour", reader.layoutCore.getChapterNameCur());
        assertTrue(reader.mControl.isShowing(900000002)); // the quick bar: previous, next, back to the list
        // This position is recorded so that going back and forward again can be checked to return
        // to the same spot.
        String second = reader.layoutCore.getPosition();
        reader.findViewById(R.id.search_prev).performClick();
        // Previous steps to result 0, the extra line at the end of chapter 2, at index 1.
        assertEquals(1, reader.layoutCore.getChapIndexCur());
        reader.findViewById(R.id.search_next).performClick();
        assertEquals(second, reader.layoutCore.getPosition());
    }

    @Test
    public void aSearchStoppedBeforeItsEndKeepsWhatItFound() throws Exception {
        Activity_BookBrowser_TXT reader = ReaderTestSupport.open(
                ReaderTestSupport.writeTxt("Harbour.txt", ReaderTestSupport.chapter("Chapter 1 Harbour", 40)));
        ReaderTestSupport.openMenu(reader);
        ((ReadMenu_Bar) reader.mControl.getWindow(WindowControl.ID_MENU)).searchIcon.performClick();
        ReaderTestSupport.idle(600);
        WindowReadSearch window = (WindowReadSearch) reader.mControl.getWindow(800000000);
        window.mSearchInput.setText("harbour");
        window.mSearchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search is stopped before the looper is idled, so its results are handled after the
        // stop; all 41 matches of the book are still kept.
        reader.searcher.stopSearch(); // before the engine's end of the pass is handled
        ReaderTestSupport.idle(600);
        assertEquals(41, window.mSearchResultAdapter.getCount());
    }

    @Test
    public void aWordNotInTheBookShowsTheEmptyStateAndABlankOneIsRefused() throws Exception {
        Activity_BookBrowser_TXT reader = ReaderTestSupport.open(
                ReaderTestSupport.writeTxt("Plain.txt", ReaderTestSupport.chapter("Plain", 60)));
        WindowReadSearch window = search(reader, "zeppelin");
        assertEquals(View.VISIBLE, window.mEmptyContentView.getVisibility());
        assertEquals(0, window.mSearchResultAdapter.getCount());

        // A word of spaces counts as blank and is refused with a toast instead of being searched.
        window.mSearchInput.setText("   ");
        window.mSearchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ReaderTestSupport.idle(100);
        assertTrue(ShadowToast.showedToast(reader.getString(R.string.search_keywords_no_null)));
    }

    @Test
    public void anEditorActionWithoutAKeyEventKeepsTheSearchOpen() throws Exception {
        Activity_BookBrowser_TXT reader = ReaderTestSupport.open(
                ReaderTestSupport.writeTxt("Keys.txt", ReaderTestSupport.chapter("Keys", 60)));
        WindowReadSearch window = search(reader, "keys");
        int found = window.mSearchResultAdapter.getCount();
        // A keyboard's plain action key reaches the listener with no key event.
        window.mSearchInput.onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED);
        ReaderTestSupport.idle(100);
        assertTrue(reader.mControl.isShowing(800000000));
        assertEquals(found, window.mSearchResultAdapter.getCount());
    }
}
