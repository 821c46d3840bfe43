package com.torbedor.iReader.JNI.ui;

/** Set on the engine through core (setChapterPatchLoadCallback). */
public interface JNIChapterPatchLoadCallback {
}
