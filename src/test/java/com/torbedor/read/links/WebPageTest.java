/*
 * Robolectric tests of the in-app web page reached from the Me tab's help row, and of its script
 * bridge. openHelpPage starts home, taps the help row and builds ActivityOnline from the started
 * intent. The tests then call the bridge as a page script would: they check the sid and bridge
 * version, sharing and closing, settings backup and restore against the server, and the page
 * history list.
 */
package com.torbedor.read.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;
import com.torbedor.read.ServerTest;
import com.torbedor.read.services.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** In-app web pages and their script bridge; the pages' settings backup and history. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends ServerTest {

    /** The Me tab's help row opens the help web page. */
    static ActivityOnline openHelpPage() {
        HomeActivity home = Start.home(null);
        home.findViewById(R.id.home_mine).performClick();
        View[] help = new View[1];
        // The help row shows only after the tab loads, so it is looked up inside the polled
        // condition.
        assertTrue(AppTestSupport.waitUntil(() -> (help[0] = home.findViewById(R.id.user_center_help_layout)) != null
                && help[0].isShown(), 20000));
        help[0].performClick();
        Intent intent = AppTestSupport.nextStarted(home);
        assertNotNull(intent);
        assertEquals(ActivityOnline.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the page activity is built and set up
        // from it to get a live page.
        return Robolectric.buildActivity(ActivityOnline.class, intent).setup().get();
    }

    private static boolean toasted(int text) {
        String expected = org.robolectric.RuntimeEnvironment.getApplication().getString(text);
        return AppTestSupport.waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 20000);
    }

    @Test
    public void helpPageLoadsAndItsScriptsReachTheApp() {
        ActivityOnline page = openHelpPage();
        assertEquals("https://act.reading.example/feedback", shadowOf(page.webView).getLastLoadedUrl());
        JavascriptAction bridge = WebPages.bridge(page);
        assertEquals(2, bridge.getJSBridgeVersion());
        // Scripts must get the same sid that the Account singleton holds; the call here passes an
        // empty argument.
        assertEquals(Account.getInstance().getSid(), bridge.get_sid(""));

        // A share command with a Title and Url must open a chooser whose SEND text contains that
        // Url.
        bridge.do_command("{\"Action\":\"share\",\"Data\":{\"Title\":\"Spring reading\",\"Url\":\"https://act.reading.example/spring\"}}");
        Intent share = AppTestSupport.nextStarted(page);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://act.reading.example/spring"));

        bridge.doNativeAction("native://closepage");
        assertTrue(AppTestSupport.waitUntil(page::isFinishing, 5000));
    }

    @Test
    public void pageBacksUpAndRestoresTheSettingsOnTheServer() throws Exception {
        ActivityOnline page = openHelpPage();
        JavascriptAction bridge = WebPages.bridge(page);
        String user = Account.getInstance().getUserName();

        bridge.do_command("{\"Action\":\"backup\",\"Url\":\"https://api.bookhub.example/user/settings/backup\"}");
        // A restore asked for while the backup uploads waits: both use the one temporary file.
        bridge.do_command("{\"Action\":\"restore\",\"Url\":\"https://api.bookhub.example/user/settings/restore?user_name="
                + user + "\"}");
        // backup_success must be the latest toast. waiting_backup only has to have shown at some
        // point, since showedToast checks every toast shown so far.
        assertTrue(toasted(R.string.backup_success));
        assertTrue(ShadowToast.showedToast(page.getString(R.string.waiting_backup)));
        assertNotNull(server.settingsBackup(user));

        // The restore puts the backed-up settings file into the app's shared-prefs folder, which
        // the settings are read from at the next start.
        File restored = new File(PATH.getSharedPrefsDir(), "config.xml");
        // Deleting config.xml first means the isFile check below can pass only if the restore
        // wrote the file.
        restored.delete();
        bridge.do_command("{\"Action\":\"restore\",\"Url\":\"https://api.bookhub.example/user/settings/restore?user_name="
                + user + "\"}");
        assertTrue(toasted(R.string.restore_success));
        assertTrue(restored.isFile());
        String xml = new String(Files.readAllBytes(restored.toPath()), StandardCharsets.UTF_8);
        // Only the presence of the general and read entries is checked, not their values.
        assertTrue(xml.contains("<string name=\"general\">") && xml.contains("<string name=\"read\">"));
    }

    @Test
    public void restoreWithoutABackupFailsAndLeavesTheSettingsAlone() {
        ActivityOnline page = openHelpPage();
        File settings = new File(PATH.getSharedPrefsDir(), "config.xml");
        // The file is deleted so that the final exists check shows the failed restore wrote
        // nothing.
        settings.delete();
        WebPages.bridge(page).do_command("{\"Action\":\"restore\",\"Url\":\"https://api.bookhub.example/user/settings/restore?user_name="
                + Account.getInstance().getUserName() + "\"}");
        assertTrue(toasted(R.string.restore_error));
        assertTrue(!settings.exists());
    }

    @Test
    public void pageHistoryKeepsEachAddressOnceNewestFirst() {
        ActivityOnline page = openHelpPage();
        JavascriptAction bridge = WebPages.bridge(page);
        bridge.deleteAllHistory();
        bridge.addHistory("https://act.reading.example/a", 100);
        bridge.addHistory("https://act.reading.example/b", 100);
        // Adding address a a second time still leaves two rows, with a first. The list keeps one
        // row per address, newest added first.
        bridge.addHistory("https://act.reading.example/a", 100);
        // getHistoryList takes a page size and a page number from 1, and returns rows joined by
        // '|'. Each row ends with a comma and the address. With two rows and a page size of 10,
        // page 2 is empty.
        String[] rows = bridge.getHistoryList(10, 1).split("\\|");
        assertEquals(2, rows.length);
        assertTrue(rows[0].endsWith(",https://act.reading.example/a"));
        assertTrue(rows[1].endsWith(",https://act.reading.example/b"));
        assertEquals("", bridge.getHistoryList(10, 2));
        bridge.deleteAllHistory();
        assertEquals("", bridge.getHistoryList(10, 1));
    }
}
