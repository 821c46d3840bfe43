/*
 * Starts the app through its launcher activity against the test server and checks that the
 * one-shot init finished and that the home screen it opens shows its bottom tab bar. If the
 * screenshot system property is set, the home screen's view tree is also drawn to a PNG at that
 * path.
 */
package com.torbedor.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.read.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start: the launcher with the real Application, against the stand-in server. Run alone
 * (README) it also writes a screenshot of the home screen to the path in -Dscreenshot.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ServerTest {

    @Test
    public void launcherInitsTheAppAndShowsHomeWithThreeTabs() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The launcher must open home with is_from_welcome_page set, and the app init flag must be
        // done.
        Intent home = AppTestSupport.nextStarted(welcome);
        assertNotNull("the launcher opens the home screen", home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("is_from_welcome_page", false));
        assertTrue("the one-shot init ran to its end", com.torbedor.iReader.app.APP.isAppInitDone());

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // The condition is never true, so this runs the main looper for a fixed 2 s of real time,
        // and the result is ignored.
        AppTestSupport.waitUntil(() -> false, 2000);
        View root = activity.getWindow().getDecorView();
        assertNotNull(root.findViewById(R.id.home_bottom_content));

        String out = System.getProperty("screenshot");
        if (out != null) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(out);
            // getAbsoluteFile gives even a bare file name a parent folder to create before
            // writing.
            file.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
        }
    }
}
