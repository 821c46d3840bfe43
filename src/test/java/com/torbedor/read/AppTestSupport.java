package com.torbedor.read;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * What the app's tests share: the stand-in server with the app pointed at it, and waiting for work
 * that the app hands to other threads and back to the main looper.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Starts a stand-in server on a free port and points the app's requests at it. First lets the
     * native graphics look up its Java classes once on the main thread: done first by an image
     * loader's worker thread that is being interrupted, the lookup fails and aborts the JVM.
     */
    public static StubServer startServer() {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsToBuffer(java.nio.ByteBuffer.allocate(16));
        StubServer server = StubServer.start(0);
        System.setProperty("novelful.server", server.baseUrl());
        return server;
    }

    public static void stopServer(StubServer server) {
        System.clearProperty("novelful.server");
        server.stop();
    }

    /** Runs the main looper until the condition holds; false after the timeout. */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The next activity that the given activity starts, waiting up to 20 s; null if none. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 20000);
        return next[0];
    }
}
