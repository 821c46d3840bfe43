package com.torbedor.iReader.JNI.engine;

/** Progress of the engine dividing the book into pages. */
public interface JNIDividePageCallback {
	void onStart();

	void onChange(int curPageIndex);

	void onEnd();
}
