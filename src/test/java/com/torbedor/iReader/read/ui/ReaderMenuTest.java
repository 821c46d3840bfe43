/*
 * The tests open a generated TXT book and tap the page middle to show the read menu. The menu
 * bar's more icon opens a panel whose entries share the book or open the reading settings, and a
 * second middle tap hides the menu. The menu's back icon finishes the reader with a result code.
 * Sharing goes through a popup whose more entry starts a chooser around a send intent carrying the
 * book's name.
 */
package com.torbedor.iReader.read.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.torbedor.iReader.setting.ui.ActivitySettingDefault;
import com.torbedor.iReader.ui.window.ReadMenu_Bar;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** The read menu opens on a tap in the middle; its "more" menu shares the book; back closes. */
@RunWith(RobolectricTestRunner.class)
public class ReaderMenuTest extends ReaderTestBase {

    /**
     * Every test starts here, with the read menu already shown, so the more and back icons exist.
     */
    private static Activity_BookBrowser_TXT openWithMenu() throws Exception {
        Activity_BookBrowser_TXT reader = ReaderTestSupport.open(
                ReaderTestSupport.writeTxt("Lanterns.txt", ReaderTestSupport.chapter("Lanterns", 80)));
        ReaderTestSupport.openMenu(reader);
        assertTrue(reader.mControl.isShowing(WindowControl.ID_MENU));
        return reader;
    }

    @Test
    public void moreMenuSharesTheBook() throws Exception {
        Activity_BookBrowser_TXT reader = openWithMenu();
        ((ReadMenu_Bar) reader.mControl.getWindow(WindowControl.ID_MENU)).moreIcon.performClick();
        // The panel opens with a delay, so the looper is idled before its entry is clicked.
        ReaderTestSupport.idle(600);
        assertTrue(reader.mControl.isShowing(WindowControl.ID_MENU_PANEL));

        ReaderTestSupport.click(reader, R.string.read_share);
        // Choosing share hides the read menu before the share popup is used.
        assertFalse(reader.mControl.isShowing(WindowControl.ID_MENU));
        // The share popup is the latest popup window the application shadow recorded; its more
        // entry starts the system chooser.
        PopupWindow share = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.line_more_layout).performClick();
        Intent chooser = AppTestSupport.nextStarted(reader);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT, and its text names the book.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Lanterns"));
    }

    @Test
    public void moreMenuOpensTheReadingSettings() throws Exception {
        Activity_BookBrowser_TXT reader = openWithMenu();
        ((ReadMenu_Bar) reader.mControl.getWindow(WindowControl.ID_MENU)).moreIcon.performClick();
        ReaderTestSupport.idle(600);
        ReaderTestSupport.click(reader, R.string.read_more_setting);
        // Settings are started for a result, so they are read from the next activity started for
        // result, not the plain started list.
        org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(reader).getNextStartedActivityForResult();
        assertEquals(ActivitySettingDefault.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(1, settings.intent.getIntExtra("SetType", 0));
        assertEquals(17, settings.requestCode);
    }

    @Test
    public void menuBackClosesTheReaderAndTapClosesTheMenu() throws Exception {
        Activity_BookBrowser_TXT reader = openWithMenu();
        // openMenu taps the page middle, which toggles the menu, so a second call hides it.
        ReaderTestSupport.openMenu(reader); // a second tap in the middle closes it
        assertFalse(reader.mControl.isShowing(WindowControl.ID_MENU));

        ReaderTestSupport.openMenu(reader);
        ((ReadMenu_Bar) reader.mControl.getWindow(WindowControl.ID_MENU)).backIcon.performClick();
        ReaderTestSupport.idle(300);
        assertTrue(reader.isFinishing());
        // Finishing through the menu's back icon sets result code 4 on the reader.
        assertEquals(4, shadowOf(reader).getResultCode());
    }
}
