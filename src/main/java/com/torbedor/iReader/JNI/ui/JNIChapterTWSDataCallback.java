package com.torbedor.iReader.JNI.ui;

/** Set on the engine through core (setChapterTWSDataCallback). */
public interface JNIChapterTWSDataCallback {
}
