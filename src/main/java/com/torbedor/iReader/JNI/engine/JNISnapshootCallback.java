package com.torbedor.iReader.JNI.engine;

/** Set on the engine with core.setSnapshootCallback. */
public interface JNISnapshootCallback {
}
