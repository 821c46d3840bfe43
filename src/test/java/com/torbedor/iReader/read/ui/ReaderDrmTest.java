/*
 * Two tests open a store book from the home shelf in the TXT reader and check its DRM token file.
 * With the signed-in account, the token is written under the book's token path, starts with the
 * book id and user name, and the reader stays open. With the session swapped before the reader
 * opens, the reader finishes, shows the server's message and leaves no token file.
 */
package com.torbedor.iReader.read.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.read.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import bookpath.BookPathUtil;

/** A store book read online holds the user's DRM token from the server; a refused user token closes it. */
@RunWith(RobolectricTestRunner.class)
public class ReaderDrmTest extends ReaderTestBase {

    @Test
    public void theBookTokenIsFetchedForTheUserAndKept() throws Exception {
        // The shelf activity is built and set up first, because readStoreBook starts from it to
        // get the chapter intent.
        HomeActivity shelf = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        Activity_BookBrowser_TXT reader = ReaderTestSupport.open(ReaderTestSupport.readStoreBook(shelf, 10002, 0));
        File token = new File(BookPathUtil.getDrmTokenPath(10002));
        // The token arrives in the background, so the file is polled for up to 20 seconds.
        assertTrue(AppTestSupport.waitUntil(token::exists, 20000));
        String text = new String(Files.readAllBytes(token.toPath()), StandardCharsets.UTF_8);
        // The prefix ties the token to both book 10002 and the current user name; the full text is
        // the failure message.
        assertTrue(text, text.startsWith("drm.10002." + Account.getInstance().getUserName() + "."));
        // A condition that never holds turns waitUntil into a plain 500 ms wait, giving the reader
        // time to act on the token before it is checked for closing.
        AppTestSupport.waitUntil(() -> false, 500);
        assertFalse(reader.isFinishing());
    }

    @Test
    public void aRefusedUserTokenClosesTheBookWithTheServersMessage() throws Exception {
        HomeActivity shelf = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        android.content.Intent chapter = ReaderTestSupport.readStoreBook(shelf, 10002, 0);
        Account account = Account.getInstance();
        // The login is changed after the chapter intent is built but before the reader opens, so
        // the token request uses the expired session.
        account.setLoginInfo(account.getUserName(), "guest", account.getNickName(), "an-expired-session");
        Activity_BookBrowser_TXT reader = ReaderTestSupport.open(chapter);
        assertTrue(AppTestSupport.waitUntil(reader::isFinishing, 20000));
        assertTrue(ShadowToast.showedToast("please sign in again to read this book"));
        assertFalse(new File(BookPathUtil.getDrmTokenPath(10002)).exists());
    }
}
