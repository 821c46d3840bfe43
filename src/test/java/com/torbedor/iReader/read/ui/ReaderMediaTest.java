/*
 * The tests build a one-page EPUB zip holding a heading, then a picture, a link, audio and video,
 * each in its own paragraph, and open it in the reader. A tap on each paragraph's band is expected
 * to open the image viewer, start a VIEW intent for the link, start the shared media player, or
 * show the video controller. Audio and video are expected to be served from inside the book by a
 * local HTTP source; fetching the player's URL must return the exact bytes written into the zip.
 * Tests that tap audio set the media player shadow's info provider before opening the book.
 */
package com.torbedor.iReader.read.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;

import com.torbedor.iReader.tools.Util;

import com.torbedor.read.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import u9.MediaPlayerHolder;
import server.AudioSource;

/** A tap on a picture, a link, audio or video of an EPUB page opens it. */
@RunWith(RobolectricTestRunner.class)
public class ReaderMediaTest extends ReaderTestBase {

    /**
     * Known byte arrays are written into the zip so bytes fetched from the local source can be
     * compared exactly.
     */
    private static final byte[] AUDIO = "ID3-stand-in audio bytes".getBytes(StandardCharsets.UTF_8);
    private static final byte[] VIDEO = "video bytes of the book".getBytes(StandardCharsets.UTF_8);

    /** One page: a picture, a link, audio and video, each in its own paragraph, spread down the page. */
    private static Activity_BookBrowser_TXT openMediaBook() throws Exception {
        // A 40 by 30 blue bitmap is compressed to PNG in memory to become the book's picture.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The book is written into the app's external files directory and handed to the reader as
        // a file.
        File book = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Atlas.epub");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(book))) {
            // The chapter sits in OEBPS/Text, so the relative "../" paths resolve to the Images,
            // Audio and Video entries added below.
            put(zip, "OEBPS/Text/c1.xhtml", ("<html><body><h1>Atlas</h1>"
                    + "<p><img src=\"../Images/map.png\"/></p>"
                    + "<p>See <a href=\"https://web.example/atlas?page=2\">the atlas site</a> for more.</p>"
                    + "<p><audio src=\"../Audio/wind.mp3\"></audio></p>"
                    + "<p><video><source src=\"../Video/sea.mp4\"/></video></p></body></html>").getBytes(StandardCharsets.UTF_8));
            put(zip, "OEBPS/Images/map.png", png.toByteArray());
            put(zip, "OEBPS/Audio/wind.mp3", AUDIO);
            put(zip, "OEBPS/Video/sea.mp4", VIDEO);
        }
        return ReaderTestSupport.open(book);
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws Exception {
        // Each entry is opened, written and closed in order; the zip stream allows one open entry
        // at a time.
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    /** Paragraphs 1 to 4 of 5 on the page (after the heading). */
    private static void tapParagraph(Activity_BookBrowser_TXT reader, int index) {
        // The page height is split into five equal bands with the heading in band 0; index 1 taps
        // at 1.5/5 = 0.3 of the height, index 4 at 4.5/5 = 0.9.
        ReaderTestSupport.tap(reader, 0.5f, (index + 0.5f) / 5f);
        ReaderTestSupport.idle(300);
    }

    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // Reads the whole HTTP response body, so the test compares the full served bytes with
            // the zip entry.
            return in.readAllBytes();
        }
    }

    @Test
    public void pictureOpensInTheViewerAndLinkOpensTheBrowser() throws Exception {
        Activity_BookBrowser_TXT reader = openMediaBook();
        tapParagraph(reader, 1);
        assertNotNull(reader.annotationKeyHandler);
        assertTrue(reader.annotationKeyHandler.isImageShown());

        // The back key closes the picture viewer first; otherwise the next tap would reach the
        // viewer instead of the page.
        reader.annotationKeyHandler.handleKey(android.view.KeyEvent.KEYCODE_BACK, null);
        ReaderTestSupport.idle(600);
        tapParagraph(reader, 2);
        Intent view = AppTestSupport.nextStarted(reader);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The link's href is passed unchanged as the VIEW intent's data.
        assertEquals("https://web.example/atlas?page=2", view.getDataString());
    }

    @Test
    public void audioAndVideoPlayFromTheBookThroughTheLocalSource() throws Exception {
        // Every data source is given a 1000 ms duration and no preparation delay, so the shadow
        // player can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity_BookBrowser_TXT reader = openMediaBook();
        tapParagraph(reader, 3);
        assertNotNull(reader.audioPlayer);
        MediaPlayer player = MediaPlayerHolder.getInstance().getMediaPlayer();
        DataSource source = org.robolectric.Shadows.shadowOf(player).getDataSource();
        // The expected URL is the local source's base URL plus "/?path=" and the URL-encoded zip
        // entry path of the audio.
        String audio = AudioSource.getInstance().getBaseUrl() + "/?path=" + Util.urlEncode("OEBPS/Audio/wind.mp3");
        assertEquals(DataSource.toDataSource(reader, Uri.parse(audio)), source);
        assertEquals(ShadowMediaPlayer.State.STARTED, org.robolectric.Shadows.shadowOf(player).getState());
        // Fetching that URL returns exactly the audio bytes from the zip, showing the source
        // serves from inside the book.
        assertArrayEquals(AUDIO, fetch(audio));

        tapParagraph(reader, 4);
        assertNotNull(reader.videoController);
        assertTrue(reader.videoController.isVideoShown());
        // The video is served the same way, by the entry path of its source element.
        assertArrayEquals(VIDEO, fetch(AudioSource.getInstance().getBaseUrl() + "/?path=" + Util.urlEncode("OEBPS/Video/sea.mp4")));
    }
}
