/*
 * Exercises the store tab inside HomeActivity and the BookStoreMainActivity pages its links open,
 * checking tab titles, visible text, and the type and id extras of each started intent. These
 * tests expect type 1 for a book's detail, 4 for a category, 7 for a section's More, 12 for a
 * subject and 17 for a tag. Some tests reach into internals to act as a gesture would: the pull
 * listener by reflection, the banner's handler, and HomePageView's tab sort dialog and adapter.
 * The last two tests rearrange the tabs and reopen the store tab, so the order set must outlive
 * the HomeActivity it was set on.
 */
package com.torbedor.read.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.plugin.fragment.ProxyFragmentActivity;
import com.torbedor.iReader.nativeBookStore.BookStoreMainActivity;
import com.torbedor.iReader.nativeBookStore.adapter.StoreHomePageRVAdapter;
import com.torbedor.iReader.nativeBookStore.fragment.HomePageView;
import com.google.android.material.imageview.ShapeableImageView;
import com.torbedor.iReader.nativeBookStore.ui.view.BannerLayout;
import com.torbedor.iReader.nativeBookStore.ui.view.CommonItemView;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.StartSupport;
import com.torbedor.read.kt.adapter.FbAdBooksAdapter;
import com.torbedor.read.kt.model.BookInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The store tab and the pages it opens, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StoreTabTest extends StoreTestBase {

    @Test
    public void storeTabShowsTheChannelsAndEachChannelsSections() {
        HomeActivity home = openStoreTab();
        // Seven channels, in this order, before any user rearrangement.
        assertEquals(Arrays.asList("Featured", "Romance", "Mystery", "Categories", "Stories", "Subjects", "Reader picks"),
                storeTabs(home));
        assertNotNull(findText(currentStorePage(home), "The Lantern Keeper"));

        selectStoreTab(home, "Mystery");
        // A section title of the Mystery channel appearing marks the switch as done.
        await("the Mystery channel", () -> findText(currentStorePage(home), "Puzzles and clues") != null);
        assertNotNull(findText(currentStorePage(home), "The Clockmaker's Alibi"));
    }

    @Test
    public void storeAsAPageOfItsOwnShowsTheSameChannels() {
        openHome();
        Intent intent = new Intent().putExtra("type", 5).putExtra("isSinglePage", true); // as the sign-in page opens it
        intent.setClassName("com.torbedor.read", BookStoreMainActivity.class.getName());
        BookStoreMainActivity page = Robolectric.buildActivity(BookStoreMainActivity.class, intent).setup().get();
        await("the first channel", () -> shows(page, "Editors' picks"));
        TabLayout tabs = page.findViewById(R.id.home_tab);
        // The single page has the same seven tabs as the store tab.
        assertEquals(7, tabs.getTabCount());
        page.findViewById(R.id.iv_search).performClick();
        // Search on this page opens ProxyFragmentActivity.
        assertEquals(ProxyFragmentActivity.class.getName(), AppTestSupport.nextStarted(page).getComponent().getClassName());
    }

    @Test
    public void tappingABookABannerOrASectionsMoreOpensItsPage() {
        HomeActivity home = openStoreTab();
        // The first book item on the first channel leads to detail of book 10001.
        first(currentStorePage(home), CommonItemView.class).performClick();
        Intent detail = AppTestSupport.nextStarted(home);
        assertEquals(1, detail.getIntExtra("type", 0));
        assertEquals("10001", detail.getStringExtra("mBookId"));

        BannerLayout banner = first(currentStorePage(home), BannerLayout.class);
        first(banner, ShapeableImageView.class).performClick();
        Intent fromBanner = AppTestSupport.nextStarted(home);
        assertEquals(1, fromBanner.getIntExtra("type", 0));
        // Either id is accepted, the two books the banner is expected to hold, since the first
        // banner image found is the one tapped.
        assertTrue(Arrays.asList("10001", "10007").contains(fromBanner.getStringExtra("mBookId")));

        findText(currentStorePage(home), "More").performClick();
        Intent list = AppTestSupport.nextStarted(home);
        // A section's More opens a list page of type 7.
        assertEquals(7, list.getIntExtra("type", 0));
        BookStoreMainActivity page = start(BookStoreMainActivity.class, list);
        await("the section's books", () -> shows(page, "Signals from Vesper"));
        // The list page shows the section's title as well as its books.
        assertTrue(shows(page, "Editors' picks"));
        assertTrue(shows(page, "The Lantern Keeper"));
    }

    @Test
    public void aPulledChannelsBannerStopsWhileAwayAndScrollsOnItsReturn() throws Exception {
        // The controller is kept so pause and resume can be driven on this home screen.
        ActivityController<HomeActivity> screen = StartSupport.startHome(null);
        HomeActivity home = screen.get();
        home.findViewById(R.id.home_store).performClick();
        await("the store's first channel", () -> shows(home, "Editors' picks"));
        BannerLayout banner = first(currentStorePage(home), BannerLayout.class);
        SwipeRefreshLayout pull = currentStorePage(home).findViewById(R.id.home_pull_loading);
        StoreHomePageRVAdapter rows = (StoreHomePageRVAdapter) ((RecyclerView) currentStorePage(home)
                .findViewById(R.id.home_page_recycleview)).getAdapter();
        // The list reference is kept because a reload is detected by the adapter holding a
        // different list object.
        List<?> shown = rows.getData();
        // mListener is SwipeRefreshLayout's private listener field, read by reflection so the
        // refresh can be fired without a drag.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(pull)).onRefresh(); // as a pull ends
        await("the channel loaded again", () -> rows.getData() != shown);
        // The reload must keep the same BannerLayout instance rather than build a new one.
        assertTrue(banner == first(currentStorePage(home), BannerLayout.class));

        screen.pause(); // another screen opens
        // While paused the banner's handler must hold no message whose what is startPosition;
        // after resume it must hold one again.
        assertTrue(!banner.handler.hasMessages(banner.startPosition));
        screen.resume();
        assertTrue(banner.handler.hasMessages(banner.startPosition));
    }

    @Test
    public void aTagOfTheChannelListsTheBooksWithThatTag() {
        HomeActivity home = openStoreTab();
        RecyclerView list = currentStorePage(home).findViewById(R.id.home_page_recycleview);
        // Scrolls the list until the magic tag is on screen and taps it.
        scrollTo(list, "magic").performClick();
        Intent tag = AppTestSupport.nextStarted(home);
        assertEquals(17, tag.getIntExtra("type", 0));
        BookStoreMainActivity page = start(BookStoreMainActivity.class, tag);
        await("the tag's books", () -> shows(page, "Moonwell Academy"));
        assertTrue(shows(page, "The Lantern Keeper"));
        // Orbit of Glass does not carry the tag, so it must be missing from the list.
        assertTrue(findText(page, "Orbit of Glass") == null);
    }

    @Test
    public void subjectsTabListsSubjectsAndASubjectShowsItsBooks() {
        HomeActivity home = openStoreTab();
        selectStoreTab(home, "Subjects");
        await("the subjects", () -> findText(currentStorePage(home), "Stars and machines") != null);
        click(currentStorePage(home), "Journeys by sea");
        Intent subject = AppTestSupport.nextStarted(home);
        // A subject link opens a page of type 12.
        assertEquals(12, subject.getIntExtra("type", 0));
        BookStoreMainActivity page = start(BookStoreMainActivity.class, subject);
        await("the subject's books", () -> shows(page, "Salt and Ember"));
        assertTrue(shows(page, "The Cartographer's Daughter"));
    }

    @Test
    public void allCategoriesThenACategoryShowsItsBooks() {
        HomeActivity home = openStoreTab();
        RecyclerView list = currentStorePage(home).findViewById(R.id.home_page_recycleview);
        // The parent of the Categories title is its section bar, so the More tapped is that
        // section's own.
        View bar = (View) scrollTo(list, "Categories").getParent();
        findText(bar, "More").performClick();
        // The all-categories list is ready once it holds four rows.
        await("all categories", () -> home.findViewById(R.id.rv_container) != null
                && ((RecyclerView) home.findViewById(R.id.rv_container)).getChildCount() == 4);
        RecyclerView all = home.findViewById(R.id.rv_container);
        // The first row opens a category page of type 4.
        all.getChildAt(0).performClick();
        Intent category = AppTestSupport.nextStarted(home);
        assertEquals(4, category.getIntExtra("type", 0));
        BookStoreMainActivity page = start(BookStoreMainActivity.class, category);
        await("the category's books", () -> shows(page, "Salt and Ember"));
        assertTrue(shows(page, "Moonwell Academy"));
        assertTrue(findText(page, "Orbit of Glass") == null);
        SwipeRefreshLayout spinner = page.findViewById(R.id.swipe_refresh);
        // The pull spinner must stop once the books have loaded.
        await("the loading spinner gone", () -> !spinner.isRefreshing());
    }

    @Test
    public void categoriesTabShowsTheCategoriesAndOneOpensItsPage() {
        HomeActivity home = openStoreTab();
        selectStoreTab(home, "Categories");
        await("the categories", () -> findText(currentStorePage(home), "All categories") != null);
        ((View) currentStorePage(home).findViewById(R.id.iv_cover).getParent()).performClick();
        Intent category = AppTestSupport.nextStarted(home);
        assertEquals(4, category.getIntExtra("type", 0));
        assertEquals("1", category.getStringExtra("categoryId"));
    }

    @Test
    public void pagedChannelTabPagesItsBooksAndABookOpensItsDetail() {
        HomeActivity home = openStoreTab();
        selectStoreTab(home, "Reader picks");
        await("the first page", () -> findText(currentStorePage(home), "The Lantern Keeper") != null);
        RecyclerView list = first(currentStorePage(home), RecyclerView.class);
        // Signals from Vesper is not on the first page.
        assertEquals(null, findText(list, "Signals from Vesper"));
        await("the second page", () -> {
            // Each poll scrolls to the last item again, so every newly appended page is scrolled
            // to its end in turn.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return findText(list, "Signals from Vesper") != null;
        });
        String noMore = home.getString(R.string.tips_no_more_books);
        await("the end of the channel", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return findText(list, noMore) != null;
        });
        List<String> names = new ArrayList<>();
        for (BookInfo book : ((FbAdBooksAdapter) list.getAdapter()).getItems()) {
            names.add(book.getBook_name());
        }
        assertEquals(13, names.size()); // the 12 books of pages 1 and 2, each once, and the footer
        // The first 12 names are all distinct, so appending page 2 repeated no book.
        assertEquals(12, new HashSet<>(names.subList(0, 12)).size());

        // Two levels up from the title is the row that holds its read button.
        View row = (View) findText(list, "Signals from Vesper").getParent().getParent();
        row.findViewById(R.id.mbtn_read).performClick();
        Intent detail = AppTestSupport.nextStarted(home);
        assertEquals(1, detail.getIntExtra("type", 0));
        // The row's read button opens detail of book 10012.
        assertEquals("10012", detail.getStringExtra("mBookId"));
    }

    @Test
    public void storeTabsKeepTheOrderAndSwitchesTheUserGives() {
        HomeActivity home = openStoreTab();
        home.findViewById(R.id.iv_tab_sort).performClick();
        HomePageView store = storePage(home);
        await("the tab order dialog", () -> store.tabSortDialog != null && store.tabSortDialog.isShowing());
        View rows = store.tabSortDialog.getWindow().getDecorView();
        ((View) findText(rows, "Mystery").getParent()).findViewById(R.id.store_switch).performClick();
        store.tabSortAdapter.onItemMove(0, 1); // a drag of the first tab one row down
        store.tabSortDialog.dismiss();
        // From Featured, Romance, Categories… with Mystery off, swapping the first two gives this
        // order.
        List<String> arranged = Arrays.asList("Romance", "Featured", "Categories", "Stories", "Subjects", "Reader picks");
        await("the tabs in the new order", () -> arranged.equals(storeTabs(home)));

        // A new HomeActivity must show the same order, so it was kept beyond the screen it was set
        // on.
        HomeActivity again = openStoreTab();
        await("the order kept", () -> arranged.equals(storeTabs(again)));
    }

    @Test
    public void aTabMovedToTheFrontShowsItsOwnChannel() {
        HomeActivity home = openStoreTab();
        home.findViewById(R.id.iv_tab_sort).performClick();
        HomePageView store = storePage(home);
        await("the tab order dialog", () -> store.tabSortDialog != null && store.tabSortDialog.isShowing());
        store.tabSortAdapter.onItemMove(2, 1); // a drag of Mystery to the front, row by row
        // Featured, Romance, Mystery becomes Featured, Mystery, Romance, then Mystery, Featured,
        // Romance.
        store.tabSortAdapter.onItemMove(1, 0);
        store.tabSortDialog.dismiss();
        await("Mystery in front", () -> "Mystery".equals(storeTabs(home).get(0)));
        await("the Mystery channel", () -> findText(currentStorePage(home), "Puzzles and clues") != null);
        // The front page must show Mystery's sections, not those of Featured.
        assertNull(findText(currentStorePage(home), "Editors' picks"));

        HomeActivity again = openStoreTab(); // it waits for Featured, now second, to show its own sections
        // The pager stays on item 0, now the Mystery channel.
        assertEquals(0, storePage(again).binding.homeViewpager.getCurrentItem());
        await("the Mystery channel again", () -> findText(currentStorePage(again), "Puzzles and clues") != null);
        assertNull(findText(currentStorePage(again), "Editors' picks"));
    }
}
