package com.torbedor.iReader.JNI.highlight;

/** Set on the engine with core.setCoreDrawCallback. */
public interface ICoreDrawCallback {
}
