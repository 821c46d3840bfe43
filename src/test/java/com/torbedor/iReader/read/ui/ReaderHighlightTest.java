/*
 * Each test opens a generated TXT chapter, long-presses the page to select a passage and drives
 * the selection menu. It checks highlights in the database by the book item's mID, the clipboard,
 * the started share and dictionary intents, and the error report the test server receives. The
 * longPress helper must run after open, because it reads the reader's views and window control.
 * The selected text is read from layoutCore before any menu action so it can be compared with what
 * each action produced.
 */
package com.torbedor.iReader.read.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.online.ui.ActivityDictOnline;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A long press selects a passage; its menu highlights, notes, copies, shares, looks up and reports it. */
@RunWith(RobolectricTestRunner.class)
public class ReaderHighlightTest extends ReaderTestBase {

    /**
     * Set by open or directly by a test before longPress or highlights is used.
     */
    private Activity_BookBrowser_TXT reader;

    private void open() throws Exception {
        reader = ReaderTestSupport.open(ReaderTestSupport.writeTxt("Tides.txt", ReaderTestSupport.chapter("Tides", 80)));
    }

    /** A finger held on the page at the fraction of its height until the long press, then lifted. */
    private View longPress(float fy) {
        // The down and up events share one down time t; the up is stamped 800 ms later.
        long t = SystemClock.uptimeMillis();
        float x = reader.bookView.getWidth() / 2f, y = reader.bookView.getHeight() * fy;
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The page is idled 800 ms between down and up so the hold lasts long enough to count as a
        // long press.
        ReaderTestSupport.idle(800);
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, x, y, 0));
        ReaderTestSupport.idle(300);
        // The selection menu must be showing in the window control under id 900000003, or the
        // press did not select anything.
        assertTrue(reader.mControl.isShowing(900000003));
        return reader.mControl.getWindow(900000003);
    }

    private List<BookHighLight> highlights() {
        // Highlights are looked up by the open book's mID, so each call reflects the database
        // after the latest action.
        return DBAdapter.getInstance().queryHighLights(reader.bookController.getBookItem().mID);
    }

    @Test
    public void colourHighlightsThePassageAndATapOnItAddsANote() throws Exception {
        open();
        View menu = longPress(0.3f);
        // The selected passage is captured now, while the selection still exists, to compare with
        // the saved highlight.
        String passage = reader.layoutCore.getHighlightContent(-1, 0);
        ReaderTestSupport.click(menu, "\u25CF"); // the first colour
        assertEquals(1, highlights().size());
        assertEquals(passage, highlights().get(0).summary);
        assertEquals(-36352, highlights().get(0).color);
        // Choosing a colour ends the selection, so no selection view is left.
        assertNull(reader.highLightView);

        // A tap at the same 0.3 height lands on the new highlight and opens its menu under the
        // same window id.
        ReaderTestSupport.tap(reader, 0.5f, 0.3f); // on the highlight: its menu, with the note
        ReaderTestSupport.idle(300);
        ReaderTestSupport.click(reader.mControl.getWindow(900000003), reader.getString(R.string.read_bz));
        Dialog note = ShadowDialog.getLatestDialog();
        ReaderTestSupport.find(note.getWindow().getDecorView(), EditText.class).setText("Worth rereading");
        // The second of the note dialog's buttons is pressed; the remark check below shows it
        // stores the typed text.
        ReaderTestSupport.click(note.getWindow().getDecorView(), reader.getResources().getStringArray(R.array.alert_btn_light_note)[1]);
        assertEquals("Worth rereading", highlights().get(0).remark);

        ReaderTestSupport.tap(reader, 0.5f, 0.3f);
        ReaderTestSupport.idle(300);
        ReaderTestSupport.click(reader.mControl.getWindow(900000003), reader.getString(R.string.read_highlight_erase));
        // The erase entry in the highlight's menu removes the only stored highlight.
        assertEquals(0, highlights().size());
    }

    @Test
    public void copyShareAndDictionaryTakeTheSelectedText() throws Exception {
        open();
        // Each action needs a fresh long press, because the menu closes after one choice.
        ReaderTestSupport.click(longPress(0.5f), reader.getString(R.string.read_highlight_copy));
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getText().toString();
        assertTrue(copied.startsWith("Line "));
        assertEquals(reader.getString(R.string.content_copy), ShadowToast.getTextOfLatestToast());

        ReaderTestSupport.click(longPress(0.5f), reader.getString(R.string.read_share));
        Intent share = AppTestSupport.nextStarted(reader);
        // The started intent wraps the send intent in EXTRA_INTENT; its text holds the copied
        // passage.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(copied));

        ReaderTestSupport.click(longPress(0.5f), reader.getString(R.string.read_highlight_web));
        Intent dict = AppTestSupport.nextStarted(reader);
        assertEquals(ActivityDictOnline.class.getName(), dict.getComponent().getClassName());
        // The lookup URL ends with the URI-encoded selection, so the dictionary receives the exact
        // text.
        assertTrue(dict.getStringExtra("url").endsWith(Uri.encode(copied)));
        // None of copy, share or lookup saves a highlight.
        assertEquals(0, highlights().size());
    }

    @Test
    public void errorReportGoesToTheServer() throws Exception {
        open();
        View menu = longPress(0.4f);
        String passage = reader.layoutCore.getHighlightContent(-1, 0);
        assertNotNull(passage);
        ReaderTestSupport.click(menu, reader.getString(R.string.read_highlight_report));
        Dialog kinds = ShadowDialog.getLatestDialog();
        ReaderTestSupport.click(kinds.getWindow().getDecorView(), reader.getString(R.string.read_error_typo));
        // The report goes to the server in the background, so the success toast is awaited for up
        // to 20 seconds.
        assertTrue(AppTestSupport.waitUntil(
                () -> reader.getString(R.string.feedback_ok).equals(ShadowToast.getTextOfLatestToast()), 20000));
        // The first report the test server recorded carries the selected passage after message=.
        assertTrue(server.reports().toString(), server.reports().get(0).contains("message=" + passage)); // the selected text
        assertNotNull(reader.layoutCore);
    }

    @Test
    public void aReportSendsTheWholeSelectionAndLeavesNoHighlight() throws Exception {
        reader = ReaderTestSupport.open(ReaderTestSupport.writeTxt("Salt.txt", ReaderTestSupport.chapter("Salt & Pepper", 80)));
        View menu = longPress(0.4f);
        String passage = reader.layoutCore.getHighlightContent(-1, 0);
        // The title puts "&" into the selection, so the check below shows the whole passage,
        // ampersand included, reaches the report.
        assertTrue(passage, passage.contains("&"));
        ReaderTestSupport.click(menu, reader.getString(R.string.read_highlight_report));
        ReaderTestSupport.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), reader.getString(R.string.read_error_typo));
        assertTrue(AppTestSupport.waitUntil(() -> !server.reports().isEmpty(), 20000));
        assertTrue(server.reports().toString(), server.reports().get(0).contains("message=" + passage));
        assertEquals(0, highlights().size());
    }
}
