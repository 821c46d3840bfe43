package com.torbedor.iReader.read.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.torbedor.read.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The reading session is tracked (ReadTimeTracker): the start of reading, one deep read after
 * five minutes without a break, the read time every fifteen minutes and when reading pauses.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderSessionTest extends ReaderTestBase {

    /** The last event of the name tracked after the first ones, waiting for the app's background sends. */
    private static SensorsDataAPI.TrackedEvent tracked(String name, int after) {
        AppTestSupport.waitUntil(() -> last(name, after) != null, 10000);
        return last(name, after);
    }

    private static SensorsDataAPI.TrackedEvent last(String name, int after) {
        SensorsDataAPI.TrackedEvent found = null;
        java.util.List<SensorsDataAPI.TrackedEvent> events = SensorsDataAPI.sharedInstance().getTrackedEvents();
        for (int i = after; i < events.size(); i++) {
            if (events.get(i).name.equals(name)) {
                found = events.get(i);
            }
        }
        return found;
    }

    @Test
    public void aReadingSessionReportsItsStartDeepReadingAndReadTime() throws Exception {
        int before = SensorsDataAPI.sharedInstance().getTrackedEvents().size();
        Activity_BookBrowser_TXT reader = ReaderTestSupport.open(
                ReaderTestSupport.writeTxt("Lighthouse.txt", ReaderTestSupport.chapter("Lighthouse", 90)));
        ReaderTestSupport.idle(3000);
        SensorsDataAPI.TrackedEvent begin = tracked("book_read_begin", before);
        assertNotNull(begin);
        assertEquals("Lighthouse", begin.properties.getString("book_name"));

        ReaderTestSupport.idle(300000); // five minutes on the page
        SensorsDataAPI.TrackedEvent deep = tracked("deep_Read", before);
        assertNotNull(deep);
        assertEquals("Lighthouse", deep.properties.getString("book_name"));

        ReaderTestSupport.idle(600000); // fifteen minutes in all
        SensorsDataAPI.TrackedEvent periodic = tracked("read_Time", before);
        assertNotNull(periodic);
        assertEquals("1", periodic.properties.getString("cid"));

        assertEquals(1, countOf("deep_Read", before)); // one deep read per session
        int beforePause = SensorsDataAPI.sharedInstance().getTrackedEvents().size();
        ReaderTestSupport.controller.pause();
        assertNotNull(tracked("read_Time", beforePause)); // the time read so far goes out when reading pauses
    }

    private static int countOf(String name, int after) {
        int n = 0;
        java.util.List<SensorsDataAPI.TrackedEvent> events = SensorsDataAPI.sharedInstance().getTrackedEvents();
        for (int i = after; i < events.size(); i++) {
            n += events.get(i).name.equals(name) ? 1 : 0;
        }
        return n;
    }
}
