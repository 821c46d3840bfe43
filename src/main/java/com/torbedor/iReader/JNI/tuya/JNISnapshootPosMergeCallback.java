package com.torbedor.iReader.JNI.tuya;

/** Passed to core.requestMergeSnapshootPosition. */
public interface JNISnapshootPosMergeCallback {
}
