/*
 * A single Robolectric test checks that the app's string resources resolve in the test runtime,
 * and that FrameLayoutSelector's pressed flag is set by a dispatched touch down and cleared by the
 * matching touch up.
 */
package com.torbedor.iReader.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.torbedor.read.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrameLayoutSelectorTest {

    @Test
    public void pressOverlayFollowsTouchAndAppResourcesLoad() {
        Context context = RuntimeEnvironment.getApplication();
        // Comparing against a literal value shows that R.string resolves to the app's own strings.
        assertEquals("Novelful", context.getString(R.string.app_name));

        FrameLayoutSelector selector = new FrameLayoutSelector(context);
        long now = SystemClock.uptimeMillis();
        // Both events share the same time, the point (1, 1) and no meta state; only the action
        // differs.
        selector.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(selector.pressed);
        selector.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse(selector.pressed);
    }
}
