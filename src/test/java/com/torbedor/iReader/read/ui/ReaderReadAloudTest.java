/*
 * Starts read aloud from the read menu with the TTS plugin absent. The reader announces the plugin
 * download and, with the test server offering none, reports the failed download; text-to-speech
 * does not run and the plugin stays uninstalled.
 */
package com.torbedor.iReader.read.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torbedor.iReader.plugin.PluginTTS;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Read aloud goes through the TTS plugin; without it the reader asks for it, and the server has none. */
@RunWith(RobolectricTestRunner.class)
public class ReaderReadAloudTest extends ReaderTestBase {

    @Test
    public void readAloudWithoutThePluginFetchesItAndReportsTheFailedDownload() throws Exception {
        Activity_BookBrowser_TXT reader = ReaderTestSupport.open(
                ReaderTestSupport.writeTxt("Echoes.txt", ReaderTestSupport.chapter("Echoes", 60)));
        ReaderTestSupport.openMenu(reader);
        ReaderTestSupport.click(reader, R.string.read_menu_tts);
        // The download toast shows at once, so it is checked without waiting.
        assertTrue(ShadowToast.showedToast(reader.getString(R.string.tts_plugin_downloading)));
        // The failure comes after the background download, so it is polled for up to 20 seconds.
        assertTrue(AppTestSupport.waitUntil(() -> ShadowToast.showedToast(reader.getString(R.string.download_fail)), 20000));
        assertFalse(reader.ttsController.isRunning());
        assertFalse(new PluginTTS("plugin_tts").isInstall(0, false));
    }
}
