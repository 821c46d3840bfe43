package com.torbedor.iReader.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import account.AutoLoginManager;

import cloudmodel.CloudBook;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.cloud3.ui.ActivityCloud;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.local.LocalTestSupport;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/** L9: the cloud shelf (books read or bought on the account) and the cloud notes, from the me tab. */
@RunWith(RobolectricTestRunner.class)
public class CloudShelfTest {
    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
    }

    @After
    public void stop() {
        AppTestSupport.stopServer(server);
    }

    /** A request of the account's to the server, as its reader and note upload make them. */
    String call(String path) throws Exception {
        String sid = URLEncoder.encode(Account.getInstance().getSid(), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path + "&sid=" + sid).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The me tab's cloud row: the activity it starts. */
    static Intent openCloud(HomeActivity home) {
        home.findViewById(R.id.home_mine).performClick();
        AppTestSupport.waitUntil(() -> home.findViewById(R.id.found_cloud) != null, 5000);
        home.findViewById(R.id.found_cloud).performClick();
        return AppTestSupport.nextStarted(home);
    }

    boolean signedIn() {
        try {
            return Account.getInstance().hasToken() && call("/store/cloud/books?check=1").startsWith("{\"code\":0");
        } catch (Exception e) {
            return false;
        }
    }

    /** The list of a book's notes, once its dialog shows. */
    static ListView noteList() {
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
        call("/download/chapter?book_id=10001&chapter_id=1");
        call("/store/cloud/notes/upload?book_id=10001&position_start=1.0&position_end=1.18&summary="
                + URLEncoder.encode("a lamp in the dark", "UTF-8"));

        Intent intent = openCloud(home);
        assertEquals(ActivityCloud.class.getName(), intent.getComponent().getClassName());
        ActivityCloud cloud = Robolectric.buildActivity(ActivityCloud.class, intent).setup().get();
        assertTrue(AppTestSupport.waitUntil(() -> cloud.bookAdapter.getCount() == 2, 20000));
        CloudBook book = (CloudBook) cloud.bookAdapter.getItem(1);
        assertEquals(10001, book.bookId);
        assertEquals("The Lantern Keeper", book.name);
        assertEquals(View.VISIBLE, cloud.bookBinding.cloudList.getVisibility());

        // The book's menu takes it off the cloud shelf, on the server too.
        LocalTestSupport.row(cloud.bookBinding.cloudList, 1).performLongClick();
        LocalTestSupport.clickInLatestPopup(cloud.getString(R.string.public_remove));
        assertTrue(AppTestSupport.waitUntil(() -> cloud.bookAdapter.getCount() == 1, 20000));
        assertTrue(call("/store/cloud/books?from=test").contains("\"list\":[]"));

        LocalTestSupport.row(cloud.bookBinding.cloudList, 0).performClick();
        Intent notesIntent = AppTestSupport.nextStarted(cloud);
        assertEquals(ActivityCloud.TYPE_NOTE, notesIntent.getStringExtra(ActivityCloud.EXTRA_TYPE));
        ActivityCloud notes = Robolectric.buildActivity(ActivityCloud.class, notesIntent).setup().get();
        assertTrue(AppTestSupport.waitUntil(() -> notes.noteBookAdapter.getCount() == 1, 20000));
        LocalTestSupport.row(notes.noteBinding.cloudNoteBookList, 0).findViewById(R.id.lineBg).performClick();
        ListView[] found = new ListView[1];
        assertTrue("the notes open", AppTestSupport.waitUntil(() -> (found[0] = noteList()) != null, 20000));
        ListView noteList = found[0];
        boolean shown = false;
        for (int i = 0; i < noteList.getAdapter().getCount(); i++) {
            android.widget.TextView summary = LocalTestSupport.row(noteList, i).findViewById(R.id.cloudSummary);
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
        ActivityCloud cloud = Robolectric.buildActivity(ActivityCloud.class, openCloud(home)).setup().get();
        assertTrue(AppTestSupport.waitUntil(() -> cloud.getString(R.string.tip_net_error)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals(0, cloud.bookAdapter.getCount());

        new AutoLoginManager().autoLogin();
        assertTrue(AppTestSupport.waitUntil(() -> signedIn(), 20000));
        ActivityCloud empty = Robolectric.buildActivity(ActivityCloud.class, new Intent(home, ActivityCloud.class)).setup().get();
        assertTrue(AppTestSupport.waitUntil(() -> empty.bookAdapter.getCount() == 1, 20000));
        assertEquals(View.VISIBLE, empty.bookBinding.cloudShelfNone.getVisibility());
        assertEquals(View.GONE, empty.bookBinding.cloudList.getVisibility());
    }
}
