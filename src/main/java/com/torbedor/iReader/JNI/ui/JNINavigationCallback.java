package com.torbedor.iReader.JNI.ui;

/** Told when a jump in the book has landed. */
public interface JNINavigationCallback {
	void onNavigationSuccess();
}
