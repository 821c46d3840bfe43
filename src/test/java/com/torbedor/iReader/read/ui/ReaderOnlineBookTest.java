package com.torbedor.iReader.read.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.kt.ActivitySubscribeVip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.purchase.FeeDialogLauncher;

/**
 * A store book is read online, chapter by chapter from the server: its price and free
 * chapters come from the server, the next free chapter is fetched and read on into, and a paid one
 * is ordered through the fee window.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderOnlineBookTest extends ReaderTestBase {

    private static void toLastPage(Activity_BookBrowser_TXT reader) {
        while (reader.layoutCore.hasNextPage()) {
            ReaderTestSupport.tap(reader, 0.9f, 0.5f);
        }
    }

    @Test
    public void storeChaptersReadOnAndAMissingChapterIsOrdered() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, this.home).setup().get();
        Intent first = ReaderTestSupport.readStoreBook(home, 10001, 0); // chapter 1 is fetched and opens
        assertEquals(PATH.getChap2Path(10001, 0), first.getStringExtra("FilePath"));
        assertFalse(new File(PATH.getChap2Path(10001, 1)).exists());

        Activity_BookBrowser_TXT reader = ReaderTestSupport.open(first);
        assertTrue(reader.bookController.isOnlineBook());
        assertEquals(10001, reader.bookController.getBookItem().mBookID);
        assertEquals(0, reader.layoutCore.getChapIndexCur());
        assertTrue(AppTestSupport.waitUntil(() -> reader.freeChapterCount == 2, 20000)); // the server's price info

        toLastPage(reader);
        ReaderTestSupport.tap(reader, 0.9f, 0.5f); // chapter 2 is free: it is fetched and the reader goes on into it
        assertTrue(AppTestSupport.waitUntil(() -> reader.layoutCore.getChapIndexCur() == 1, 20000));
        assertTrue(new File(PATH.getChap2Path(10001, 1)).exists());
        assertNull(shadowOf(reader).getNextStartedActivity()); // the same reader, no second one
        assertTrue(reader.layoutCore.getPageContent().startsWith(reader.layoutCore.getChapterNameCur())); // its first page

        toLastPage(reader);
        // Chapter 3 is not on the device: it is ordered. A tap too soon after the one before (a double
        // tap, or within the fee launcher's click guard after chapter 2's order) does nothing, so the
        // reader is tapped on, as a person would, until chapter 3 is ordered.
        assertTrue(AppTestSupport.waitUntil(() -> {
            ReaderTestSupport.tap(reader, 0.9f, 0.5f);
            return FeeDialogLauncher.singleFeeWindow != null && "3".equals(FeeDialogLauncher.singleFeeWindow.chapterId);
        }, 20000));
        assertEquals(1, reader.layoutCore.getChapIndexCur());
        assertEquals("10001", FeeDialogLauncher.singleFeeWindow.bookId);
        Intent paywall = AppTestSupport.nextStarted(reader); // the server's price: it is not free, and billing is unpaid
        assertEquals(ActivitySubscribeVip.class.getName(), paywall.getComponent().getClassName());
        assertEquals(2, reader.downloadingChapter);
        assertFalse(new File(PATH.getChap2Path(10001, 2)).exists());
    }
}
