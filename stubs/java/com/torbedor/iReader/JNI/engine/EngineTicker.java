package com.torbedor.iReader.JNI.engine;

import android.os.Handler;
import android.os.Looper;

/**
 * Stands in for the native reading engine's own clock (the thread that moves auto scroll on):
 * the engine stand-in (stubs/native/uicontrol.c) schedules one on the main looper, and each run
 * hands the engine its next step.
 */
public final class EngineTicker implements Runnable {

    private final long mEngine;

    private EngineTicker(long engine) {
        mEngine = engine;
    }

    /** Called by the engine stand-in: one step of engine after delayMs. */
    static void schedule(long engine, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(new EngineTicker(engine), delayMs);
    }

    @Override
    public void run() {
        tick(mEngine);
    }

    private static native void tick(long engine);
}
