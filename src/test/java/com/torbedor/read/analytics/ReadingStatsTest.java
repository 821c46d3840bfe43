/*
 * Checks that closing the text reader records the session in the signed-in user's `ExpSyncQueue`
 * file, grouped by book. It also checks that opening the discover page sends those records to the
 * server and empties the queue. Helper `book` writes a small text file and `read` runs one
 * open-then-close cycle of the reader on it. The tests call `Start.home` first, so the home screen
 * is up before the user name is read.
 */
package com.torbedor.read.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.nativeBookStore.BookStoreMainActivity;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;
import com.torbedor.read.services.Start;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import account.ExpSyncQueue;

/** A reading session in the reader is appended to the signed-in user's statistics file, which the discover page uploads. */
@RunWith(RobolectricTestRunner.class)
public class ReadingStatsTest extends ServerTest {

    /**
     * Writes a book of 81 lines (a chapter heading plus 80 numbered lines) under the app's
     * external files directory and returns the file.
     */
    private static File book(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        // Creates the external files directory if it is not there yet, so the write below does not
        // fail.
        file.getParentFile().mkdirs();
        StringBuilder text = new StringBuilder("Chapter 1\n");
        for (int i = 0; i < 80; i++) {
            text.append("Line ").append(i).append(" of the tide table.\n");
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** Opens the book in the reader and closes it again: one reading session. */
    private static void read(File file) {
        // The reader takes the book by its absolute path in the `FilePath` extra.
        Intent read = new Intent(RuntimeEnvironment.getApplication(), Activity_BookBrowser_TXT.class)
                .putExtra("FilePath", file.getAbsolutePath());
        ActivityController<Activity_BookBrowser_TXT> reader = Robolectric.buildActivity(Activity_BookBrowser_TXT.class, read).setup();
        // The session only counts once the book is really open, so the reader is not closed before
        // that.
        assertTrue(AppTestSupport.waitUntil(() -> reader.get().layoutCore.isBookOpened(), 20000));
        // Leaving the reader through pause, stop and destroy ends the session that gets recorded.
        reader.pause().stop().destroy();
    }

    @Test
    public void readingSessionsAreAppendedPerBookToTheUsersStatistics() throws Exception {
        Start.home(null);
        String user = Account.getInstance().getUserName();
        File tides = book("Tides.txt");
        // Two sessions on the same file, so grouping per book can be checked.
        for (int session = 0; session < 2; session++) {
            read(tides);
        }

        // The queue's records are one JSON object for the user.
        JSONObject stats = new JSONObject(new ExpSyncQueue(user).readRecords());
        assertEquals(user, stats.getString("userName"));
        JSONArray books = stats.getJSONArray("uploadItems");
        // Both sessions sit under a single book entry rather than two.
        assertEquals(1, books.length());
        // The book name is the file name without its `.txt` extension.
        assertEquals("Tides", books.getJSONObject(0).getString("bookName"));
        JSONArray spans = books.getJSONObject(0).getJSONArray("readActions");
        assertEquals(2, spans.length());
        // Each span's close time is not earlier than its open time.
        assertTrue(spans.getJSONObject(0).getLong("closeDate") >= spans.getJSONObject(0).getLong("openDate"));
    }

    @Test
    public void openingTheDiscoverPageUploadsTheStatistics() throws Exception {
        HomeActivity home = Start.home(null);
        String user = Account.getInstance().getUserName();
        read(book("Harbour.txt"));
        // There must be a record to upload before the discover page is opened.
        assertFalse(new ExpSyncQueue(user).readRecords().isEmpty());

        // Me tab, then its tasks entry: the discover page.
        home.findViewById(R.id.home_mine).performClick();
        // The tasks entry only exists after the Me tab has built its view.
        assertTrue(AppTestSupport.waitUntil(() -> home.findViewById(R.id.found_task) != null, 20000));
        home.findViewById(R.id.found_task).performClick();
        Start.next(home, BookStoreMainActivity.class);

        // The server received data that mentions this book.
        assertTrue("the server has the book's reading", AppTestSupport.waitUntil(() ->
                server.readStats(user).stream().anyMatch(data -> data.contains("Harbour")), 20000));
        // A successful upload removes the sent records from the local queue.
        assertTrue("the sent records leave the queue", AppTestSupport.waitUntil(() ->
                new ExpSyncQueue(user).readRecords().isEmpty(), 20000));
    }
}
