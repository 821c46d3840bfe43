package com.torbedor.iReader.JNI.engine;

import android.graphics.RectF;

/** Frame layout of a comic page, filled by the native engine. */
public class JNIComicsFrameInfo {
	public RectF[] frames;
}
