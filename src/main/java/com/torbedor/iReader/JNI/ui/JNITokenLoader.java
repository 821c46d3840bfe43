package com.torbedor.iReader.JNI.ui;

/** Gives the engine the DRM token of a book. */
public interface JNITokenLoader {
	byte[] loadToken(int pageIndex, int wordIndex);
}
