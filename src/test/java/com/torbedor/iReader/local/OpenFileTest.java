package com.torbedor.iReader.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.local.filelocal.ActivityLocalBook;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_HTML;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubserver.StubServer;

/** L5: a tapped file opens in the reader its type needs; PDF and office files ask for their plugin. */
@RunWith(RobolectricTestRunner.class)
public class OpenFileTest {
    private StubServer server;

    @Before
    public void start() {
        server = AppTestSupport.startServer();
    }

    @After
    public void stop() {
        AppTestSupport.stopServer(server);
    }

    static Intent tapBook(ActivityLocalBook importer, File file) {
        LocalTestSupport.click(importer.bookListView, SelectedFilesTest.bookRow(importer, file));
        return shadowOf(importer).getNextStartedActivity();
    }

    /** A dialog shown so far with this message. */
    static android.app.Dialog dialogWith(int message) {
        String text = org.robolectric.RuntimeEnvironment.getApplication().getString(message);
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (LocalTestSupport.findText(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void eachTypeOpensInItsReaderOrAsksForItsPlugin() throws Exception {
        File folder = LocalTestSupport.newFolderAfterStart("Open");
        File txt = LocalTestSupport.write(folder, "story.txt", "story");
        File chm = LocalTestSupport.write(folder, "manual.chm", "chm");
        File pdf = LocalTestSupport.write(folder, "paper.pdf", "%PDF-1.4");
        File doc = LocalTestSupport.write(folder, "letter.docx", "docx");
        SPHelper.getInstance().setString("LastlocalNewPath", folder.getAbsolutePath());
        ActivityLocalBook importer = LocalTestSupport.openImporter(LocalTestSupport.home);

        Intent reader = tapBook(importer, txt);
        assertEquals(Activity_BookBrowser_TXT.class.getName(), reader.getComponent().getClassName());
        assertEquals(txt.getAbsolutePath(), reader.getStringExtra("FilePath"));
        assertTrue(importer.pendingBookAdd);

        reader = tapBook(importer, chm);
        assertEquals(Activity_BookBrowser_HTML.class.getName(), reader.getComponent().getClassName());
        assertEquals(chm.getAbsolutePath(), reader.getStringExtra("FilePath"));

        assertNull("no PDF reader without its plugin", tapBook(importer, pdf));
        AppTestSupport.waitUntil(() -> false, 100);
        assertNotNull(dialogWith(R.string.tanks_tip_confirm_download_pdf));
        assertTrue("the PDF is put on the shelf", AppTestSupport.waitUntil(
                () -> DBAdapter.getInstance().queryBook(pdf.getAbsolutePath()) != null, 20000));

        assertNull("no office reader without its plugin", tapBook(importer, doc));
        AppTestSupport.waitUntil(() -> false, 100);
        assertNotNull(dialogWith(R.string.tip_confirm_download_office));

        importer.tabLayout.getTabAt(1).select();
        LocalTestSupport.click(importer.fileListView, ImportBrowseTest.indexOf(importer, txt.getAbsolutePath()));
        reader = shadowOf(importer).getNextStartedActivity();
        assertEquals(Activity_BookBrowser_TXT.class.getName(), reader.getComponent().getClassName());
        assertTrue(importer.pendingFileAdd);
    }
}
