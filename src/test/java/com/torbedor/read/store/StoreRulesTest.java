/*
 * Covers failure and filter cases of the store pages: a store tab loaded while the server is down,
 * a category page filtered to complete books, detail for an unknown book id, and Read now with the
 * server down. Pages other than the store tab are started straight from hand-built intents whose
 * extras match what the store's links carry, after openHome has started the app. serverDown
 * returns the port serverUp needs to bring the server back, and each test here pairs the two.
 */
package com.torbedor.read.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.nativeBookStore.BookStoreMainActivity;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rules and error paths the store pages rest on. */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest extends StoreTestBase {

    @Test
    public void storeTabOffersRetryWhileTheServerIsDownAndLoadsOnRetry() {
        // Called before home opens, so its reset is in place when home is built.
        forgetStoredAnswers();
        HomeActivity home = openHome();
        // The server goes down after home is up and before the store tab is first tapped.
        int port = serverDown();
        home.findViewById(R.id.home_store).performClick();
        await("the load error", () -> shows(home, "Failed to load, tap to retry"));

        serverUp(port);
        // With the server back, tapping the error text itself is the retry.
        click(home.getWindow().getDecorView(), "Failed to load, tap to retry");
        await("the store after the retry", () -> shows(home, "Editors' picks"));
        // The loading spinner must also be gone once the store shows.
        assertEquals(View.GONE, home.findViewById(R.id.home_loading_progress).getVisibility());
    }

    @Test
    public void categoryStatusFilterKeepsOnlyCompleteBooks() {
        Bundle args = new Bundle();
        args.putString("categoryId", "1");
        args.putString("TITLE_NAME", "Fantasy");
        // Type 4 with a categoryId is the form a category link takes in the store tab tests.
        Intent intent = new Intent().putExtras(args).putExtra("type", 4);
        // The component is set by name within the app's package, so the intent matches one the app
        // would build.
        intent.setClassName("com.torbedor.read", BookStoreMainActivity.class.getName());
        openHome();
        BookStoreMainActivity page = Robolectric.buildActivity(BookStoreMainActivity.class, intent).setup().get();
        await("the category's books", () -> shows(page, "Salt and Ember"));

        page.findViewById(R.id.filter_button).performClick();
        // The latest dialog is the filter just opened by the button.
        Dialog filter = ShadowDialog.getLatestDialog();
        click(filter.getWindow().getDecorView(), "Complete");
        // Salt and Ember leaving the list marks the filter as applied; the two books checked next
        // must stay.
        await("only complete books", () -> findText(page, "Salt and Ember") == null);
        assertTrue(shows(page, "The Lantern Keeper"));
        assertTrue(shows(page, "Moonwell Academy"));
    }

    @Test
    public void detailOfABookTheServerDoesNotKnowShowsTheError() {
        openHome();
        // Type 1 with an mBookId is the form a book's detail intent takes; 99999 is an id the
        // server has no book for.
        Intent intent = new Intent().putExtra("type", 1).putExtra("mBookId", "99999");
        intent.setClassName("com.torbedor.read", BookStoreMainActivity.class.getName());
        BookStoreMainActivity page = Robolectric.buildActivity(BookStoreMainActivity.class, intent).setup().get();
        await("the error", () -> page.findViewById(R.id.net_error_container).getVisibility() == View.VISIBLE);
    }

    @Test
    public void readNowWithTheServerDownOpensNoReader() {
        HomeActivity home = openStoreTab();
        click(currentStorePage(home), "Orbit of Glass");
        BookStoreMainActivity page = start(BookStoreMainActivity.class, AppTestSupport.nextStarted(home));
        await("the book's detail", () -> page.findViewById(R.id.loading_progress_fl).getVisibility() == View.GONE);
        int port = serverDown();
        // finally brings the server back even when an assertion fails.
        try {
            page.findViewById(R.id.book_detail_read_now).performClick();
            // The progress dialog has to show first, so the wait below does not pass on a dialog
            // that never appeared.
            await("the progress shown", () -> ShadowDialog.getLatestDialog() != null);
            Dialog progress = ShadowDialog.getLatestDialog();
            await("the progress gone", () -> !progress.isShowing());
            // Once the progress is gone, no activity may have been started from the detail page.
            assertNull(org.robolectric.Shadows.shadowOf(page).getNextStartedActivity());
        } finally {
            serverUp(port);
        }
    }
}
